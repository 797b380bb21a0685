/*
 * Measures elapsed time with SystemClock.elapsedRealtime. start marks the origin, lap records the
 * time since the previous lap or start under a label, and stop records the total under the
 * stopwatch's own label. reportTo then copies the entries above a threshold into a JSONObject.
 */
package com.lorradex.trace2;

import android.os.SystemClock;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import com.lorradex.annotations.Metadata;

import ul.JSONObject;
import ul.b_2;

@Metadata(value = {0, 1, 1181, 218})
public class Stopwatch {
    // Keyed by label, so a repeated label keeps only its latest time.
    public Map<String/* label */, Long/* time */> laps;
    public long startTime;
    public long lastLapTime;
    public String label;

    private Stopwatch(String label, long startTime) {
        laps = new HashMap<>();
        this.label = label;
        this.startTime = startTime;
        this.lastLapTime = startTime;
    }

    public static Stopwatch start(String label) {
        return new Stopwatch(label, SystemClock.elapsedRealtime());
    }

    public long lap(String label) {
        long spent = SystemClock.elapsedRealtime() - lastLapTime;
        // Reads the clock a second time, so the new mark can sit slightly after the end of the
        // span just measured.
        lastLapTime = SystemClock.elapsedRealtime();
        laps.put(label, spent);
        return spent;
    }

    public long stop() {
        long time = SystemClock.elapsedRealtime() - startTime;
        // Resets nothing; calling stop again overwrites the total with a larger one.
        laps.put(label, time);
        return time;
    }

    public void reportTo(JSONObject dst) {
        reportTo(dst, 0);
    }

    /**
     * 只记录超过minLogTime的数据
     *
     * @param dst        记录数据
     * @param minLogTime 最小记录数据
     */
    public void reportTo(JSONObject dst, long minLogTime) {
        if (dst == null) {
            return;
        }
        for (Map.Entry<String, Long> entry : laps.entrySet()) {
            String label = entry.getKey();
            Long time = entry.getValue();
            // The threshold is strict: with minLogTime 100, laps of 100 and 0 are skipped and 120
            // is kept; with the default 0, only zero-length laps are dropped.
            if (TextUtils.isEmpty(label) || time <= minLogTime) {
                continue;
            }
            try {
                // A b_2 thrown here skips only this entry, and the loop goes on.
                dst.A(time, label);
            } catch (b_2 ignored) {
            }
        }
    }
}
