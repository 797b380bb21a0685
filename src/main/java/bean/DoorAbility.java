package bean;

/**
 * A door lock's "Camera.ParamEx" config (channel 0) as the device's JSON gives it: value is the
 * option picked on the door lock settings page.
 */
public final class DoorAbility {
    public int value;
}
