/*
 * Immutable record of one MemorySampler reading with three JSON forms. toJson has no deltas and is
 * what cycle reports use. toDeltaJson adds the deltas, and toStageJson extends it with a stage
 * name for session events. Each form catches b_2 and returns the object as built up to that point.
 */
package com.lorradex.memory;

import com.lorradex.annotations.Metadata;
import com.lorradex.perf.ResourceCounts;

import ul.JSONObject;
import ul.b_2;

@Metadata(
   version = {0, 1, 1007, 57}
)
public final class MemorySnapshot {
   // Java heap plus native heap, from the summed byte count.
   public final long usedKb;
   public final long javaUsedKb;
   public final long limitKb;
   // Java heap usage relative to the limit, in per mille (0..1000).
   public final int ratio;
   public final long nativeKb;
   // Differences from the sampler's first sample; all three are 0 on that first sample.
   public final long deltaUsedKb;
   public final long deltaJavaKb;
   public final long deltaNativeKb;
   // Supplied by the caller; the shown callers pass System.currentTimeMillis().
   public final long timestamp;
   public final ResourceCounts counts;

   public MemorySnapshot(long usedKb, long javaUsedKb, long limitKb, int ratio, long nativeKb, long deltaUsedKb, long deltaJavaKb, long deltaNativeKb, long timestamp, ResourceCounts counts) {
      super();
      this.usedKb = usedKb;
      this.javaUsedKb = javaUsedKb;
      this.limitKb = limitKb;
      this.ratio = ratio;
      this.nativeKb = nativeKb;
      this.deltaUsedKb = deltaUsedKb;
      this.deltaJavaKb = deltaJavaKb;
      this.deltaNativeKb = deltaNativeKb;
      this.timestamp = timestamp;
      // Replacing null with EMPTY lets toDeltaJson call counts.toJson() without a null check.
      this.counts = counts == null ? ResourceCounts.EMPTY : counts;
   }

   public int getRatio() {
      return this.ratio;
   }

   private static JSONObject countsToJson(ResourceCounts counts) {
      JSONObject o = new JSONObject();
      if (counts == null) {
         return o;
      } else {
         try {
            o.z(counts.getWebviewCount(), "webview_count");
            o.z(counts.getPlayerCount(), "player_count");
            o.z(counts.getNativeAdCount(), "native_ad_count");
            o.z(counts.getOomCount(), "oom_count");
            o.z(counts.getThreadCount(), "thread_count");
         } catch (b_2 e) {
         }

         return o;
      }
   }

   public JSONObject toJson() {
      JSONObject o = new JSONObject();

      try {
         o.C("used_kb", this.usedKb);
         o.C("java_used_kb", this.javaUsedKb);
         o.C("limit_kb", this.limitKb);
         o.z(this.ratio, "ratio");
         o.C("native_kb", this.nativeKb);
         o.C("ts", this.timestamp);
         o.A(countsToJson(this.counts), "res");
      } catch (b_2 e) {
      }

      return o;
   }

   public boolean isValid() {
      // MemorySampler never yields a negative ratio, so for its snapshots validity depends on a
      // positive limit.
      return this.limitKb > 0L && this.ratio >= 0;
   }

   public JSONObject toDeltaJson() {
      JSONObject o = new JSONObject();

      try {
         o.C("used_kb", this.usedKb);
         o.C("java_used_kb", this.javaUsedKb);
         o.C("limit_kb", this.limitKb);
         o.z(this.ratio, "ratio");
         o.C("native_kb", this.nativeKb);
         o.C("delta_used_kb", this.deltaUsedKb);
         o.C("delta_java_kb", this.deltaJavaKb);
         o.C("delta_native_kb", this.deltaNativeKb);
         o.C("ts", this.timestamp);
         o.A(this.counts.toJson(), "res");
      } catch (b_2 e) {
      }

      return o;
   }

   public JSONObject toStageJson(String stage) {
      // Built on toDeltaJson, so every stage event carries deltas from the session's baseline.
      JSONObject o = this.toDeltaJson();

      try {
         o.A(stage, "stage");
      } catch (b_2 e) {
      }

      return o;
   }
}
