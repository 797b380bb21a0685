package download;

import android.os.Message;

import com.lib.FunSDK;

import java.util.Calendar;
import java.util.concurrent.LinkedBlockingDeque;

import manager.BaseManager;
import app.crypto.BinaryCodec;
import app.device.TimePeriodValue;
import app.message.MessageContent;
import app.message.MessageListener;

/**
 * Runs one download at a time. Queued tasks wait in pending, and each SDK message updates
 * currentTask and tells the listener.
 */
public final class DownloadQueue extends BaseManager implements MessageListener {
    public final DownloadListener listener;
    public TimePeriodValue currentTask;
    public boolean running;
    public int handle;
    public LinkedBlockingDeque pending;

    public interface DownloadListener {
        void onTaskUpdated(TimePeriodValue task);
    }

    public DownloadQueue(DownloadListener listener) {
        this.listener = listener;
        this.handle = FunSDK.a(handle, this);
        // No field initializer sets pending, so it is always null here and a new deque is always
        // created.
        if (this.pending == null) {
            this.pending = new LinkedBlockingDeque();
        }
    }

    /** Queues a task; it starts at once when no download is running. */
    public final void addTask(TimePeriodValue task) {
        pending.add(task);
        if (!running) {
            startNext();
        }
    }

    public final void startNext() {
        // The lock keeps two callers from each polling a task and both writing currentTask.
        synchronized (pending) {
            if (pending.isEmpty()) {
                if (currentTask != null && currentTask.state != 3 && currentTask.state != 5) {
                    // With nothing left, status 6 goes on the last task unless it already ended
                    // with status 3 or 5.
                    currentTask.state = 6;
                }
                return;
            }
            TimePeriodValue task = (TimePeriodValue) pending.poll();
            if (task != null) {
                // task type: 0 download by file, 1 cloud record, 2 download by time
                switch (task.valueType) {
                    case 0:
                        // currentTask and running change only on a non-zero SDK result.
                        if (FunSDK.DevDowonLoadByFile(handle, task.sourceId, BinaryCodec.toBytes(task.getValue()), task.fileName, 0) != 0) {
                            currentTask = task;
                            running = true;
                        }
                        break;
                    case 1:
                        startRecordDownload(task);
                        break;
                    case 2:
                        if (FunSDK.DevDowonLoadByTime(handle, task.sourceId, BinaryCodec.toBytes(task.getValue()), task.fileName, 0) != 0) {
                            currentTask = task;
                            running = true;
                        }
                        break;
                }
                // A task the SDK refused to start is reported with status 5, and the next starts.
                if (!running) {
                    task.state = 5;
                    if (listener != null) {
                        listener.onTaskUpdated(task);
                    }
                    startNext();
                }
            }
        }
    }

    public final boolean startRecordDownload(TimePeriodValue task) {
        Calendar start = task.startTime;
        Calendar end = task.endTime;

        // MONTH is zero-based, so March (2) becomes 3.
        int startTime = FunSDK.ToTimeType(new int[]{
                start.get(Calendar.YEAR), start.get(Calendar.MONTH) + 1, start.get(Calendar.DAY_OF_MONTH),
                start.get(Calendar.HOUR_OF_DAY), start.get(Calendar.MINUTE), start.get(Calendar.SECOND)
        });
        int endTime = FunSDK.ToTimeType(new int[]{
                end.get(Calendar.YEAR), end.get(Calendar.MONTH) + 1, end.get(Calendar.DAY_OF_MONTH),
                end.get(Calendar.HOUR_OF_DAY), end.get(Calendar.MINUTE), end.get(Calendar.SECOND)
        });

        int result = FunSDK.MediaCloudRecordDownload(handle, task.sourceId, 0, "Sub", startTime, endTime, task.fileName, 0);
        if (result != 0) {
            currentTask = task;
            running = true;
            return true;
        }
        return false;
    }

    @Override
    public final void onMessage(Message msg, MessageContent content) {
        // A negative arg1 sets status 5 whatever the message. The listener hears of the failed
        // task before the next one starts.
        if (msg.arg1 < 0) {
            currentTask.state = 5;
            running = false;
            if (listener != null) {
                listener.onTaskUpdated(currentTask);
            }
            startNext();
            return;
        }

        switch (msg.what) {
            case 5116:
                currentTask.state = 1;
                break;
            case 5117:
                if (msg.arg1 == 0) {
                    currentTask.state = 5;
                } else {
                    currentTask.state = 3;
                }
                running = false;
                if (listener != null) {
                    listener.onTaskUpdated(currentTask);
                }
                startNext();
                return;
            case 5118:
                // The arg1 > 0 guard prevents division by zero.
                if (msg.arg1 > 0) {
                    // The cast makes this a float division, so 250 of 1000 gives 25 percent.
                    float progress = (float) msg.arg2 / msg.arg1;
                    currentTask.progress = (int) (progress * 100.0f);
                    currentTask.state = 2;
                }
                break;
            case 5530:
                currentTask.state = 4;
                break;
        }

        if (listener != null) {
            listener.onTaskUpdated(currentTask);
        }
    }
}
