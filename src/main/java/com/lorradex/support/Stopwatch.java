/*
 * Accumulates running time in milliseconds across resume and pause cycles. It registers with
 * ActivityTracker on construction, so the foreground and background callbacks drive resume and
 * pause. A startedAt of 0 means not running.
 */
package com.lorradex.support;

import java.util.concurrent.TimeUnit;

import com.lorradex.annotation.Metadata;
import com.lorradex.lifecycle.AppLifecycle;
import com.lorradex.tracker.ActivityTracker;

@Metadata(ids = {0, 1, 1725, 72})
public class Stopwatch implements AppLifecycle.Listener {
    public long checkpoint;
    public long elapsed = 0;
    public long startedAt;

    public Stopwatch() {
        ActivityTracker.getInstance().register(this);
    }

    public void pause() {
        // Pausing when not running does nothing, so repeated background callbacks do not double
        // count.
        if (startedAt == 0) return;
        long now = System.currentTimeMillis();
        elapsed += (now - startedAt);
        startedAt = 0;
        checkpoint = 0;
    }

    public void reset() {
        startedAt = 0;
        checkpoint = 0;
        elapsed = 0;
    }

    @Override // AppLifecycle.Listener
    public void onForeground() {
        resume();
    }

    public void resume() {
        long now = System.currentTimeMillis();
        if (startedAt != 0) {
            // Resuming while already running first folds the current span into elapsed, so no time
            // is lost or counted twice.
            elapsed += (now - startedAt);
        }
        startedAt = now;
    }

    public long getElapsed(TimeUnit timeUnit) {
        // Excludes any span still running until pause or resume folds it in; a null unit returns
        // raw milliseconds.
        long flag = this.elapsed;
        return timeUnit != null ? timeUnit.convert(flag, TimeUnit.MILLISECONDS) : flag;
    }

    @Override // AppLifecycle.Listener
    public void release() {
    }

    // Counterpart to the registration in the constructor; without it the tracker keeps delivering
    // callbacks.
    public void unregister() {
        ActivityTracker.getInstance().unregister(this);
    }

    @Override // AppLifecycle.Listener
    public void onDestroy() {
    }

    @Override // AppLifecycle.Listener
    public void onBackground() {
        pause();
    }
}
