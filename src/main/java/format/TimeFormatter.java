package format;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The time stamp of the XM cloud API's log lines. */
public final class TimeFormatter {

    /** millis as "yyyy-MM-dd HH:mm:ss.SSS" in the local time zone. */
    public static String formatTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(millis));
    }
}
