package alarmpresenter;

import app.net.NetManager;
import presenters.ConfigText;

/**
 * The human detection config read from the device: kept in the presenter and shown as the JSON
 * that a save sends back.
 */
public final class GetHumanDetectCallback implements NetManager.ChannelCallback<Object> {
    public final AlarmSetPresenter presenter;

    public GetHumanDetectCallback(AlarmSetPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(int msgId, Object result, String devId) {
        presenter.humanDetectConfig = result;
        presenter.view.showHumanDetect(ConfigText.request("Detect.HumanDetection", result));
    }

    @Override
    public void onFailed(int msgId, int errorId, String devId, String extra) {
        presenter.view.showFailure(errorId);
    }
}
