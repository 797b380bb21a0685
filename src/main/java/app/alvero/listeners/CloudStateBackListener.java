/*
 * Title-bar left-click listener that finishes the CloudStateActivity it was built with, closing
 * that screen.
 */
package app.alvero.listeners;

import com.valvitra.xm_sdk.ui.device.cloud.view.CloudStateActivity;
import com.xm.ui.widget.XTitleBar;

/**
 * 云状态返回点击事件
 *
 */
public final class CloudStateBackListener implements XTitleBar.OnLeftClickListener {

    public final CloudStateActivity activity;

    public CloudStateBackListener(CloudStateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLeftClick() {
        activity.finish();
    }
}
