/*
 * Handles the reply to the vigilance item request. A parsed VigilanceItemConfig is stored in the
 * presenter's config, which setSensitivity later edits, and the activity gets code 0 and true. A
 * failure passes errorId on with false. A result that is not a String, or one that fails to parse,
 * returns with no view call and keeps the old config.
 */
package app.vigilance;

import app.response.ResponseReader;
import config.VigilanceItemConfig;

/** 智能警戒配置项（VigilanceItemConfig）请求的回调 */
public final class VigilanceItemCallback implements app.device2.DeviceConfigHandler.MessageCallback {
    private final VigilancePresenter owner;
    public VigilanceItemCallback(VigilancePresenter owner) { this.owner = owner; }

    @Override
    public void handleMessage(android.os.Message message, app.message.MessageContent content) {

    }

    @Override
    public void onFailed(int msgId, int errorId, String devId, String extra) {
        VigilancePresenter owner = this.owner;
        vigilanceui.VigilanceView _p = owner.view;
        // With no view attached, the error code is dropped.
        if(_p != null) {
            ((com.valvitra.xm_sdk.ui.device.config.intelligentvigilance.view.IntelligentVigilanceActivity) _p).onGetConfigResult(errorId, false);
        }
    }

    @Override
    public void onSuccess(int msgId, Object result, String devId) {
        VigilancePresenter owner = this.owner;
        if(!(result instanceof String)) return;
        ResponseReader _r = new ResponseReader(1);
        if(!_r.parseResponse(VigilanceItemConfig.class, (String)result)) return;
        VigilanceItemConfig resp = (VigilanceItemConfig)_r.value;
        owner.config = resp;
        vigilanceui.VigilanceView _p = owner.view;
        if(_p != null) {
            ((com.valvitra.xm_sdk.ui.device.config.intelligentvigilance.view.IntelligentVigilanceActivity) _p).onGetConfigResult(0, true);
        }
    }
}
