/*
 * Fetches cloud images for one device, one request at a time. downloadNext picks the SDK call by
 * task type. onMessage handles replies whose what is 6204 or 6004, reports the result, then starts
 * the next queued task.
 */
package image.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;

import app.message.MessageContent;

import com.lib.Mps.MpsClient;
import com.lib.cloud.CloudDirectory;

import java.util.HashMap;

import util.DpConverter;

public final class CloudThumbnailCache extends BitmapCache {
    public CloudThumbnailCache(String key) {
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
            int type = downloadTask.type;
            // Type 2 goes through MpsClient and type 1 through CloudDirectory; the two calls take
            // fileName and filePath in opposite order. Any other type is recorded as active but
            // sends no request.
            if(type == 2) {
                MpsClient.DownloadAlarmImage(this.handle, this.deviceId, downloadTask.fileName, downloadTask.filePath, downloadTask.width, downloadTask.height, downloadTask.requestId);
                return;
            }

            if(type != 1) {
                return;
            }

            CloudDirectory.DownloadThumbnail(this.handle, this.deviceId, downloadTask.filePath, downloadTask.fileName, downloadTask.width, downloadTask.height, downloadTask.requestId);
        }
    }

    @Override
    public final void onMessage(Message message, MessageContent msgContent) {
        int what = message.what;
        if(what == 6204 || what == 6004) {
            // A negative arg1 marks failure; the task is still removed so it cannot be matched
            // again.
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
                String path = task == null ? null : task.filePath;
                // A task with a positive width is loaded through DpConverter.loadBitmap; otherwise
                // the file is decoded at full size. The result is cached under filePath, so
                // getBitmap(filePath) finds it later.
                Bitmap bitmap = task == null || task.width <= 0 ? BitmapFactory.decodeFile(path) : DpConverter.loadBitmap(path);
                this.bitmaps.put(path, bitmap);
                // The task's own callback wins, and the cache-wide one is used only when the task
                // has none; both get 0 as code.
                if(task == null || task.callback == null) {
                    if(this.callback != null) {
                        this.callback.onResult(true, bitmap, 0);
                    }
                }
                else {
                    task.callback.onResult(true, bitmap, 0);
                }

            }

            this.downloadNext();
        }
    }
}
