/*
 * Sends the text in the activity's motion-detect field to the device as the "Detect.MotionDetect"
 * config on channel 0, after calling showLoading. The request goes through the presenter's
 * configManager.setConfig, and a SetMotionDetectCallback built with the same text receives the
 * result.
 */
package app.alarmset;

import android.view.View;

import alarmpresenter.AlarmSetPresenter;
import alarmpresenter.SetMotionDetectCallback;

import app.device2.PendingRequest;

import com.valvitra.xm_sdk.ui.device.config.alarmconfig.view.DevAlarmSetActivity;

public final class MotionDetectClickListener implements View.OnClickListener {
    public final DevAlarmSetActivity activity;

    public MotionDetectClickListener(DevAlarmSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.showLoading();

        final AlarmSetPresenter presenter = (AlarmSetPresenter) activity.presenter;
        String text = activity.motionDetectText.getText().toString();
        if (text != null) {
            // Nothing is sent until the presenter holds a motionDetectConfig, so a click before
            // that config exists only shows loading.
            if (presenter.motionDetectConfig != null) {
                PendingRequest request = PendingRequest.create(new SetMotionDetectCallback(presenter, text));
                request.configName = "Detect.MotionDetect";
                request.channel = 0;
                request.payload = text;
                presenter.configManager.setConfig(request);
            }
        } else {
            presenter.getClass();
        }
    }
}
