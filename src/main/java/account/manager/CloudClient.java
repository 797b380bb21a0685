/*
 * Gives one shared client for the cloud service and sorts the SDK messages that reach it. The
 * constructor builds an OkHttp-backed Retrofit instance and creates the CloudApi proxy once per
 * instance, and getInstance hands out one lazily created instance. registerStateListener runs SDK
 * setup once, guarded by inherited flags, before registering with the base class. onMessage
 * handles some message ids itself when arg1 is non-negative: most dispatch success straight away,
 * and 5049 parses a JSON body into userInfo. Anything else goes to the base class.
 */
package account.manager;

import android.os.Message;
import android.text.TextUtils;

import app.cloud.CloudApi;
import app.device.CloudUserInfo;
import app.message.MessageContent;


import com.lib.FunSDK;

import java.util.concurrent.TimeUnit;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.TypeUtils;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class CloudClient extends DeviceManagerBase {

    /**
     * Public and written only by getInstance here; stays null until the first getInstance call.
     */
    public static CloudClient instance;
    public final CloudApi api;
    public CloudUserInfo userInfo;
    public String sessionId, accessToken;

    /* ============================ Construct ============================ */

    public CloudClient() {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // All three timeouts are 30 seconds, so a request stalled in any one phase fails after 30
        // seconds rather than waiting forever.
        clientBuilder.readTimeout(30, TimeUnit.SECONDS);
        clientBuilder.connectTimeout(30, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(30, TimeUnit.SECONDS);
        OkHttpClient client = clientBuilder.build();
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl("https://rs.xmeye.net");
        retrofitBuilder.client(client);
        Retrofit retrofit = retrofitBuilder.build();
        // The api proxy is final, so every call on one CloudClient shares the same OkHttpClient
        // and its timeouts.
        this.api = retrofit.create(CloudApi.class);
    }

    public static CloudClient getInstance() {
        // The outer check skips locking once the instance exists. The inner check stops a second
        // instance when two threads pass the outer check together.
        if (instance == null) {
            synchronized (CloudClient.class) {
                if (instance == null) {
                    instance = new CloudClient();
                }
            }
        }
        return instance;
    }

    @Override
    public final boolean registerStateListener() {
        // The inherited initialized flag makes repeat calls do only the base registration.
        // configCache.initialized is checked on its own, so the inner SDK call is skipped when the
        // cache was already marked.
        if (!initialized) {
            if (!configCache.initialized) {
                FunSDK.b();
                configCache.initialized = true;
            }
            FunSDK.SysInitNet("", 0);
            initialized = true;
        }
        super.registerStateListener();
        // Returns true on every call; nothing here reports failure.
        return true;
    }

    @Override
    public final void onMessage(Message msg, MessageContent result) {
        // A negative arg1 skips the whole switch, so even the ids listed below go to the base
        // class on failure codes.
        if (msg.arg1 >= 0) {
            switch (msg.what) {
                case 5054:
                case 5055:
                case 5078:
                case 5079:
                    // These ids report success without looking at result.
                    dispatchMessage(msg, result, true);
                    return;

                // This dispatches true only when the map holds "code" equal to 2000 and userInfo
                // comes out non-null from the "data" entry; every other path dispatches false.
                // userInfo is overwritten whenever "data" is non-empty, so a parse that yields
                // null leaves it null.
                case 5049:
                    if (!TextUtils.isEmpty(result.str)) {
                        try {
                            JSONObject map = JSON.parseObject(result.str);
                            // castToInt lets a code stored as a number or a numeric string match,
                            // and comparing through Integer.valueOf(2000).equals avoids unboxing a
                            // null. For example {"code":"2000","data":{...}} passes, while
                            // {"code":2001} falls through to false.
                            if (map != null && map.containsKey("code") && Integer.valueOf(2000).equals(TypeUtils.castToInt(map.get("code")))) {
                                // getString returns the nested "data" value as JSON text, which is
                                // then parsed a second time into CloudUserInfo.
                                String data = map.getString("data");
                                if (!TextUtils.isEmpty(data)) {
                                    userInfo = JSON.parseObject(data, CloudUserInfo.class);
                                    if (userInfo != null) {
                                        dispatchMessage(msg, result, true);
                                        return;
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            // Unparseable body dispatches false below.
                        }
                    }
                    dispatchMessage(msg, result, false);
                    return;

                case 5050:
                case 5051:
                    dispatchMessage(msg, result, true);
                    return;

                default:
                    break;
            }
        }
        // Reached only for a negative arg1 or an unlisted id, because every listed case returns
        // after dispatching.
        super.onMessage(msg, result);
    }
}
