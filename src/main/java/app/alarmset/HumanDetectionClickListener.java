/*
 * Sends the text in the activity's human-detection field to the device as the
 * "Detect.HumanDetection" config on channel 0, after calling showLoading. The request goes through
 * the presenter's configManager.setConfig, and a SetHumanDetectCallback built with the same text
 * receives the result.
 */
package app.alarmset;

import android.view.View;

import alarmpresenter.AlarmSetPresenter;
import alarmpresenter.SetHumanDetectCallback;

import app.device2.PendingRequest;

import com.valvitra.xm_sdk.ui.device.config.alarmconfig.view.DevAlarmSetActivity;

public final class HumanDetectionClickListener implements View.OnClickListener {
    public final DevAlarmSetActivity activity;

    public HumanDetectionClickListener(DevAlarmSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.showLoading();

        final AlarmSetPresenter presenter = (AlarmSetPresenter) activity.presenter;
        String text = activity.humanDetectText.getText().toString();
        if (text != null) {
            // Nothing is sent until the presenter holds a humanDetectConfig, so a click before
            // that config exists only shows loading.
            if (presenter.humanDetectConfig != null) {
                PendingRequest request = PendingRequest.create(new SetHumanDetectCallback(presenter, text));
                request.configName = "Detect.HumanDetection";
                request.channel = 0;
                request.payload = text;
                presenter.configManager.setConfig(request);
            }
        } else {
            presenter.getClass();
        }
    }
}
