package lanui;

/** The LAN connect screen (DevLanConnectActivity), app.alronor.LanConnectPresenter's view. */
public interface LanView {
}
