/*
 * Handles the reply to the vigilance detail request. On success a String result is parsed into
 * VigilanceConfig and stored in the presenter's detail, and the activity is told true. On failure
 * the activity is told false. A result that is not a String, or one that fails to parse, returns
 * without any view call, and detail keeps its earlier value. handleMessage does nothing.
 */
package app.vigilance;

import app.response.ResponseReader;
import config.VigilanceConfig;

/** 智能警戒详细配置（VigilanceConfig）请求的回调 */
public final class VigilanceDetailCallback implements app.device2.DeviceConfigHandler.MessageCallback {
    private final VigilancePresenter owner;
    public VigilanceDetailCallback(VigilancePresenter owner) { this.owner = owner; }

    @Override
    public void handleMessage(android.os.Message message, app.message.MessageContent content) {

    }

    @Override
    public void onFailed(int msgId, int errorId, String devId, String extra) {
        VigilancePresenter owner = this.owner;
        vigilanceui.VigilanceView _p = owner.view;
        // With no view attached, the failure is dropped.
        if(_p != null) {
            ((com.valvitra.xm_sdk.ui.device.config.intelligentvigilance.view.IntelligentVigilanceActivity) _p).onGetDetailResult(false);
        }
    }

    @Override
    public void onSuccess(int msgId, Object result, String devId) {
        VigilancePresenter owner = this.owner;
        if(!(result instanceof String)) return;
        ResponseReader _r = new ResponseReader(1);
        if(!_r.parseResponse(VigilanceConfig.class, (String)result)) return;
        VigilanceConfig resp = (VigilanceConfig)_r.value;
        owner.detail = resp;
        vigilanceui.VigilanceView _p = owner.view;

        if(_p != null) {
            ((com.valvitra.xm_sdk.ui.device.config.intelligentvigilance.view.IntelligentVigilanceActivity) _p).onGetDetailResult(true);
        }
    }
}
