package alarmpresenter;

import com.valvitra.xm_sdk.ui.device.config.alarmconfig.view.DevAlarmSetActivity;

import app.device2.DeviceConfigHandler;
import app.net.NetManager;
import base.BasePresenter;
import manager.BaseManager;

/**
 * The alarm settings of one device: its motion detection ("Detect.MotionDetect") and human
 * detection ("Detect.HumanDetection") configs, read and written through configManager. A config
 * is written only after it has been read (the listeners check the kept config).
 */
public final class AlarmSetPresenter extends BasePresenter {
    public final DevAlarmSetActivity view;
    public DeviceConfigHandler configManager;
    /** The configs as last read or written; null until read. */
    public Object motionDetectConfig;
    public Object humanDetectConfig;

    public AlarmSetPresenter(DevAlarmSetActivity view) {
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
        this.configManager = new DeviceConfigHandler(devId);
    }
}
