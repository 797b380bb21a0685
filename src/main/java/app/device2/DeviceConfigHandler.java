/*
 * Tracks the configuration reads, writes and general commands sent through FunSDK for one device,
 * and routes the SDK's replies back to the callbacks that asked for them. Each outgoing request is
 * stored in `pending` under its config name followed by the device id. onMessage rebuilds the same
 * key from the reply's name, or from a fixed serial-port name, and hands the stored request to
 * dispatchResult, which removes the entry and notifies its callbacks. A repeated read of a pending
 * name is merged into the first request instead of being sent again, while a repeated write is
 * dropped. Replies are parsed into a config type chosen by name where one is listed, and are
 * otherwise delivered as text.
 */
package app.device2;

import android.os.Message;

import com.lib.FunSDK;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import manager.BaseManager;
import config.CameraParamConfig;
import config.DetectConfig;
import config.EncodeAbility;
import config.GeneralConfig;
import config.PmsConfig;
import config.RecordConfig;
import config.ReserveItem;
import config.ShutDownConfig;
import config.SimplifyEncodeConfig;
import config.SmartH264Config;
import config.StorageInfo;
import config.TimeZoneConfig;
import config.VolumeConfig;
import config.WhiteLightConfig;
import config.WifiConfig;
import consumer.NotifyLightConfig;
import app.crypto.BinaryCodec;
import app.message.MessageContent;
import app.message.MessageListener;
import app.net.NetManager;
import app.response.ResponseReader;

public final class DeviceConfigHandler extends BaseManager implements MessageListener {
    /**
     * Appended to every pending key and passed as the device argument to every callback.
     */
    public final String deviceId;
    /**
     * Passed as the first argument of each FunSDK call in this class.
     */
    public int handle;
    /**
     * Key is configName + deviceId, for example "Record" + "d1" gives "Recordd1", so at most one
     * request per name per device is tracked at a time.
     */
    public HashMap<String, PendingRequest> pending;

    /**
     * A callback that also implements this interface gets the raw Message and MessageContent after
     * its onSuccess or onFailed call.
     */
    public interface MessageCallback extends NetManager.ChannelCallback {
        void handleMessage(Message message, MessageContent messageContent);
    }

    public DeviceConfigHandler(String deviceId) {
        this.deviceId = deviceId;
        // The field is still zero here, so zero goes in, and the value FunSDK.a returns becomes
        // the handle.
        this.handle = FunSDK.a(this.handle, this);
        this.pending = new HashMap<>();
    }

    /**
     * Every callback of the request is notified, those that requestConfig has merged into it
     * too. On failure, message.arg1 becomes the error code.
     */
    public final void dispatchResult(PendingRequest pendingRequest, Message message, MessageContent messageContent, Object result, boolean success) {
        // With no request, nothing is removed. With no callback, the entry is removed and nobody is notified.
        if (pendingRequest == null) {
            return;
        }
        // The entry is removed before any callback runs, so a callback that issues a new request
        // for the same name gets a fresh SDK call instead of being merged or dropped.
        this.pending.remove(pendingRequest.configName + this.deviceId);
        // HashMap iteration order is unspecified, so merged callbacks are not necessarily notified
        // in the order they were added.
        for (Object value : pendingRequest.callbacks.values()) {
            NetManager.ChannelCallback callback = (NetManager.ChannelCallback) value;
            // A null value appears when requestConfig merged a request that had no callback.
            if (callback == null) {
                continue;
            }
            if (success) {
                // The result depends on the onMessage branch: a parsed config object, a String, a
                // byte array, the Integer 0, or null.
                callback.onSuccess(message.what, result, this.deviceId);
            } else {
                // On failure the error code is message.arg1, and the last argument is always null.
                callback.onFailed(message.what, message.arg1, this.deviceId, null);
            }
            if (callback instanceof MessageCallback) {
                ((MessageCallback) callback).handleMessage(message, messageContent);
            }
        }
    }

