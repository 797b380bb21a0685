package doorview;

/**
 * The door lock password screen, the host of app.door.config.ContactSettingModel.
 */
public interface ContactModelHost {
}
