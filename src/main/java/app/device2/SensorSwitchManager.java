/*
 * Sends the OPSensorSwitch command to a device. It keeps one DeviceConfigHandler per device id,
 * builds a request whose JSON payload wraps a single ChannelHandle, and sends it with sendCommand,
 * so the reply reaches a SensorSwitchCallback.
 */
package app.device2;

import java.util.HashMap;

import app.channel2.ChannelHandle;
import com.alibaba.fastjson.JSONArray;
import app.net.NetManager;
import app.response.ResponseReader;

public final class SensorSwitchManager {
    public static SensorSwitchManager instance;
    public SwitchCallback callback;
    public final NetManager sdk;
    public final HashMap<String, DeviceConfigHandler> devices;

    public SensorSwitchManager() {
        NetManager netManager = NetManager.getInstance();
        this.sdk = netManager;
        this.devices = new HashMap<>();
        new HashMap<>();
        new HashMap<>();
        new HashMap<>();
    }

    public interface SwitchCallback {
    }

    public final void switchSensor(String str) {
        // A handler created here is stored in `devices`, so later calls for the same id
        // reuse it.
        DeviceConfigHandler deviceConfigHandler = this.devices.containsKey(str) ? this.devices.get(str) : new DeviceConfigHandler(str);
        this.devices.put(str, deviceConfigHandler);
        // create cannot return null here, because the callback passed in is never null.
        PendingRequest request = PendingRequest.create(new SensorSwitchCallback(this));
        request.configName = "OPSensorSwitch";
        ChannelHandle channelHandle = new ChannelHandle();
        JSONArray jsonList = new JSONArray();
        jsonList.add(channelHandle);
        request.payload = ResponseReader.encodeRequest("OPSensorSwitch", "0x00000001", jsonList);
        request.cmdId = 3032;
        // Each call builds a new request object, so sendCommand's duplicate check does not stop
        // it; a second call before the reply replaces the entry under "OPSensorSwitch" plus the
        // id.
        deviceConfigHandler.sendCommand(request);
    }
}
