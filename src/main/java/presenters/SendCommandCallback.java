package presenters;

import app.net.NetManager;

/**
 * The device's answer to a command: shown as it comes.
 */
public final class SendCommandCallback implements NetManager.ChannelCallback<Object> {
    public final SimpleConfigPresenter presenter;

    public SendCommandCallback(SimpleConfigPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(int msgId, Object result, String devId) {
        presenter.view.showConfig(ConfigText.of(result));
    }

    @Override
    public void onFailed(int msgId, int errorId, String devId, String extra) {
        presenter.view.showFailure(errorId);
    }
}
