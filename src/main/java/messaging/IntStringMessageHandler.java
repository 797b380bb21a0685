/*
 * Unpacks what-1 messages holding a MAC string and then an Integer event, and passes them to
 * onEvent with the event first.
 */
package messaging;

public abstract class IntStringMessageHandler extends MainThreadHandler {

    @Override
    public final void onBackgroundMessage(Object... data) {
        String deviceMac = (String) data[0];
        int event = (int) data[1];
        onEvent(event, deviceMac);
    }

    public abstract void onEvent(int event, String deviceMac);

    @Override
    public final String getMessageType() {
        // Every subclass reports the same type name.
        return IntStringMessageHandler.class.getSimpleName();
    }

}
