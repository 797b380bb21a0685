/*
 * Sorts record video entries by ascending file ID, turning the ID difference into -1, 0 or 1.
 */
package app.channel2;

import com.ralnoto.sdk.objects.RecordFileInfo;
import com.ralnoto.sdk.objects.RecordVideoInfo;

import java.util.Comparator;

public final class RecordFileIdComparator implements Comparator {
    @Override
    public final int compare(Object lhs, Object rhs) {
        // Both arguments must be RecordVideoInfo instances, or the cast throws ClassCastException.
        final RecordFileInfo left = (RecordVideoInfo) lhs;
        final RecordFileInfo right = (RecordVideoInfo) rhs;
        final int diff = left.getnFileID() - right.getnFileID();
        // IDs 7 and 3 give a difference of 4, so the result is 1.
        return diff < 0 ? -1 : (diff > 0 ? 1 : 0);
    }
}
