/*
 * Appends each string packet to a shared StringBuilder, prefixed with its char length and a colon;
 * for example, "4hi" becomes "3:4hi".
 */
package app.lansarix;

import app.lansarix.EngineIoPacketCodec.EncodeCallback;

import java.io.Serializable;

public final class StringEncodeCallback implements EncodeCallback {
    public final StringBuilder builder;

    public StringEncodeCallback(StringBuilder sb) {
        builder = sb;
    }

    @Override
    public final void onEncoded(Serializable payload) {
        String str = (String) payload;
        String packetWithLength = str.length() + ":" + str;
        builder.append(packetWithLength);
    }
}
