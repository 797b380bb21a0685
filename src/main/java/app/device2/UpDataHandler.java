/*
 * Builds an OPTUpData JSON request at construction, with a name, a session id and an UpDataInfo
 * body, and keeps it in upDataJson. As a message listener it ignores everything except code 5137,
 * whose payload is decoded as UTF-8 and parsed as JSON. The listener is then given either the
 * reply's "Remote" field or the whole text. Exceptions during construction or parsing are printed
 * and not rethrown.
 */
package app.device2;

import android.os.Message;
import android.text.TextUtils;

import com.lib.FunSDK;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import app.crypto.BinaryCodec;
import app.message.MessageContent;
import app.message.MessageListener;
import presenter.DevMonitorPresenter;
import updata.UpDataInfo;

public final class UpDataHandler implements MessageListener {
    public boolean sent = false;
    public final ResultCallback listener;
    public int userId;
    public final int count;
    public String upDataJson;

    public interface ResultCallback {
    }

    public UpDataHandler(ResultCallback resultCallback) {
        this.listener = resultCallback;
        // The field is still zero here, so zero goes in and the value FunSDK.a returns replaces
        // it.
        this.userId = FunSDK.a(this.userId, this);
        this.count = 5;
        JSONObject jsonMap = new JSONObject();
        try {
            jsonMap.put("Name", "OPTUpData");
            jsonMap.put("SessionID", "0x08");
            UpDataInfo upDataInfo = new UpDataInfo();
            TextUtils.isEmpty(null);
            jsonMap.put("OPTUpData", upDataInfo);
            this.upDataJson = jsonMap.toJSONString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // app.message.MessageListener
    public final void onMessage(Message message, MessageContent messageContent) {
        int what = message.what;
        if (what == 5135) {
            return;
        }
        if (what == 5137) {
            String readUtf8String = BinaryCodec.readUtf8String(messageContent.pData);
            // A null or empty decoded payload returns before any JSON parsing.
            if (TextUtils.isEmpty(readUtf8String)) {
                return;
            }
            try {
                JSONObject jsonMap = JSON.parseObject(readUtf8String);
                if (jsonMap == null) {
                    return;
                }
                // When "dateType" is present, only the "Remote" field is forwarded; when it is
                // absent, the whole decoded text is forwarded.
                boolean containsKey = jsonMap.containsKey("dateType");
                ResultCallback resultCallback = this.listener;
                if (containsKey) {
                    jsonMap.getString("dateType");
                    // getString returns null when "Remote" is missing, and that null is forwarded.
                    readUtf8String = jsonMap.getString("Remote");
                    if (resultCallback == null) {
                        return;
                    }
                } else if (resultCallback == null) {
                    return;
                }
                ((DevMonitorPresenter) resultCallback).onUpData(readUtf8String);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
