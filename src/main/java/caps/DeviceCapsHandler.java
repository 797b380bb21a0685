/*
 * Requests device capability sets and keeps a DeviceAbility record for each serial, delivering
 * each reply to the caller's callback. requestCapabilities stores the callback under its hashCode,
 * fills the record's caps and preset abilities, and sends the JSON query with that key. onMessage
 * later matches the reply by its seq, parses it into the devices map and passes the result through
 * dispatchResult, which picks what to hand over from the callback's type argument. A second
 * message kind carries a bulk capsList, which getDevCapsRefresh merges into the same map.
 */
package caps;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.lib.FunSDK;

import callback.CapsCallback;

import app.crypto.BinaryCodec;

import device.DeviceAbility;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import app.message.MessageContent;
import app.message.MessageListener;

import util.DpConverter;

import log.AppLog;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class DeviceCapsHandler implements MessageListener {

    public static DeviceCapsHandler instance;
    /**
     * Counts devices that go from absent or unsupported to supporting xmc.service.support; it only
     * ever increases.
     */
    public final AtomicInteger pendingCount = new AtomicInteger();
    /**
     * Ability records keyed by serial and shared by both reply paths; onMessage locks the map
     * while handling single replies.
     */
    public Map<String, DeviceAbility> devices = new HashMap<>();

    public int handle;
    /**
     * Pending callbacks keyed by the callback's hashCode, removed when the matching reply arrives
     * or the send fails.
     */
    public final HashMap callbacks = new HashMap();

    public DeviceCapsHandler() {
        HashMap<Integer, Object> params = new HashMap<>();
        // The returned value replaces handle and is passed with every SysGetDevCapabilitySet call.
        handle = FunSDK.a(handle, this);
    }

    public static void invokeCallback(final Callback callback, final HashMap hashMap, boolean ignoreErrors) {
        if (callback == null) return;
        callback.onResult(hashMap);
    }

    /**
     * Chooses what a callback receives from the type argument of its class's first generic
     * interface: Boolean gets one flag, DeviceAbility gets the record, and anything else gets the
     * abilities map.
     */
    public static void dispatchResult(Callback callback, DeviceAbility deviceAbility) {
        if (callback == null) return;
        boolean supported = false;
        Type[] types = callback.getClass().getGenericInterfaces();
        if (types.length > 0) {
            try {
                Type type = types[0] instanceof ParameterizedType
                        ? ((ParameterizedType) types[0]).getActualTypeArguments()[0] : null;
                if (type != null) {
                    if (type == Boolean.class) {
                        // The flag is the Boolean stored under caps[0]; for example, caps
                        // {xmc.service} with abilities {xmc.service: true} gives true, while a
                        // missing or non-Boolean entry gives false.
                        if (deviceAbility.caps != null && deviceAbility.abilities != null && deviceAbility.abilities.containsKey(deviceAbility.caps[0])) {
                            Object object = deviceAbility.abilities.get(deviceAbility.caps[0]);
                            if (object instanceof Boolean) {
                                supported = (Boolean) object;
                            }
                        }
                        callback.onResult(supported);
                        return;
                    } else if (type == DeviceAbility.class) {
                        callback.onResult(deviceAbility);
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Reached when the class has no parameterized interface, when its type argument is some
        // other type, or when reflection threw.
        invokeCallback(callback, deviceAbility.abilities, true);
    }

    /**
     * Registers the callback, prepares the record and sends the query, and the answer comes back
     * later through onMessage. A null context or DeviceAbility returns before anything is
     * registered.
     */
    public final void requestCapabilities(Context context, CapsCallback _callback, DeviceAbility deviceAbility, String... caps) {
        if (deviceAbility == null || context == null)
            return;

        // The hashCode is the key sent with the request and matched against the reply's seq; the
        // same callback object used for two requests shares one key, so the second put replaces
        // the first.
        int cbid = _callback.hashCode();
        callbacks.put(cbid,_callback);

        String sn = deviceAbility.sn;
        String jsonParam = "";
        if (sn != null) {
            // When no caps are given, the single default cap xmc.service is queried.
            if (caps.length == 0) {
                caps = new String[1];
                caps[0] = new String("xmc.service");
            }
            // caps is stored on the record so that dispatchResult can read caps[0] when the reply
            // arrives.
            deviceAbility.caps = caps;
            JSONObject map = new JSONObject();
            //组装请求查询设备能力的json包
            try {
                map.put("ver", 2);
                map.put("tp", 0);
                map.put("sn", sn);
                map.put("caps", caps);
                map.put("appType", DpConverter.getAppType(context));
                // Each requested cap is preset to false, and devId is set to the serial, before
                // any reply arrives.
                for (String cap : caps) {
                    deviceAbility.abilities.put(cap, false);
                }
                deviceAbility.abilities.put("devId", sn);
                System.out.println("sysPellaNia:" + (map.toJSONString()));
                jsonParam = map.toJSONString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        int ret = FunSDK.SysGetDevCapabilitySet(handle, jsonParam,cbid);
        // A negative return is treated as a failed send: the callback is removed and answered at
        // once.
        if (ret < 0) {
            callbacks.remove(cbid);
            // The failure value follows the type argument of CapsCallback's first generic
            // interface: an empty HashMap, false, or otherwise null.
            Type[] types = CapsCallback.class.getGenericInterfaces();
            if (types.length > 0) {
                try {
                    Type type = types[0] instanceof ParameterizedType
                            ? ((ParameterizedType) types[0]).getActualTypeArguments()[0] : null;
                    if (type != null) {
                        if (type == HashMap.class) {
                            invokeCallback(_callback, new HashMap(), true);
                            return;
                        } else if (type == Boolean.class) {
                            _callback.onResult(false);
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            invokeCallback(_callback, null, true);
        }
    }

    /**
     * Only message ids 5092 and 5089 are handled; all others are ignored.
     */
    @Override
    public final void onMessage(Message msg, MessageContent msgContent) {
        if (msg.what == 5092) {
            // A negative arg1 drops the bulk message; otherwise its capsList is merged and only
            // the number of serials is logged.
            if (msg.arg1 < 0) return;
            List<String> list = getDevCapsRefresh(msgContent);
            AppLog.log("[APP_CAPS->]", "receive:" + list.size());
        } else if (msg.what == 5089) {
            try {
                DeviceAbility deviceAbility;
                String sn = null;
                // The reply's pData is read as the device serial in UTF-8 text before the callback
                // lookup.
                sn = BinaryCodec.readUtf8String(msgContent.pData);

                // Removing by seq pairs the reply with the callback stored under the same key in
                // requestCapabilities; an unknown seq yields null, which invokeCallback and
                // dispatchResult ignore.
                Callback callback = (Callback) callbacks.remove(msgContent.seq);
                // A negative arg1 answers the callback with null and leaves devices untouched.
                if (msg.arg1 < 0) {
                    invokeCallback(callback, null, true);
                } else {
                    Map<String, DeviceAbility> devices = this.devices;
                    if (devices != null) {
                        synchronized (devices) {
                            // isNew stays true unless a stored record already supports
                            // xmc.service.support, so pendingCount rises once per transition; for
                            // example, a first reply without the cap followed by one with it
                            // counts once.
                            boolean isNew = true;
                            if (this.devices.containsKey(sn)) {
                                deviceAbility = this.devices.get(sn);
                                if (deviceAbility != null && deviceAbility.isSupported("xmc.service.support")) {
                                    isNew = false;
                                }
                            } else {
                                deviceAbility = new DeviceAbility(sn);
                                this.devices.put(sn, deviceAbility);
                            }
                            // Existing records are parsed again in place, so a later reply updates
                            // the same object.
                            deviceAbility.parseAbilities(msgContent.str);
                            if (isNew && deviceAbility.isSupported("xmc.service.support")) {
                                pendingCount.incrementAndGet();
                            }
                            dispatchResult(callback, deviceAbility);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 解析能力列表，返回其中设备的序列号
    private List<String> getDevCapsRefresh(MessageContent msgContent) {
        // Empty or null text returns an empty list without touching devices.
        if (TextUtils.isEmpty(msgContent.str)) return new ArrayList<>();
        // A null map is replaced by an ArrayMap before any entry is merged.
        if (this.devices == null) {
            this.devices = new ArrayMap();
        }
        try {
            JSONObject devInfoJson = JSON.parseObject(msgContent.str);
            if (devInfoJson == null) return new ArrayList<>();
            List<String> changedList = new ArrayList<>();
            // Without a capsList key, the method falls through to an empty list.
            if (devInfoJson.containsKey("capsList")) {
                JSONArray jsonArray = null;
                Object obj = devInfoJson.get("capsList");
                // capsList may arrive as a JSONArray, a plain List, a JSON string or another
                // object, and each form is converted to a JSONArray.
                if (!(obj instanceof JSONArray)) {
                    if (obj instanceof List) {
                        jsonArray = new JSONArray((List) obj);
                    } else {
                        if (obj instanceof String) {
                            obj = JSON.parseArray((String) obj);
                        } else {
                            obj = JSON.toJSON(obj);
                        }
                        jsonArray = (JSONArray) obj;
                    }
                } else jsonArray = (JSONArray) obj;
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject devJson = null;
                        Object devObj = jsonArray.get(i);
                        // Each entry is made a JSONObject: a JSONObject is used as is, a Map is
                        // wrapped, and anything else is converted; entries without sn are skipped.
                        if (!(devObj instanceof JSONObject)) {
                            if (devObj instanceof Map) {
                                devJson = new JSONObject((Map) devObj);
                            } else {
                                devJson = (JSONObject) JSON.toJSON(devObj);
                            }
                        } else devJson = (JSONObject) devObj;
                        if (devJson != null && devJson.containsKey("sn")) {
                            String sn = devJson.getString("sn");
                            DeviceAbility dev;
                            // Here isNew starts false and becomes true for an absent serial, a
                            // null record or one not yet supporting the cap, matching the
                            // single-reply path.
                            boolean isNew = false;
                            if (devices.containsKey(sn)) {
                                dev = devices.get(sn);
                                if (dev == null || !dev.isSupported("xmc.service.support")) {
                                    isNew = true;
                                }
                            } else {
                                dev = new DeviceAbility(sn);
                                devices.put(sn, dev);
                                isNew = true;
                            }
                            dev.parseAbilities(devJson.toJSONString());
                            // Every entry with an sn is listed, so a serial repeated in capsList
                            // appears twice.
                            changedList.add(sn);
                            if (isNew && dev.isSupported("xmc.service.support")) {
                                pendingCount.incrementAndGet();
                            }
                        }
                    }
                    return changedList;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
        return new ArrayList<>();
    }
}
