/*
 * Takes remote result callbacks on whatever thread calls onResult and re-posts each one as message
 * 1 to a Handler on the constructing thread's looper. There handleMessage unpacks the code and
 * Bundle and calls the subclass's handleResult.
 */
package ble.gatt;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import remote.RemoteCallbackHost;

// Results are handed over to the looper of the thread that created this object.
public abstract class BundleHandler extends RemoteCallbackHost.Stub implements Handler.Callback {
    public final Handler handler;

    /**
     * Must be constructed on a thread with a looper, or a RuntimeException is thrown.
     */
    public BundleHandler() {
        if (Looper.myLooper() == null) {
            throw new RuntimeException();
        } else {
            handler = new Handler(Looper.myLooper(), this);
        }
    }

    @Override
    public final void onResult(int resultCode, Bundle metaData ) {
        handler.obtainMessage(1, resultCode, 0, metaData).sendToTarget();
    }

    @Override
    public final boolean handleMessage(Message message) {
        switch (message.what) {
            case 1:
                handleResult(message.arg1, (Bundle) message.obj);
        }
        // Reports every message as handled, including any with a what other than 1.
        return true;
    }

    public abstract void handleResult(int resultCode, Bundle metaData);
}
