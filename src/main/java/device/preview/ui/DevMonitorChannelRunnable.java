/*
 * Asks the presenter to start playback on each preview window's channel in turn, then tells the
 * activity that starting is done. As a Runnable it can be posted to run later.
 */
package device.preview.ui;

import com.valvitra.xm_sdk.ui.device.preview.view.DevMonitorActivity;
import presenter.DevMonitorPresenter;

public final class DevMonitorChannelRunnable implements Runnable {
    public final DevMonitorActivity activity;

    public DevMonitorChannelRunnable(DevMonitorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The loop stops at the smaller of the channel count and the window count, so no index
        // past wndViews is used; with 4 channels and 1 window, only channel 0 plays.
        for (int i = 0; i < activity.chnCount && i < activity.wndViews.length; i++) {
            ((DevMonitorPresenter) activity.presenter).playChannel(i);
        }
        // This runs after the loop even when no channel started, for example when chnCount is 0.
        activity.onAllChannelsStarted();
    }
}
