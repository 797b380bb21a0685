/*
 * Click handler for the cloud-state screen. When the presenter reports a nonzero
 * cloudStorageSupport, it opens DevRecordActivity with the device id and recordType 2. Otherwise
 * it shows a message that cloud playback is unavailable.
 */
package app.alvero.listeners;

import android.view.View;

import com.valvitra.xm_sdk.ui.device.cloud.view.CloudStateActivity;
import com.valvitra.xm_sdk.ui.device.record.view.DevRecordActivity;

import app.cloud.CloudStatePresenter;

/**
 * 云回放点击事件
 *
 */
public final class CloudRecordClickListener implements View.OnClickListener {

    public final CloudStateActivity activity;

    public CloudRecordClickListener(CloudStateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The activity's presenter is cast to CloudStatePresenter, so any other presenter type
        // throws ClassCastException here.
        if (((CloudStatePresenter)activity.presenter).cloudStorageSupport != 0) {
            activity.turnToActivityWithParams(DevRecordActivity.class, new Object[][]{
                    {"devId", ((CloudStatePresenter)activity.presenter).devId},
                    {"recordType", 2}
            });
        } else {
            activity.showMessage("不支持云存储，无法查看云回放功能");
        }
    }
}
