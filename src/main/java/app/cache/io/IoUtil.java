/*
 * Static byte-range helpers: one compares two array slices, and the other checks an offset and
 * count against a size before they are used.
 */
package app.cache.io;

import androidx.activity.o_2;

import kotlin.jvm.internal.Intrinsics;

public final class IoUtil {
    public static final Buffer.Cursor OPTIONS = new Buffer.Cursor();
    public static final int SEED;

    static {
        SEED = -1234567890;
    }

    /**
     * Returns true when byteCount is zero or less. An index past either array throws
     * ArrayIndexOutOfBoundsException rather than returning false.
     */
    public static final boolean rangeEquals(byte[] a, int aOffset, byte[] b, int bOffset, int byteCount) {
        Intrinsics.checkNotNullParameter(a, "a");
        Intrinsics.checkNotNullParameter(b, "b");
        int i7 = 0;
        while (i7 < byteCount) {
            int i9 = i7 + 1;
            if (a[i7 + aOffset] != b[i7 + bOffset]) {
                return false;
            }
            i7 = i9;
        }
        return true;
    }

    public static final void checkOffsetAndCount(long size, long offset, long byteCount) {
        // OR-ing offset and byteCount gives a negative result if either one is negative. Testing
        // size - offset < byteCount avoids overflowing offset + byteCount; for example, size 10,
        // offset 4 and byteCount 7 fails because 6 < 7.
        if ((offset | byteCount) < 0 || offset > size || size - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException(o_2.appendWithBrackets("size=", size, " offset=").append(offset)
                    .append(" byteCount=").append(byteCount).toString());
        }
    }
}
