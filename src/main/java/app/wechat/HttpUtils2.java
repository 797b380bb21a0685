/*
 * Sends multipart form posts and plain GETs to the app's server with OkHttp, blocking the calling
 * thread and reporting failures as sentinel strings ("NetWork_Error", "") instead of exceptions.
 * httpPost is the hub: heartBeat, getVideoTimes, getWeiXinUser and the share and pay-result
 * threads each build an "Option" map and pass it in. httpPost then adds package, channel and, with
 * permission, device fields before sending. getWeiXinUser and the share path run on their own
 * threads; the other helpers run on the caller's thread. JPG_TYPE is set once when the class loads
 * and is used for every file part.
 */
package app.wechat;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.webkit.WebSettings;

import com.valvitra.neteye_ds.wxapi.WXEntryActivity;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Set;

import app.dbsync.DeviceDatabase;
import callback.WXCallbackHandler;
import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import org.json.JSONObject;

public final class HttpUtils2 {
    public static final MediaType JPG_TYPE;
    /**
     * Static and public; nothing in this class reads or writes it.
     */
    public static WXCallbackHandler callbackHandler;

    /**
     * Returns the response body text for any reply, including non-2xx codes. Returns
     * "NetWork_Error" when the connection itself fails, and "" when the body cannot be read.
     */
    public static String httpGet(String actionUrl) {
        OkHttpClient client = new OkHttpClient();
        Request.Builder headerBuilder = new Request.Builder();
        headerBuilder.url(actionUrl);
        Request request = headerBuilder.build();
        Call call = client.newCall(request);
        Response response = null;
        try {
            response = call.execute();
        } catch (IOException e) {
            String errorMsg = e.getMessage().toString();
            Log.e("HttpsUtils", "网络连接出错，OkHttpGet Error:" + errorMsg);
            e.printStackTrace();
            return "NetWork_Error";
        }
        // A failed status is only printed as a stack trace; the method still goes on to return the
        // body.
        if (!response.isSuccessful()) {
            try {
                throw new IOException("Unexpected code " + response);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        try {
            return response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Reports a heartbeat of the older version's alarm service (AlarmService) to the app's server:
     * the option, the Android version and model, and a message with the calling thread's id.
     * Synchronous; call it off the main thread. Every exception is logged and dropped.
     */
    public static void heartBeat(Context context, String option, String additional_msg) {
        try {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("Option", option);
            params.put("Android_API", Build.VERSION.SDK_INT);
            // Wraps the release in ANSI escape codes. When httpPost's permission branch runs, it
            // overwrites this key with the plain release.
            params.put("Android_Version", "\033[40;32m" + Build.VERSION.RELEASE + "\033[0m");
            params.put("Phone_Model", Build.MODEL);
            params.put("Additional_Msg", additional_msg + " 线程ID = " + Thread.currentThread().getId());
            httpPost(context, util.ServerAddressHelper.buildUrl("https://www.app-server.example/", "/monitor/HeartBeat_Url.php"), params);
        } catch (Exception e) {
            Log.i("HttpUtils2", "heartBeat: " + e);
        }
    }

    /**
     * Mutates the caller's map: the package and channel keys are always written, and the device
     * keys are written when permission is held. These replace any caller value under the same key;
     * for example, heartBeat's "Android_API" is replaced by the same value. Values that are Files
     * become file parts, and all other values become text parts. The return values follow the same
     * rules as httpGet.
     */
    public static String httpPost(Context context, String actionUrl, HashMap<String, Object> h) {
        Object valObject;

        OkHttpClient client = new OkHttpClient();
        MultipartBody.Builder mRequestBody = new MultipartBody.Builder();
        mRequestBody.setType(MultipartBody.FORM);
        // Keeps the text after the last dot, e.g. "com.valvitra.neteye_ds" gives "neteye_ds". A name
        // with no dot is used whole, since -1 + 1 = 0.
        String appName = context.getPackageName().substring(context.getPackageName().lastIndexOf(".") + 1);

        h.put("PK_Name", appName);
        h.put("PK_FULL_Name", context.getPackageName());
        h.put("PK_Version", AppUtils.getVersionName(context));
        h.put("PK_Code", Integer.toString(AppUtils.getVersionCode2(context)));
        String channelValue = AppUtils.getChannel2(context);
        h.put("Channel", channelValue);
        String manufacturer;
        String val;
        DisplayMetrics dm;
        // Without the device-id permission, none of the manufacturer, id, version, model, brand or
        // screen-size keys are sent by this method.
        if (AppUtils.hasDeviceIdPermission(context)) {
            manufacturer = Build.MANUFACTURER.toLowerCase();
            h.put("Manufacturer", manufacturer);
            val = AppUtils.getDeviceId(context);
            // The same device id is sent under two names, Serial and DeviceID.
            h.put("Serial", val);
            h.put("DeviceID", val);
            valObject = Build.VERSION.SDK_INT;
            h.put("Android_API", valObject);
            valObject = Build.VERSION.RELEASE;
            h.put("Android_Version", valObject);
            valObject = Build.MODEL;
            h.put("Phone_Model", valObject);
            String bd = Build.BRAND;
            h.put("Phone_Brand", bd);
            dm = context.getResources().getDisplayMetrics();
            valObject = dm.widthPixels;
            h.put("Width", valObject);
            valObject = dm.heightPixels;
            h.put("Height", valObject);
        }

        // HashMap iteration order is unspecified, so the order of parts in the body is not fixed.
        Set<String> keys = h.keySet();
        File fi = null;
        for(String key : keys) {
            valObject = h.get(key);
            try {
                if(!(valObject instanceof File)) {
                    // A null value makes toString() throw, so in practice it reaches the catch
                    // below rather than the else branch. For example, a missing "Nickname" from
                    // getWeiXinUser is sent as an empty "WeiXinNickname" part.
                    if (valObject.toString() != null)
                        mRequestBody.addFormDataPart(key, valObject.toString());
                    else {
                        Log.i("HttpsUtils", "OkHttpPost 参数：" + key + " = null");
                        mRequestBody.addFormDataPart(key, "");
                    }
                } else {
                    fi = (File) valObject;
                    String fileName = fi.getName();
                    // Every file part is labelled image/jpg, whatever the file's real type or
                    // extension.
                    MediaType fileType = JPG_TYPE;
                    RequestBody fileContent = RequestBody.create(fileType, fi);
                    MultipartBody.Part bodyPart = MultipartBody.Part.createFormData(key, fileName, fileContent);
                    mRequestBody.addPart(bodyPart);
                }
            } catch (NullPointerException e) {
                String errorMsg = e.getMessage();
                Log.e("HttpsUtils", "OkHttpPost Params Error:" + errorMsg + "  actionUrl ：" + actionUrl);
                Log.i("HttpsUtils", "OkHttpPost 参数：" + key + " = null");
                mRequestBody.addFormDataPart(key, "");
                e.printStackTrace();
            }
        }

        String userAgent = "";

        MultipartBody body = mRequestBody.build();
        Request.Builder headerBuilder = new Request.Builder();
        headerBuilder.url(actionUrl);
        headerBuilder.removeHeader("User-Agent");
        try {
            // WebSettings' default agent is preferred; if it throws, the JVM's http.agent property
            // is used.
            userAgent = WebSettings.getDefaultUserAgent(context);
        } catch (Exception e) {
            userAgent = System.getProperty("http.agent");
        }
        headerBuilder.addHeader("User-Agent", userAgent);

        headerBuilder.post(body);
        Request request = headerBuilder.build();
        Call call = client.newCall(request);
        Response response = null;
        try {
            response = call.execute();
        } catch (IOException e) {
            String errorMsg = e.getMessage().toString();
            Log.e("HttpsUtils", "网络连接出错，OkHttpPost Error:" + errorMsg);
            e.printStackTrace();
            return "NetWork_Error";
        }
        // As in httpGet, a non-2xx status still falls through and returns the body text.
        if (!response.isSuccessful()) {
            try {
                throw new IOException("Unexpected code " + response);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        try {
            return response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    static {
        JPG_TYPE = MediaType.parse("image/jpg");
    }

    /**
     * Returns immediately; the upload and its logging happen on the new thread.
     */
    public static void shareToWeiXin(WXEntryActivity mActivity, final String resultMsg) {
        new ShareToWeiXinThread(resultMsg, mActivity).start();
    }

    /**
     * Blocks on the network and returns 0 whenever the reply cannot be parsed, which includes the
     * "NetWork_Error" sentinel.
     */
    public static int getVideoTimes(Context mContext) {
        HashMap<String, Object> parameter = androidx.viewpager2.adapter.ParamsBuilder.mapOf("Option", "Video_Times");
        String actionUrl = ApiUrls.unregisteredVideoTimesUrl;
        String result = httpPost(mContext, actionUrl, parameter);

        String resultMsg;
        int resultCode;
        int Cameras;
        int Video_Times = 0;
        try {
            JSONObject jsonObject = new JSONObject(result);
            // "Validity_Period" holds a second JSON object as text, which is parsed again. For
            // example,
            // {"Validity_Period":"{\"result_code\":0,\"result_msg\":\"ok\",\"Cameras\":2,\"Video_Times\":3}"}
            // yields 3.
            String Validity_Period = jsonObject.getString("Validity_Period");
            jsonObject = new JSONObject(Validity_Period);
            resultCode = jsonObject.getInt("result_code");
            resultMsg = jsonObject.getString("result_msg");
            Cameras = jsonObject.getInt("Cameras");  //摄像头个数
            // Video_Times is assigned last, so a missing earlier field leaves it at 0 when the
            // catch returns.
            Video_Times = jsonObject.getInt("Video_Times");  //视频次数
            resultMsg = "未注册用户视频次数==》代码：" + resultCode + "，描述：" + resultMsg + "，有摄像头 " + Cameras + "个，Video_Times = " + Video_Times;
            Log.i("HttpsUtils", resultMsg);
        } catch (Exception e) {
            resultMsg = "拆分未注册用户视频次数结果异常：" + e.getMessage();
            Log.e("HttpsUtils", resultMsg);
            e.printStackTrace();
            return Video_Times;
        }
        return Video_Times;
    }

    /**
     * In getWeiXinUser it is invoked on the worker thread, not the main thread.
     */
    public interface ResultCallback {
        void onResult(String result);
    }

    /**
     * Runs on its own thread and reports through the callback: the server's reply on success, or
     * "Error#" followed by the message on any exception. If onResult itself throws, the catch
     * calls it a second time with the error text.
     */
    public static void getWeiXinUser(Context mContext, final ResultCallback callback) {
        new Thread() {
            @Override
            public final void run() {
                String msg = "";
                try {
                    String openid;
                    String unionid = "";
                    String nickname = "";
                    String sex = "";
                    Log.i("HttpsUtils", "User_Login 用户登录，首先读取微信授权信息");
                    HashMap<String, Object> weixinInfo = DeviceDatabase.getWeiXinInfo(mContext);
                    // With no stored authorization, the login is still sent, with an empty openid
                    // and empty profile fields.
                    if (weixinInfo == null) {
                        Log.w("HttpsUtils", "没有微信用户登录信息");
                        openid = "";
                    } else {
                        // Missing map entries come back as null; httpPost turns them into empty
                        // form parts.
                        openid = (String) weixinInfo.get("Openid");
                        unionid = (String) weixinInfo.get("Unionid");
                        nickname = (String) weixinInfo.get("Nickname");
                        sex = (String) weixinInfo.get("Sex");
                    }
                    Log.i("HttpsUtils", "Nickname:" + nickname + ",sex:" + sex);

                    String actionUrl = ApiUrls.cameraLoginUrl;
                    Log.i("HttpsUtils", "User_Login:" + actionUrl);
                    Log.i("HttpsUtils", "HttpPost：线程ID = " + Thread.currentThread().getId());
                    HashMap<String, Object> h = new HashMap<>();
                    h.put("Option", "Login");
                    String channelValue = AppUtils.getChannel2(mContext);
                    h.put("Channel", channelValue);
                    h.put("WeiXinSupported", "");
                    h.put("WeiXinID", unionid);
                    h.put("WeiXinOpenid", openid);
                    h.put("WeiXinNickname", nickname);
                    h.put("WeiXinSex", sex);
                    msg = HttpUtils2.httpPost(mContext, actionUrl, h);
                    callback.onResult(msg);
                } catch (Exception e) {
                    String errorMsg = "读取配置信息出错：" + e.getMessage();
                    Log.i("HttpsUtils", errorMsg);
                    callback.onResult("Error#" + errorMsg);
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Returns the bytes only for status 200 with a body, and null otherwise. An IOException from
     * execute propagates to the caller. On the success path the response is closed by reading it;
     * on the null path it is closed explicitly.
     */
    public static byte[] downloadBytes(String url) throws IOException {
        final OkHttpClient client = new OkHttpClient();
        final Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        requestBuilder.method("GET", null);
        final Request request = requestBuilder.build();
        Call call = client.newCall(request);
        final Response response = call.execute();

        if (response.isSuccessful() && response.code() == 200) {
            final ResponseBody body = response.body();
            if (body != null)
                return body.bytes();
        }
        response.close();
        return null;
    }
}
