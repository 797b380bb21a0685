/*
 * Callback for the close-port request: on success it prints a message and tells the serial port
 * screen the port is closed; on failure it only prints onFailed, leaving the view state unchanged.
 */
package app.serialport;

import com.valvitra.xm_sdk.ui.device.config.serialport.view.SerialPortActivity;

import app.net.NetManager;

public final class ClosePortListener implements NetManager.ChannelCallback {
    public final SerialPortPresenter presenter;

    public ClosePortListener(SerialPortPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onSuccess(int msgId, Object result, String devId) {
        System.out.println("关闭成功");
        ((SerialPortActivity) this.presenter.view).setPortOpened(false);
    }

    @Override
    public final void onFailed(int msgId, int errorId, String devId, String extra) {
        System.out.println("onFailed");
    }
}
