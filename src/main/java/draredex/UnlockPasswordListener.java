/*
 * Click handler on the contact page that opens an input dialog for the door unlock password. Once
 * a password is entered, it shows loading and sends an OPDoorLockProCmd command carrying that
 * password to the device under command id 2046. The device's reply goes to a ContactSaveCallback
 * bound to the presenter.
 */
package draredex;

import android.view.View;

import com.valvitra.neteye_ds.R;
import com.valvitra.xm_sdk.ui.device.config.door.view.DrareDexContactActivity;

import command.DoorLockCommand;

import app.dialog.PasswordDialog;

import passdialog.DialogUtils;

import app.door.config.ContactSaveCallback;
import app.door.config.ContactSettingPresenter;

import app.device2.PendingRequest;

import app.response.ResponseReader;

/**
 * Asks for the door unlock password, then sends a door lock command
 */
public final class UnlockPasswordListener implements View.OnClickListener {

    public final DrareDexContactActivity activity;

    public UnlockPasswordListener(DrareDexContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The dialog title comes from the input_door_unlock_pwd string resource, and its initial
        // text is empty.
        DialogUtils.showInputDialog(activity, activity.getString(R.string.input_door_unlock_pwd), "", new PasswordDialog.PasswordListener() {
            @Override
            public final void onInput(String pwd) {
                // Send to the device
                activity.showLoading();
                ContactSettingPresenter presenter = activity.presenter;
                // The reply to this request is delivered to ContactSaveCallback, which is given
                // the presenter.
                PendingRequest request = PendingRequest.create(new ContactSaveCallback(presenter));
                DoorLockCommand command = new DoorLockCommand();
                command.password = pwd;
                // Throws when no contact has been loaded
                presenter.contacts.get(0).getClass();
                // This uses the same command id as the unlock send on this page, but no timeout is
                // set here. The request therefore keeps whatever value PendingRequest.create
                // leaves in it.
                request.cmdId = 2046;
                // The command carries the password typed in the dialog.
                request.payload = ResponseReader.encodeRequest("OPDoorLockProCmd", "0x08", command);
                presenter.deviceModel.sendCommand(request);
            }
        });

    }
}
