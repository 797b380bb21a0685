/*
 * Counts events over the last windowSize seconds using a ring of per-second buckets, indexed by
 * elapsed-realtime seconds modulo windowSize. Both increment and count first call advance under
 * the shared lock, so buckets for seconds that have passed are zeroed before they are read or
 * written.
 */
package com.lorradex.iconload;

import com.lorradex.annotations.Metadata;

@Metadata(value = {0, 1, 1222, 39})
public class SlidingWindowCounter {
    public final int windowSize;
    public final int[] buckets;
    public long lastTick;
    public final Object lock = new Object();

    public SlidingWindowCounter(int windowSize) {
        this.windowSize = windowSize;
        this.buckets = new int[windowSize];
        this.lastTick = now();
    }

    private long now() {
        return android.os.SystemClock.elapsedRealtime() / 1000L;
    }

    // Zeroes the buckets for ticks lastTick+1 through nowTick. For example, with windowSize 60,
    // lastTick 100 and nowTick 103, it clears indices 41, 42 and 43. A gap of a full window or
    // more clears every bucket, and a tick at or before lastTick changes nothing.
    private void advance(long nowTick) {
        long diff = nowTick - lastTick;
        if (diff <= 0) return;

        if (diff >= windowSize) {
            // 超过窗口大小，全部清零
            for (int i = 0; i < windowSize; i++) {
                buckets[i] = 0;
            }
        } else {
            // 只清空中间过期的桶
            for (int i = 1; i <= diff; i++) {
                int idx = (int) ((lastTick + i) % windowSize);
                buckets[idx] = 0;
            }
        }
        lastTick = nowTick;
    }

    public int count() {
        long nowTick = now();
        synchronized (lock) {
            advance(nowTick);
            int total = 0;
            for (int i = 0; i < windowSize; i++) {
                total += buckets[i];
            }
            return total;
        }
    }

    public void increment() {
        long nowTick = now();
        synchronized (lock) {
            advance(nowTick);
            int idx = (int) (nowTick % windowSize);
            buckets[idx]++;
        }
    }
}
