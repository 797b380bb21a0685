package app.net;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.WriterException;
import com.lib.FunSDK;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.crypto.BinaryCodec;
import app.device.DeviceInfo;
import app.device2.PendingRequest;
import app.message.MessageContent;
import app.message.MessageListener;
import app.qrcode.QrCodeCreator;
import manager.BaseManager;
import options.MediaOptions;
import preview.RealPlayView;
import sdk.DeviceNetInfo;

/**
 * The XM devices' network manager, one for the app: it searches the LAN for devices, sends
 * the device requests that wait in pendingRequests and hands each reply to the request's
 * callback, asks a device for an ability, and makes the QR code that takes a device onto the
 * phone's Wi-Fi. Replies come from the SDK to userHandle.
 */
public final class NetManager extends BaseManager implements MessageListener {

    /** The SDK's reply to DevSearchDevice: arg1 devices, packed one after another in pData. */
    public static final int MSG_DEV_SEARCH = 5101;

    public static NetManager instance;

    /** The handle the SDK sends this manager's replies to; 0 until prepare. */
    public int userHandle;

    /** Requests that wait for a device's reply, under command name + serial number. */
    public final HashMap<String, PendingRequest> pendingRequests = new HashMap<>();

    /** The serial number each request's message id (the SDK's seq) was sent for. */
    public final HashMap<Integer, String> msgDevIds = new HashMap<>();

    public SearchResultCallback searchCallback;

    /** Told of the device that the QR code brings onto the Wi-Fi, while configuring. */
    public static ResultCallback routerCallback;
    public static boolean configuring;

    /** The one callback role of the device requests: a result, or the SDK's error code. */
    public interface ChannelCallback<T> {
        void onSuccess(int msgId, T result, String devId);

        void onFailed(int msgId, int errorId, String devId, String extra);
    }

    /** A setup's result code (below 0: failed) and the device that came up. */
    public interface ResultCallback {
        void onResult(int result);

        void onDeviceReady(DeviceInfo device);
    }

    public interface SearchResultCallback {
        void onDevicesFound(List<DeviceInfo> devices);
    }

    /** A device's firmware upgrade: its state and progress. */
    public interface Listener {
        void updateProgress(int state, int progress);

        void updateUpgradeStatus(int state);
    }

    /** The quick-connect screen's presenter. */
    public interface NetCallback {
    }

    public static NetManager getInstance() {
        if (instance == null) {
            instance = new NetManager();
        }
        return instance;
    }

    /** Registers this manager for the SDK's replies, once. */
    public void prepare() {
        if (!initialized) {
            userHandle = FunSDK.a(userHandle, this);
            initialized = true;
        }
    }

    /** The handle to send a search with. */
    public int getLong() {
        prepare();
        return userHandle;
    }

    public void setOnSearchCallback(SearchResultCallback callback) {
        this.searchCallback = callback;
    }

    /**
     * Asks device devId for its abilities ("SystemFunction") and hands callback whether the
     * ability at path (group, name) is there: Boolean.TRUE only for a true value.
     */
    public void getAbility(String devId, ChannelCallback callback, String... path) {
        prepare();
        PendingRequest request = PendingRequest.create(callback);
        if (request == null) {
            return;
        }
        request.payload = String.join(".", path);
        pendingRequests.put("SystemFunction" + devId, request);
        int msgId = devId.hashCode();
        msgDevIds.put(msgId, devId);
        FunSDK.DevGetConfigByJson(userHandle, devId, "SystemFunction", 1024, -1, 10000, msgId);
    }

    /**
     * A device's reply: the request sent for its serial number and command (str) gets it, with
     * the SDK's code below 0 as a failure; a success hands on the ability asked for (payload), or
     * else the request's value. A search reply goes to the search callback.
     */
    @Override
    public void onMessage(Message msg, MessageContent content) {
        if (msg.what == MSG_DEV_SEARCH) {
            if (searchCallback != null) {
                searchCallback.onDevicesFound(readDevices(msg.arg1, content));
            }
            return;
        }
        if (content == null || !msgDevIds.containsKey(content.seq)) {
            return;
        }
        String devId = msgDevIds.remove(content.seq);
        PendingRequest request = pendingRequests.remove(content.str + devId);
        ChannelCallback callback = request == null ? null : request.getCallback();
        if (callback == null) {
            return;
        }
        if (msg.arg1 < 0) {
            callback.onFailed(msg.what, msg.arg1, devId, content.str);
        } else {
            callback.onSuccess(msg.what, request.payload == null ? request.getValue() : hasAbility(content, request.payload), devId);
        }
    }

    /** The devices packed in a search reply, as DeviceInfo. */
    static List<DeviceInfo> readDevices(int count, MessageContent content) {
        List<DeviceInfo> devices = new ArrayList<>();
        byte[] data = content == null ? null : content.pData;
        int size = BinaryCodec.toBytes(new DeviceNetInfo()).length;
        for (int i = 0; data != null && i < count && (i + 1) * size <= data.length; i++) {
            byte[] one = new byte[size];
            System.arraycopy(data, i * size, one, 0, size);
            DeviceNetInfo info = new DeviceNetInfo();
            BinaryCodec.unpack(info, one);
            DeviceInfo device = new DeviceInfo();
            device.setFromNetInfo(info);
            devices.add(device);
        }
        return devices;
    }

    /** Whether the reply's JSON has true at path, e.g. "OtherFunction.SupportStatusLed". */
    static Boolean hasAbility(MessageContent content, String path) {
        if (content.pData == null) {
            return Boolean.FALSE;
        }
        JSONObject node = JSON.parseObject(new String(content.pData, StandardCharsets.UTF_8).trim());
        if (node != null && node.containsKey("SystemFunction")) {
            node = node.getJSONObject("SystemFunction");
        }
        String[] names = path.split("\\.");
        for (int i = 0; node != null && i < names.length - 1; i++) {
            node = node.getJSONObject(names[i]);
        }
        return node != null && "true".equalsIgnoreCase(node.getString(names[names.length - 1]));
    }

    /**
     * The QR code that a device scans to join the Wi-Fi ssid, in this app's own text form: network,
     * key, its encryption (DpConverter.getEncryptType), the phone's MAC and IP address, one
     * "letter:value" a line. callback hears of the device.
     */
    public static Bitmap createQrCode(String ssid, String password, int encryptType, String mac,
                                      String ip, ResultCallback callback) {
        routerCallback = callback;
        String text = "S:" + ssid + "\nP:" + password + "\nE:" + encryptType + "\nM:" + mac
                + "\nI:" + ip;
        try {
            return QrCodeCreator.createQrCode(text);
        } catch (WriterException e) {
            return null;
        }
    }

    /** Starts waiting for the device that scans the QR code: the pairing server is asked. */
    public void startConfig() {
        configuring = true;
        app.network.ConfigManager configManager = app.network.ConfigManager.getInstance();
        configManager.listener = routerCallback;
        configManager.query();
    }

    /** Waits again after a failed setup. */
    public void restartConfig() {
        startConfig();
    }

    /** Frees what making a QR code held: it holds nothing after createQrCode returns. */
    public static void release() {
    }

    /** A live view of device devId inside parent. */
    public static RealPlayView createPlayView(ViewGroup parent, String devId) {
        return new RealPlayView(parent, new MediaOptions(devId));
    }
}
