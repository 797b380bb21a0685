/*
 * Callback for updating an existing door contact. It reports through onContactSaveResult in the
 * same way as the save callback: false on failure and true on any success reply. It casts view to
 * DrareDexContactActivity.
 */
package app.door.config;

import com.valvitra.xm_sdk.ui.device.config.door.view.DrareDexContactActivity;

import app.net.NetManager;

public final class ContactUpdateCallback implements NetManager.ChannelCallback<Object> {
    public final ContactSettingPresenter presenter;

    public ContactUpdateCallback(ContactSettingPresenter presenter) {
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
