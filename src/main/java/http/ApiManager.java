/*
 * Holds one shared client for the cloud API. The constructor loads app credentials from config,
 * initRetrofit builds the HTTP stack and the listener map, and sendSigned signs each request and
 * queues it. Calls must follow that order: sendSigned drops requests while apiService is null, and
 * registerCallback drops listeners while pendingCallbacks is null. Each queued call gets an
 * HttpCallback tagged with a request code. That callback parses the reply into an HttpResult and
 * hands it back through notifyCallbacks to every registered listener, so listeners tell requests
 * apart only by that code.
 */
package http;

import android.content.Context;

import androidx.activity.p_2;

import auth.RequestSigner;

import base.AuthInterceptor;
import manager.BaseManager;

import com.lib.FunSDK;

import app.device.DeviceManager;

import devinfo.DevInfoUser;

import interceptor.LogInterceptor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retry.RetryInterceptor;

import service.ApiService;

import utils.ConfigUtils;
import util.DpConverter;
import utils.TimeUtils;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ApiManager extends BaseManager {

    public static ApiManager instance;

    public final String apiVersion = "v1";

    /**
     * Read once in the constructor and only when the device is active; otherwise they stay null
     * and are still passed to the signer.
     */
    public String appUuid, appKey, appSecret;
    /**
     * Stays 0 unless the APP_MOVECARD value passes the numeric check; for example "3" gives 3,
     * while "abc" or a missing value leaves 0.
     */
    public int moveCard;
    public ApiService apiService;

    /**
     * Listener map keyed by each listener's hashCode; it is null until initRetrofit runs.
     */
    public HashMap pendingCallbacks;

    public ApiManager(Context context) {
        if (DeviceManager.getInstance().isActiveStatus()) {
            appUuid = ConfigUtils.getString(context, "APP_UUID");
            appKey = ConfigUtils.getString(context, "APP_KEY");
            appSecret = ConfigUtils.getString(context, "APP_SECRET");
            String moveCardStr = ConfigUtils.getString(context, "APP_MOVECARD");
            try {
                if (DpConverter.isNumeric(moveCardStr)) {
                    moveCard = Integer.parseInt(moveCardStr);
                }
            } catch (Exception e) {
                // A parse failure is only printed and leaves moveCard at 0.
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
        // Synchronized, so concurrent first calls build one instance; the context passed on later
        // calls is ignored.
        if (instance == null) {
            instance = new ApiManager(context);
        }
        return instance;
    }

    public void registerCallback(ResultListener callback) {
        if (callback != null && pendingCallbacks != null) {
            // A listener whose hashCode matches an earlier key replaces that entry, so registering
            // the same listener twice keeps one entry.
            pendingCallbacks.put(callback.hashCode(), callback);
        }
    }

    public void notifyCallbacks(HttpResult result) {
        if (pendingCallbacks != null) {
            // Listeners run on whatever thread calls this method, in HashMap iteration order.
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
        // Code 5 marks login-info results, so listeners still hear back when signing fails.
        sendSigned(5, (timestamp, sign) -> apiService.getLoginInfo(apiVersion, timestamp, sign));
    }

    public boolean initRetrofit() {
        DeviceManager deviceManager = DeviceManager.getInstance();
        String token = null;
        // The token is read under the DeviceManager lock, and fetched from FunSDK once if it is
        // missing; when the device is inactive the token stays null.
        synchronized (deviceManager) {
            if (deviceManager.isActiveStatus()) {
                if (deviceManager.accessToken == null) {
                    deviceManager.accessToken = FunSDK.SysGetCurLoginParams();
                }
                token = deviceManager.accessToken;
            }
        }

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        final int maxRetries = 4;
        RetryInterceptor retryInterceptor = new RetryInterceptor();
        retryInterceptor.retryNum = maxRetries;

        AuthInterceptor authInterceptor = new AuthInterceptor(token);
        final int DEFAULT_TIMEOUT = 5;
        TimeUnit unit = TimeUnit.SECONDS;
        // Connect, read and write each time out after 5 seconds.
        clientBuilder.connectTimeout(DEFAULT_TIMEOUT, unit);
        clientBuilder.readTimeout(DEFAULT_TIMEOUT, unit);
        clientBuilder.writeTimeout(DEFAULT_TIMEOUT, unit);
        // OkHttp runs application interceptors in the order they are added: auth, then logging,
        // then retry with retryNum set to 4.
        clientBuilder.addInterceptor(authInterceptor);
        LogInterceptor loggingInterceptor = new LogInterceptor();
        clientBuilder.addInterceptor(loggingInterceptor);
        clientBuilder.addInterceptor(retryInterceptor);
        OkHttpClient httpClient = clientBuilder.build();
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl(p_2.XM_CLOUD_URL);
        retrofitBuilder.client(httpClient);

        // JSON converter with default settings
        Gson gson = new Gson();
        GsonConverterFactory converterFactory = GsonConverterFactory.create(gson);
        retrofitBuilder.addConverterFactory(converterFactory);
        // Replacing apiService means later sendSigned calls use the new client and the token read
        // above.
        apiService = retrofitBuilder.build().create(ApiService.class);
        // The map is created once, so calling initRetrofit again keeps every registered listener.
        if (pendingCallbacks == null) {
            pendingCallbacks = new HashMap<>();
        }
        // Always returns true, so the result carries no failure information.
        return true;
    }

    public void submitRecord(DevInfoUser user) {
        // A null user sends nothing and notifies no listener, unlike a signing failure.
        if (user == null) {
            return;
        }
        // Code 7 tags this request's results for listeners.
        sendSigned(7, (timestamp, sign) -> apiService.submitRecord(apiVersion, timestamp, sign, user));
    }

    public interface ResultListener {
        void onResult(HttpResult result);
    }

    /** A request of the XM cloud API, made with the timestamp and signature it is sent with. */
    public interface SignedRequest {
        /**
         * Receives the timestamp and sign computed in sendSigned and returns the unsent call,
         * which sendSigned enqueues.
         */
        retrofit2.Call<okhttp3.ResponseBody> make(String timestamp, String sign);
    }

    /**
     * Signs and sends a request (the same timestamp goes into the signature and the request): its
     * answer goes to the listeners under code, and so does a failure to sign (no signed-in
     * account). Before initRetrofit nothing is sent and no listener hears back.
     */
    public void sendSigned(int code, SignedRequest request) {
        if (apiService == null) {
            return;
        }
        // Taken once so the signature and the request carry the same value.
        String timestamp = TimeUtils.currentTime();
        try {
            String sign = RequestSigner.generateSign(appUuid, appKey, appSecret, timestamp, moveCard);
            // enqueue returns at once, and HttpCallback reports later under the same code.
            request.make(timestamp, sign).enqueue(new HttpCallback(this, code));
        } catch (Exception e) {
            e.printStackTrace();
            notifyCallbacks(new HttpResult(false, null, code));
        }
    }
}
