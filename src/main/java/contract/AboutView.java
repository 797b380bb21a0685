package contract;

/** A device's about screen, as its presenter (app.about.AboutPresenter) knows it. */
public interface AboutView {
}
