/*
 * Handles a spinner pick on the door settings page. It first shows the picked label on the
 * Camera.ParamEx row. Then, only if the presenter holds an ability object, it writes the picked
 * value into that object and sends it to the device as the channel-0 Camera.ParamEx config.
 */
package draredex;

import com.valvitra.xm_sdk.ui.device.config.door.view.DrareDexActivity;

import app.door.config.DrareDexPresenter;
import app.door.config.NoOpSelectCallback;

import app.device2.PendingRequest;

import app.response.ResponseReader;

import spinner.ExtraSpinnerAdapter;

/**
 * Applies the Camera.ParamEx option picked in the spinner
 */
public final class DoorParamCallback implements ExtraSpinnerAdapter.ExtraSpinnerItemListener {

    public final DrareDexActivity activity;

    public DoorParamCallback(DrareDexActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(int index, Object tag, String label) {
        activity.paramExItem.showRightText(true);
        activity.paramExItem.setRightText(label);
        DrareDexPresenter presenter = activity.presenter;
        // The tag must be an Integer. Any other type throws ClassCastException, and a null tag
        // throws NullPointerException on unboxing.
        int value = (Integer) tag;
        // Send the parameter to the device
        if (presenter.ability != null) {
            PendingRequest request = PendingRequest.create(new NoOpSelectCallback());
            request.configName = "Camera.ParamEx";
            presenter.ability.value = value;
            request.channel = 0;
            // The key joins channel 0 and the config name through indexedKey, whereas the
            // shut-down setting uses the bare name.
            request.payload = ResponseReader.encodeRequest(ResponseReader.indexedKey(request.channel, request.configName), "0x08", presenter.ability);
            presenter.deviceModel.setConfig(request);
        }
    }
}
