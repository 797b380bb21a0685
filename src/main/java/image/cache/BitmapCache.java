/*
 * Base for caches that fetch images one at a time through a native SDK and keep the decoded
 * bitmaps in memory by path. addTask appends to pendingTasks. A subclass's downloadNext moves the
 * head task into activeTasks under its requestId and sends the request with handle. Its onMessage
 * removes the task by the reply's seq, reports the result and calls downloadNext again. Each
 * collection is created on first use, so it may still be null.
 */
package image.cache;

import android.graphics.Bitmap;

import app.message.MessageListener;

import com.lib.FunSDK;

import java.io.Serializable;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingDeque;

import util.DpConverter;
import common.FileUtils;

public abstract class BitmapCache implements MessageListener {
    public final int handle;
    public final String key;
    public Callback callback;
    public String deviceId;
    public LinkedBlockingDeque pendingTasks;
    public HashMap<Integer, DownloadTask> activeTasks;
    /**
     * Keyed by file path; getBitmap returns null for every key until a subclass has created this
     * map.
     */
    public HashMap<String, Bitmap> bitmaps;

    public BitmapCache(String key) {
        this.key = key;
        this.handle = FunSDK.a(0, this);
    }

    /**
     * Checks memory first, then loads a file found on disk and keeps it, so later calls are
     * answered from memory.
     */
    public final Bitmap getBitmap(String key) {
        if (this.bitmaps != null) {
            if (this.bitmaps.containsKey(key)) {
                return this.bitmaps.get(key);
            }
            if (FileUtils.exists(key)) {
                Bitmap bitmap = DpConverter.loadBitmap(key);
                this.bitmaps.put(key, bitmap);
                return bitmap;
            }
        }
        return null;
    }

    /** Starts the next queued task; the reply to it starts the one after. */
    public abstract void downloadNext();

    /** Queues a task; it starts at once when no other task is waiting for its reply. */
    public final void addTask(DownloadTask task) {
        if (this.pendingTasks == null) {
            this.pendingTasks = new LinkedBlockingDeque();
        }
        this.pendingTasks.add(task);
        if (this.activeTasks == null || this.activeTasks.isEmpty()) {
            downloadNext();
        }
    }

    public final class DownloadTask implements Serializable {
        public int type;
        public int index;
        public int width = 0;
        public int height = 0;
        public String fileName;
        public int requestId;
        public String filePath;
        public Callback callback;
    }

    public interface Callback {
        void onResult(boolean success, Bitmap bitmap, int code);
    }
}
