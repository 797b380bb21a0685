/*
 * Decides whether a video progress event has reached a registered threshold. The event's "current"
 * and "duration" are read as longs, defaulting to 0. A registration sets either a seconds
 * threshold (through "interval", or "seconds" if that is absent) or a fraction threshold through
 * "percent". The seconds threshold takes precedence, and if neither is set the event always
 * matches.
 */
package com.lorradex.trigger;

import com.lorradex.registry.RegistrationStore.Registration;
import com.lorradex.util.NumberParser;
import java.util.Collections;
import java.util.Map;

/**
 * Matches video progress events, filtering by interval seconds or percent.
 */
public class VideoProgressMatcher implements Matcher {

    @Override
    public String getKey() {
        return "videoProgress";
    }

    @Override
    public boolean matches(Registration reg, Map<String, Object> params) {
        if (reg == null) {
            return false;
        }
        Map<String, Object> current = params != null ? params : Collections.emptyMap();
        // Both values are read before the empty-params check, but they are used only by the
        // filters below.
        long curTime = toLong(current.get("current"), 0L);
        long duration = toLong(current.get("duration"), 0L);
        Map<String, Object> target = reg.getParams();
        if (target == null || target.isEmpty()) {
            return true;
        }

        // interval in seconds
        int secs = -1;
        if (target.containsKey("interval")) {
            secs = NumberParser.parseInt(String.valueOf(target.get("interval")), -1);
        } else if (target.containsKey("seconds")) {
            secs = NumberParser.parseInt(String.valueOf(target.get("seconds")), -1);
        }
        // Any negative result, including the -1 default passed to the parser, falls through to the
        // percent filter.
        if (secs >= 0) {
            long ms = curTime;
            // current is treated as milliseconds, and 1000L forces long arithmetic. For example,
            // interval 5 gives 5000, so current 4999 fails and 5000 passes.
            return ms >= secs * 1000L;
        }

        // percent filter
        if (target.containsKey("percent")) {
            float percent = NumberParser.parseFloat(String.valueOf(target.get("percent")), -1f);
            // A negative percent, or a zero duration (which would divide by zero), rejects the
            // event.
            if (percent < 0f || duration <= 0) {
                return false;
            }
            // Percent is a fraction, not 0 to 100: current 30000 of duration 60000 gives 0.5,
            // which passes percent 0.5 but not 50.
            float cur = curTime * 1.0f / duration;
            return cur >= percent;
        }

        return true;
    }

    /**
     * Numbers are truncated through longValue (2.9 becomes 2). Other values are parsed from their
     * string form, so "1.5" or text that fails to parse returns def.
     */
    private static long toLong(Object value, long def) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value == null) {
            return def;
        }
        try {
            return Long.parseLong(String.valueOf(value));
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
