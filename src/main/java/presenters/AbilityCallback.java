package presenters;

import app.device2.PendingRequest;
import app.net.NetManager;

/**
 * Whether the device has the ability a config needs (FbExtraStateCtrl needs the status LED):
 * when it has, the config is read on the channel asked for; else the screen says it isn't
 * supported.
 */
public final class AbilityCallback implements NetManager.ChannelCallback<Object> {
    public final SimpleConfigPresenter presenter;
    public final String configName;
    public final int channel;

    public AbilityCallback(SimpleConfigPresenter presenter, String configName, int channel) {
        this.presenter = presenter;
        this.configName = configName;
        this.channel = channel;
    }

    @Override
    public void onSuccess(int msgId, Object result, String devId) {
        if (!Boolean.TRUE.equals(result)) {
            presenter.view.showUnsupported();
            return;
        }
        PendingRequest request = PendingRequest.create(new GetConfigCallback(presenter));
        request.configName = configName;
        request.channel = channel;
        presenter.requester.requestConfig(request);
    }

    @Override
    public void onFailed(int msgId, int errorId, String devId, String extra) {
        presenter.view.showFailure(errorId);
    }
}
