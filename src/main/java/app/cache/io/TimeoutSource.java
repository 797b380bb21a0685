/*
 * Wraps a Source so that each read and close runs between enter and exit on an AsyncTimeout. An
 * expired deadline becomes the timeout's exception, with any IOException as its cause. Unlike the
 * sink wrapper, a read is passed through as one call, without splitting. Checked exceptions leave
 * through sneakyThrow because these overrides declare none.
 */
package app.cache.io;

import java.io.IOException;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class TimeoutSource implements Source {
    public final AsyncTimeout $timeout;
    public final Source $verifyingSource;

    public TimeoutSource(TimeoutSocket timeoutSocket, StreamSource streamSource) {
        this.$timeout = timeoutSocket;
        this.$verifyingSource = streamSource;
    }

    @Override
    public final void close() {
        try {
            Source source = this.$verifyingSource;
            AsyncTimeout timeout = this.$timeout;
            timeout.enter();
            try {
                try {
                    source.close();
                    Unit unit = Unit.INSTANCE;
                } catch (IOException e) {
                    throw timeout.exit() ? timeout.newTimeoutException(e) : e;
                }
            } catch (Throwable th) {
                timeout.exit();
                throw th;
            }
            if (timeout.exit()) {
                throw timeout.newTimeoutException(null);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final Timeout timeout() {
        return this.$timeout;
    }

    @Override
    public final String toString() {
        return "AsyncTimeout.source(" + this.$verifyingSource + ")";
    }

    @Override
    public final long read(Buffer sink, long byteCount) {
        try {
            Intrinsics.checkNotNullParameter(sink, "sink");
            Source source = this.$verifyingSource;
            AsyncTimeout timeout = this.$timeout;
            timeout.enter();
            long bytesRead;
            try {
                try {
                    if (false) {
                        throw (IOException) null;
                    }
                    // Requests byteCount bytes; the count read is passed back
                    // unchanged.
                    bytesRead = source.read(sink, byteCount);
                } catch (IOException e) {
                    // A timed-out read wraps the IOException; otherwise the original is rethrown.
                    throw timeout.exit() ? timeout.newTimeoutException(e) : e;
                }
            } catch (Throwable th) {
                timeout.exit();
                throw th;
            }
            // If the deadline passed during the read, the bytes already read are not reported, and
            // the caller gets the timeout exception instead.
            if (timeout.exit()) {
                throw timeout.newTimeoutException(null);
            }
            return bytesRead;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Rethrows the argument under an unchecked cast. The RuntimeException return type exists only
     * so callers can write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
