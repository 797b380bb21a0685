/*
 * Encode callback that casts each encoded packet to byte[] and appends it to a caller-owned list;
 * PayloadEncoder forwards its output here.
 */
package app.lansarix;

import app.lansarix.EngineIoPacketCodec.EncodeCallback;

import java.io.Serializable;
import java.util.ArrayList;

public final class BinaryCollector implements EncodeCallback<byte[]> {
    public final ArrayList list;

    public BinaryCollector(ArrayList arrayList) {
        list = arrayList;
    }

    @Override
    public final void onEncoded(Serializable packet) {
        byte[] bArr = (byte[]) packet;
        list.add(bArr);
    }
}
