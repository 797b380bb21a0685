/*
 * Fetches recorded images from a device one at a time, in the same way as the cloud cache, but
 * with a single SDK request and replies whose what is 5535.
 */
package image.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;

import app.message.MessageContent;

import com.lib.FunSDK;

import java.util.HashMap;

import util.DpConverter;

public final class DeviceImageCache extends BitmapCache {
    public DeviceImageCache(String key) {
        super(key);
    }

    @Override
    public final void downloadNext() {
        if(this.pendingTasks != null && !this.pendingTasks.isEmpty()) {
            if(this.activeTasks == null) {
                this.activeTasks = new HashMap();
            }

            DownloadTask downloadTask = (DownloadTask)this.pendingTasks.poll();
            this.activeTasks.put(Integer.valueOf(downloadTask.requestId), downloadTask);
            // Sends the task's index and fileName; type and width are not sent, and width only
            // decides how the finished file is decoded.
            FunSDK.DownloadRecordBImage(this.handle, this.deviceId, 0, downloadTask.index, downloadTask.fileName, 0, downloadTask.requestId);
        }
    }

    @Override
    public final void onMessage(Message message, MessageContent msgContent) {
        if(message.what == 5535) {
            if(message.arg1 < 0) {
                DownloadTask failedTask = (DownloadTask)this.activeTasks.remove(msgContent.seq);
                if(failedTask == null || failedTask.callback == null) {
                    if(this.callback != null) {
                        this.callback.onResult(false, null, 0);
                    }
                }
                else {
                    failedTask.callback.onResult(false, null, 0);
                }
            }
            else {
                if(this.bitmaps == null) {
                    this.bitmaps = new HashMap();
                }

                DownloadTask task = (DownloadTask)this.activeTasks.remove(msgContent.seq);
                // Here fileName is both the file that is decoded and the key in bitmaps, so
                // getBitmap(fileName) returns it later.
                String path = task == null ? null : task.fileName;
                Bitmap bitmap = task == null || task.width <= 0 ? BitmapFactory.decodeFile(path) : DpConverter.loadBitmap(path);
                this.bitmaps.put(path, bitmap);
                // Uses the task's callback first and the shared callback otherwise; a failure
                // reports false with a null bitmap.
                if(task == null || task.callback == null) {
                    if(this.callback != null) {
                        this.callback.onResult(true, bitmap, 0);
                    }
                }
                else {
                    task.callback.onResult(true, bitmap, 0);
                }

            }

            // Runs after both success and failure, so one failed download does not hold back the
            // rest of the queue.
            this.downloadNext();
        }
    }
}
