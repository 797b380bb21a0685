/*
 * Unpacks what-1 messages holding a device MAC, a service UUID, a characteristic UUID and a byte
 * array, in that order, and hands them to onDataReceived. An element of another type throws
 * ClassCastException.
 */
package messaging;

import java.util.UUID;

public abstract class UuidMessageHandler extends MainThreadHandler {

    @Override
    public final void onBackgroundMessage(Object... data) {
        String deviceMac = (String) data[0];
        UUID serviceUuid = (UUID) data[1];
        UUID characteristicUuid = (UUID) data[2];
        byte[] value = (byte[]) data[3];
        onDataReceived(deviceMac, serviceUuid, characteristicUuid, value);
    }

    public abstract void onDataReceived(String deviceMac, UUID serviceUuid, UUID characteristicUuid, byte[] value);

    @Override
    public final String getMessageType() {
        return UuidMessageHandler.class.getSimpleName();
    }

}
