/*
 * Unpacks what-1 messages holding a device MAC string and then an Integer event, and passes them
 * to onEvent in the reverse order.
 */
package messaging;

public abstract class IntStringCallbackHandler extends MainThreadHandler {

    @Override
    public final void onBackgroundMessage(Object... data) {
        String deviceMac = (String) data[0];
        int event = (int) data[1];
        onEvent(event, deviceMac);
    }

    public abstract void onEvent(int event, String deviceMac);

    @Override
    public final String getMessageType() {
        return IntStringCallbackHandler.class.getSimpleName();
    }

}
