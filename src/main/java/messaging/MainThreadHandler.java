/*
 * Leaves subclasses only what-1 messages; a what-2 message throws, and each subclass supplies its
 * message type name.
 */
package messaging;

public abstract class MainThreadHandler extends DualHandler {

    @Override
    public final void onMainThreadMessage(Object... data) {
        throw new UnsupportedOperationException();
    }

    public abstract String getMessageType();

}
