/*
 * Callback for the open-port request: on success it marks the port open on the serial port screen
 * and registers a SerialDataListener in the session's pending map, under ReceiveSerialPortsData
 * followed by the device id.
 */
package app.serialport;

import com.valvitra.xm_sdk.ui.device.config.serialport.view.SerialPortActivity;

import app.device2.DeviceConfigHandler;
import app.device2.PendingRequest;
import app.net.NetManager;

public final class OpenPortListener implements NetManager.ChannelCallback {
    public final SerialPortPresenter presenter;

    public OpenPortListener(SerialPortPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onSuccess(int msgId, Object result, String devId) {
        System.out.println("打开成功");
        ((SerialPortActivity) this.presenter.view).setPortOpened(true);
        DeviceConfigHandler session = this.presenter.session;
        // Register the receiver for serial port data unless it is already registered.
        PendingRequest request = PendingRequest.create(new SerialDataListener(this));
        // A null from create registers nothing; otherwise containsValue depends on PendingRequest
        // equality, so the new request is skipped only when an equal one is already stored.
        if (request == null) {
            session.getClass();
        } else if (!session.pending.containsValue(request)) {
            session.pending.put("ReceiveSerialPortsData" + session.deviceId, request);
        }
    }

    @Override
    public final void onFailed(int msgId, int errorId, String devId, String extra) {
        System.out.println("onFailed");
    }
}
