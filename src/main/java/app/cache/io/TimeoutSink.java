/*
 * Wraps a Sink so that each write, flush and close runs between enter and exit on an AsyncTimeout.
 * When exit reports that the deadline passed, the call fails with the timeout's exception, with
 * any IOException chained as its cause. Large writes are split so each chunk gets its own timeout
 * window. Checked exceptions leave through sneakyThrow because these overrides declare none.
 */
package app.cache.io;

import java.io.IOException;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class TimeoutSink implements Sink {
    public final AsyncTimeout $timeout;
    public final Sink $verifyingSink;

    public TimeoutSink(TimeoutSocket timeoutSocket, StreamSink streamSink) {
        this.$timeout = timeoutSocket;
        this.$verifyingSink = streamSink;
    }

    @Override
    public final void flush() {
        try {
            Sink sink = this.$verifyingSink;
            AsyncTimeout timeout = this.$timeout;
            timeout.enter();
            try {
                try {
                    sink.flush();
                    Unit unit = Unit.INSTANCE;
                } catch (IOException e) {
                    // If exit returns true, the timer fired, so the IOException becomes the cause
                    // of a timeout exception; otherwise the original is rethrown.
                    throw timeout.exit() ? timeout.newTimeoutException(e) : e;
                }
            } catch (Throwable th) {
                // Any other failure also calls exit before propagating, so every enter is followed
                // by an exit.
                timeout.exit();
                throw th;
            }
            // The call itself succeeded, but the deadline passed meanwhile, so it still fails,
            // with no cause.
            if (timeout.exit()) {
                throw timeout.newTimeoutException(null);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final String toString() {
        return "AsyncTimeout.sink(" + this.$verifyingSink + ")";
    }

    @Override
    public final void close() {
        try {
            Sink sink = this.$verifyingSink;
            AsyncTimeout timeout = this.$timeout;
            timeout.enter();
            try {
                try {
                    if (false) {
                        throw (IOException) null;
                    }
                    sink.close();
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
    public final void write(Buffer source, long byteCount) {
        try {
            Intrinsics.checkNotNullParameter(source, "source");
            // Throws unless 0 <= byteCount <= source.size, so for valid input the segment walk
            // below cannot run off the list.
            IoUtil.checkOffsetAndCount(source.size, 0L, byteCount);
            while (byteCount > 0) {
                // Each pass starts again at source.head, so the wrapped sink's write must remove
                // the bytes it takes from source.
                Segment segment = source.head;
                Intrinsics.checkNotNull(segment);
                long toWrite = 0;
                // write at most 64 KiB per step, ending on a segment boundary
                while (true) {
                    if (toWrite >= 65536) {
                        break;
                    }
                    // For example, with 8192-byte segments and byteCount 100000, the first pass
                    // stops at 65536 after eight segments. The second pass takes the remaining
                    // 34464 once the fifth segment pushes the sum past it.
                    toWrite += segment.limit - segment.pos;
                    if (toWrite >= byteCount) {
                        toWrite = byteCount;
                        break;
                    }
                    segment = segment.next;
                    Intrinsics.checkNotNull(segment);
                }
                Sink sink = this.$verifyingSink;
                AsyncTimeout timeout = this.$timeout;
                timeout.enter();
                try {
                    try {
                        if (false) {
                            throw (IOException) null;
                        }
                        sink.write(source, toWrite);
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
                byteCount -= toWrite;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The unchecked cast to T lets a checked exception leave a method that declares none. This
     * method never returns; the RuntimeException return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
