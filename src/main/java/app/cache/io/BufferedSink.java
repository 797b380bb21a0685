/*
 * Declares a buffered byte sink that also serves as a WritableByteChannel. Its write methods
 * return the sink itself, so calls can be chained.
 */
package app.cache.io;

import java.io.IOException;
import java.nio.channels.WritableByteChannel;

public interface BufferedSink extends Sink, WritableByteChannel {
    BufferedSink emit();

    BufferedSink emitCompleteSegments();

    Buffer getBuffer();

    @Override
    void flush() throws IOException;

    BufferedSink write(byte[] source);

    long writeAllFrom(Source source);

    BufferedSink writeByte(int b);

    BufferedSink writeByteString(ByteString byteString);

    BufferedSink writeDecimalLong(long v);

    BufferedSink writeHexadecimalLong(long v);

    BufferedSink writeInt(int i);

    /**
     * Unlike write(byte[]), the array comes last here, after offset and count.
     */
    BufferedSink writeSegment(int offset, int byteCount, byte[] source);

    BufferedSink writeShort(int s);

    BufferedSink writeUtf8(String str);
}
