package app.audio;

import android.content.Context;
import android.os.Message;

import app.message.MessageContent;

/**
 * The live view's talk microphone: once the device has taken the talk (presenter's message
 * 5142), the phone's microphone is read and sent to the device (AudioTalker's record thread,
 * FunSDK.DevSendTalkData) until stop().
 */
public final class DeviceTalker extends AudioTalker {

    public DeviceTalker(Context context, String deviceId) {
        this.context = context;
        this.deviceId = deviceId;
    }

    /** Starts reading the microphone (once) and sending it. */
    public void start() {
        synchronized (this.lock) {
            if (this.recordThread == null) {
                this.recordThread = new RecordThread();
                this.recordThread.initRecorder();
            }
            this.sending = true;
        }
    }

    /** The talk's messages go to the live view's presenter; none comes to this handle. */
    @Override
    public void onMessage(Message msg, MessageContent content) {
    }
}
