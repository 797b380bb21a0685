/*
 * Writes the text typed in dataInput to the device's serial port. It stores the bytes in a
 * PendingRequest with an EmptyDataListener under "WriteSerialPortsData" plus the device id in the
 * session's pending map. It then calls DevOption with command 8 and the byte payload.
 */
package app.serialport2;

import android.view.View;

import com.lib.FunSDK;
import com.valvitra.xm_sdk.ui.device.config.serialport.view.SerialPortActivity;

import app.device2.DeviceConfigHandler;
import app.device2.PendingRequest;
import app.serialport.EmptyDataListener;
import app.serialport.SerialPortPresenter;
import option.OptionData;

public final class WriteSerialPortClickListener implements View.OnClickListener {
    public final SerialPortActivity activity;

    public WriteSerialPortClickListener(SerialPortActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        SerialPortPresenter presenter = (SerialPortPresenter) this.activity.presenter;
        String serialData = this.activity.dataInput.getText().toString();

        // getBytes uses the platform default charset, UTF-8 on Android, so "hi" becomes 2 bytes
        // and "é" also becomes 2.
        byte[] bytes = serialData.getBytes();
        EmptyDataListener listener = new EmptyDataListener();

        DeviceConfigHandler session = presenter.session;
        String key = "WriteSerialPortsData" + session.deviceId;
        int type = 0;
        PendingRequest<OptionData> pendingRequest = PendingRequest.create(listener);
        OptionData optionData = new OptionData();
        optionData.param = type;
        optionData.data = bytes;

        pendingRequest.value = optionData;
        // The write goes out only when no equal request is already pending; the key entry is
        // replaced first.
        if (!session.pending.containsValue(pendingRequest)) {
            session.pending.put(key, pendingRequest);
            OptionData option = pendingRequest.value;
            if (option != null) {
                option.command = 8;
                byte[] data = (byte[]) option.data;
                // The length sent matches the payload, e.g. 2 for "hi"; empty input sends a
                // zero-length array with length 0.
                int length = data != null ? data.length : 0;
                int handle = session.handle;
                String deviceId = session.deviceId;
                FunSDK.DevOption(handle, deviceId, 8, data, length, option.param, handle, 0, "", 0);
            }
        }
    }
}
