package app.vigilance;

/** 智能警戒配置请求的回调，只通知结果 */
public final class VigilanceStatusCallback implements app.device2.DeviceConfigHandler.MessageCallback {
    private final VigilancePresenter owner;
    public VigilanceStatusCallback(VigilancePresenter owner) { this.owner = owner; }

    @Override
    public void handleMessage(android.os.Message msg2, app.message.MessageContent msgId) {

    }

    /**
     * Save failure passes the second int argument to the view as the code.
     */
    @Override
    public void onFailed(int msg, int msgId, String msg2, String errorId) {
        VigilancePresenter owner = this.owner;
        vigilanceui.VigilanceView _p = owner.view;
        if(_p != null) {
            ((com.valvitra.xm_sdk.ui.device.config.intelligentvigilance.view.IntelligentVigilanceActivity) _p).onSaveConfigResult(msgId, false);
        }
    }

    /**
     * The response is not parsed. Success always reports code 0.
     */
    @Override
    public void onSuccess(int msg, Object msgId, String msg2) {
        VigilancePresenter owner = this.owner;
        vigilanceui.VigilanceView _p = owner.view;
        if(_p != null) {
            ((com.valvitra.xm_sdk.ui.device.config.intelligentvigilance.view.IntelligentVigilanceActivity) _p).onSaveConfigResult(0, true);
        }
    }
}