    /**
     * Example: two reads of "Record" for device "d1" both use the key "Recordd1"; the first makes
     * the SDK call, and the second only adds its callback, so one reply notifies both.
     */
    public final void requestConfig(PendingRequest pendingRequest) {
        if (!this.pending.containsKey(pendingRequest.configName + this.deviceId)) {
            // Stored before the SDK call so that a reply arriving at any point can find the entry.
            this.pending.put(pendingRequest.configName + this.deviceId, pendingRequest);
            FunSDK.DevGetConfigByJson(this.handle, this.deviceId, pendingRequest.configName, 1024, pendingRequest.channel, pendingRequest.timeout, 0);
            return;
        }
        PendingRequest alreadyPending = this.pending.get(pendingRequest.configName + this.deviceId);
        if (alreadyPending != null) {
            // The first callback in the new request's iteration order; null if the new request has
            // none.
            NetManager.ChannelCallback callback = pendingRequest.getCallback();
            String[] keys = null;
            if (!pendingRequest.callbacks.isEmpty()) {
                // Takes the key array of the first entry; a request built by the constructor has a
                // single entry, so this matches the callback getCallback returned.
                Iterator<Map.Entry<String[], NetManager.ChannelCallback>> it = pendingRequest.callbacks.entrySet().iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    Map.Entry<String[], NetManager.ChannelCallback> next = it.next();
                    if (next != null) {
                        keys = next.getKey();
                        break;
                    }
                }
            }
            // callbacks is a public field that can be reassigned, so it is recreated if null
            // before the merge.
            if (alreadyPending.callbacks == null) {
                alreadyPending.callbacks = new HashMap<>();
            }
            // String[] keys hash by identity, so each merged array adds a new entry; a null key
            // (from an empty callbacks map) replaces any earlier null-key entry.
            alreadyPending.callbacks.put(keys, callback);
        }
    }

    /**
     * containsValue uses equals, which PendingRequest does not override, so only this exact object
     * is rejected.
     */
    public final void sendCommand(PendingRequest pendingRequest) {
        if (this.pending.containsValue(pendingRequest)) {
            return;
        }
        // A different request object with the same name replaces the stored entry, and afterwards
        // only the newer request's callbacks are notified.
        this.pending.put(pendingRequest.configName + this.deviceId, pendingRequest);
        String payload = pendingRequest.payload;
        // A null payload is sent as null; otherwise the string is encoded with the platform
        // default charset.
        FunSDK.DevCmdGeneral(this.handle, this.deviceId, pendingRequest.cmdId, pendingRequest.configName, -1, pendingRequest.timeout, payload == null ? null : payload.getBytes(), 0, 0);
    }

    public final void setConfig(PendingRequest pendingRequest) {
        // Unlike requestConfig, a duplicate write is not merged: the later request's callbacks are
        // never notified.
        if (this.pending.containsKey(pendingRequest.configName + this.deviceId)) {
            return;
        }
        this.pending.put(pendingRequest.configName + this.deviceId, pendingRequest);
        FunSDK.DevSetConfigByJson(this.handle, this.deviceId, pendingRequest.configName, pendingRequest.payload, pendingRequest.channel, pendingRequest.timeout, 0);
    }

    @Override // app.message.MessageListener
    public final void onMessage(Message message, MessageContent messageContent) {
        // A negative arg1 is treated as failure and looked up by the reply's name; code 5122 is
        // ignored both on failure and on success, so any entry it would match stays pending.
        if (message.arg1 < 0) {
            if (message.what != 5122) {
                dispatchResult(this.pending.get(messageContent.str + this.deviceId), message, messageContent, null, false);
            }
            return;
        }
        int what = message.what;
        if (what == 5122) {
            return;
        }
        switch (what) {
            case 5128: {
                // Pick the result type for the matching config; unmatched or unparsable data is passed on as text
                Class<?> type = null;
                // Objects.equals lets a null name match nothing, so it falls through to the
                // raw-text delivery below.
                if (Objects.equals(messageContent.str, "System.TimeZone")) {
                    type = TimeZoneConfig.class;
                } else if (Objects.equals(messageContent.str, "StorageInfo")) {
                    type = StorageInfo.class;
                } else if (Objects.equals(messageContent.str, "General.General")) {
                    type = GeneralConfig.class;
                } else if (Objects.equals(messageContent.str, "Simplify.Encode")) {
                    type = SimplifyEncodeConfig.class;
                } else if (Objects.equals(messageContent.str, "Alarm.PIR")) {
                    // Alarm.PIR and Detect.MotionDetect both parse as DetectConfig.
                    type = DetectConfig.class;
                } else if (Objects.equals(messageContent.str, "NetWork.PMS")) {
                    type = PmsConfig.class;
                } else if (Objects.equals(messageContent.str, "Consumer.NotifyLight")) {
                    type = NotifyLightConfig.class;
                } else if (Objects.equals(messageContent.str, "System.ManageShutDown")) {
                    type = ShutDownConfig.class;
                } else if (Objects.equals(messageContent.str, "fVideo.Volume")) {
                    type = VolumeConfig.class;
                } else if (Objects.equals(messageContent.str, "General.Location.Language")) {
                    type = String.class;
                } else if (Objects.equals(messageContent.str, "Camera.Param")) {
                    type = CameraParamConfig.class;
                } else if (Objects.equals(messageContent.str, "Record")) {
                    type = RecordConfig.class;
                } else if (Objects.equals(messageContent.str, "AVEnc.SmartH264V2")) {
                    type = SmartH264Config.class;
                } else if (Objects.equals(messageContent.str, "NetWork.Wifi")) {
                    type = WifiConfig.class;
                } else if (Objects.equals(messageContent.str, "Detect.MotionDetect")) {
                    type = DetectConfig.class;
                } else if (Objects.equals(messageContent.str, "Camera.WhiteLight")) {
                    type = WhiteLightConfig.class;
                }
                if (type != null) {
                    // A new reader is created for each reply; when parseResponse returns true, its
                    // value field holds the object of the chosen type.
                    ResponseReader responseReader = new ResponseReader(1);
                    if (responseReader.parseResponse(type, BinaryCodec.readUtf8String(messageContent.pData))) {
                        dispatchResult(this.pending.get(messageContent.str + this.deviceId), message, messageContent, responseReader.value, true);
                        return;
                    }
                }
                // Used for names with no listed type and for failed parses; the bytes of pData are
                // decoded as UTF-8 text.
                dispatchResult(this.pending.get(messageContent.str + this.deviceId), message, messageContent, BinaryCodec.readUtf8String(messageContent.pData), true);
                return;
            }
            case 5129:
                // Only OPStorageManager receives a result (the boxed Integer 0); every other name
                // under 5129 receives null.
                if (Objects.equals(messageContent.str, "OPStorageManager")) {
                    dispatchResult(this.pending.get(messageContent.str + this.deviceId), message, messageContent, 0, true);
                    return;
                }
                dispatchResult(this.pending.get(messageContent.str + this.deviceId), message, messageContent, null, true);
                return;
            // The serial port's options (open, close, write) and its data get the same message.
            // dispatchResult returns early for whichever one has no pending entry; the data
            // receiver gets the bytes, and the open and close listeners come last, so that the
            // receiver the open registers misses the reply to the open itself.
            case 5130:
                // The bytes of pData are handed over as they are, without being decoded to text.
                dispatchResult(this.pending.get("ReceiveSerialPortsData" + this.deviceId), message, messageContent, messageContent.pData, true);
                dispatchResult(this.pending.get("WriteSerialPortsData" + this.deviceId), message, messageContent, null, true);
                dispatchResult(this.pending.get("OpenSerialPorts" + this.deviceId), message, messageContent, null, true);
                dispatchResult(this.pending.get("CloseSerialPorts" + this.deviceId), message, messageContent, null, true);
                return;
            case 5131: {
                // OPTimeQuery gets the decoded text without parsing, and OPMachine gets null; both
                // return before the type lookup.
                if (Objects.equals(messageContent.str, "OPTimeQuery")) {
                    dispatchResult(this.pending.get(messageContent.str + this.deviceId), message, messageContent, BinaryCodec.readUtf8String(messageContent.pData), true);
                    return;
                }
                if (Objects.equals(messageContent.str, "OPMachine")) {
                    dispatchResult(this.pending.get(messageContent.str + this.deviceId), message, messageContent, null, true);
                    return;
                }
                Class<?> type = null;
                // ChannelTitle and MultiLanguage are parsed with String.class.
                if (Objects.equals(messageContent.str, "ChannelTitle")) {
                    type = String.class;
                } else if (Objects.equals(messageContent.str, "MultiLanguage")) {
                    type = String.class;
                } else if (Objects.equals(messageContent.str, "Encode264ability")) {
                    type = EncodeAbility.class;
                } else if (Objects.equals(messageContent.str, "GetAllReserveItem")) {
                    type = ReserveItem.class;
                }
                // As in 5128, if parsing fails, control falls through, and the raw text is delivered
                // as a success.
                if (type != null) {
                    ResponseReader responseReader = new ResponseReader(1);
                    if (responseReader.parseResponse(type, BinaryCodec.readUtf8String(messageContent.pData))) {
                        dispatchResult(this.pending.get(messageContent.str + this.deviceId), message, messageContent, responseReader.value, true);
                        return;
                    }
                }
                dispatchResult(this.pending.get(messageContent.str + this.deviceId), message, messageContent, BinaryCodec.readUtf8String(messageContent.pData), true);
                return;
            }
            // Other codes are ignored, and their pending entries stay in the map, so setConfig
            // skips those names and requestConfig merges into them until a matching reply removes
            // them.
            default:
                return;
        }
    }
}
