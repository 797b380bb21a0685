/*
 * Declares a buffered byte source that can also be used as a ReadableByteChannel or an
 * InputStream. On top of Source.read, it adds reads of numbers, strings, arrays and byte strings.
 */
package app.cache.io;

import java.io.EOFException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

public interface BufferedSource extends Source, ReadableByteChannel {
    long readAllTo(Buffer sink);

    String readString(Charset charset);

    String readUtf8(long byteCount) throws EOFException;

    String readUtf8Line() throws EOFException;

    boolean exhausted();

    Buffer getBuffer();

    InputStream inputStream();

    /**
     * Returns a boolean for whether byteCount bytes can be had, while require declares
     * EOFException for the same count.
     */
    boolean request(long byteCount);

    void require(long byteCount) throws EOFException;

    byte[] readByteArray();

    int readInt() throws EOFException;

    byte readByte() throws EOFException;

    void readFully(byte[] sink) throws EOFException;

    ByteString peek(long byteCount) throws EOFException;

    int select(SelectOptions options);

    long readDecimalLong() throws EOFException;

    long readLong() throws EOFException;

    short readShort() throws EOFException;

    void skip(long byteCount) throws EOFException;

    void readFullyTo(Buffer sink, long byteCount) throws EOFException;
}
