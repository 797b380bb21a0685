/*
 * Collects timestamped trace lines in one static buffer, shared by all callers, until takeLog
 * hands them over or clear drops them.
 */
package com.lorradex.trace2;

import com.lorradex.annotations.Metadata;

@Metadata(value = {0, 1, 1181, 21})
public class TraceLog {
    public static StringBuffer buffer = new StringBuffer();

    public static String takeLog() {
        String s = "";
        if (buffer != null) {
            s = buffer.toString();
        }

        // Nothing recreates the buffer after this, so later log calls are dropped.
        buffer = null;
        return s;
    }

    public static void clear() {
        buffer = null;
    }

    public static void log(String cmd, String value) {
        if (buffer == null)
            return;
        if (value == null)
            return;
        try {
            // stop collecting once the log has grown past 200 KB
            if (buffer.length() > 200 * 1024) {
                return;
            }
            // Each line reads millis;cmd;value.
            buffer.append(System.currentTimeMillis()).append(';').append(cmd).append(';').append(value).append('\n');
        } catch (Exception e) {
        }
    }
}
