/*
 * Click handler on the cloud-state screen that opens CloudWebActivity, passing the presenter's
 * devId as the only parameter, but only when cloudStorageSupport is nonzero.
 */
package app.alvero.listeners;

import android.view.View;

import com.valvitra.xm_sdk.ui.device.cloud.view.CloudStateActivity;
import com.valvitra.xm_sdk.ui.device.cloud.view.CloudWebActivity;

import app.cloud.CloudStatePresenter;

/**
 * 打开云服务网页点击事件
 *
 */
public final class CloudWebOpenListener implements View.OnClickListener {

    public final CloudStateActivity activity;

    public CloudWebOpenListener(CloudStateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // With zero support the click does nothing, while the playback listener shows a message in
        // that case.
        if (((CloudStatePresenter)activity.presenter).cloudStorageSupport != 0) {
            activity.turnToActivityWithParams(CloudWebActivity.class, new String[][]{{
                    "devId", ((CloudStatePresenter)activity.presenter).devId,
            }});
        }
    }
}
