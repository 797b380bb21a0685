package app.decodeconfig;

import androidx.activity.l;

import com.valvitra.xm_sdk.ui.device.config.decodeconfig.view.DevDecodeSetActivity;

import com.alibaba.fastjson.JSON;
import app.decodeconfigview.DecodeSetView;
import app.net.NetManager;

/**
 * Shows the result of a decode-config request on DevDecodeSetActivity.
 */
public final class DecodeDataListener implements NetManager.ChannelCallback {
    public final DecodeSetPresenter presenter;

    public DecodeDataListener(DecodeSetPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onSuccess(int msgId, Object obj, String channelName) {
        // A String result is shown as is. Any other object goes through JSON.toJSONString first.
        if (obj instanceof String) {
            ((DevDecodeSetActivity) this.presenter.view).showResult((String) obj);
        } else {
            ((DevDecodeSetActivity) this.presenter.view).showResult(JSON.toJSONString(obj));
        }
    }

    /**
     * A failure is always shown through showResult with nErrorID. errorMsg is not used.
     */
    @Override
    public final void onFailed(int msgId, int nErrorID, String errorMsg, String channelName) {
        DecodeSetView view = this.presenter.view;
        String message = l.concatWithInt("\u6570\u636e\u83b7\u53d6\u5931\u8d25\uff1a", nErrorID);
        ((DevDecodeSetActivity) view).showResult(message);
    }
}
