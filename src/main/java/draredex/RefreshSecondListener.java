package draredex;

import android.view.View;

import com.valvitra.xm_sdk.ui.device.config.door.view.DrareDexActivity;

/**
 * Click listener for the Camera.ParamEx item on the door lock settings page
 */
public final class RefreshSecondListener implements View.OnClickListener {

    public final DrareDexActivity activity;

    public RefreshSecondListener(DrareDexActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Each click opens or closes the Camera.ParamEx spinner in turn.
        activity.paramExItem.refreshExtraView();
    }
}
