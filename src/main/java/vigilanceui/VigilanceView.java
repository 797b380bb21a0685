package vigilanceui;

/** The smart vigilance screen, as app.vigilance's callbacks tell it their results. */
public interface VigilanceView {
    void onGetDetailResult(boolean success);

    /** errorId: the device's error code on failure, 0 on success. */
    void onGetConfigResult(int errorId, boolean success);

    void onSaveConfigResult(int errorId, boolean success);
}
