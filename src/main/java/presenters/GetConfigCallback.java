package presenters;

import app.net.NetManager;
import app.response.ResponseReader;
import bean.DebugFlags;

/**
 * A config read from the device: kept under the screen's config name (so it can be saved) and
 * shown in the editor, a parsed one as the request that saves it on the channel picked.
 * FbExtraStateCtrl is kept as DebugFlags, the type its save encodes.
 */
public final class GetConfigCallback implements NetManager.ChannelCallback<Object> {
    public final SimpleConfigPresenter presenter;

    public GetConfigCallback(SimpleConfigPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(int msgId, Object result, String devId) {
        String name = presenter.view.configName;
        Object config = result;
        if ("FbExtraStateCtrl".equals(name) && result instanceof String) {
            ResponseReader reader = new ResponseReader(1);
            if (reader.parseResponse(DebugFlags.class, (String) result)) {
                config = reader.value;
            }
        }
        presenter.configs.put(name, config);
        int channel = presenter.view.channelSpinner.getSelectedValue();
        presenter.view.showConfig(ConfigText.request(ResponseReader.indexedKey(channel, name), config));
    }

    @Override
    public void onFailed(int msgId, int errorId, String devId, String extra) {
        presenter.view.showFailure(errorId);
    }
}
