package alarmpresenter;

import app.net.NetManager;
import presenters.ConfigText;

/**
 * The motion detection config read from the device: kept in the presenter and shown as the JSON
 * that a save sends back.
 */
public final class GetMotionDetectCallback implements NetManager.ChannelCallback<Object> {
    public final AlarmSetPresenter presenter;

    public GetMotionDetectCallback(AlarmSetPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(int msgId, Object result, String devId) {
        presenter.motionDetectConfig = result;
        presenter.view.showMotionDetect(ConfigText.request("Detect.MotionDetect", result));
    }

    @Override
    public void onFailed(int msgId, int errorId, String devId, String extra) {
        presenter.view.showFailure(errorId);
    }
}
