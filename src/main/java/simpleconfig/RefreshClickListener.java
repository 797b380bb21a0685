package simpleconfig;

import android.view.View;

import com.valvitra.xm_sdk.ui.device.config.simpleconfig.view.DevSimpleConfigActivity;

public final class RefreshClickListener implements View.OnClickListener {
    
    public final DevSimpleConfigActivity activity;

    public RefreshClickListener(DevSimpleConfigActivity activity) {
        this.activity = activity;
    }

    
    @Override
    public final void onClick(View v) {
        // Only shows or hides the channel list; no request is sent.
        this.activity.channelItem.refreshExtraView();
    }
}
