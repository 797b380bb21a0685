/*
 * Carries the activity and the device that PasswordErrorDialog.onDismiss casts its callback to, so
 * it can finish the activity and clear the device's throttle key.
 */
package passdialog;

import android.app.Activity;

import device.ChannelStreamInfo;

public final class ActivityCallback implements PasswordErrorDialog.DismissCallback {
    public final ChannelStreamInfo device;
    public final Activity activity;

    public ActivityCallback(Activity activity, ChannelStreamInfo device) {
        this.activity = activity;
        this.device = device;
    }
}
