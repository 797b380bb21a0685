/*
 * Waits half a second, decodes an image file into a Bitmap, and stores it in the device database
 * under a fixed brand. It then deletes the file and broadcasts a device-list refresh. A missing
 * file, an undecodable image, FileNotFoundException or an interruption each logs and ends the
 * thread without retrying. In those cases the file stays on disk and no broadcast is sent.
 */
package app.dbsync;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import app.wechat.AppUtils;

/******************************************************************************
 * 快照保存线程。
 * 负责将文件形式的快照数据异步保存到数据库中。
 ******************************************************************************/
public final class SnapshotSaveThread extends Thread {
    public final String filePath;
    public final String deviceId;
    public final Context context;
    public final String brand;

    public SnapshotSaveThread(Context context, String filePath, String devId) {
        this.filePath = filePath;
        this.deviceId =devId;
        this.context = context;
        // The brand is fixed here and not taken from the caller, so updateSnapshot always targets
        // the row stored under this brand.
        this.brand = "雄迈";
    }

    @Override
    public final void run() {
        String devId = this.deviceId;
        try {
            // The pause comes before the existence check, so a file that appears within the half
            // second is still found.
            Thread.sleep(500);
            File file = new File(filePath);
            if (file.exists()) {
                try {
                    FileInputStream in = new FileInputStream(file);
                    Bitmap bitmap;
                    try {
                        // decodeStream returns null for data it cannot decode. The finally block
                        // closes the stream whether decoding returns or throws, and a failing
                        // close is ignored.
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        try {
                            in.close();
                        } catch (IOException ignored) {
                        }
                    }
                    if (bitmap == null) {
                        Log.e("DBHelper", "快照解码失败：" + filePath);
                        // Returning here skips the delete, so an undecodable file is left in
                        // place.
                        return;
                    }
                    Log.i("DBHelper", "延时0.5秒后，更新快照到数据库，用BLOB类型保存。" +
                            "，DeviceID = " + devId + " 快照大小： " + bitmap.getWidth() + " x " + bitmap.getHeight());
                    DeviceDatabase.updateSnapshot(context, devId, brand, bitmap);
                    // The file is deleted only after the database update. The boolean result is
                    // ignored, so a failed delete goes unnoticed.
                    file.delete();
                    // The broadcast comes after the update, so a listener that reloads the list
                    // reads the new snapshot.
                    AppUtils.sendRefreshDeviceListBroadcast(context);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            } else
                Log.e("DBHelper", "文件不存在！！！ 抓图保存到：" + filePath);
        } catch (InterruptedException e) {
            // An interrupted sleep ends the thread before the file is touched.
            e.printStackTrace();
        }
    }
}
