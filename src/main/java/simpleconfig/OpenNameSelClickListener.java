/*
 * Opens the config-name selection screen with request code 0, so the simple-config activity
 * receives a result for that code when the screen closes.
 */
package simpleconfig;

import android.content.Intent;
import android.view.View;

import com.valvitra.xm_sdk.ui.device.config.simpleconfig.view.ConfigNameSelActivity;
import com.valvitra.xm_sdk.ui.device.config.simpleconfig.view.DevSimpleConfigActivity;

public final class OpenNameSelClickListener implements View.OnClickListener {
    public final DevSimpleConfigActivity activity;

    public OpenNameSelClickListener(DevSimpleConfigActivity devSimpleConfigActivity) {
        this.activity = devSimpleConfigActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.activity.startActivityForResult(new Intent(this.activity, ConfigNameSelActivity.class), 0);
    }
}
