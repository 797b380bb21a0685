package app.qrrouterview;

/** The router setup screen (SetDevToRouterByQrCodeActivity), app.solnevex.RouterSetupPresenter's view. */
public interface RouterSetupView {
}
