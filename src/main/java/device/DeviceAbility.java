package device;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * What a device can do, as its capability set tells it: each capability's name with its value
 * (true when the device supports it), kept for one serial number.
 */
public final class DeviceAbility {
    public final String sn;
    /** The capabilities asked last; the first one is the answer of a Boolean callback. */
    public String[] caps;
    public final HashMap<String, Object> abilities = new HashMap<>();

    public DeviceAbility(String sn) {
        this.sn = sn;
    }

    /** Takes the capabilities of a reply ({"sn", "caps": {name: value}}) into abilities. */
    public void parseAbilities(String json) {
        JSONObject reply = JSON.parseObject(json);
        JSONObject replied = reply == null ? null : reply.getJSONObject("caps");
        if (replied == null) {
            return;
        }
        for (Map.Entry<String, Object> cap : replied.entrySet()) {
            abilities.put(cap.getKey(), cap.getValue());
        }
    }

    /** Whether the device supports cap: its value is true. */
    public boolean isSupported(String cap) {
        return Boolean.TRUE.equals(abilities.get(cap));
    }
}
