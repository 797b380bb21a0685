package image.cache;

import android.graphics.Bitmap;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The alarm and record picture caches: queued tasks are sent one at a time, each reply reaches
 * the task it answers (by its request id) and starts the next one.
 */
@RunWith(RobolectricTestRunner.class)
public class BitmapCacheTest {

    /** Records what a callback is told. */
    static final class Recorder implements BitmapCache.Callback {
        final List<String> calls = new ArrayList<>();
        final String name;

        Recorder(String name) {
            this.name = name;
        }

        @Override
        public void onResult(boolean success, Bitmap bitmap, int code) {
            calls.add(name + " " + success + " " + (bitmap != null));
        }
    }

    private static BitmapCache.DownloadTask task(BitmapCache cache, int requestId, int type, Recorder callback) {
        BitmapCache.DownloadTask task = cache.new DownloadTask();
        task.requestId = requestId;
        task.type = type;
        task.fileName = "record-" + requestId + ".jpg";
        task.filePath = "alarm-" + requestId + ".jpg";
        task.callback = callback;
        return task;
    }

    @Test
    public void recordPicturesOfAnUnknownDeviceFailEachToItsOwnTaskInTurn() {
        DeviceImageCache cache = new DeviceImageCache("record");
        cache.deviceId = "not-in-the-account";
        Recorder whole = new Recorder("cache");
        cache.callback = whole;
        List<String> calls = new ArrayList<>();
        Recorder first = new Recorder("first");
        Recorder second = new Recorder("second");
        cache.addTask(task(cache, 7, 0, first));
        cache.addTask(task(cache, 9, 0, second));
        // The second task waits for the first one's reply.
        assertEquals(1, cache.pendingTasks.size());

        shadowOf(Looper.getMainLooper()).idle();

        calls.addAll(first.calls);
        calls.addAll(second.calls);
        assertEquals(List.of("first false false", "second false false"), calls);
        assertTrue(whole.calls.isEmpty());
        assertTrue(cache.pendingTasks.isEmpty());
        assertTrue(cache.activeTasks.isEmpty());
    }

    @Test
    public void alarmPicturesAndCloudThumbnailsAnswerTheCloudsErrorToTheirTasks() {
        CloudThumbnailCache cache = new CloudThumbnailCache("cloud");
        cache.deviceId = "123456789abcdef0";
        Recorder alarm = new Recorder("alarm");
        Recorder thumbnail = new Recorder("thumbnail");
        cache.addTask(task(cache, 3, 2, alarm));
        cache.addTask(task(cache, 4, 1, thumbnail));

        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("alarm false false"), alarm.calls);
        assertEquals(List.of("thumbnail false false"), thumbnail.calls);
        assertTrue(cache.activeTasks.isEmpty());
    }
}
