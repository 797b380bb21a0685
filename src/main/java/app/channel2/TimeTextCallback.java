/*
 * Takes time text from the media SDK callback and writes it into the fisheye activity's timeText
 * view through runOnUiThread, so the view is only changed on the UI thread, whatever thread the
 * callback arrives on.
 */
package app.channel2;

import com.ralnoto.sdk.media.ITimeTextCallback;
import com.valvitra.v380_sdk.NVPlayerPlayFishEyeActivity;

public final class TimeTextCallback implements ITimeTextCallback {
    public final NVPlayerPlayFishEyeActivity activity;

    public TimeTextCallback(NVPlayerPlayFishEyeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void setTimeText(final String timeText) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                activity.timeText.setText(timeText);
            }
        });
    }
}
