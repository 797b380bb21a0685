package app.pellania;

import java.util.ArrayList;

import app.ability.AbilityView;
import base.BasePresenter;
import model.Capabilities;
import app.device2.DeviceConfigHandler;
import manager.BaseManager;
import app.net.NetManager;

/**
 * Keeps the parsed device capabilities and the flat item list that PellaNiaCallback builds from
 * them.
 */
public final class PellaNiaPresenter extends BasePresenter {

    public final AbilityView activity;

    public Capabilities capabilities;

    public DeviceConfigHandler session;// 设备配置会话

    /**
     * Holds PushConfig items, which PellaNiaCallback.onData fills and sorts.
     */
    public final ArrayList abilityItems;

    public PellaNiaPresenter(AbilityView activity) {
        this.activity = activity;
        this.abilityItems = new ArrayList();
    }

    @Override
    public BaseManager getManager() {
        return NetManager.getInstance();
    }

    @Override
    public void setDevId(String deviceId) {
        this.devId = deviceId;
        ((NetManager) manager).getClass();
        // SystemFunctionCommand sends its request through this session, so a device id must be set
        // before the command runs.
        this.session = new DeviceConfigHandler(deviceId);
    }
}
