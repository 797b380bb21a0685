package idr;

import android.os.Handler;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Iterator;

/**
 * The low-power devices kept awake, by serial number. While any is queued, each round (one a
 * second) wakes every device and counts its session down; a session at 0 leaves the queue, and
 * when the last one has left, "IDRSleepService_QUEUE_EMPTY" is posted on the event bus.
 */
public final class IdrManager {
    public static final long ROUND_MS = 1000;

    public final HashMap<String, IdrSession> sessions = new HashMap<>();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public boolean running;

    public final Runnable round = new Runnable() {
        @Override
        public void run() {
            boolean empty;
            synchronized (sessions) {
                Iterator<IdrSession> it = sessions.values().iterator();
                while (it.hasNext()) {
                    IdrSession session = it.next();
                    session.execute();
                    if (--session.count <= 0) {
                        it.remove();
                    }
                }
                empty = sessions.isEmpty();
                running = !empty;
            }
            if (empty) {
                EventBus.getDefault().post("IDRSleepService_QUEUE_EMPTY");
            } else {
                handler.postDelayed(this, ROUND_MS);
            }
        }
    };

    /** Starts the rounds, unless they already run. */
    public void processQueue() {
        synchronized (sessions) {
            if (running || sessions.isEmpty()) return;
            running = true;
        }
        handler.post(round);
    }
}
