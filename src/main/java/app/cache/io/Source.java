/*
 * Declares a byte source that reads up to byteCount bytes into a Buffer and exposes its Timeout.
 */
package app.cache.io;

import java.io.Closeable;
import java.io.IOException;

public interface Source extends Closeable {
    Timeout timeout();

    @Override
    void close() throws IOException;

    long read(Buffer sink, long byteCount);
}
