/*
 * Handles a spinner pick for the shut-down row. It shows the picked label and, only when the
 * presenter has a selected device object, stores the picked value in it and sends it as the
 * System.ManageShutDown config with no channel.
 */
package draredex;

import com.valvitra.xm_sdk.ui.device.config.door.view.DrareDexActivity;

import app.door.config.DrareDexPresenter;
import app.door.config.NoOpResultCallback;

import app.device2.PendingRequest;

import app.response.ResponseReader;

import spinner.ExtraSpinnerAdapter;

/**
 * Applies the shut-down option picked in the spinner
 */
public final class DoorShutDownCallback implements ExtraSpinnerAdapter.ExtraSpinnerItemListener {

    public final DrareDexActivity activity;

    public DoorShutDownCallback(DrareDexActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(int index, Object tag, String label) {
        activity.shutDownItem.showRightText(true);
        activity.shutDownItem.setRightText(label);
        DrareDexPresenter presenter = activity.presenter;
        // The tag must be an Integer; a null tag fails on unboxing with NullPointerException.
        int value = (Integer) tag;
        // Send the shut-down setting to the device
        if (presenter.selectedDevice != null) {
            PendingRequest request = PendingRequest.create(new NoOpResultCallback());
            request.configName = "System.ManageShutDown";
            presenter.selectedDevice.value = value;
            // -1 marks the request as not tied to a channel, which matches the bare config name
            // used as the key in the next line.
            request.channel = -1;
            request.payload = ResponseReader.encodeRequest(request.configName, "0x08", presenter.selectedDevice);
            presenter.deviceModel.setConfig(request);
        }
    }
}
