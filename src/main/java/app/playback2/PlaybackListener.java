/*
 * Contract for finding a segment from an int array, reporting progress as current and total, and
 * setting a start and end time range.
 */
package app.playback2;

import java.util.Calendar;

public interface PlaybackListener {
    int findSegment(int[] values);

    void onProgress(int current, int total);

    void setTimeRange(Calendar start, Calendar end);
}
