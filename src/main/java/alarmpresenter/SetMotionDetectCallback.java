package alarmpresenter;

import app.net.NetManager;

/**
 * The device's answer to a saved motion detection config: on success the sent text is the kept
 * config.
 */
public final class SetMotionDetectCallback implements NetManager.ChannelCallback<Object> {
    public final AlarmSetPresenter presenter;
    public final String text;

    public SetMotionDetectCallback(AlarmSetPresenter presenter, String text) {
        this.presenter = presenter;
        this.text = text;
    }

    @Override
    public void onSuccess(int msgId, Object result, String devId) {
        presenter.motionDetectConfig = text;
        presenter.view.showSaved();
    }

    @Override
    public void onFailed(int msgId, int errorId, String devId, String extra) {
        presenter.view.showFailure(errorId);
    }
}
