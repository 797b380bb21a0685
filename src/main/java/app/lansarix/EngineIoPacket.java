/*
 * Holds a packet type name and its data; EngineIoPacketCodec creates these when encoding and
 * decoding.
 */
package app.lansarix;

import java.io.Serializable;

public final class EngineIoPacket<T> {
    public final String type;
    public final T data;

    public EngineIoPacket() {
        throw null;
    }

    public EngineIoPacket(String type, Serializable data) {
        this.type = type;
        this.data = (T) data;
    }
}
