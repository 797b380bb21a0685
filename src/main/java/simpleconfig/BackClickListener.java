/*
 * Closes the config-name selection activity when the title bar's left button is tapped, by calling
 * finish on the activity it was built with.
 */
package simpleconfig;

import com.valvitra.xm_sdk.ui.device.config.simpleconfig.view.ConfigNameSelActivity;
import com.xm.ui.widget.XTitleBar;

public final class BackClickListener implements XTitleBar.OnLeftClickListener {
    
    public final ConfigNameSelActivity activity;

    public BackClickListener(ConfigNameSelActivity activity) {
        this.activity = activity;
    }

    
    @Override
    public final void onLeftClick() {
        this.activity.finish();
    }
}
