/*
 * Tracks app memory around ad lifecycle events and on a periodic cycle. onAdPreShow opens a
 * per-key Session, and that session's own MemorySampler records a PRE_SHOW sample. onAdShow
 * schedules a fixed number of SHOW_Wn samples, and onAdDestroy waits a configured delay, appends a
 * DESTROY sample and passes the session's events to MemoryReporter. Separately, startSampling runs
 * a self-rescheduling task on a shared sampler that stores the Java heap ratio for getLastRatio
 * and may report it, until stopSampling or a config change ends it. Every change to the session
 * map runs inside a task given to TaskScheduler, and each task rereads MemConfig because it may
 * change between posting and running.
 */
package com.lorradex.memory;

import android.text.TextUtils;

import androidx.activity.k_2;

import com.lorradex.ad.AdContext;
import com.lorradex.annotations.Metadata;
import com.lorradex.common.FeatureFlags;
import com.lorradex.common.TaskScheduler;
import com.lorradex.config.ConfigManager;
import com.lorradex.config.MemConfig;
import com.lorradex.log.Logger2;
import com.lorradex.report.MemoryReporter;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import ul.a_2;

@Metadata(
   version = {0, 1, 1007, 39}
)
public final class MemoryMonitor {
   // Single shared instance; the constructor is private, so callers use INSTANCE or getInstance.
   public static final MemoryMonitor INSTANCE = new MemoryMonitor();
   // The live cycle runnable compares itself with this field on each tick, so clearing or
   // replacing the field ends the old loop at its next run.
   public Runnable pendingTask;
   // Created lazily in startSampling and kept across stop and start; it is separate from each
   // session's own sampler, so cycle and session baselines never mix.
   public MemorySampler sampler;
   // Keyed by ad key. Insertion order makes the first entry the oldest, which evictOverflow relies
   // on. startSession removes a key before putting it again, so a reused key moves to the end.
   public final Map<String, Session> sessions = new LinkedHashMap<>();
   // Written on the caller's thread and read inside posted tasks, hence volatile; true from
   // startSampling until stopSampling or a disallowed config clears it.
   public volatile boolean sampling = false;
   // Last valid cycle ratio in per mille, or -1 when none was taken or the cycle was found
   // disabled.
   public volatile int lastRatio = -1;

   private MemoryMonitor() {
   }

   public static MemoryMonitor getInstance() {
      return INSTANCE;
   }

   // Cancelling alone is not enough. Clearing showTask makes a show runnable that is already
   // queued fail its identity check and return, so it cannot append more samples.
   private void cancelShowTask(Session session) {
      Runnable showTask = session.showTask;
      if (showTask != null) {
         TaskScheduler.cancel(showTask);
         session.showTask = null;
      }
   }

   // Flushes the oldest sessions until there is room for a new one.
   private void evictOverflow(MemConfig config) {
      // Uses >= so room is left for the caller's put: with maxSessions 3 and three stored, one is
      // flushed, leaving two plus the new one. If maxSessions is 0 or less, every session is
      // flushed and the loop ends at the hasNext check.
      int maxSessions = config.getMaxSessions();
      while (this.sessions.size() >= maxSessions) {
         Iterator<Map.Entry<String, Session>> iterator = this.sessions.entrySet().iterator();
         if (!iterator.hasNext()) {
            break;
         }
         Map.Entry<String, Session> entry = iterator.next();
         // flushSession logs its own errors instead of throwing, so one failing session does not
         // stop eviction.
         this.flushSession(entry.getValue());
         iterator.remove();
         entry.getKey();
         this.sessions.size();
      }
   }

   private void resetLastRatio() {
      this.lastRatio = -1;
   }

   // A null config counts as disabled. The key "mem_cycle_observe" must be listed in either the ad
   // targets or the observe targets.
   private static boolean isMemCycleEnabled(MemConfig config) {
      return config != null && config.isEnabled() && config.isCycleEnabled() && (FeatureFlags.isListed("mem_cycle_observe", config.getAdTargets())
            || FeatureFlags.isListed("mem_cycle_observe", config.getObserveTargets()));
   }

