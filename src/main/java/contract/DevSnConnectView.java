package contract;

/** The screen that adds an XM device by its serial number (app.calvotor.CalvoTorPresenter's view). */
public interface DevSnConnectView {
}
