package com.lorradex.adshow;

public final class ThresholdResult {
    /**
     * This is one shared disabled instance: poll time and double check read as -1 and should not
     * be used as values.
     */
    public static final ThresholdResult EMPTY = new ThresholdResult(false, -1, -1, 0);
    public final boolean enabled;
    public final int needDoubleCheck;
    public final int pollTime;
    public final int confInfo;

    private ThresholdResult(boolean z, int i, int i2, int i3) {
        this.enabled = z;
        this.pollTime = i;
        this.needDoubleCheck = i2;
        this.confInfo = i3;
    }

    public static ThresholdResult empty() {
        return EMPTY;
    }

    /**
     * No checks are made here; the parser only calls this with a positive poll time and a
     * double-check flag of 0 or 1.
     */
    public static ThresholdResult of(int i, int i2, int i3) {
        return new ThresholdResult(true, i, i2, i3);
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