   private Session startSession(AdContext ad, MemConfig config) {
      // A session reopened under the same key is reported and removed before eviction, so it
      // neither takes a slot nor loses its events, and the new session lands at the end of the
      // order.
      Session existing = this.sessions.get(ad.getKey());
      if (existing != null) {
         this.flushSession(existing);
         this.sessions.remove(ad.getKey());
      }
      this.evictOverflow(config);
      Session session = new Session(ad, config);
      this.sessions.put(ad.getKey(), session);
      return session;
   }

   private void updateLastRatio(MemorySnapshot snapshot) {
      // A snapshot with limit 0 is invalid, so an unknown heap limit keeps the previous ratio
      // rather than storing 0.
      if (snapshot != null && snapshot.isValid()) {
         this.lastRatio = snapshot.getRatio();
      }
   }

   // Adds a final sample to a session with pending events and reports them.
   private void flushSession(Session session) {
      // When events.f() returns 0, nothing is sampled, reported or replaced.
      if (session != null && session.events.f() != 0) {
         try {
            // Stopping show sampling first keeps any SHOW sample from landing after the DESTROY
            // stage.
            this.cancelShowTask(session);
            MemorySnapshot snapshot = session.sampler.sample(System.currentTimeMillis());
            session.events.o(snapshot.toStageJson("DESTROY"));
            session.events.f();
            MemoryReporter.reportSession(session.key, session.events);
            session.events.f();
         } catch (Throwable e) {
            Logger2.error("PerfMonitor_MemoryMonitor", "flushOldSession err: " + e.getMessage());
         } finally {
            // Runs even when sampling or reporting threw, so a later flush of this session starts
            // from a new a_2 rather than the reported one.
            session.events = new a_2();
         }
      }
   }

   private void scheduleShowSampling(final Session session, MemConfig config) {
      // Count and interval are read once per sequence; only the enabled flag is reread on each
      // run.
      final int maxSamples = config.getShowSampleCount();
      final int interval = config.getShowIntervalMs();
      // Resets the count so stage numbering restarts at SHOW_W1.
      session.showCount = 0;
      session.showTask = new Runnable() {
         @Override
         public void run() {
            // A replaced or cancelled task finds itself no longer in showTask and stops.
            if (session.showTask != this) {
               return;
            }
            if (session.destroyed) {
               return;
            }
            if (ConfigManager.getInstance().getMemConfig().isEnabled()) {
               // With maxSamples 3 and interval 1000, stages SHOW_W1 to SHOW_W3 are taken about 1,
               // 2 and 3 seconds after scheduling. The third run has count 3, which is not below
               // 3, so it falls through to cancelShowTask. With maxSamples 0 or less, one sample
               // is taken and the sequence stops.
               int count = session.showCount + 1;
               session.showCount = count;
               MemorySnapshot snapshot = session.sampler.sample(System.currentTimeMillis());
               String stage = "SHOW_W".concat(String.valueOf(count));
               session.events.o(snapshot.toStageJson(stage));
               session.events.f();
               if (count < maxSamples) {
                  if (session.showTask == this) {
                     TaskScheduler.postDelayed(this, interval);
                  }
                  return;
               }
            }
            // Reached when the config is disabled or the count reached its limit. Clearing
            // showTask lets a later onAdShow start a new sequence.
            cancelShowTask(session);
         }
      };
      // The first SHOW sample comes one interval after scheduling, not immediately.
      TaskScheduler.postDelayed(session.showTask, interval);
   }

   private void expireSessions(MemConfig config) {
      if (this.sessions.isEmpty()) {
         return;
      }
      long now = System.currentTimeMillis();
      long timeout = config.getSessionTimeoutMs();
      Iterator<Map.Entry<String, Session>> iterator = this.sessions.entrySet().iterator();
      while (iterator.hasNext()) {
         Map.Entry<String, Session> entry = iterator.next();
         Session session = entry.getValue();
         // Age is counted from creation, whatever the show state. With a timeout of 60000, a
         // session created 61000 ms ago is flushed, while one created exactly 60000 ms ago stays
         // because the test is strict.
         if (now - session.startTime > timeout) {
            this.flushSession(session);
            // Removing through the iterator lets entries be dropped mid-loop without a
            // ConcurrentModificationException.
            iterator.remove();
            entry.getKey();
         }
      }
   }

