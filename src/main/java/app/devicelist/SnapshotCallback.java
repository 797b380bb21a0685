/*
 * Receives an ONVIF snapshot and stores it in the database as the device's image, keyed by the
 * device's serial number and the brand "ONVIF". SnapshotLoadThread shows it in the list on a later
 * bind.
 */
package app.devicelist;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import app.dbsync.DeviceDatabase;
import app.onvif.OnvifDevice;
import onvif.SnapshotThread;

/**
 * 将截图保存至数据库
 */
public final class SnapshotCallback implements SnapshotThread.SnapshotCallback {
    public final DeviceListAdapter adapter;
    public final OnvifDevice deviceInfo;

    public SnapshotCallback(DeviceListAdapter adapter, OnvifDevice deviceInfo) {
        this.adapter = adapter;
        this.deviceInfo = deviceInfo;
    }

    @Override
    public final void onSnapshot(boolean success, String message, byte[] imageBytes) {
        Log.i("y", success ? "截图成功：" + message : "截图失败：" + message);

        // The bytes are stored whenever some arrived, even if success is false. BitmapFactory
        // returns null for data it cannot decode.
        if (imageBytes != null) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
            DeviceDatabase.updateSnapshot(adapter.context,
                    deviceInfo.serialNumber, "ONVIF", bitmap);
        }
    }
}
