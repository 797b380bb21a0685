/*
 * Title-bar left-click handler that ends the door lock password activity it holds by calling
 * finish on it.
 */
package draredex;

import com.valvitra.xm_sdk.ui.device.config.door.view.DrareDexPasswordActivity;
import com.xm.ui.widget.XTitleBar;

/**
 * Back-button listener for the door lock password page
 */
public final class PasswordBackListener implements XTitleBar.OnLeftClickListener {

    public final DrareDexPasswordActivity activity;

    public PasswordBackListener(DrareDexPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLeftClick() {
        activity.finish();
    }
}
