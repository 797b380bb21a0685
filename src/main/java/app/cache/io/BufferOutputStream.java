/*
 * Lets OutputStream callers write straight into a Buffer. Bytes land in memory at once, so close
 * and flush have nothing to do.
 */
package app.cache.io;

import java.io.OutputStream;

import kotlin.jvm.internal.Intrinsics;

public final class BufferOutputStream extends OutputStream {
    public final Buffer buffer;

    public BufferOutputStream(Buffer buffer) {
        this.buffer = buffer;
    }

    @Override
    public final void close() {
    }

    @Override
    public final void flush() {
    }

    @Override
    public final String toString() {
        return this.buffer + ".outputStream()";
    }

    @Override
    public final void write(int b) {
        this.buffer.putByte(b);
    }

    @Override
    public final void write(byte[] data, int offset, int byteCount) {
        Intrinsics.checkNotNullParameter(data, "data");
        // putBytes takes offset and count before the array, the reverse of the OutputStream order.
        this.buffer.putBytes(offset, byteCount, data);
    }
}
