package doorview;

/**
 * The door lock settings screen, as app.door.config.DrareDexPresenter holds it.
 */
public interface DrareDexView {
}
