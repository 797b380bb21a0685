/*
 * Sends a close-serial-port request for the presenter's device. It builds option data with
 * parameter 0 and wraps it in a PendingRequest answered by a ClosePortListener. It records the
 * request in the session's pending map under "CloseSerialPorts" plus the device id, then issues
 * DevOption command 6.
 */
package app.serialport2;

import android.view.View;

import com.lib.FunSDK;
import com.valvitra.xm_sdk.ui.device.config.serialport.view.SerialPortActivity;

import app.device2.DeviceConfigHandler;
import app.device2.PendingRequest;
import app.serialport.ClosePortListener;
import app.serialport.SerialPortPresenter;
import option.OptionData;

public final class CloseSerialPortClickListener implements View.OnClickListener {
    public final SerialPortActivity activity;

    public CloseSerialPortClickListener(SerialPortActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        SerialPortPresenter presenter = (SerialPortPresenter) this.activity.presenter;
        ClosePortListener listener = new ClosePortListener(presenter);

        DeviceConfigHandler session = presenter.session;
        String key = "CloseSerialPorts" + session.deviceId;
        int type = 0;
        PendingRequest<OptionData> pendingRequest = PendingRequest.create(listener);
        OptionData optionData = new OptionData();
        optionData.param = type;

        pendingRequest.value = optionData;
        // The request is sent only when it is not already among the pending values; putting it
        // under the key replaces any earlier entry for the same device.
        if (!session.pending.containsValue(pendingRequest)) {
            session.pending.put(key, pendingRequest);
            OptionData option = pendingRequest.value;
            if (option != null) {
                option.command = 6;
                byte[] data = (byte[]) option.data;
                // No data is set for this command, so data is null and the length sent is 0.
                int length = data != null ? data.length : 0;
                int handle = session.handle;
                String deviceId = session.deviceId;
                FunSDK.DevOption(handle, deviceId, 6, data, length, option.param, handle, 0, "", 0);
            }
        }
    }
}
