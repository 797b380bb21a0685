package account.manager;

import android.os.Message;

import androidx.activity.p_2;

import app.base.BaseManager;
import app.cloud.CloudApi;
import app.device.FisheyePlayer;
import app.message.MessageContent;

import cl.u;

import com.lib.FunSDK;

import java.util.concurrent.TimeUnit;

import o1.k_2;

import zl.h0_2;

public final class CloudClient extends DeviceManagerBase {

    public static CloudClient instance;
    public final CloudApi api;
    public FisheyePlayer deviceInfo;
    public String sessionId, accessToken;

    /* ============================ Construct ============================ */

    public CloudClient() {
        // All three builder settings use 30 seconds. The built client is stored in retrofitBuilder
        // before api is created from it.
        u.a_2 clientBuilder = new u.a_2();
        clientBuilder.d(30, TimeUnit.SECONDS);
        clientBuilder.a(30, TimeUnit.SECONDS);
        clientBuilder.g(30, TimeUnit.SECONDS);
        u client = new u(clientBuilder);
        h0_2.b_2 retrofitBuilder = new h0_2.b_2();
        retrofitBuilder.a("https://rs.xmeye.net");
        retrofitBuilder.b = client;
        h0_2 retrofit = retrofitBuilder.b();
        this.api = retrofit.b(CloudApi.class);
    }

    public static CloudClient getInstance() {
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
        // Setup runs once per instance. configCache carries its own flag, so its setup also runs
        // at most once. Both finish before the superclass registration below, and the method
        // always returns true.
        if (!initialized) {
            BaseManager config = configCache;
            if (!config.initialized) {
                FunSDK.b();
                config.initialized = true;
            }
            FunSDK.SysInitNet("", 0);
            initialized = true;
        }
        super.registerStateListener();
        return true;
    }

    @Override
    public final void onMessage(Message msg, MessageContent result) {
        // A negative arg1 skips every case and goes straight to the superclass, as do message ids
        // not listed here.
        if (msg.arg1 >= 0) {
            switch (msg.what) {
                case 5054:
                case 5055:
                case 5078:
                case 5079:
                    dispatchMessage(msg, result, true);
                    return;

                // This dispatches true only when the map holds "code" equal to 2000 and deviceInfo
                // comes out non-null from the "data" entry; every other path dispatches false.
                // deviceInfo is overwritten whenever "data" is non-empty, so a parse that yields
                // null leaves it null.
                case 5049:
                    if (!p_2.C(null)) {
                        h1.e_2 map = h1.a_2.i(null);
                        if (map != null && map.containsKey("code") && k_2.l(map.get("code")) == 2000) {
                            String data = map.p("data");
                            if (!p_2.C(data)) {
                                deviceInfo = (FisheyePlayer) h1.a_2.j(FisheyePlayer.class, data);
                                if (deviceInfo != null) {
                                    dispatchMessage(msg, result, true);
                                    return;
                                }
                            }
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
        super.onMessage(msg, result);
    }
}
