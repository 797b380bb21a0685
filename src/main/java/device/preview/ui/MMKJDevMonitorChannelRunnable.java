/*
 * Asks the presenter to play each channel the activity can show, then signals the activity once
 * the loop ends. Channels without a window are skipped.
 */
package device.preview.ui;

import com.valvitra.xm_sdk.ui.device.preview.view.MMKJ_DevMonitorActivity;

public final class MMKJDevMonitorChannelRunnable implements Runnable {
    public final MMKJ_DevMonitorActivity activity;

    public MMKJDevMonitorChannelRunnable(MMKJ_DevMonitorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Both limits apply, so with chnCount 9 and 4 windows, only channels 0 to 3 play.
        for (int i = 0; i < activity.chnCount && i < activity.wndViews.length; i++) {
            activity.presenter.playChannel(i);
        }
        activity.onAllChannelsStarted();
    }
}
