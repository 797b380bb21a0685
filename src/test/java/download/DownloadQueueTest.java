package download;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.device.TimePeriodValue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The record download queue: one download at a time, each SDK message sets the running task's
 * state, and the next queued task starts when one ends.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadQueueTest {

    private static TimePeriodValue cloudRecord(String fileName) {
        TimePeriodValue task = new TimePeriodValue();
        task.valueType = 1;
        task.sourceId = "123456789abcdef0";
        task.fileName = fileName;
        task.startTime = Calendar.getInstance();
        task.startTime.add(Calendar.MINUTE, -10);
        task.endTime = Calendar.getInstance();
        return task;
    }

    @Test
    public void queuedCloudRecordsRunOneAtATimeAndEndInTheCloudsError() {
        final List<String> updates = new ArrayList<>();
        DownloadQueue queue = new DownloadQueue(new DownloadQueue.DownloadListener() {
            @Override
            public void onTaskUpdated(TimePeriodValue task) {
                updates.add(task.fileName + " " + task.state);
            }
        });
        TimePeriodValue first = cloudRecord("first.mp4");
        TimePeriodValue second = cloudRecord("second.mp4");
        queue.addTask(first);
        queue.addTask(second);
        assertTrue(queue.running);
        assertEquals(first, queue.currentTask);
        // The second waits while the first runs.
        assertEquals(1, queue.pending.size());

        shadowOf(Looper.getMainLooper()).idle();

        // The first fails (5) and is told before the second starts; the second fails too (5).
        assertEquals(5, first.state);
        assertEquals(List.of("first.mp4 5", "second.mp4 5"), updates);
        assertFalse(queue.running);
        assertTrue(queue.pending.isEmpty());
    }

    @Test
    public void progressAndEndMessagesSetTheRunningTasksStateAndPercent() {
        final List<String> updates = new ArrayList<>();
        DownloadQueue queue = new DownloadQueue(new DownloadQueue.DownloadListener() {
            @Override
            public void onTaskUpdated(TimePeriodValue task) {
                updates.add(task.state + " " + task.progress);
            }
        });
        queue.currentTask = cloudRecord("record.mp4");
        queue.running = true;
        android.os.Message msg = android.os.Message.obtain();
        msg.what = 5116;
        queue.onMessage(msg, null);
        msg.what = 5118;
        msg.arg1 = 1000;
        msg.arg2 = 250;
        queue.onMessage(msg, null);
        msg.what = 5117;
        msg.arg1 = 1;
        queue.onMessage(msg, null);

        // Started (1), 25 percent (2), ended (3), which stays with nothing queued after it.
        assertEquals(List.of("1 0", "2 25", "3 25"), updates);
        assertFalse(queue.running);
    }
}
