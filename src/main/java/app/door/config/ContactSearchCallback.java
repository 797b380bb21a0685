/*
 * Handles the reply to a door-contact list request. A String reply is logged, parsed by a
 * ResponseReader into DoorManagerInfo entries and stored in the presenter's contacts. The view,
 * cast to DrareDexContactActivity, is then told true. A network failure reports false.
 */
package app.door.config;

import lock.DoorManagerInfo;

import com.valvitra.xm_sdk.ui.device.config.door.view.DrareDexContactActivity;

import app.net.NetManager;

import java.util.List;

import app.response.ResponseReader;

public final class ContactSearchCallback implements NetManager.ChannelCallback<Object> {
    public final ContactSettingPresenter presenter;

    public ContactSearchCallback(ContactSettingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onFailed(int msgId, int errorId, String devId, String extra) {
        ((DrareDexContactActivity) this.presenter.view).onContactListResult(false);
    }

    @Override
    public final void onSuccess(int msgId, Object response, String devId) {
        String resultStr = (String) response;
        StringBuilder sb = new StringBuilder("result:");
        sb.append(resultStr);
        System.out.println(sb.toString());
        // A null reply, or one that fails to parse, leaves contacts unchanged and sends no result
        // to the view at all.
        if (resultStr != null) {
            ResponseReader responseReader = new ResponseReader(1);
            if (responseReader.parseResponse(DoorManagerInfo.class, resultStr)) {
                List<DoorManagerInfo> result = (List) responseReader.value;
                // The contacts are stored before the view is notified, so presenter.contacts
                // already holds the new list when onContactListResult runs.
                this.presenter.contacts = result;
                ((DrareDexContactActivity) this.presenter.view).onContactListResult(true);
            }
        }
    }
}
