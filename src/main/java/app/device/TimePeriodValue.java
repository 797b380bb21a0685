/*
 * Extends a time period with start and end offsets, a download's source and target file, its state
 * and percent progress, and a value slot. getValue returns cachedValue whenever it is non-null.
 */
package app.device;

import sdk.ErrorHolder;

import java.util.Calendar;

public final class TimePeriodValue extends TimePeriod {
    public int startOffset;
    public int endOffset;
    /** The device (or cloud) serial number and the file the download is written to. */
    public String sourceId;
    public String fileName;
    /** The download's state, as DownloadQueue.onMessage sets it, and its percent. */
    public int state;
    public int progress;
    public Object cachedValue;
    public int valueType = 0;


    /**
     * getValue never assigns cachedValue itself, so a cached result exists only if other code set
     * the field. valueType 2 selects the branch that reads the calendar fields.
     */
    public final Object getValue() {
        if (cachedValue == null) {
            if (valueType == 2) {
                if (startTime != null) {
                    startTime.get(Calendar.YEAR);
                    startTime.get(Calendar.MONTH);
                    startTime.get(Calendar.DATE);
                    startTime.get(Calendar.HOUR_OF_DAY);
                    startTime.get(Calendar.MINUTE);
                    startTime.get(Calendar.SECOND);
                }
                if (endTime != null) {
                    endTime.get(Calendar.YEAR);
                    endTime.get(Calendar.MONTH);
                    endTime.get(Calendar.DATE);
                    endTime.get(Calendar.HOUR_OF_DAY);
                    endTime.get(Calendar.MINUTE);
                    endTime.get(Calendar.SECOND);
                }
                throw null;
            } else {
                ErrorHolder holder = new ErrorHolder();
                holder.code = 0;
                throw null;
            }
        } else {
            return cachedValue;
        }
    }

}
