/*
 * Immutable outcome of a threshold check; only of creates enabled results, and every disabled case
 * shares the EMPTY instance.
 */
package com.lorradex.adshow;

public final class ThresholdResult {
    /**
     * Disabled sentinel whose poll time and double check are -1, so any test for a positive poll
     * time fails on it.
     */
    public static final ThresholdResult EMPTY = new ThresholdResult(false, -1, -1, 0);
    public final boolean enabled;
    public final int needDoubleCheck;
    public final int pollTime;
    public final int confInfo;

    private ThresholdResult(boolean enabled, int pollTime, int needDoubleCheck, int confInfo) {
        this.enabled = enabled;
        this.pollTime = pollTime;
        this.needDoubleCheck = needDoubleCheck;
        this.confInfo = confInfo;
    }

    public static ThresholdResult empty() {
        return EMPTY;
    }

    /**
     * Stores the values as given; ThresholdConfigParser.parse checks them before calling this.
     */
    public static ThresholdResult of(int pollTime, int needDoubleCheck, int confInfo) {
        return new ThresholdResult(true, pollTime, needDoubleCheck, confInfo);
    }

    public int getNeedDoubleCheck() {
        return this.needDoubleCheck;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public int getPollTime() {
        return this.pollTime;
    }
}
