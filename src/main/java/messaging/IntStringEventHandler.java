/*
 * Unpacks what-2 messages holding a MAC string and then an Integer event, and passes them to
 * onEvent with the event first.
 */
package messaging;

public abstract class IntStringEventHandler extends BackgroundOnlyHandler {

    @Override
    public final void onMainThreadMessage(Object... data) {
        String deviceMac = (String) data[0];
        int event = (int) data[1];
        onEvent(event, deviceMac);
    }

    public abstract void onEvent(int event, String deviceMac);

}
