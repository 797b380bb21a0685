/*
 * Title-bar left-click handler that ends the contact settings activity it was built with by
 * calling finish on it.
 */
package draredex;

import com.valvitra.xm_sdk.ui.device.config.door.view.DrareDexContactActivity;
import com.xm.ui.widget.XTitleBar;

/**
 * Back button listener for Contact settings
 */
public final class ContactBackListener implements XTitleBar.OnLeftClickListener {

    public final DrareDexContactActivity activity;

    public ContactBackListener(DrareDexContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLeftClick() {
        activity.finish();
    }
}
