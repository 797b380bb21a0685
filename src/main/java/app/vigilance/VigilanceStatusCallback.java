/*
 * Reports only the outcome of a vigilance config save to the activity: failure passes errorId with
 * false, and success passes 0 with true. The result payload is ignored, and presenter state is not
 * changed.
 */
package app.vigilance;

/** 智能警戒配置请求的回调，只通知结果 */
public final class VigilanceStatusCallback implements app.device2.DeviceConfigHandler.MessageCallback {
    private final VigilancePresenter owner;
    public VigilanceStatusCallback(VigilancePresenter owner) { this.owner = owner; }

    @Override
    public void handleMessage(android.os.Message message, app.message.MessageContent content) {

    }

    @Override
    public void onFailed(int msgId, int errorId, String devId, String extra) {
        VigilancePresenter owner = this.owner;
        vigilanceui.VigilanceView _p = owner.view;
        if(_p != null) {
            ((com.valvitra.xm_sdk.ui.device.config.intelligentvigilance.view.IntelligentVigilanceActivity) _p).onSaveConfigResult(errorId, false);
        }
    }

    @Override
    public void onSuccess(int msgId, Object result, String devId) {
        VigilancePresenter owner = this.owner;
        vigilanceui.VigilanceView _p = owner.view;
        // With no view attached, the success is dropped.
        if(_p != null) {
            ((com.valvitra.xm_sdk.ui.device.config.intelligentvigilance.view.IntelligentVigilanceActivity) _p).onSaveConfigResult(0, true);
        }
    }
}
