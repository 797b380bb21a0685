/*
 * On click, asks the device for its current "Detect.HumanDetection" config on channel 0. It shows
 * loading, then hands a PendingRequest with no payload to the presenter's
 * configManager.requestConfig, and GetHumanDetectCallback receives the answer.
 */
package app.alarmset;

import android.view.View;

import alarmpresenter.AlarmSetPresenter;
import alarmpresenter.GetHumanDetectCallback;

import app.device2.PendingRequest;

import com.valvitra.xm_sdk.ui.device.config.alarmconfig.view.DevAlarmSetActivity;

public final class HumanDetectionToggleListener implements View.OnClickListener {
    public final DevAlarmSetActivity activity;

    public HumanDetectionToggleListener(DevAlarmSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.showLoading();

        final AlarmSetPresenter presenter = (AlarmSetPresenter) activity.presenter;
        presenter.getClass();

        // Unlike the set listener, this reads no field and does not check for an existing config
        // before sending.
        PendingRequest request = PendingRequest.create(new GetHumanDetectCallback(presenter));
        request.configName = "Detect.HumanDetection";
        request.channel = 0;
        presenter.configManager.requestConfig(request);
    }
}
