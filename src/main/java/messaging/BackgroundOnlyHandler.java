/*
 * Leaves subclasses to handle only what-2 messages; a what-1 message throws
 * UnsupportedOperationException.
 */
package messaging;

public abstract class BackgroundOnlyHandler extends DualHandler {

    @Override
    public final void onBackgroundMessage(Object... data) {
        throw new UnsupportedOperationException();
    }

}
