/*
 * Frames each encoded packet for a binary payload. It builds a header of a marker byte (0 for
 * string packets, 1 for binary), the packet length as one byte per decimal digit, and a 0xFF
 * terminator. It passes that header together with the packet bytes, as a two-element array, to
 * n_2.concat, and sends the result to the wrapped BinaryCollector.
 */
package app.lansarix;

import androidx.activity.n_2;

import app.lansarix.EngineIoPacketCodec.EncodeCallback;

import java.io.Serializable;

public final class PayloadEncoder implements EncodeCallback {
    public final EncodeCallback callback;

    public PayloadEncoder(BinaryCollector collector) {
        callback = collector;
    }

    @Override
    public final void onEncoded(Serializable payload) {
        int i = 0;
        if (payload instanceof String) {
            String str = (String) payload;
            String lengthStr = String.valueOf(str.length());
            byte[] lengthBytes = new byte[(lengthStr.length() + 2)];
            lengthBytes[0] = (byte) 0;
            int i2 = 0;
            while (i2 < lengthStr.length()) {
                lengthBytes[i2 + 1] = (byte) Character.getNumericValue(lengthStr.charAt(i2));
                i2++;
            }
            lengthBytes[lengthBytes.length - 1] = (byte) -1;
            byte[][] payloadBytes = new byte[2][];
            payloadBytes[0] = lengthBytes;
            // Each char becomes one byte holding the low 8 bits of its code point. For example,
            // "4hi" yields the header {0, 3, 0xFF} and the bytes {0x34, 0x68, 0x69}.
            byte[] strBytes = new byte[str.length()];
            while (i < strBytes.length) {
                strBytes[i] = (byte) str.codePointAt(i);
                i++;
            }
            payloadBytes[1] = strBytes;
            callback.onEncoded(n_2.concat(payloadBytes));
            return;
        }

        byte[] binaryPayload = (byte[]) payload;
        // Here the length is the byte count, so 12 bytes gives the header {1, 1, 2, 0xFF}.
        String lengthStr = String.valueOf(binaryPayload.length);
        byte[] lengthBytes = new byte[(lengthStr.length() + 2)];
        lengthBytes[0] = (byte) 1;
        int i2 = 0;
        while (i2 < lengthStr.length()) {
            lengthBytes[i2 + 1] = (byte) Character.getNumericValue(lengthStr.charAt(i2));
            i2++;
        }
        lengthBytes[lengthBytes.length - 1] = (byte) -1;
        byte[][] binaryPayloadBytes = new byte[2][];
        binaryPayloadBytes[0] = lengthBytes;
        binaryPayloadBytes[1] = binaryPayload;
        callback.onEncoded(n_2.concat(binaryPayloadBytes));
    }
}
