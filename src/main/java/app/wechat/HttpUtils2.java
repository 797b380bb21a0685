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
import java.util.regex.Pattern;

import app.dbsync.DeviceDatabase;
import ul.JSONObject;

/**
 * Stateless helpers for the app's server calls. Network failures come back as sentinel strings
 * rather than exceptions, except in downloadBytes.
 */
public final class HttpUtils2 {
    public static final cl.s_2 JPG_TYPE;

    /**
     * Returns "NetWork_Error" when the call throws IOException, and "" when reading the body
     * fails.
     */
    public static String httpGet(String actionUrl) {
        cl.u client = new cl.u();
        cl.w.a_2 headerBuilder = new cl.w.a_2();
        headerBuilder.h(actionUrl);
        cl.w request = headerBuilder.b();
        gl.e_2 call = new gl.e_2(client, request, false);
        cl.b0_2 response = null;
        try {
            response = call.g();
        } catch (IOException e) {
            String errorMsg = e.getMessage().toString();
            Log.e("HttpsUtils", "网络连接出错，OkHttpGet Error:" + errorMsg);
            e.printStackTrace();
            return "NetWork_Error";
        }
        // The exception here is thrown and caught on the spot, so a false result only prints a
        // trace and the body is still returned.
        if (!response.d()) {
            try {
                throw new IOException("Unexpected code " + response);
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }

        try {
            return response.g.i();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Adds package, version, channel and, when permitted, device fields to the caller's map h.
     * Those keys overwrite any the caller set. Same return convention as httpGet.
     */
    public static String httpPost(Context context, String actionUrl, HashMap<String, Object> h) {
        Object valObject;

        cl.u client = new cl.u();
        cl.t_2.a_2 mRequestBody = new cl.t_2.a_2();
        mRequestBody.c(cl.t_2.f);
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
        // Device fields are sent only with the permission. Serial and DeviceID always carry the
        // same value.
        if (AppUtils.hasDeviceIdPermission(context)) {
            manufacturer = Build.MANUFACTURER.toLowerCase();
            h.put("Manufacturer", manufacturer);
            val = AppUtils.getDeviceId(context);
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

        Set<String> keys = h.keySet();
        File fi = null;
        for(String key : keys) {
            // A null map value throws on toString below. The catch then sends it as an empty
            // field, so the else branch is never reached.
            valObject = h.get(key);
            try {
                if(!(valObject instanceof File)) {
                    if (valObject.toString() != null)
                        mRequestBody.a(key, valObject.toString());
                    else {
                        Log.i("HttpsUtils", "OkHttpPost 参数：" + key + " = null");
                        mRequestBody.a(key, "");
                    }
                } else {
                    // Every File value is sent as a part of type image/jpg, whatever its
                    // extension.
                    fi = (File) valObject;
                    String fileName = fi.getName();
                    cl.s_2 fileType = JPG_TYPE;
                    cl.x_2 fileContent = new cl.x_2(fi, fileType);
                    cl.t_2.c_2 bodyPart = cl.t_2.c_2.a_2.b(key, fileName, fileContent);
                    mRequestBody.c.add(bodyPart);
                }
            } catch (NullPointerException e) {
                String errorMsg = e.getMessage();
                Log.e("HttpsUtils", "OkHttpPost Params Error:" + errorMsg + "  actionUrl ：" + actionUrl);
                Log.i("HttpsUtils", "OkHttpPost 参数：" + key + " = null");
                mRequestBody.a(key, "");
                e.printStackTrace();
            }
        }

        String userAgent = "";

        cl.t_2 body = mRequestBody.b();
        cl.w.a_2 headerBuilder = new cl.w.a_2();
        headerBuilder.h(actionUrl);
        headerBuilder.c.d("User-Agent");
        // Falls back to the http.agent system property if WebSettings throws.
        try {
            userAgent = WebSettings.getDefaultUserAgent(context);
        } catch (Exception e) {
            userAgent = System.getProperty("http.agent");
        }
        headerBuilder.a("User-Agent", userAgent);

        headerBuilder.f(body);
        cl.w request = headerBuilder.b();
        gl.e_2 call = new gl.e_2(client, request, false);
        cl.b0_2 response = null;
        try {
            response = call.g();
        } catch (IOException e) {
            String errorMsg = e.getMessage().toString();
            Log.e("HttpsUtils", "网络连接出错，OkHttpPost Error:" + errorMsg);
            e.printStackTrace();
            return "NetWork_Error";
        }
        if (!response.d()) {
            try {
                throw new IOException("Unexpected code " + response);
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }

        try {
            return response.g.i();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    static {
        Pattern pattern = cl.s_2.e;
        // Built once and shared by every file part in httpPost.
        JPG_TYPE = cl.s_2.a_2.b("image/jpg");
    }

    /**
     * Fire-and-forget: the post runs on its own thread and the caller gets no result.
     */
    public static void shareToWeiXin(WXEntryActivity mActivity, final String resultMsg) {
        new ShareToWeiXinThread(resultMsg, mActivity).start();
    }

    /**
     * Blocks on the network, so it must not run on the main thread. Returns 0 on any failure,
     * including the "NetWork_Error" sentinel, which does not parse as JSON.
     */
    public static int getVideoTimes(Context mContext) {
        HashMap<String, Object> parameter = androidx.viewpager2.adapter.a_2.f("Option", "Video_Times");
        String actionUrl = ApiUrls.unregisteredVideoTimesUrl;
        String result = httpPost(mContext, actionUrl, parameter);

        String resultMsg;
        int resultCode;
        int Cameras;
        int Video_Times = 0;
        try {
            JSONObject jsonObject = new JSONObject(result);
            // The Validity_Period field holds a nested JSON string, so it is parsed a second time.
            String Validity_Period = jsonObject.h("Validity_Period");
            jsonObject = new JSONObject(Validity_Period);
            resultCode = jsonObject.d("result_code");
            resultMsg = jsonObject.h("result_msg");
            Cameras = jsonObject.d("Cameras");  //摄像头个数
            Video_Times = jsonObject.d("Video_Times");  //视频次数
            resultMsg = "未注册用户视频次数==》代码：" + resultCode + "，描述：" + resultMsg + "，有摄像头 " + Cameras + "个，Video_Times = " + Video_Times;
            Log.i("HttpsUtils", resultMsg);
        } catch (Exception e) {
            Throwable e1 = e;
            resultMsg = "拆分未注册用户视频次数结果异常：" + e1.getMessage();
            Log.e("HttpsUtils", resultMsg);
            e1.printStackTrace();
            return Video_Times;
        }
        return Video_Times;
    }

    public interface ResultCallback {
        void onResult(String result);
    }

    /**
     * The callback is invoked on the background thread, not the main thread. Failures while
     * building the request arrive as "Error#" plus the message. A network failure arrives as the
     * plain "NetWork_Error" sentinel.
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
                    // With no stored WeChat info, every WeiXin field is sent as an empty string.
                    if (weixinInfo == null) {
                        Log.w("HttpsUtils", "没有微信用户登录信息");
                        openid = "";
                    } else {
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
                    String errorMsg = "读取配置信息出错：" + e.getMessage().toString();
                    Log.i("HttpsUtils", errorMsg);
                    callback.onResult("Error#" + errorMsg);
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Unlike the other calls, a failed call throws IOException to the caller. Returns null unless
     * both response checks pass and a body is present.
     */
    public static byte[] downloadBytes(String url) throws IOException {
        final cl.u client = new cl.u();
        final cl.w.a_2 requestBuilder = new cl.w.a_2();
        requestBuilder.h(url);
        requestBuilder.e("GET", null);
        final cl.w request = requestBuilder.b();
        gl.e_2 call = new gl.e_2(client, request, false);
        final cl.b0_2 response = call.g();

        if (response.d() && response.d == 200) {
            final cl.c0_2 body = response.g;
            if (body != null)
                return body.b();
        }
        return null;
    }
}
