package model;

/**
 * A device's abilities as its "SystemFunction" reply gives them: each field is one group of
 * switches (public boolean fields, false for one the device doesn't name), read by reflection.
 */
public final class Capabilities {
    /**
     * The group and switches the app asks about (NetManager.getAbility: the status LED, and
     * cloud storage, which the cloud pages' cloudStorageSupport keeps).
     */
    public OtherFunction OtherFunction;

    public static final class OtherFunction {
        public boolean SupportCloudStorage;
        public boolean SupportStatusLed;
    }
}
