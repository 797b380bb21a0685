/*
 * Handles what-1 messages that carry an event and a code as Integers, resetting the ActionRecorder
 * on codes 10 and 13 before calling onCode.
 */
package messaging;

import recording.ActionRecorder;

public abstract class CodeMessageHandler extends MainThreadHandler {

    @Override
    public final void onBackgroundMessage(Object... data) {
        int event = (int) data[0];
        int code = (int) data[1];
        if (code == 10 || code == 13) {
            ActionRecorder.getInstance(null).reset();
        }
        onCode(code);
    }

    public abstract void onCode(int code);

    @Override
    public final String getMessageType() {
        // Every subclass reports the same type name, CodeMessageHandler.
        return CodeMessageHandler.class.getSimpleName();
    }

}
