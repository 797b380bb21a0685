package doorview;

/**
 * The door lock contact screen, as app.door.config.ContactSettingPresenter holds it.
 */
public interface ContactSettingView {
}
