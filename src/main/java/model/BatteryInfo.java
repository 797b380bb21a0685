package model;

/** A low-power device's battery, as its "Dev.ElectCapacity" config tells it: level in percent. */
public final class BatteryInfo {
    public int level;
}
