/*
 * Title-bar right-click handler for the decode settings screen; it holds its activity, but its
 * click callback performs no action.
 */
package app.decodeconfig2;

import com.valvitra.xm_sdk.ui.device.config.decodeconfig.view.DevDecodeSetActivity;
import com.xm.ui.widget.XTitleBar;

public final class DecodeSetTitleListener implements XTitleBar.OnRightClickListener {
    /**
     * Stored at construction; onRightClick never reads it.
     */
    public final DevDecodeSetActivity activity;

    public DecodeSetTitleListener(DevDecodeSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRightClick() {
        // This title-bar action does nothing.
    }
}
