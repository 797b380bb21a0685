package model;

/**
 * A device's abilities as its "SystemFunction" reply gives them: each field is one group of
 * switches (public Boolean fields), read by reflection.
 */
public final class Capabilities {
    /** The group and switch the app asks about (NetManager.getAbility: the status LED). */
    public OtherFunction OtherFunction;

    public static final class OtherFunction {
        public Boolean SupportStatusLed;
    }
}
