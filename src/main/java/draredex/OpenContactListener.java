package draredex;

import android.view.View;

import com.valvitra.xm_sdk.ui.device.config.door.view.DrareDexActivity;
import com.valvitra.xm_sdk.ui.device.config.door.view.DrareDexContactActivity;

/**
 * Listener for the contacts entry button on the door lock settings page
 */
public final class OpenContactListener implements View.OnClickListener {

    public final DrareDexActivity activity;

    public OpenContactListener(DrareDexActivity activity) {
        this.activity = activity;
    }

    /**
     * Opens the contact settings page; the current page stays on the back stack.
     */
    @Override
    public final void onClick(View v) {
        activity.turnToActivity(DrareDexContactActivity.class);
    }
}
