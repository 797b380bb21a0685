/*
 * Keeps launch timestamps as shared static fields and writes elapsed milliseconds into a
 * JSONObject under a caller-chosen key. Every duration uses SystemClock.elapsedRealtime, so the
 * stored timestamps must come from that clock too.
 */
package com.lorradex.sdk;

import android.os.SystemClock;
import android.text.TextUtils;

import com.lorradex.annotations.Metadata;

import ul.JSONObject;
import ul.b_2;

@Metadata(data={0, 1, 516, 218})
public class DurationReporter {
    public static long firstLaunchTime;
    public static long startTime;
    public static long pauseTime;
    public static long lastReport;
    public static long sessionStart;
    public static long resumeTime;
    public static long launchTime;
    public static boolean reportDisabled;

    public static void disableReporting() {
        reportDisabled = true;
    }

    // Skipped when reporting is disabled, obj is null, key is empty, or obj.i(key) is true; b_2
    // failures are swallowed. Example: startTime 1000, now 4500 stores 3500.
    public static void reportElapsed(JSONObject obj, String key) {
        if (!reportDisabled) {
            if (obj != null && !TextUtils.isEmpty(key)) {
                if (!obj.i(key)) {
                    try {
                        long elapsed = SystemClock.elapsedRealtime() - startTime;
                        obj.C(key, elapsed);
                    } catch (b_2 ex) {
                    }
                }
            }
        }
    }

    // Unlike reportElapsed, this ignores reportDisabled and measures from the caller's since
    // value.
    public static void reportDurationSince(JSONObject obj, String key, long since) {
        if (obj != null && !TextUtils.isEmpty(key)) {
            try {
                long duration = SystemClock.elapsedRealtime() - since;
                obj.C(key, duration);
            } catch (b_2 ex) {
            }
        }
    }
}
