package contract;

import android.content.Context;

import model.BatteryInfo;
import model.WifiSignalInfo;

/**
 * The live view's screen, as presenter.DevMonitorPresenter tells it what the device answered.
 */
public interface DevMonitorView {
    Context getContext();

    /** The device's login ended: errorId is the SDK's answer (0 or more when it succeeded). */
    void onLoginResult(int errorId, boolean success);

    /**
     * Channel chn's play state changed to openState (the presenter's state, or 18 when a
     * recording was saved, 19 when a snapshot was saved); errorId is below 0 when it failed.
     */
    void onPlayState(int chn, int openState, int errorId);

    void showBatteryState(BatteryInfo batteryInfo);

    void showWifiSignal(WifiSignalInfo wifiSignalInfo);
}
