/*
 * Parses the door-ability reply for DrareDexPresenter. The String reply is read into a DoorAbility
 * and stored as the presenter's ability. Its value is then sent to DrareDexActivity as the mode. A
 * failure reports mode 0 with false.
 */
package app.door.config;

import bean.DoorAbility;

import com.valvitra.xm_sdk.ui.device.config.door.view.DrareDexActivity;

import app.net.NetManager;

import app.response.ResponseReader;

public final class DrareDexSelectCallback implements NetManager.ChannelCallback<Object> {
    public final DrareDexPresenter presenter;

    public DrareDexSelectCallback(DrareDexPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onFailed(int msgId, int errorId, String devId, String extra) {
        ((DrareDexActivity) this.presenter.view).onDoorAbilityResult(0, false);
    }

    @Override
    public final void onSuccess(int msgId, Object result, String devId) {
        String response = (String) result;
        // A null reply, or a parse that fails, leaves ability as it was and sends nothing to the
        // view.
        if (response != null) {
            ResponseReader responseReader = new ResponseReader(1);
            if (responseReader.parseResponse(DoorAbility.class, response)) {
                DoorAbility selectResult = (DoorAbility) responseReader.value;
                // ability is assigned even when the parsed value is null, which clears any earlier
                // ability. The view is told only when the value is non-null.
                this.presenter.ability = selectResult;
                if (selectResult != null) {
                    int mode = selectResult.value;
                    ((DrareDexActivity) this.presenter.view).onDoorAbilityResult(mode, true);
                }
            }
        }
    }
}
