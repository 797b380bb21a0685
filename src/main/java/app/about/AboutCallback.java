/*
 * Receives network replies for the about screen and turns each into text on the presenter's view.
 * That view must be a DevAboutActivity, or the cast throws ClassCastException.
 */
package app.about;

import androidx.activity.l;

import com.valvitra.xm_sdk.ui.device.config.about.view.DevAboutActivity;

import com.alibaba.fastjson.JSON;
import app.net.NetManager;

public final class AboutCallback implements NetManager.ChannelCallback {
    public final AboutPresenter presenter;

    public AboutCallback(AboutPresenter aboutPresenter) {
        this.presenter = aboutPresenter;
    }

    @Override
    public final void onFailed(int requestId, int errorCode, String devId, String extra) {
        DevAboutActivity devAboutActivity = (DevAboutActivity) this.presenter.view;
        // Only errorCode reaches the screen, appended to a fixed failure prefix; requestId, devId
        // and extra are ignored.
        devAboutActivity.showResult(l.concatWithInt("数据获取失败：", errorCode));
    }

    @Override
    public final void onSuccess(int requestId, Object result, String devId) {
        boolean isText = result instanceof String;
        // Text results are shown as they are; anything else goes through JSON.toJSONString
        // first.
        if (isText) {
            ((DevAboutActivity) this.presenter.view).showResult((String) result);
        } else {
            ((DevAboutActivity) this.presenter.view).showResult(JSON.toJSONString(result));
        }
    }
}
