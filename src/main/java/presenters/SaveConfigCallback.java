package presenters;

import app.net.NetManager;

/**
 * The device's answer to a saved config (pendingJson).
 */
public final class SaveConfigCallback implements NetManager.ChannelCallback<Object> {
    public final SimpleConfigPresenter presenter;

    public SaveConfigCallback(SimpleConfigPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(int msgId, Object result, String devId) {
        presenter.view.showSaved();
    }

    @Override
    public void onFailed(int msgId, int errorId, String devId, String extra) {
        presenter.view.showFailure(errorId);
    }
}
