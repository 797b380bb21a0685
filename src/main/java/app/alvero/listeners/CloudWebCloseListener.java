/*
 * Click handler that finishes the CloudWebActivity it holds, closing the cloud web page on a click
 * of its view.
 */
package app.alvero.listeners;

import android.view.View;

import com.valvitra.xm_sdk.ui.device.cloud.view.CloudWebActivity;

public final class CloudWebCloseListener implements View.OnClickListener {
    public final CloudWebActivity activity;

    public CloudWebCloseListener(CloudWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
