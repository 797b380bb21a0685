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
    public final void onSuccess(int msgId, Object result, String devId) {
        // A String result is shown as is. Any other object goes through JSON.toJSONString first.
        if (result instanceof String) {
            ((DevDecodeSetActivity) this.presenter.view).showResult((String) result);
        } else {
            ((DevDecodeSetActivity) this.presenter.view).showResult(JSON.toJSONString(result));
        }
    }

    /**
     * A failure is always shown through showResult with errorId. devId is not used.
     */
    @Override
    public final void onFailed(int msgId, int errorId, String devId, String extra) {
        DecodeSetView view = this.presenter.view;
        String message = l.concatWithInt("\u6570\u636e\u83b7\u53d6\u5931\u8d25\uff1a", errorId);
        ((DevDecodeSetActivity) view).showResult(message);
    }
}
