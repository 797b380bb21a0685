package devchannel;

import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.lib.FunSDK;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import app.crypto.BinaryCodec;
import app.device.DeviceInfo;
import app.device.DeviceManager;
import app.message.MessageContent;
import app.message.MessageListener;
import app.net.NetManager;
import devconfig.ChannelCountResult;

/**
 * Asks a device for its channels (their titles, "ChannelTitle"), which logs in to it: the
 * callback gets the channels, or the SDK's error (e.g. the device is offline or the password
 * is wrong). The channels are kept with the device (its key bundle's countResult), where the
 * channel list reads them.
 */
public final class ChannelManager implements MessageListener {

    public static ChannelManager instance;

    /** The handle the SDK answers this manager on. */
    public int handle;

    /** The callbacks waiting for a device's channels, by the request's number. */
    public final HashMap<Integer, NetManager.ChannelCallback<ChannelCountResult>> pending = new HashMap<>();
    public final HashMap<Integer, String> devIds = new HashMap<>();
    public int lastSeq;

    public static ChannelManager getInstance() {
        if (instance == null) {
            instance = new ChannelManager();
        }
        return instance;
    }

    public void getChannelList(String devId, NetManager.ChannelCallback<ChannelCountResult> callback) {
        handle = FunSDK.a(handle, this);
        int seq = ++lastSeq;
        pending.put(seq, callback);
        devIds.put(seq, devId);
        FunSDK.DevCmdGeneral(handle, devId, 1048, "ChannelTitle", -1, 10000, null, 0, seq);
    }

    @Override
    public void onMessage(Message msg, MessageContent content) {
        if (content == null || !pending.containsKey(content.seq)) {
            return;
        }
        NetManager.ChannelCallback<ChannelCountResult> callback = pending.remove(content.seq);
        String devId = devIds.remove(content.seq);
        if (msg.arg1 < 0) {
            callback.onFailed(msg.what, msg.arg1, devId, content.str);
            return;
        }
        ChannelCountResult result = new ChannelCountResult();
        try {
            JSONObject reply = JSON.parseObject(new String(content.pData, StandardCharsets.UTF_8));
            JSONArray titles = reply == null ? null : reply.getJSONArray("ChannelTitle");
            int count = titles == null ? 0 : titles.size();
            result.channelCount = count;
            result.data = new byte[count][64];
            for (int i = 0; i < count; i++) {
                BinaryCodec.encodeString(titles.getString(i), result.data[i]);
            }
        } catch (JSONException | NullPointerException e) {
            callback.onFailed(msg.what, -1, devId, content.str);
            return;
        }
        DeviceInfo device = DeviceManager.getInstance().getDevice(devId);
        if (device != null && device.keyBundle != null) {
            device.keyBundle.setCountResult(result);
        }
        callback.onSuccess(msg.what, result, devId);
    }
}
