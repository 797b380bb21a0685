package http;

import android.content.Context;

import androidx.activity.p_2;

import auth.LoginCallback;

import base.AuthInterceptor;
import base.BaseManager;

import cl.u;

import com.lib.FunSDK;

import app.device.DeviceManager;

import devinfo.DevInfoUser;

import interceptor.LogInterceptor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retry.RetryInterceptor;

import service.ApiService;

import utils.ConfigUtils;
import utils.DpConverter;
import utils.TimeUtils;

import w7.f_2;

import zl.h0_2;

/**
 * pendingCallbacks stays null until initRetrofit runs. Before that, registerCallback drops
 * listeners and notifyCallbacks does nothing.
 */
public final class ApiManager extends BaseManager {

    public static ApiManager instance;

    public final String apiVersion = "v1";

    public String appUuid, appKey, appSecret;
    public int moveCard;
    public ApiService apiService;

    /**
     * Keys are listener hash codes, so listeners with equal hash codes replace each other.
     */
    public HashMap pendingCallbacks;

    public ApiManager(Context context) {
        // The credentials load only while the device is active. Otherwise they stay null and
        // moveCard stays 0, and they go to generateSign as such.
        if (DeviceManager.getInstance().isActiveStatus()) {
            appUuid = ConfigUtils.getString(context, "APP_UUID");
            appKey = ConfigUtils.getString(context, "APP_KEY");
            appSecret = ConfigUtils.getString(context, "APP_SECRET");
            String moveCardStr = ConfigUtils.getString(context, "APP_MOVECARD");
            try {
                // A non-numeric or out-of-range APP_MOVECARD leaves moveCard at 0.
                if (DpConverter.isNumeric(moveCardStr)) {
                    moveCard = Integer.parseInt(moveCardStr);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取单例，首次调用时创建
     *
     * @param context 上下文
     */
    public static synchronized ApiManager getInstance(Context context) {
        // The context from the first call builds the instance; later contexts are ignored.
        if (instance == null) {
            instance = new ApiManager(context);
        }
        return instance;
    }

    public void registerCallback(ResultListener callback) {
        if (callback != null && pendingCallbacks != null) {
            pendingCallbacks.put(callback.hashCode(), callback);
        }
    }

    public void notifyCallbacks(HttpResult result) {
        if (pendingCallbacks != null) {
            // Every listener receives every result in unspecified HashMap order. Registering a
            // listener from inside onResult would fail the iteration.
            Iterator iterator = pendingCallbacks.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry next = (Map.Entry) iterator.next();
                if (next != null) {
                    ResultListener value = (ResultListener) next.getValue();
                    if (value != null) {
                        value.onResult(result);
                    }
                }
            }
        }
    }

    public void requestLoginInfo() {
        // Before initRetrofit this returns without notifying any listener.
        if (apiService == null) {
            return;
        }

        // The same timestamp must go into both the signature and the request.
        String timestamp = TimeUtils.currentTime();
        try {
            String sign = LoginCallback.generateSign(appUuid, appKey, appSecret, timestamp, moveCard);
            apiService.getLoginInfo(apiVersion, timestamp, sign).f(new HttpCallback(this, 5));
        } catch (Exception e) {
            e.printStackTrace();
            // Code 5 marks login-info results, so listeners still hear back when signing or the
            // call fails.
            notifyCallbacks(new HttpResult(false, null, 5));
        }
    }

    public boolean initRetrofit() {
        DeviceManager deviceManager = DeviceManager.getInstance();
        String token = null;
        // The lazy token read happens under the device manager's lock. If the device is inactive,
        // the auth interceptor gets a null token.
        synchronized (deviceManager) {
            if (deviceManager.isActiveStatus()) {
                if (deviceManager.accessToken == null) {
                    deviceManager.accessToken = FunSDK.SysGetCurLoginParams();
                }
                token = deviceManager.accessToken;
            }
        }

        u.a_2 clientBuilder = new u.a_2();
        final int maxRetries = 4;
        RetryInterceptor retryInterceptor = new RetryInterceptor();
        retryInterceptor.retryNum = maxRetries;

        AuthInterceptor authInterceptor = new AuthInterceptor(token);
        // The same 5 seconds is applied to three builder timeouts.
        final int DEFAULT_TIMEOUT = 5;
        TimeUnit unit = TimeUnit.SECONDS;
        clientBuilder.a(DEFAULT_TIMEOUT, unit);
        clientBuilder.d(DEFAULT_TIMEOUT, unit);
        clientBuilder.g(DEFAULT_TIMEOUT, unit);
        clientBuilder.c.add(authInterceptor);
        LogInterceptor loggingInterceptor = new LogInterceptor();
        clientBuilder.c.add(loggingInterceptor);
        clientBuilder.c.add(retryInterceptor);
        u httpClient = new u(clientBuilder);
        h0_2.b_2 retrofitBuilder = new h0_2.b_2();
        retrofitBuilder.a(p_2.c_4);
        retrofitBuilder.b = httpClient;

        // JSON converter with default settings
        f_2 excluder = f_2.f;
        u7.u longPolicy = u7.u.DEFAULT;
        u7.b_2 namingPolicy = u7.b_2.IDENTITY;
        HashMap typeAdapters = new HashMap<>();
        ArrayList factories = new ArrayList<>();
        ArrayList hierarchyFactories = new ArrayList<>();
        int size = factories.size();
        // Both lists are empty here, so the capacity is 0 + 0 + 3 = 3 and allFactories stays
        // empty.
        int capacity = hierarchyFactories.size() + size + 3;
        ArrayList allFactories = new ArrayList<>(capacity);
        allFactories.addAll(factories);
        Collections.reverse(allFactories);
        ArrayList reversedHierarchy = new ArrayList<>(hierarchyFactories);
        Collections.reverse(reversedHierarchy);
        allFactories.addAll(reversedHierarchy);
        u7.i_2 gson = new u7.i_2(excluder, namingPolicy, typeAdapters, true, true, longPolicy, factories, hierarchyFactories, allFactories);
        am.a_2 converterFactory = new am.a_2(gson);
        retrofitBuilder.d.add(converterFactory);
        apiService = retrofitBuilder.b().b(ApiService.class);
        // A new map replaces the old one, so calling initRetrofit again drops every registered
        // listener.
        pendingCallbacks = new HashMap<>();
        return true;
    }

    public void submitRecord(DevInfoUser user) {
        if (apiService == null) {
            return;
        }

        // A null user returns without notifying listeners.
        if (user == null) {
            return;
        }

        String timestamp = TimeUtils.currentTime();
        try {
            String sign = LoginCallback.generateSign(appUuid, appKey, appSecret, timestamp, moveCard);
            // Code 7 marks record-submission results.
            apiService.submitRecord(apiVersion, timestamp, sign, null).f(new HttpCallback(this, 7));
        } catch (Exception e) {
            e.printStackTrace();
            notifyCallbacks(new HttpResult(false, null, 7));
        }
    }

    public interface ResultListener {
        void onResult(HttpResult result);
    }

}
