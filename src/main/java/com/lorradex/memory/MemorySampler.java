/*
 * Takes one memory reading per call: Java heap in use from Runtime, allocated native heap from
 * Debug, and Runtime.maxMemory as the limit, all converted to KB. The first call on an instance
 * stores a baseline and reports zero deltas, and later calls report differences from that fixed
 * baseline. Each of the three readings is logged and counted as 0 if it throws.
 */
package com.lorradex.memory;

import android.os.Debug;

import androidx.activity.k_2;

import com.lorradex.annotations.Metadata;
import com.lorradex.perf.PerfEnv;
import com.lorradex.perf.ResourceCounts;

@Metadata(
   version = {0, 1, 1007, 23}
)
public final class MemorySampler {
   // Baseline taken on the first sample; -1 means no sample yet.
   public long lastTotalKb = -1L;
   // Java and native baselines are only meaningful once lastTotalKb is 0 or more.
   public long lastJavaKb = 0L;
   public long lastNativeKb = 0L;

   public MemorySnapshot sample(long timestamp) {
      long javaUsed;

      try {
         Runtime runtime = Runtime.getRuntime();
         // Heap in use is the allocated heap minus its free part.
         javaUsed = runtime.totalMemory() - runtime.freeMemory();
      } catch (Throwable e) {
         k_2.logError(e, new StringBuilder("sample javaUsed err: "), "PerfMonitor");
         javaUsed = 0L;
      }

      long nativeHeap;
      try {
         nativeHeap = Debug.getNativeHeapAllocatedSize();
      } catch (Throwable e) {
         k_2.logError(e, new StringBuilder("sample nativeHeap err: "), "PerfMonitor");
         nativeHeap = 0L;
      }

      long limit;
      try {
         limit = computeLimitBytes();
      } catch (Throwable e) {
         k_2.logError(e, new StringBuilder("sample limit err: "), "PerfMonitor");
         limit = 0L;
      }

      // Bytes are summed before dividing, so usedKb can exceed javaUsedKb plus nativeHeapKb: 1536
      // and 512 bytes give 2 KB here but 1 + 0 KB separately.
      long usedKb = (javaUsed + nativeHeap) / 1024L;
      long javaUsedKb = javaUsed / 1024L;
      long limitKb = limit / 1024L;
      long nativeHeapKb = nativeHeap / 1024L;
      // The ratio covers the Java heap only; native memory is excluded.
      int ratio = computeRatioSimple(javaUsedKb, limitKb);
      long deltaUsed;
      long deltaJava;
      long deltaNative;
      if (this.lastTotalKb < 0L) {
         this.lastTotalKb = usedKb;
         this.lastJavaKb = javaUsedKb;
         this.lastNativeKb = nativeHeapKb;
         deltaUsed = 0L;
         deltaJava = 0L;
         deltaNative = 0L;
      } else {
         // Deltas are measured against the baseline, which is not moved afterwards.
         deltaJava = javaUsedKb - this.lastJavaKb;
         deltaNative = nativeHeapKb - this.lastNativeKb;
         deltaUsed = usedKb - this.lastTotalKb;
      }

      // The counts may be null; the snapshot substitutes ResourceCounts.EMPTY.
      ResourceCounts counts = PerfEnv.getInstance().getResourceCounts();
      return new MemorySnapshot(usedKb, javaUsedKb, limitKb, ratio, nativeHeapKb, deltaUsed, deltaJava, deltaNative, timestamp, counts);
   }

   // Per mille of usedKb over limitKb, for example 131072 * 1000 / 524288 = 250.
   private static int computeRatioSimple(long usedKb, long limitKb) {
      // An unknown limit yields 0.
      if (limitKb <= 0L) {
         return 0;
      } else {
         long ratio = usedKb * 1000L / limitKb;
         if (ratio < 0L) {
            return 0;
         } else {
            // Clamped to 0..1000, so the int cast cannot overflow.
            return ratio > 1000L ? 1000 : (int)ratio;
         }
      }
   }

   // Returns 0 when maxMemory is not positive or throws; the snapshot then has limitKb 0 and
   // isValid is false.
   private static long computeLimitBytes() {
      try {
         long maxMem = Runtime.getRuntime().maxMemory();
         if (maxMem > 0L) {
            return maxMem;
         }
      } catch (Throwable e) {
         k_2.logError(e, new StringBuilder("computeLimitBytes err: "), "PerfMonitor");
      }

      return 0L;
   }
}
