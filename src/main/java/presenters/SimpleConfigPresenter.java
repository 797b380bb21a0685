package presenters;

import com.valvitra.xm_sdk.ui.device.config.simpleconfig.view.DevSimpleConfigActivity;

import java.util.HashMap;

import app.device2.DeviceConfigHandler;
import app.net.NetManager;
import base.BasePresenter;
import manager.BaseManager;

/**
 * Simple config of one device: any config read or written, or any command sent, by its name.
 * configs keeps each config as it was read (a save needs one), pendingJson the text being saved.
 */
public final class SimpleConfigPresenter extends BasePresenter {
    public final DevSimpleConfigActivity view;
    public DeviceConfigHandler requester;
    public final HashMap<String, Object> configs = new HashMap<>();
    public String pendingJson;

    public SimpleConfigPresenter(DevSimpleConfigActivity view) {
        this.view = view;
    }

    @Override
    public BaseManager getManager() {
        return NetManager.getInstance();
    }

    /** Each device gets its own handler, so requests go to the device the screen shows. */
    @Override
    public void setDevId(String devId) {
        this.devId = devId;
        this.requester = new DeviceConfigHandler(devId);
    }
}
