package bean;

/**
 * A device's "FbExtraStateCtrl" config as simple config keeps it for a save
 * (simpleconfig.SaveClickListener encodes it back).
 */
public final class DebugFlags {
}
