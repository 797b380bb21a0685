package draredex;

import android.view.View;

import com.valvitra.xm_sdk.ui.device.config.door.view.DrareDexContactActivity;

import command.DoorLockCommand;

import app.door.config.ContactSettingPresenter;
import app.door.config.ContactUpdateCallback;

import app.device2.PendingRequest;

import app.response.ResponseReader;

/**
 * Sends a door lock command with a 10 s timeout
 */
public final class SendUnlockListener implements View.OnClickListener {

    public final DrareDexContactActivity activity;

    public SendUnlockListener(DrareDexContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Send to the device
        // Loading is shown before the request is built.
        activity.showLoading();
        ContactSettingPresenter presenter = activity.presenter;
        // ContactUpdateCallback receives the reply, unlike the ContactSaveCallback used after
        // password input.
        PendingRequest request = PendingRequest.create(new ContactUpdateCallback(presenter));
        DoorLockCommand command = new DoorLockCommand();
        // Throws when no contact has been loaded
        presenter.contacts.get(0).getClass();
        request.cmdId = 2046;
        // 10000 ms = 10 s before the request times out.
        request.timeout = 10000;
        request.payload = ResponseReader.encodeRequest("OPDoorLockProCmd", "0x08", command);
        presenter.deviceModel.sendCommand(request);
    }
}
