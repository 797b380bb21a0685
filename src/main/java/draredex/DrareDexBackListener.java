/*
 * Title-bar left-click handler that closes the door lock settings activity it holds by calling
 * finish on it.
 */
package draredex;

import com.valvitra.xm_sdk.ui.device.config.door.view.DrareDexActivity;
import com.xm.ui.widget.XTitleBar;

/**
 * Back-button listener for the door lock settings page
 */
public final class DrareDexBackListener implements XTitleBar.OnLeftClickListener {

    public final DrareDexActivity activity;

    public DrareDexBackListener(DrareDexActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLeftClick() {
        activity.finish();
    }
}
