package com.lorradex.adshow;

public final class ShowRecord {
    public int adSlotType;
    public int doubleChecked;
    public boolean finished;
    public int renderControl;
    public int sequence;

    public ShowRecord(int i, int i2, int i3) {
        this(i, i2, i3, 0);
    }

    /**
     * The controller fills these slots with poll time, double-check flag and a 0/1 shown flag,
     * whatever the field names say.
     */
    public ShowRecord(int i, int i2, int i3, int i4) {
        this.sequence = i;
        this.adSlotType = i2;
        this.renderControl = i3;
        this.doubleChecked = i4;
    }

    public static ShowRecord create() {
        return createWithDoubleCheck(0);
    }

    public static ShowRecord createWithDoubleCheck(int i) {
        // Placeholder values of -1, -1 and 0 stay until update overwrites them.
        return new ShowRecord(-1, -1, 0, i);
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

    /**
     * Nothing in this class clears the flag once it is set.
     */
    public void markDoubleChecked() {
        this.doubleChecked = 1;
    }

    public int getDoubleChecked() {
        return this.doubleChecked;
    }

    /**
     * Finished is one-way here, and update leaves it untouched.
     */
    public void finish() {
        this.finished = true;
    }

    public void update(int i, int i2, int i3) {
        this.sequence = i;
        this.adSlotType = i2;
        this.renderControl = i3;
    }
}
