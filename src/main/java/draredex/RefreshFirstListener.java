package draredex;

import android.view.View;

import com.valvitra.xm_sdk.ui.device.config.door.view.DrareDexActivity;

/**
 * Click listener for the shut-down item on the door lock settings page
 */
public final class RefreshFirstListener implements View.OnClickListener {

    public final DrareDexActivity activity;

    public RefreshFirstListener(DrareDexActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Each click opens or closes the shut-down spinner in turn.
        activity.shutDownItem.refreshExtraView();
    }
}
