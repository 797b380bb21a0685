/*
 * Listens for SDK messages about live monitoring and turns them into MonitorCallback calls. The
 * constructor registers the handler and captures the stream type and the decoded credentials from
 * the DeviceManager singleton at that moment. onMessage maps each known message id to a specific
 * callback method. It then forwards every message, known or not, to callback.onMessage.
 * pendingCount is shared across messages, and message 6020 decrements it and fires onFinish once
 * it reaches zero or below.
 */
package app.monitor;

import android.os.Message;
import android.text.TextUtils;

import com.lib.FunSDK;

import java.util.concurrent.atomic.AtomicInteger;

import manager.BaseManager;
import app.crypto.BinaryCodec;
import app.device.DeviceManager;
import app.message.MessageContent;
import app.message.MessageListener;
import config.DeviceSettings;

public final class MonitorHandler extends BaseManager implements MessageListener {

    /**
     * May be null through the no-argument constructor; every use below checks for null first.
     */
    public final MonitorCallback callback;
    public int sdkHandle;
    public int streamType = 0;
    public String username;
    public String password;
    /**
     * Starts at 0 and is only decremented in this class. From 0, the first 6020 takes it to -1,
     * which still meets the <= 0 test and calls onFinish.
     */
    public final AtomicInteger pendingCount;

    /* ============================ Construct ============================ */

    public MonitorHandler() {
        this(null);
    }

    public MonitorHandler(MonitorCallback callback) {
        this.callback = callback;

        // sdkHandle still holds its default 0 when passed in, and the returned value replaces it.
        sdkHandle = FunSDK.a(sdkHandle, this);
        // Read once, so later changes to DeviceManager's type are not seen by this handler, and
        // the field initializer of 0 is always overwritten.
        streamType = DeviceManager.getInstance().type;
        DeviceSettings settings = DeviceManager.getInstance().settings;
        // Without settings, username and password stay null.
        if (settings != null) {
            username = BinaryCodec.readUtf8String(settings.userName);
            password = BinaryCodec.readUtf8String(settings.password);
        }

        pendingCount = new AtomicInteger();
    }

    /* ============================ Receive ============================ */

    @Override
    public final void onMessage(Message msg, MessageContent result) {
        switch (msg.what) {
            case 6000:
                if (callback != null) {
                    // arg1 is passed through as the error code, and the message text is always
                    // null from here.
                    callback.onError(msg.arg1, null);
                }
                break;

            case 6001:
                if (callback != null) {
                    callback.onResult(msg.arg1, null);
                }
                break;

            case 6005:
                if (callback != null) {
                    callback.onConnected();
                }
                break;

            case 6011:
                if (callback != null) {
                    // Pairs the stream type captured at construction with the mode taken from
                    // arg1.
                    callback.onChange(streamType, msg.arg1);
                }
                break;

            case 6022:
                // Gets no specific callback but still reaches the trailing onMessage call.
                break;

            case 6007:
            case 6008:
                if (callback != null) {
                    callback.onRequest(result);
                }
                break;

            case 6019:
                if (!TextUtils.isEmpty(null)) {
                    throw null;
                }
                break;

            case 6020:
                if (!TextUtils.isEmpty(null)) {
                    throw null;
                }
                // The decrement runs before the callback check, so the count still drops when
                // there is no callback.
                if (pendingCount.decrementAndGet() <= 0 && callback != null) {
                    callback.onFinish();
                }
                break;

            case 5064:
            case 5065:
            case 5066:
                if (callback != null) {
                    callback.onStart();
                }
                break;

            case 5083:
            case 5084:
            case 5085:
                if (callback != null) {
                    callback.onStop();
                }
                break;

            default:
                break;
        }
        // Runs after every case, including default, so onMessage always comes after any specific
        // callback for the same message.
        if (callback != null) {
            callback.onMessage(msg, result);
        }
    }

    /* ============================ Callback ============================ */
    public interface MonitorCallback {

        void onStart();

        void onStop();

        void onError(int errorCode, String errorMsg);

        void onFinish();

        void onResult(int code, String msg);

        void onConnected();

        void onRequest(MessageContent result);

        void onChange(int streamId, int mode);

        void onMessage(Message msg, MessageContent result);
    }
}
