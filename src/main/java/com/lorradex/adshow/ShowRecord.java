/*
 * Mutable per-ad record of a threshold-gated show; it is kept in ShowThresholdController's shared
 * map and removed from there when reported.
 */
package com.lorradex.adshow;

public final class ShowRecord {
    public int adSlotType;
    public int doubleChecked;
    public boolean finished;
    public int renderControl;
    public int sequence;

    /**
     * ShowThresholdController passes the poll time as sequence, the double-check flag as
     * adSlotType, and its boolean argument as 1 or 0 for renderControl.
     */
    public ShowRecord(int sequence, int adSlotType, int renderControl) {
        this(sequence, adSlotType, renderControl, 0);
    }

    public ShowRecord(int sequence, int adSlotType, int renderControl, int doubleChecked) {
        this.sequence = sequence;
        this.adSlotType = adSlotType;
        this.renderControl = renderControl;
        this.doubleChecked = doubleChecked;
    }

    public static ShowRecord create() {
        return createWithDoubleCheck(0);
    }

    /**
     * Gives -1 for sequence and slot type and 0 for render control; used when there is no enabled
     * threshold result or no stored record.
     */
    public static ShowRecord createWithDoubleCheck(int doubleChecked) {
        return new ShowRecord(-1, -1, 0, doubleChecked);
    }

    public int getRenderControl() {
        return this.renderControl;
    }

    public boolean isFinished() {
        return this.finished;
    }

    public int getSequence() {
        return this.sequence;
    }

    public int getAdSlotType() {
        return this.adSlotType;
    }

    public void markDoubleChecked() {
        this.doubleChecked = 1;
    }

    public int getDoubleChecked() {
        return this.doubleChecked;
    }

    public void finish() {
        this.finished = true;
    }

    /**
     * Leaves finished and doubleChecked unchanged.
     */
    public void update(int sequence, int adSlotType, int renderControl) {
        this.sequence = sequence;
        this.adSlotType = adSlotType;
        this.renderControl = renderControl;
    }
}
