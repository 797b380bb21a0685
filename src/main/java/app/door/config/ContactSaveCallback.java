/*
 * Network callback for saving a door contact. It passes only success or failure to the presenter's
 * view, which it casts to DrareDexContactActivity, so that view must be this activity or every
 * callback throws ClassCastException.
 */
package app.door.config;

import com.valvitra.xm_sdk.ui.device.config.door.view.DrareDexContactActivity;

import app.net.NetManager;

public final class ContactSaveCallback implements NetManager.ChannelCallback<Object> {
    public final ContactSettingPresenter presenter;

    public ContactSaveCallback(ContactSettingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onFailed(int msgId, int errorId, String devId, String extra) {
        ((DrareDexContactActivity) this.presenter.view).onContactSaveResult(false);
    }

    @Override
    public final void onSuccess(int msgId, Object response, String devId) {
        String result = (String) response;
        ((DrareDexContactActivity) this.presenter.view).onContactSaveResult(true);
    }
}