   public void stopSampling() {
      // The flag is cleared at once, so a tick that is already queued stops at its sampling check.
      // Cancelling and clearing pendingTask happens later, inside a posted task.
      this.sampling = false;
      TaskScheduler.post(new Runnable() {
         @Override
         public void run() {
            if (pendingTask != null) {
               TaskScheduler.cancel(pendingTask);
               pendingTask = null;
            }
         }
      });
   }

   public int getLastRatio() {
      // Clearing the stored ratio whenever the cycle is off keeps a ratio from before disabling
      // from reappearing after re-enabling.
      if (!isMemCycleEnabled(ConfigManager.getInstance().getMemConfig())) {
         this.resetLastRatio();
         return -1;
      }
      int ratio = this.lastRatio;
      if (ratio < 0) {
         return -1;
      }
      return ratio;
   }

   public void onAdDestroy(final String key) {
      if (TextUtils.isEmpty(key)) {
         return;
      }
      TaskScheduler.post(new Runnable() {
         @Override
         public void run() {
            MemConfig config = ConfigManager.getInstance().getMemConfig();
            final Session session = sessions.get(key);
            if (session == null) {
               return;
            }
            // A second destroy for the same session is ignored. The flag also stops the show
            // runnable and makes onAdShow skip the session.
            if (session.destroyed) {
               return;
            }
            session.destroyed = true;
            cancelShowTask(session);
            // When disabled, the session is dropped without a report. The identity check leaves a
            // different session stored under the key alone.
            if (!config.isEnabled()) {
               if (sessions.get(key) == session) {
                  sessions.remove(key);
               }
               return;
            }
            int delay = ConfigManager.getInstance().getMemConfig().getDestroyDelayMs();
            session.events.f();
            TaskScheduler.postDelayed(new Runnable() {
               @Override
               public void run() {
                  try {
                     if (!ConfigManager.getInstance().getMemConfig().isEnabled()) {
                        return;
                     }
                     // If nothing was recorded, no DESTROY sample is taken. The finally block
                     // still removes the session.
                     if (session.events.f() == 0) {
                        return;
                     }
                     MemorySnapshot snapshot = session.sampler.sample(System.currentTimeMillis());
                     session.events.o(snapshot.toStageJson("DESTROY"));
                     session.events.f();
                     MemoryReporter.reportSession(session.key, session.events);
                     session.events.f();
                  } finally {
                     // Only this exact session is removed, so a new session opened for the same
                     // key during the delay survives.
                     if (sessions.get(key) == session) {
                        sessions.remove(key);
                     }
                     sessions.size();
                  }
               }
            }, delay);
         }
      });
   }

   public void startSampling() {
      MemConfig config = ConfigManager.getInstance().getMemConfig();
      boolean report = FeatureFlags.isListed("mem_cycle_observe", config.getAdTargets());
      boolean observe = FeatureFlags.isListed("mem_cycle_observe", config.getObserveTargets());
      // The !sampling check on the caller's thread keeps repeated calls from posting more than one
      // start task.
      if (!this.sampling && FeatureFlags.isCycleAllowed(config.isCycleEnabled(), report, observe)) {
         this.sampling = true;
         TaskScheduler.post(new Runnable() {
            @Override
            public void run() {
               MemConfig current = ConfigManager.getInstance().getMemConfig();
               boolean currentReport = FeatureFlags.isListed("mem_cycle_observe", current.getAdTargets());
               boolean currentObserve = FeatureFlags.isListed("mem_cycle_observe", current.getObserveTargets());
               // Rechecked because the config may change before this task runs. Resetting sampling
               // lets a later startSampling try again.
               if (!FeatureFlags.isCycleAllowed(current.isCycleEnabled(), currentReport, currentObserve)) {
                  sampling = false;
                  return;
               }
               // A loop already exists, so no second one is created.
               if (pendingTask != null) {
                  return;
               }
               if (sampler == null) {
                  sampler = new MemorySampler();
               }
               pendingTask = new Runnable() {
                  @Override
                  public void run() {
                     // A replaced loop, or one stopped by stopSampling, ends here without
                     // rescheduling.
                     if (pendingTask == this && sampling) {
                        MemConfig cycleConfig = ConfigManager.getInstance().getMemConfig();
                        boolean cycleReport = FeatureFlags.isListed("mem_cycle_observe", cycleConfig.getAdTargets());
                        boolean cycleObserve = FeatureFlags.isListed("mem_cycle_observe", cycleConfig.getObserveTargets());
                        // Both fields are cleared on disallow so that a later startSampling can
                        // begin a fresh loop.
                        if (!FeatureFlags.isCycleAllowed(cycleConfig.isCycleEnabled(), cycleReport, cycleObserve)) {
                           pendingTask = null;
                           sampling = false;
                           return;
                        }
                        try {
                           MemorySnapshot snapshot = sampler.sample(System.currentTimeMillis());
                           updateLastRatio(snapshot);
                           // Reports only when listed in the ad targets; an observe-only listing
                           // just updates lastRatio.
                           if (cycleReport) {
                              MemoryReporter.reportCycle(snapshot.toJson());
                           }
                        } catch (Throwable e) {
                           // A failed sample is logged and the loop still reschedules.
                           k_2.logError(e, new StringBuilder("mem_cycle_observe sample err: "),
                                 "PerfMonitor_MemoryMonitor");
                        }
                        if (pendingTask == this) {
                           // The interval comes from this tick's config, so changes apply from the
                           // next tick.
                           TaskScheduler.postDelayed(this, cycleConfig.getCycleIntervalMs());
                        }
                     }
                  }
               };
               // The first tick is posted without delay.
               TaskScheduler.post(pendingTask);
            }
         });
      }
   }

