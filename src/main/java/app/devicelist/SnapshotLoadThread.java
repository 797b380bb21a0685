/*
 * Reads one device's stored snapshot off the UI thread and posts a BitmapSetter that puts it into
 * the row's image view. The thread object itself is the token: the adapter tags the image view
 * with it, and BitmapSetter checks that tag.
 */
package app.devicelist;

import android.graphics.Bitmap;
import android.util.Log;

import app.dbsync.DeviceDatabase;

/**
 * 从数据库中加载截图
 */
public final class SnapshotLoadThread extends Thread {
    public final DeviceListAdapter adapter;
    public final String devId;
    public final String brand;
    public final DeviceListAdapter.DeviceViewHolder holder;

    public SnapshotLoadThread(DeviceListAdapter adapter, String deviceId, String brand, DeviceListAdapter.DeviceViewHolder holder) {
        this.adapter = adapter;
        this.devId = deviceId;
        this.brand = brand;
        this.holder = holder;
    }

    @Override
    public final void run() {
        Log.d("y", "用线程加载数据库中的摄像头快照");
        Bitmap snapshot = DeviceDatabase.getSnapshot(adapter.context, devId, brand);
        com.blankj.utilcode.util.ThreadUtils.runOnUiThread(new BitmapSetter(this, snapshot, holder));
    }
}
