/*
 * Presenter for the serial port screen that uses the NetManager singleton as its manager; setting
 * a device id stores it and opens a new DeviceConfigHandler, which the open-port listener uses as
 * its session.
 */
package app.serialport;

import base.BasePresenter;
import app.device2.DeviceConfigHandler;
import manager.BaseManager;
import app.net.NetManager;
import app.serialportview.SerialPortView;

public final class SerialPortPresenter extends BasePresenter {
    public DeviceConfigHandler session;
    public final SerialPortView view;

    @Override
    public final BaseManager getManager() {
        return NetManager.getInstance();
    }

    public SerialPortPresenter(SerialPortView view) {
        this.view = view;
    }

    @Override
    public final void setDevId(String uid) {
        this.devId = uid;
        ((NetManager) this.manager).getClass();
        this.session = new DeviceConfigHandler(uid);
    }
}
