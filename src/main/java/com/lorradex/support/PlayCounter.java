/*
 * Holds counters for a play session: count, attempts, a running total and a limit. It also holds a
 * mode chosen once at construction, which AppContext derives from the ad model's price key. The
 * clock and index provider are held only to expose their current values.
 */
package com.lorradex.support;

import com.lorradex.annotation.Metadata;
import com.lorradex.app.AppContext;
import com.adsdk.model.AdModel;
import com.lorradex.price.AdPriceHelper;
import com.lorradex.provider.IndexProvider;
import com.lorradex.time.GameClock;

@Metadata(ids = {0, 1, 1725, 23})
public class PlayCounter {
    public final GameClock clock;
    public int count = 0;
    // Starts at 1000 and is replaced only by setLimit; nothing here compares count against it.
    public int limit = 1000;
    // Fixed at construction; the primary flag chooses which AppContext lookup supplies it.
    public final int mode;
    public final IndexProvider source;
    public int attempts = 0;
    public int total;

    public PlayCounter(boolean primary, AdModel adModel, GameClock clock, IndexProvider source) {
        this.clock = clock;
        this.source = source;
        this.mode = primary
                ? AppContext.getInstance().getPrimaryMode(AdPriceHelper.getKey(adModel))
                : AppContext.getInstance().getSecondaryMode(AdPriceHelper.getKey(adModel));
    }

    public int currentIndex() {
        return this.source.getCurrentIndex();
    }

    public int getAttempts() {
        return attempts;
    }

    public int getCount() {
        return count;
    }

    public long getClockTime() {
        return this.clock.getTime();
    }

    public int getLimit() {
        return limit;
    }

    public int getMode() {
        return mode;
    }

    public int getTotal() {
        return total;
    }

    public void incrementAttempts() {
        this.attempts++;
    }

    public void incrementCount() {
        this.count++;
    }

    public void setAttempts(int attempts) {
        this.attempts = attempts;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    // Accumulates rather than sets, so negative amounts lower the total; int arithmetic can
    // overflow on very large sums.
    public void addTotal(int amount) {
        this.total += amount;
    }
}
