package contract;

/**
 * The quick Wi-Fi connect screen, as its presenter (app.quickconnect.QuickConnectPresenter) knows
 * it; the presenter and its listeners reach the screen itself (DevQuickConnectActivity).
 */
public interface ConnectView {
}
