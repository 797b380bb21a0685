package logging;

import android.util.Log;
import android.widget.RelativeLayout;

/**
 * Log lines built from a prefix, a value and a tag, the builders that callers log with, and the
 * RelativeLayout parameters that two views build through it. One class for what was imported
 * from several packages.
 */
public final class LogHelper {

    /**
     * Logs prefix followed by value under tag, e.g. ("返回：", "OK", "DsActivity") logs "返回：OK".
     * The prefix may be a String or a StringBuilder.
     */
    public static void log(Object prefix, Object value, String tag) {
        Log.i(tag, String.valueOf(prefix) + value);
    }

    /**
     * A StringBuilder holding the parts one after another, for the caller to append to and log.
     */
    public static StringBuilder buildMessage(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        return builder;
    }

    /**
     * Appends first, separator1, second and separator2 to the caller's builder, e.g.
     * (b, 3, " ", 4, " ") appends "3 4 ".
     */
    public static void appendValues(StringBuilder builder, int first, String separator1, int second, String separator2) {
        builder.append(first);
        builder.append(separator1);
        builder.append(second);
        builder.append(separator2);
    }

    /**
     * Parameters of the given width and height with one rule set, e.g. CENTER_IN_PARENT.
     */
    public static RelativeLayout.LayoutParams createRelativeParams(int width, int height, int rule) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(rule);
        return params;
    }
}
