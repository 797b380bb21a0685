/*
 * When the device selection dialog is shown, finds its cancel button in selectDialogView and sends
 * that button's clicks to the owning DeviceSelectDialog.
 */
package app.channel2;

import android.content.DialogInterface;

import com.valvitra.neteye_ds.R;

public final class DeviceSelectCancelShowListener implements DialogInterface.OnShowListener {
    public final DeviceSelectDialog owner;

    public DeviceSelectCancelShowListener(DeviceSelectDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        // Looked up on each show, so the field refers to the button of the view being shown.
        owner.cancelButton = owner.selectDialogView.findViewById(R.id.btnDeviceSelectCancel);
        owner.cancelButton.setOnClickListener(owner);
    }
}