   public void onAdPreShow(final AdContext ad) {
      if (ad == null) {
         return;
      }
      if (TextUtils.isEmpty(ad.getKey())) {
         return;
      }
      MemConfig config = ConfigManager.getInstance().getMemConfig();
      // Enabled state and key match are checked before posting and again inside the task.
      if (config.isEnabled() && FeatureFlags.matches(ad.getKey(), config.getAdTargets())) {
         TaskScheduler.post(new Runnable() {
            @Override
            public void run() {
               MemConfig current = ConfigManager.getInstance().getMemConfig();
               if (current.isEnabled() && FeatureFlags.matches(ad.getKey(), current.getAdTargets())) {
                  // Expiring first keeps timed-out sessions from taking slots that eviction would
                  // otherwise free by flushing live ones.
                  expireSessions(current);
                  Session session = startSession(ad, current);
                  // This is the first sample of the new session's sampler, so it sets that
                  // sampler's baseline and reports zero deltas.
                  MemorySnapshot snapshot = session.sampler.sample(System.currentTimeMillis());
                  session.events.o(snapshot.toStageJson("PRE_SHOW"));
                  session.events.f();
               }
            }
         });
      }
   }

   public void onAdShow(final String key) {
      if (TextUtils.isEmpty(key)) {
         return;
      }
      if (!ConfigManager.getInstance().getMemConfig().isEnabled()) {
         return;
      }
      TaskScheduler.post(new Runnable() {
         @Override
         public void run() {
            MemConfig config = ConfigManager.getInstance().getMemConfig();
            if (!config.isEnabled()) {
               return;
            }
            // Only keys that already have a session from onAdPreShow get show sampling.
            Session session = sessions.get(key);
            if (session == null) {
               return;
            }
            if (session.destroyed) {
               return;
            }
            // Repeated show calls while a sequence is running do not restart it.
            if (session.showTask == null) {
               scheduleShowSampling(session, config);
            }
         }
      });
   }

   // Per-ad state. The show runnable and onAdDestroy read and write its mutable fields, and the
   // map in MemoryMonitor owns it until removal.
   @Metadata(
      version = {0, 1, 1007, 33}
   )
   public static final class Session {
      public int showCount;
      // Set only by onAdDestroy and never cleared; it blocks further show sampling.
      public boolean destroyed;
      // Identity marker for the live show runnable; null when no sequence is scheduled.
      public Runnable showTask;
      public final AdContext key;
      public final MemorySampler sampler;
      public a_2 events;
      // Creation time; expireSessions measures the timeout from this value.
      public final long startTime;

      public Session(AdContext key, MemConfig cfg) {
         super();
         this.key = key;
         // A sampler per session makes deltas relative to this session's PRE_SHOW sample.
         this.sampler = new MemorySampler();
         this.events = new a_2();
         this.startTime = System.currentTimeMillis();
      }
   }
}
