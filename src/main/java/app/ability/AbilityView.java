package app.ability;

/**
 * The screen that lists a device's abilities (app.pellania.PellaNiaPresenter's view).
 */
public interface AbilityView {
}
