/*
 * Routes messages to one of two abstract methods chosen by msg.what, with msg.obj cast to the
 * argument array. Messages can be posted to either of two handlers: one on the creating thread's
 * looper and one on the main looper. Both handlers share this callback, so which handler a message
 * is posted to sets only the thread it runs on, not the method it reaches.
 */
package messaging;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public abstract class DualHandler implements Handler.Callback {

    public final Handler mainHandler;
    public final Handler backgroundHandler;

    public DualHandler() {
        // Construction needs a thread with a Looper, or it throws IllegalStateException.
        if (Looper.myLooper() == null) {
            throw new IllegalStateException();
        }

        backgroundHandler = new Handler(Looper.myLooper(), this);
        mainHandler = new Handler(Looper.getMainLooper(), this);
    }

    public abstract void onBackgroundMessage(Object... data);

    public abstract void onMainThreadMessage(Object... data);

    @Override
    public final boolean handleMessage(Message msg) {
        Object[] data = (Object[]) msg.obj;
        // what 1 goes to onBackgroundMessage, what 2 to onMainThreadMessage
        switch (msg.what) {
            case 1:
                onBackgroundMessage(data);
                break;
            case 2:
                onMainThreadMessage(data);
                break;
            default:
                break;
        }

        // Returning true marks every message as handled, so unknown what values are dropped
        // without further dispatch.
        return true;
    }

}
