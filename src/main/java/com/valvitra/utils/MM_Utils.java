/*
 * Static helpers for an Android app. They read app and device facts, save or encode rotated camera
 * bitmaps, make blocking OkHttp requests, and drive the account, payment, sharing and dialog
 * flows. Most server calls go through OkHttpPost, which adds package, version and channel fields
 * to the caller's map, plus device fields when base permission is granted, and returns the raw
 * body, "NetWork_Error" or "". Some callers wrap that call in a new Thread and others block their
 * own thread, so the blocking ones must not run on the main thread. Shared state lives in the
 * static Keys fields, in one SharedPreferences file named after the package, and in the account
 * records DBHelper keeps, which the login, logout and charge paths read and write. Results reach
 * the UI through CallBackListener, a MainActivity handler message or broadcasts.
 */
package com.valvitra.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valvitra.mm_neteye.MainActivity;
import com.valvitra.mm_neteye.PrivacyClauseActivity;
import com.valvitra.neteye_ds.R;
import com.valvitra.shop_cart.Address.DBManager;
import com.valvitra.ui.PrivacyChildrenActivity;
import com.valvitra.webrtc.activity.Rtc_Charge_Dialog;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MM_Utils {
    public static final String TAG = "MM_Utils";
    /**
     * Static listener slot. User_Login declares a final local with the same name, so inside that
     * method's worker the local is the one that gets called.
     */
    private static com.valvitra.utils.MM_Utils.CallBackListener mCallBackListener;

    /**
     * Reads one string entry from this app's manifest meta-data by key. It returns "" only when
     * the package lookup fails; when the key is absent it returns whatever Bundle.getString yields
     * for a missing key.
     */
    public static String getChannel(Context context, String string) {
        String channel = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName()
                    , PackageManager.GET_META_DATA);
            Bundle bundle = applicationInfo.metaData;
            channel = bundle.getString(string);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return channel;
    }

    /**
     * Formats the current instant with the given SimpleDateFormat pattern in the device's default
     * locale. A fresh formatter is built on every call, so no formatter instance is shared between
     * threads.
     */
    public static String getCurrentTime(String mode) {
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat(mode, Locale.getDefault());
        return sdf.format(d);
    }

    public static String getCurrentTime() {
        // The default pattern puts two spaces between the date and the time.
        return getCurrentTime("yyyy-MM-dd  HH:mm:ss");
    }

    /**
     * Parses the two-digit 24-hour field, so "09" becomes 9 and the result always lies in 0 to 23.
     */
    public static int getCurrentHour() {
        return Integer.valueOf(getCurrentTime("HH"));
    }

    /**
     * Copies the array element by element. Null or empty input yields null rather than an empty
     * list, so callers must null-check the result.
     */
    public static List<String> stringsToList(String[] strings) {
        if (strings == null || strings.length == 0) return null;
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < strings.length; i++) {
            list.add(strings[i]);
        }
        return list;
    }

    /**
     * Every preference in this class shares one private file named "SharedPrefsFile_" plus the
     * package name. commit() writes synchronously before returning, so a following Get_Preference
     * sees the new value at once.
     */
    public static void Save_Preference(Context context, String key, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("SharedPrefsFile_" +
                context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * A missing key reads back as "", which UserLogOut, App_about and WeiXinUserLogin treat as
     * "not set".
     */
    public static String Get_Preference(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("SharedPrefsFile_" +
                context.getPackageName(), Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, "");
    }

    /**
     * Rotates the bitmap by the sensor angle, stamps a caption and the current time on it,
     * compresses it to JPEG and returns the Base64 text. The local reference is replaced by each
     * new bitmap, and the one recycled at the end is the last one returned by the watermark step.
     */
    public static String Base64_EncodeImage(Context context, Bitmap bitmap, int direction,
                                            String text_jiankong) {
        Log.i(TAG, "传感器角度：" + direction);
        // With filtering on, a 90 or 270 degree angle swaps width and height, so the watermark
        // offsets below apply to the rotated frame.
        Matrix matrix = new Matrix();
        matrix.setRotate(direction);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                matrix, true);

        // The caption goes top-left at size 12 with offsets of 2 and 2, in red with alpha 90 out
        // of 255, which is roughly 35 percent opaque.
        int text_size = 12;

        int top = 2, left = 2;
        bitmap = ImageWaterMask.drawTextToLeftTop(context, bitmap, text_jiankong, text_size,
                Color.argb(90, 255, 0, 0), left, top);
        // The timestamp goes bottom-right at size 10 with offsets of 5, in white at the same
        // alpha, using the two-space default time format.
        bitmap = ImageWaterMask.drawTextToRightBottom(context, bitmap, getCurrentTime(), 10,
                Color.argb(90, 255, 255, 255), 5, 5);

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // JPEG quality 80 out of 100 trades some detail for a smaller payload before encoding.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);// (0 - 100)压缩文件
        byte[] byte_arr = stream.toByteArray();

        // Recycling happens after the bytes are copied into byte_arr, so the encoded result no
        // longer depends on the bitmap.
        bitmap.recycle();
        // Base64.DEFAULT inserts line breaks into long output, so the receiver must accept wrapped
        // Base64.
        return Base64.encodeToString(byte_arr, Base64.DEFAULT);
    }

    /**
     * Writes a rotated WEBP copy under the external storage root, in a folder named after
     * Keys.PK_Name with an AICamera subfolder. It returns the intended path whether or not the
     * write succeeded.
     */
    public static String SaveImg2SD(Bitmap bitmap, int direction) {
        String app_name = Keys.PK_Name;
        String ImgsDir = Environment.getExternalStorageDirectory() + "/" + app_name + "/";
        File file;
        try {
            file = new File(ImgsDir);
            if (!file.exists()) {
                Log.e(TAG, "ImgsDir:" + file);
                // mkdir creates only one level, which is why the app folder is made before the
                // AICamera subfolder.
                file.mkdir();
            }
        } catch (Exception e) {
            Log.e(TAG, "SD Card 不可用");
        }
        // ImgsDir already ends in "/", so the joined path holds a double slash, which the file
        // system reads as one separator.
        ImgsDir += "/AICamera/";
        file = new File(ImgsDir);
        if (!file.exists()) {
            file.mkdir();
        }

        // The file name is the package name, an underscore and the epoch milliseconds; app name
        // "demo" at millisecond 1000 gives "demo_1000.webp".
        String img_full_path = ImgsDir + app_name + "_" + String.valueOf(System.currentTimeMillis()) +
                ".webp";
        if (Keys.Debug) {
            Log.i(TAG, "报警抓拍图片 " + bitmap.getWidth() + " x " +
                    bitmap.getHeight() + " 保存到: " + img_full_path);
        }
        // try-with-resources closes both streams even when compression throws, so no file handle
        // outlives the call.
        try (FileOutputStream out = new FileOutputStream(img_full_path);
             BufferedOutputStream bos = new BufferedOutputStream(out)) {

            Matrix matrix = new Matrix();
            matrix.setRotate(direction);
            Bitmap bm2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                    matrix, true);

            // WEBP at quality 90; the rotated copy bm2 is a separate bitmap from the caller's
            // input.
            bm2.compress(Bitmap.CompressFormat.WEBP, 90, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            Log.e(TAG, "SaveImg2SD:存储失败！" + e.getMessage().toString());
            e.printStackTrace();
        }
        return img_full_path;
    }

    /**
     * 获取程序版本号
     */
    public static String getVersion(Context context) {
        // A null context gives "Unknown". A versionName containing " + " is cut at that marker and
        // given a "b" suffix, so "2.1.0 + build7" becomes "2.1.0b".
        if (context == null) {
            return "Unknown";
        }
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            String version = info.versionName;
            if (version.contains(" + ")) {
                version = version.substring(0, version.indexOf(" + ")) + "b";
            }
            return version;
        } catch (PackageManager.NameNotFoundException e) {
            return "Unknown";
        }
    }

    /**
     * Returns the integer versionCode, or -1 when the context is null or the package lookup fails.
     */
    public static int getVersionCode(Context context) {
        if (context == null) {
            return -1;
        }
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            int version = info.versionCode;
            return version;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    /**
     * Returns versionName untouched, without the " + " trimming getVersion does, or "" on a lookup
     * failure. This method has no null-context check.
     */
    public static String getVerName(Context context) {
        String verName = "";
        try {
            verName = context.getPackageManager().
                    getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            verName = "";
            e.printStackTrace();
        }
        return verName;
    }

    /**
     * Encodes the text to UTF-8 bytes, rebuilds a String from them with the platform default
     * charset, then URL-encodes it as UTF-8. With a UTF-8 default the round trip leaves the text
     * as it was, and "a b&c" comes out as "a+b%26c". The result is "" if the charset is
     * unsupported.
     */
    public static String getUTF8XMLString(String xml) {
        StringBuffer sb = new StringBuffer();
        sb.append(xml);
        String xmString = "";
        String xmlUTF8 = "";
        try {
            xmlUTF8 = new String(sb.toString().getBytes("UTF-8"));
            xmString = URLEncoder.encode(xmlUTF8, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return xmString;
    }

    /**
     * Saves into the app-specific Pictures directory, grouping files into one subfolder per day
     * and writing WEBP at quality 100. It returns the intended path even when the write fails.
     */
    public static String SaveImgToSD(Context context, Bitmap bitmap, int direction) {
        String ImgsDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).
                getPath() + "/";
        Log.i(TAG, "将图片保存到App分区存储目录：" + ImgsDir);
        File file;
        try {
            file = new File(ImgsDir);
            if (!file.exists()) {
                Log.e(TAG, "ImgsDir:" + file);
                file.mkdir();
            }
        } catch (Exception e) {
            Log.e(TAG, "SD Card 不可用");
        }

        // With a single "y" the year is printed as a full number, so the first eight characters
        // are the four-digit year, the month and the day, and they name the day folder.
        SimpleDateFormat format = new SimpleDateFormat("yMMdd_HHmmss");
        Date date = new Date();
        String photoname = format.format(date).substring(0, 8);  //表示只取了年月日

        ImgsDir += photoname + "/";
        file = new File(ImgsDir);
        if (!file.exists()) {
            file.mkdir();
        }

        // ImgsDir already ends in "/", so the extra slash yields a doubled separator before the
        // epoch-millisecond file name.
        String img_full_path = ImgsDir + "/" + String.valueOf(System.currentTimeMillis()) + ".webp";
        // Logging here is gated by Constant.Debug rather than Keys.Debug.
        if (Constant.Debug) {
            Log.i(TAG, "图片大小: " + bitmap.getWidth() + " x " +
                    bitmap.getHeight() + "，保存到: " + img_full_path);
        }
        try (FileOutputStream out = new FileOutputStream(img_full_path);
             BufferedOutputStream bos = new BufferedOutputStream(out)) {

            Matrix matrix = new Matrix();
            matrix.setRotate(direction);
            Bitmap bm2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                    matrix, true);

            bm2.compress(Bitmap.CompressFormat.WEBP, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            Log.i(TAG, "SaveImgToSD:存储失败！" + e.getMessage().toString());
            e.printStackTrace();
        }
        return img_full_path;
    }

    /**
     * Makes a blocking GET with a new client on every call. It returns the body bytes only for
     * HTTP 200 with a body; otherwise it closes the response and returns null. A connection
     * failure reaches the caller as an IOException.
     */
    public static byte[] getByteArray2(String url) throws IOException {
        byte[] mGetBytes = null;
        {
            OkHttpClient okHttpClient = new OkHttpClient();
            final Request request = new Request.Builder()
                    .url(url).get() // 这块设置属性为get,这个方法就是选择get和post的方法
                    .build(); // 建造
            Call call = okHttpClient.newCall(request); // 建造

            Response response = call.execute();
            if (response.isSuccessful()) {
                if (response.code() == 200 && response.body() != null) {
                    // bytes() reads the whole body into memory and closes it.
                    mGetBytes = response.body().bytes(); // 返回为byte的返回值。
                } else {
                    response.close();
                    return null;
                }
            } else {
                int s = response.code();
                response.close();
                return null;
            }
        }
        return mGetBytes;
    }

    /**
     * Makes a blocking GET. It returns "NetWork_Error" when the call cannot be made, the body text
     * otherwise, even for non-2xx codes, and "" if reading the body throws.
     */
    public static String OkHttpGet(String url) {
        String responese = "";
        // 配置请求参数.配置结束之后,然后调用call对象将请求发送出去
        OkHttpClient client = new OkHttpClient();
        final Request request = new Request.Builder().url(url).build();
        Response response;
        try {
            // 调用同步请求的execute()方法
            response = client.newCall(request).execute();
        } catch (IOException e) {
            Logger.e("MM_Utils", "网络连接出错，OkHttpGet Error:" + e.getMessage().toString());
            e.printStackTrace();
            return "NetWork_Error";
        }
        // This branch only prints a stack trace. Execution carries on, and the error page body is
        // still returned.
        if (!response.isSuccessful()) {
            try {
                throw new IOException("Unexpected code " + response);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            // 返回服务器的返回信息
            responese = response.body().string();

            if (Keys.Debug) {
                Logger.i(TAG, "OKHttp Get 方式，服务器网络响应：" +
                        response.networkResponse());
                Logger.d(TAG, "服务器返回：" + responese);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return responese;
    }

    /**
     * The part type for every File value OkHttpPost sends, whatever the file's real format is.
     */
    private static final MediaType MEDIA_TYPE_JPG = MediaType.parse("image/jpg");

    // 省略掉多余的挨个属性设置,这里的params只是一个Map集合,把请求键和请求值塞进去就好了.
    // 可以自己new一个Map传入,先封装个最基础的吧,这里是OkHttp自己花封装成的RequestBody
    public static String OkHttpPost(Context context, String ActionUrl, HashMap<String, Object> params) {
        // 配置请求参数.配置结束之后,然后调用call对象将请求发送出去
        OkHttpClient client = new OkHttpClient();
        // Blocking multipart POST behind most server calls here. It mutates the caller's map,
        // adding the short package name (text after the last dot, so "com.a.demo" gives "demo"),
        // the full name, version, version code and channel. File values become file parts,
        // everything else is sent as its toString, and null values become empty fields. It returns
        // the body, "NetWork_Error" when the connection fails, or "" when the body cannot be read.
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);

        String s;
        params.put("PK_Name", context.getPackageName().substring(context.getPackageName().lastIndexOf(".") + 1));
        params.put("PK_FULL_Name", context.getPackageName());
        params.put("PK_Version", DeviceUtils.getVerName(context));
        params.put("PK_Code", Integer.toString(DeviceUtils.getVersionCode(context)));
        params.put("Channel", DeviceUtils.getChannel(context, "UMENG_CHANNEL"));

        // Device fields are added only when DeviceUtils reports base permission. Serial and
        // DeviceID carry the same value, and these puts overwrite any Android_API, Android_Version
        // or Phone_Model the caller set.
        if (DeviceUtils.checkBasePermissionGranted(context)) {
            Log.v(TAG, "获得了基本的授权，OkHttpPost()可以读取设备厂家、型号、ID信息");
            s = android.os.Build.MANUFACTURER.toLowerCase();
            params.put("Manufacturer", s);

            s = DeviceUtils.GetDeviceID(context);
            params.put("Serial", s);
            params.put("DeviceID", s);
            params.put("Android_API", android.os.Build.VERSION.SDK_INT);
            params.put("Android_Version", android.os.Build.VERSION.RELEASE);
            params.put("Phone_Model", android.os.Build.MODEL);
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            params.put("Width", dm.widthPixels);
            params.put("Height", dm.heightPixels);
        }

        // HashMap iteration order is unspecified, so the form fields arrive in no fixed order.
        Set<String> keys = params.keySet();  //map.keySet()返回的是所有key的值
        for (String key : keys) {
            Object value = params.get(key);//得到每个key多对用value的值
            try {
                if (value instanceof File) {
                    File file = (File) value;
                    if (Keys.Debug)
                        Log.i(TAG, "参数：文件" + key + " = " + file.getName().toString());

                    builder.addFormDataPart(key,  // input "name" 属性值
                            file.getName(),
                            RequestBody.create(MEDIA_TYPE_JPG, file));
                } else {
                    // Img_Base64 is kept out of the log. With Debug on, a null value throws at
                    // value.toString() here, and the catch below adds the same empty field the
                    // null branch would, so a null value yields "" either way.
                    if (Keys.Debug && !key.equals("Img_Base64"))
                        Log.i(TAG, "OkHttpPost 参数：" + key + " = " + value.toString() +
                                " OkHttpPost ActionUrl ：" + ActionUrl);
                    if (value == null) {
                        Log.i(TAG, "OkHttpPost 参数：" + key + " = " + "null");
                        builder.addFormDataPart(key, "");  // input "name" 属性值
                    } else {
                        builder.addFormDataPart(key, value.toString());
                    }
                }
            } catch (NullPointerException e) {
                Log.e(TAG, "OkHttpPost Params Error:" + e.getMessage() +
                        "  actionUrl ：" + ActionUrl);
                Log.i(TAG, "OkHttpPost 参数：" + key + " = " + "null");
                builder.addFormDataPart(key, "");  // input "name" 属性值
                e.printStackTrace();
            }
        }
        RequestBody requestBody = builder.build();

        // Replaces OkHttp's default User-Agent with the WebView one from getUserAgent.
        Request request = new Request.Builder().url(ActionUrl).removeHeader("User-Agent")
                .addHeader("User-Agent", getUserAgent(context)).post(requestBody).build();
        Response response;
        try {
            // 调用同步请求的execute()方法
            response = client.newCall(request).execute();
        } catch (IOException e) {
            Log.e(TAG, "网络连接出错，OkHttpPost Error:" + e.getMessage().toString());
            e.printStackTrace();
            return "NetWork_Error";
        }
        // As in OkHttpGet, a non-2xx response still has its body returned to the caller.
        if (!response.isSuccessful()) {
            try {
                throw new IOException("Unexpected code " + response);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            // 返回服务器的返回信息
            String responese = response.body().string();

            if (Keys.Debug) {
                Log.d(TAG, "服务器网络响应：" + response.networkResponse());
                Log.v(TAG, "服务器返回：" + responese);
            }
            return responese;
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only when reading the body throws.
        return "";
    }

    /**
     * Sends a monitor ping on the calling thread and swallows any exception, so the caller never
     * sees a failure. The release string is wrapped in ANSI escape sequences. When base permission
     * is granted, OkHttpPost overwrites Android_API, Android_Version and Phone_Model with plain
     * values, so the escaped version is sent only when that permission is missing.
     */
    public static void HeartBeat(Context context, String option, String additional_msg) {
        try {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("Option", option);
            params.put("Android_API", Build.VERSION.SDK_INT);
            params.put("Android_Version", "\033[40;32m" + Build.VERSION.RELEASE + "\033[0m");
            params.put("Phone_Model", android.os.Build.MODEL.toString());
            params.put("Additional_Msg", additional_msg + " 线程ID = " + Thread.currentThread().
                    getId());

            OkHttpPost(context, "https://www.app-server.example/monitor/HeartBeat_Url.php", params);
        } catch (Exception e) {
            Log.i(TAG, "出错：" + e.getMessage().toString());
            e.printStackTrace();
        }
    }

    /**
     * For worker threads: prepares a Looper if the thread has none, shows the toast, then runs
     * Looper.loop(). loop() does not return until the looper quits, so the calling thread stays
     * inside this method.
     */
    public static void ToastThread(Context context, String s) {
        if (Looper.myLooper() == null)
            Looper.prepare();
        Log.i(TAG, "showToast_In_Thread: " + s);
        Toast.makeText(context, s, Toast.LENGTH_LONG).show();
        Looper.loop();
    }

    /**
     * Maps shipment states 0 to 6 to labels. Any other number comes back as its decimal text, so 9
     * gives "9".
     */
    public static String ExpressState(int state) {
        switch (state) {
            case 0:
                return "在路上";
            case 1:
                return "揽收";
            case 2:
                return "疑难";
            case 3:
                return "签收";
            case 4:
                return "退签";
            case 5:
                return "派件";
            case 6:
                return "退回";
            default:
                return String.valueOf(state);
        }
    }

    /**
     * Lowercases the code before matching, so "YunDa" matches the "yunda" case. Unknown codes come
     * back unchanged, in their original case.
     */
    public static String getChinaExpressName(String ExpressCode) {
        String expressName;
        switch (ExpressCode.toLowerCase()) {
            case "zhongtong":
                expressName = "中通";
                break;
            case "yuantong":
                expressName = "圆通";
                break;
            case "shentong":
                expressName = "申通";
                break;
            case "youzhengguonei":
                expressName = "邮政快包";
                break;
            case "yunda":
                expressName = "韵达";
                break;
            case "zhaijisong":
                expressName = "宅急送";
                break;
            case "debangwuliu":
                expressName = "德邦";
                break;
            case "tiantian":
                expressName = "天天";
                break;
            default:
                expressName = ExpressCode;
                break;
        }
        return expressName;
    }

    /**
     * An x86_64 ABI is treated as an emulator and gets a fixed address without any Wi-Fi lookup.
     * Otherwise the result is the Wi-Fi DHCP gateway.
     */
    public static String getLanGatewayIP(Context context) {
        if (Build.CPU_ABI.equals("x86_64")) {
            Log.i(TAG, "模拟器，直接返回 192.168.1.1" + " CPU类型：" + Build.CPU_ABI);
            return "192.168.1.1";
        }
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        return intToIp(dhcpInfo.gateway);
    }

    /**
     * The lowest byte becomes the first octet, so 0x0101A8C0 gives 192.168.1.1. Shift binds
     * tighter than &, so each term takes the byte before masking.
     */
    public static String intToIp(int i) {
        return (i & 0xFF) + "." +
                ((i >> 8) & 0xFF) + "." +
                ((i >> 16) & 0xFF) + "." +
                (i >> 24 & 0xFF);
    }

    /**
     * Besides the x86_64 shortcut, walks the non-loopback interfaces and returns the first address
     * that has a broadcast. It returns null when no interface has one or when enumeration throws
     * SocketException.
     */
    public static String getBroadcast(Context context) {
        if (Build.CPU_ABI.equals("x86_64")) {
            Log.i(TAG, "模拟器，直接返回 192.168.1.255" + " CPU类型：" + Build.CPU_ABI);
            return "192.168.1.255";
        }
        // This sets a process-wide system property before enumerating, which affects later
        // networking in the whole process.
        System.setProperty("java.net.preferIPv4Stack", "true");
        NetworkInterface networkInterface;
        try {
            for (Enumeration<NetworkInterface> niEnum = NetworkInterface.getNetworkInterfaces();
                 niEnum.hasMoreElements(); ) {
                networkInterface = niEnum.nextElement();
                if (!networkInterface.isLoopback()) {
                    for (InterfaceAddress interfaceAddress : networkInterface.getInterfaceAddresses()) {
                        if (interfaceAddress.getBroadcast() != null) {
                            return interfaceAddress.getBroadcast().toString().substring(1);
                        }
                    }
                }
            }
        } catch (SocketException ex) {
        }
        return null;
    }

    /**
     * Returns true for an x86_64 ABI. Otherwise it returns true only when an active network exists
     * and its type is Wi-Fi.
     */
    public static boolean WifiConnected(Context context) {
        String phone_model = android.os.Build.MODEL.toString();
        Log.i(TAG, "手机型号：" + phone_model + " CPU类型：" + Build.CPU_ABI);
        if (Build.CPU_ABI.equals("x86_64")) {
            Log.i(TAG, "模拟器，直接返回 ture 手机型号：" + phone_model + " CPU类型：" + Build.CPU_ABI);
            return true;
        }

        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null && activeNetInfo.getType() == activeNetInfo.TYPE_WIFI) {
            return true;
        }
        return false;
    }

    /**
     * This is an instance method, unlike its neighbours, so callers need an MM_Utils object. It
     * returns true only when the active network is both available and connected.
     */
    public boolean NetworkConnected(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
            return activeNetworkInfo.isConnected();
        }
        return false;
    }


    /**
     * Looks up the first seven digits of the number as _id in Bss_Mobile and returns the area and
     * type joined by a space. For example, "12345678901" queries "1234567". A number shorter than
     * seven characters throws inside the try and keeps the default text; if several rows match,
     * the last one wins.
     */
    public static String MobLocation(Context context, String Mobile) {
        String MobLoc = "未知归属地";
        DBManager dbManager = new DBManager(context);
        dbManager.openDatabase();
        SQLiteDatabase db = dbManager.getDatabase();
        String sql;
        try {
            String mobile_num = Mobile.substring(0, 7);
            sql = "select * from Bss_Mobile where _id = ? ";
            Cursor cursor = db.rawQuery(sql, new String[]{mobile_num});
            while (cursor.moveToNext()) {
                MobLoc = cursor.getString(cursor.getColumnIndex("MobileArea"));
                MobLoc += " " + cursor.getString(cursor.getColumnIndex("MobileType"));

                Log.i(TAG, "结果：" + MobLoc);
            }
            cursor.close();
            Log.i(TAG, "查询结果结束");
        } catch (Exception e) {
        }

        // Closes through the manager first and then closes the database handle directly.
        dbManager.closeDatabase();
        db.close();

        return MobLoc;
    }

    /**
     * Starts a request map with only the Option field set; OkHttpPost fills in the package and
     * device fields later.
     */
    public static HashMap<String, Object> getParameters(Context context, String option) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("Option", option);
        return params;
    }

    /**
     * Instance variant of the heartbeat. It sends Option "HeartBeat" built by getParameters, logs
     * the reply and blocks the calling thread until the POST finishes.
     */
    public void HeartBeat(Context context, String additional_msg) {
        HashMap<String, Object> params;
        String url;
        try {
            url = "https://www.app-server.example//monitor/HeartBeat_Url.php";
            Log.i(TAG, "心跳消息 HeartBeat:" + url);
            Log.i(TAG, "HttpPost：线程ID = " + Thread.currentThread().getId());
            params = new HashMap<String, Object>();
            params = getParameters(context, "HeartBeat");
            params.put("Additional_Msg", additional_msg + " 线程ID = " + Thread.currentThread().
                    getId());
            String responese = OkHttpPost(context, url, params);
            Log.i(TAG, "心跳消息：" + responese);
        } catch (Exception e) {
            Log.i(TAG, "出错：" + e.getMessage().toString());
            e.printStackTrace();
        }
    }

    /**
     * Runs on a new thread. It reads the saved WeChat identity from DBHelper, using blank fields
     * when there is none, posts a Login request to URLs.User_Login and hands the raw reply to the
     * listener. The listener runs on that worker thread and gets "Error#" plus the message when
     * anything throws, so UI work inside it must be posted to the main thread.
     */
    public static void User_Login(Context myContext, com.valvitra.utils.MM_Utils.CallBackListener callBackListener) {
        final Context context = myContext;
        final com.valvitra.utils.MM_Utils.CallBackListener mCallBackListener = callBackListener;
        //为了避免阻塞当前UI进程，直接new Thread().start();
        new Thread() {
            @Override
            public void run() {
                try {
                    Log.i(TAG, "User_Login 用户登录，首先读取微信授权信息");
                    HashMap<String, Object> res = DBHelper.LoadWeiXinInfoFromDB(myContext);
                    String openid = "", unionid = "", nickname = "", sex = "";
                    if (res == null) {
                        Log.w(TAG, "没有微信用户登录信息");
                    } else {
                        openid = (String) res.get("Openid");
                        unionid = (String) res.get("Unionid");
                        nickname = (String) res.get("Nickname");
                        sex = (String) res.get("Sex");
                    }
                    Log.i(TAG, "Nickname:" + nickname + ",sex:" + sex);

                    String url = URLs.User_Login;
                    Log.i(TAG, "User_Login:" + url);
                    Log.i(TAG, "HttpPost：线程ID = " + Thread.currentThread().getId());

                    HashMap<String, Object> params = new HashMap<String, Object>();
                    params.put("Option", "Login");
                    params.put("Channel", getChannel(context, "UMENG_CHANNEL"));
                    // WeiXinSupported is always sent as an empty string.
                    params.put("WeiXinSupported", "");
                    params.put("WeiXinID", unionid);
                    params.put("WeiXinOpenid", openid);
                    params.put("WeiXinNickname", nickname);
                    params.put("WeiXinSex", sex);

                    String responese = OkHttpPost(context, url, params);
                    Log.i(TAG, "登录返回：" + responese);
                    mCallBackListener.OnCallBack(responese);
                } catch (Exception e) {
                    Log.i(TAG, "读取配置信息出错：" + e.getMessage().toString());
                    mCallBackListener.OnCallBack("Error#读取配置信息出错：" + e.getMessage().toString());
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Parses a login reply whose Validity_Period field is itself a JSON string. It returns a map
     * with Exp_Date, Exp_Day and Video_Times, or null when either level is malformed or lacks one
     * of the read keys. ReturnCode is only logged; no branch depends on it.
     */
    public static HashMap<String, Object> Load_Exp_Date_Info_From_Server(Context context,
                                                                         String res) {
        String Validity_Period = "";

        JSONObject jsonObject;
        int ReturnCode;
        String ReturnMesg;
        HashMap<String, Object> resMap;
        resMap = new HashMap<String, Object>();
        try {
            JSONObject reader = new JSONObject(res);
            ReturnCode = reader.getInt("ReturnCode");
            ReturnMesg = reader.getString("ReturnMesg");
            Validity_Period = reader.getString("Validity_Period");

            Log.i(TAG, "拆分用户登录结果，注册登记部分，代码：" + ReturnCode + "，描述：" + ReturnMesg);
        } catch (Exception e) {
            Log.e(TAG, "拆分用户登录结果异常：" + e.getMessage());
            e.printStackTrace();
            return null;
        }

        try {
            //解析服务有效期信息
            jsonObject = new JSONObject(Validity_Period);
            int result_code = jsonObject.getInt("result_code");
            String result_msg = jsonObject.getString("result_msg");
            String Exp_Date = jsonObject.getString("Exp_Date");
            int Exp_Day = jsonObject.getInt("Exp_Day");
            int Video_Times = jsonObject.getInt("Video_Times");
            Log.i(TAG, "拆分用户登录结果，服务有效期部分，代码：" + result_code + "，描述：" + result_msg +
                    "，Exp_Date = " + Exp_Date + "，Exp_Day = " + Exp_Day +
                    "，Video_Times = " + Video_Times);
            // A non-zero result_code replaces Video_Times with the count from
            // Unregistered_User_Video_Times, which makes a blocking POST, so this method must run
            // off the main thread. Example: result_code 1 with Video_Times 5 in the reply and a
            // server count of 3 puts 3 in the map.
            if (result_code != 0) {
                Log.i(TAG, "用户登陆 服务有效期部分，代码：" + result_code + "，描述：" + result_msg);
                Video_Times = MM_Utils.Unregistered_User_Video_Times(context);  //未登录用户视频预览次数
                Log.i(TAG, "从服务器上获取未注册用户使用的次数，返回结果：" + Video_Times);

                resMap.put("Exp_Date", Exp_Date);
                resMap.put("Exp_Day", Exp_Day);
                resMap.put("Video_Times", Video_Times);
                return resMap;
            }

            resMap.put("Exp_Date", Exp_Date);
            resMap.put("Exp_Day", Exp_Day);
            resMap.put("Video_Times", Video_Times);
            return resMap;
        } catch (Exception e) {
            Log.e(TAG, "拆分用户登录结果异常：" + e.getMessage());
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Makes a blocking POST with Option "Video_Times" and parses the same nested format as the
     * login reply. It returns the inner Video_Times, or 0 for "NetWork_Error", "" or any missing
     * key, so 0 also stands for failure.
     */
    public static int Unregistered_User_Video_Times(Context context) {
        HashMap<String, Object> params;

        params = new HashMap<String, Object>();
        params.put("Option", "Video_Times");
        String responese = OkHttpPost(context, URLs.Unregistered_User_Video_Times_Url, params);

        String Validity_Period = "";
        JSONObject jsonObject;
        try {
            //解析用户注册基本信息
            jsonObject = new JSONObject(responese);
            Validity_Period = jsonObject.getString("Validity_Period");
        } catch (Exception e) {
            Log.e(TAG, "拆分未注册用户视频次数结果异常：" + e.getMessage());
            e.printStackTrace();
            return 0;
        }

        try {
            //解析服务有效期信息
            jsonObject = new JSONObject(Validity_Period);
            int result_code = jsonObject.getInt("result_code");
            String result_msg = jsonObject.getString("result_msg");
            int Cameras = jsonObject.getInt("Cameras");
            int Video_Times = jsonObject.getInt("Video_Times");
            Log.i(TAG, "未注册用户视频次数==》代码：" + result_code + "，描述：" + result_msg +
                    "，有摄像头 " + Cameras + "个，Video_Times = " + Video_Times);
            return Video_Times;
        } catch (Exception e) {
            Log.e(TAG, "拆分未注册用户视频次数结果异常：" + e.getMessage());
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * A worker thread posts Option "Location" with Keys.Channel. It then sends the raw reply to
     * MainActivity.mHandler as message what 17, with the string as obj. If the handler is not set
     * yet, the resulting exception is caught and logged.
     */
    public static void IP_Location(Context myContext) {
        final Context context = myContext;
        new Thread() {
            @Override
            public void run() {
                try {
                    String url = URLs.IP_Location_URL;
                    Log.i(TAG, "IP地址定位:" + url);
                    Log.i(TAG, "HttpPost：线程ID = " + Thread.currentThread().getId());
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    params.put("Option", "Location");
                    params.put("Channel", Keys.Channel);

                    String responese = OkHttpPost(context, url, params);

                    Log.i(TAG, "IP地址定位：" + responese);

                    MainActivity.mHandler.obtainMessage(17, responese).
                            sendToTarget();
                } catch (Exception e) {
                    Log.i(TAG, "读取配置信息出错：" + e.getMessage().toString());
                    e.printStackTrace();
                }
            }
        }.start();
    }


    // 检测是否安装了微信
    public static boolean isWXAppInstalledAndSupported(Context context) {
        // Registers the app ID from Keys.getAPP_ID with the SDK, then returns isWXAppInstalled()
        // alone as the result.
        boolean sIsWXAppInstalledAndSupported;
        IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null);
        String WX_APP_ID = Keys.getAPP_ID(context);
        msgApi.registerApp(WX_APP_ID);
        sIsWXAppInstalledAndSupported = msgApi.isWXAppInstalled();
        return sIsWXAppInstalledAndSupported;
    }

    /**
     * Makes a blocking POST and returns the raw reply, which may be "NetWork_Error" or "".
     */
    public static String Increase_Video_Times(Context context) {
        HashMap<String, Object> params;
        params = new HashMap<String, Object>();
        params.put("Option", "Increase_Video_Times");
        String responese = OkHttpPost(context, URLs.Increase_Video_Times_Url, params);
        Log.i(TAG, "增加视频次数 返回：" + responese);
        return responese;
    }

    /**
     * Fire-and-forget. The Keys fields are read when the worker runs, not when this method is
     * called, and the reply is only logged.
     */
    public static void Submit_Pay_Result(Context myContext, final String PayType,
                                         final String PayResultMsg) {
        final Context context = myContext;
        //为了避免阻塞当前UI进程，直接new Thread().start();
        new Thread() {
            @Override
            public void run() {
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("Option", "Submit_Pay_Result");
                params.put("Channel", Keys.Channel);
                params.put("DeviceID", DeviceUtils.GetDeviceID(context));
                params.put("Android_API", Keys.Android_API);
                params.put("Android_Version", Keys.Android_Version);
                params.put("PK_Name", Keys.PK_Name);
                params.put("PK_Version", Keys.PK_Version);

                params.put("PayOrderID", Keys.PayOrderID);
                params.put("PayType", PayType);
                params.put("PayResultMsg", PayResultMsg);

                String responese = OkHttpPost(context, URLs.Pay_Result_Url, params);
                Log.i(TAG, "上传支付情况 返回：" + responese);
            }
        }.start();
    }

    /**
     * Same pattern as Submit_Pay_Result, with the share ID and type taken from Keys at run time.
     */
    public static void Submit_ShareToWeiXin_Result(Context myContext, final String ResultMsg) {
        final Context context = myContext;
        //为了避免阻塞当前UI进程，直接new Thread().start();
        new Thread() {
            @Override
            public void run() {
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("Option", "ShareToWeiXin");
                params.put("Channel", Keys.Channel);
                params.put("DeviceID", DeviceUtils.GetDeviceID(context));
                params.put("Android_API", Keys.Android_API);
                params.put("Android_Version", Keys.Android_Version);
                params.put("PK_Name", Keys.PK_Name);
                params.put("PK_Version", Keys.PK_Version);

                params.put("ShareGirlID", Keys.ShareGirlID);
                params.put("ShareType", Keys.ShareType);
                params.put("ResultMsg", ResultMsg);

                String responese = OkHttpPost(context, URLs.WX_Share_Result_Url, params);
                Log.i(TAG, "上传微信分享情况 返回：" + responese);
            }
        }.start();
    }

    /**
     * Starts User_Login in the background and, without waiting for it, builds the attach JSON
     * (short package name, version, device ID, product, price) and starts the payment. The amount
     * is the price times 100 cast to int, so 12.5 becomes 1250 and any fraction is truncated.
     */
    public static void AICamera_Charge_WeiXin(Context context, String charge_type, String product_name, double product_price) {
        Log.i(TAG, "WeiXinBuy调用微信支付:订单号" + charge_type + ",价格：" + product_price +
                "  CameraAccount = " + DeviceUtils.GetDeviceID(context));

        User_Login(context, new com.valvitra.utils.MM_Utils.CallBackListener() {
            @Override
            public void OnCallBack(String res) {
                Log.i(TAG, "登录返回：" + res);
            }
        });

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("PK", Keys.PK_Name.substring(Keys.PK_Name.lastIndexOf(".") + 1));
            jsonObject.put("V", Keys.PK_Version);           // 版本号
            jsonObject.put("DID", DeviceUtils.GetDeviceID(context)); // 设备ID
            jsonObject.put("Product", product_name);        // 商品明细
            jsonObject.put("Price", product_price);         // 商品价格
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e(TAG, "附加数据的长度：" + jsonObject.toString().length() + "," + jsonObject);

        // The success text goes into the shared Keys field before the payment starts.
        Keys.WeiXinPaySuccessTips = "购买监控流量：" + product_name;
        WeiXinUtil.WeiXinPay(context, product_name,
                (int) (product_price * 100), jsonObject.toString(),
                product_name, charge_type,
                URLs.AICamera_Charge_Notify_WeiXin);
    }

    /**
     * Unlike the charge variants, the attach JSON carries the order ID as MTOrderID instead of the
     * product name. The payment title combines the app name with the order ID, and the notify URL
     * is the shop one.
     */
    public static void WeiXinBuy(Context context, String charge_type, String product_name,
                                 double product_price) {
        Log.i(TAG, "WeiXinBuy调用微信支付:订单号" + charge_type + ",价格：" + product_price +
                " CameraAccount = " + DeviceUtils.GetDeviceID(context));

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("PK", Keys.PK_Name.substring(Keys.PK_Name.lastIndexOf(".") + 1));
            jsonObject.put("V", Keys.PK_Version);           // 版本号
            jsonObject.put("DID", DeviceUtils.GetDeviceID(context)); // 设备ID
            jsonObject.put("MTOrderID", charge_type);       // 商品订单号
            jsonObject.put("Price", product_price);         // 商品价格
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e(TAG, "附加数据的长度：" + jsonObject.toString().length() + "," + jsonObject);

        Keys.WeiXinPaySuccessTips = "订单号" + charge_type;
        WeiXinUtil.WeiXinPay(context, context.getString(R.string.app_name) + "：订单号" + charge_type,
                (int) (product_price * 100), jsonObject.toString(),
                "商品详细列表:" + product_name, charge_type,
                URLs.WeiXin_Shop_Pay_URL);
    }

    public static void RTC_Charge_WeiXin(Context context, String charge_type, String product_name,
                                         double product_price) {
        Log.i(TAG, "WeiXinBuy调用微信支付:订单号" + charge_type + ",价格：" + product_price +
                "  CameraAccount = " + DeviceUtils.GetDeviceID(context));
        // Overwrites the shared Keys.PK_Name with the full package name, a process-wide change
        // that later readers such as SaveImg2SD see.
        Keys.PK_Name = context.getPackageName();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("PK", Keys.PK_Name.substring(Keys.PK_Name.lastIndexOf(".") + 1));
            jsonObject.put("V", DeviceUtils.getVerName(context));           // 版本号
            jsonObject.put("DID", DeviceUtils.GetDeviceID(context)); // 设备ID
            jsonObject.put("Product", product_name);        // 商品明细
            jsonObject.put("Price", product_price);         // 商品价格
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e(TAG, "附加数据的长度：" + jsonObject.toString().length() + "," + jsonObject);

        Keys.WeiXinPaySuccessTips = "购买实时视频服务：" + product_name;
        WeiXinUtil.WeiXinPay(context, product_name,
                (int) (product_price * 100), jsonObject.toString(),
                product_name, charge_type,
                URLs.RTC_Charge_Notify_WeiXin);
    }


    // bitmap图片转换为二进制数组:option = true,同时回收Bitmap资源
    public static byte[] bmpToByteArray(Bitmap bitmap, boolean option) {
        // Encodes as PNG. PNG is lossless, so the quality value does not reduce detail. When
        // option is true the bitmap is recycled after compression, and the caller must not use it
        // again.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        if (option) bitmap.recycle();
        byte[] result = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void ToastBitmap(Context context, String s) {
        // Shows a plain long toast with text only, unlike ToastBitmap_Old.
        Toast.makeText(context, s, Toast.LENGTH_LONG).show();
    }

    public static void ToastBitmap_Old(Context context, byte[] bitmap_byte_arr, String text) {
        //让Toast线程化，Toast要放在线程里。让Toast继承Thread是同样的道理。
        if (Looper.myLooper() == null)
            Looper.prepare();

        // Decodes the bytes into a bitmap, then inserts an ImageView at index 0 of the toast's
        // default view cast to LinearLayout, so the image sits above the text. It then enters
        // Looper.loop() like ToastThread.
        Bitmap bitmap = BitmapFactory.decodeByteArray(bitmap_byte_arr, 0, bitmap_byte_arr.length);

        Toast toast = Toast.makeText(context.getApplicationContext(),
                text, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        LinearLayout ToastView = (LinearLayout) toast.getView();
        ImageView img = new ImageView(context.getApplicationContext());
        img.setImageBitmap(bitmap);
        ToastView.addView(img, 0);
        toast.show();

        Looper.loop();
    }

    public static void DialogTip(Context context, String tip, String MSG) {
        // Only the four tip strings "Success", "Info", "Warning" and "Error" pick an icon; any
        // other value leaves the dialog without one. The button's empty listener just dismisses
        // the dialog.
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);

        if (tip.equals("Success"))
            dialog.setIcon(R.drawable.success);
        else if (tip.equals("Info"))
            dialog.setIcon(R.drawable.info);
        else if (tip.equals("Warning"))
            dialog.setIcon(R.drawable.warning);
        else if (tip.equals("Error"))
            dialog.setIcon(R.drawable.error);
        dialog.setTitle("提示");
        dialog.setMessage(MSG);
        dialog.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        dialog.show();
    }

    public static void UserLogOut(final Context mContext) {
        // With no stored account, or an empty nickname, the method shows an info dialog and stops.
        // Otherwise it builds a confirmation listing the bound cameras and remote phones and
        // offers three buttons: log out, log out and exit, or keep.
        HashMap<String, Object> user_login_info = DBHelper.LoadWeiXinInfoFromDB(mContext);
        if (user_login_info == null) {
            Log.w(TAG, "没有微信用户登录信息");

            MM_Utils.DialogTip(mContext, "Info", "你的账号已注销\n请点“微信登录”重新登录");
            return;
        }
        String nickname = (String) user_login_info.get("Nickname");
        if (nickname.isEmpty()) {
            MM_Utils.DialogTip(mContext, "Info", "你还未进行微信授权登录，不需要注销");
            return;
        }

        List<String> device_list = new ArrayList<String>();
        device_list = DBHelper.LoadDeviceFromDB(mContext);

        Log.i(TAG, "用户的设备列表：" + "数据：" +
                DBHelper.LoadDeviceFromDB(mContext).size() + "条");
        String msg = "你要注销微信登录【" + mContext.getString(R.string.app_name) + "】吗？\n\n微信昵称："
                + nickname + "\n\n" + mContext.getString(R.string.WeiXin_LogOut_Tips);
        // GetDeviceID returns "no_permission" when the device ID is unavailable; in that case the
        // message drops the nickname line.
        if (DeviceUtils.GetDeviceID(mContext).equals("no_permission")) {
            msg = "你要注销微信登录【" + mContext.getString(R.string.app_name) + "】吗？\n\n" +
                    mContext.getString(R.string.WeiXin_LogOut_Tips);
        }

        String deviceTip = "";
        if (device_list.size() > 0)
            deviceTip = "【" + device_list.size() + "个摄像头】";
        String PeerCamerasTip = "";
        // PeerCameras holds JSON array text. A stored "[]" or unparsable text adds no count, yet
        // still triggers the reminder, because the check below tests the raw string rather than
        // the parsed length.
        String Cameras = MM_Utils.Get_Preference(mContext, "PeerCameras");
        Log.i(TAG, "呼叫记录：" + Cameras);
        if (!Cameras.isEmpty()) {
            try {
                JSONArray jsonArray = new JSONArray(Cameras);
                Log.i(TAG, "远程监控手机：" + jsonArray.length() + " 个");
                if (jsonArray.length() > 0)
                    PeerCamerasTip = "【" + jsonArray.length() + "个远程监控手机】";
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (device_list.size() > 0 || !Cameras.isEmpty())
            msg += "\n\n**特别提醒：当前账号已绑定 " + deviceTip + PeerCamerasTip + "\n\n注销账号将删除绑定";
        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
        dialog.setIcon(R.drawable.logout);
        dialog.setTitle("注销账号");
        dialog.setMessage(msg);
        dialog.setNeutralButton("确定注销", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Clears the stored peer list and the DB account before the two broadcasts, so
                // receivers reload an already cleared state.
                MM_Utils.Save_Preference(mContext, "PeerCameras", "");
                DBHelper.WeiXinLogout(mContext);
                MM_Utils.RefreshDeviceList(mContext);

                Toast.makeText(mContext, "账号已注销", Toast.LENGTH_LONG).show();


                MM_Utils.sendInternalBroadcast(mContext);
            }
        });
        dialog.setNegativeButton("注销并退出App", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                MM_Utils.Save_Preference(mContext, "PeerCameras", "");
                DBHelper.WeiXinLogout(mContext);
                MM_Utils.RefreshDeviceList(mContext);
                Toast.makeText(mContext, "账号已注销", Toast.LENGTH_LONG).show();
                MM_Utils.sendInternalBroadcast(mContext);
                Log.e(TAG, "*******  用户要求退出App，自杀退出  ！！！");
                // Ends the process right after the same steps as the neutral button.
                System.exit(0);  // 用户要求退出App
            }
        });
        // A null listener makes this button only dismiss the dialog.
        dialog.setPositiveButton("不注销", null);
        dialog.show();
    }

    public static boolean WeiXinUserLogin(Context context) {
        // Checks the openid and UnionID preferences, not DBHelper, and shows the authorisation
        // prompt when both are empty. It returns true in every case, so the result cannot tell a
        // caller whether a login exists.
        String channel = MM_Utils.getChannel(context, "UMENG_CHANNEL");
        Log.i(TAG, "读取微信账号信息，渠道：" + channel);

        String openid = MM_Utils.Get_Preference(context, "openid");
        String UnionID = MM_Utils.Get_Preference(context, "UnionID");
        String NickName = MM_Utils.Get_Preference(context, "NickName");
        if (openid.isEmpty() && UnionID.isEmpty()) {
            Log.i(TAG, "没有登录微信");
            AlertDialog.Builder dialog = new AlertDialog.Builder(context);
            dialog.setIcon(R.drawable.wx_logo_22);
            dialog.setTitle("提示");
            dialog.setMessage("使用主要功能，要获得微信登录授权");
            dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                }
            });
            dialog.setPositiveButton("微信授权", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    WeiXinLogin(context);  // 开始微信授权登录
                }
            });
            dialog.show();
        }
        Log.i(TAG, "调用支付，UnionID = " + UnionID + "， NickName = " + NickName);

        return true;
    }

    public static boolean isWeiXinLogin(Context context) {
        // True whenever DBHelper has any stored record, even one with an empty nickname, which
        // UserLogOut treats as not logged in.
        boolean bRet = false;
        HashMap<String, Object> user_login_info = DBHelper.LoadWeiXinInfoFromDB(context);
        if (user_login_info != null) {
            bRet = true;
        }

        return bRet;
    }

    public static void WeiXinLogin(Context mContext) {
        // The order of checks matters: an existing login stops with a toast, a missing client
        // stops with a dialog, and only then does WeiXinUtil.SendAuth start authorisation.
        Logger.i(TAG, "微信登录", new Object[0]);
        if (isWeiXinLogin(mContext)) {
            Toast.makeText(mContext, "您已用微信登录\n\n如重新登录，请先“注销登录”",
                    Toast.LENGTH_LONG).show();
            return;
        }
        if (!isWXAppInstalledAndSupported(mContext)) {
            Logger.e(TAG, "你的手机上还没有安装微信", new Object[0]);
            AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
            dialog.setIcon(R.drawable.wx_logo_22);
            dialog.setTitle("提示");
            dialog.setMessage("没有安装微信\n\n无法使用主要功能");
            dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                }
            });
            dialog.show();
            return;
        }
        WeiXinUtil.SendAuth(mContext);
    }

    /*
     * 读取 userAgent
     */
    private static String getUserAgent(Context context) {
        String userAgent = null;
        try {
            // Uses the WebView default agent. Any exception falls back to the http.agent system
            // property.
            userAgent = WebSettings.getDefaultUserAgent(context);
        } catch (Exception e) {
            Log.w(TAG, "读取UserAgent失败:" + e.getMessage());
            userAgent = System.getProperty("http.agent");
        }
        Log.v(TAG, "userAgent = " + userAgent);
        return userAgent;
    }

    public static void launchAppDetail(Context ctx, String appPkg) {
        // Picks an app-market package from the lowercased manufacturer, with one default for all
        // others. For one manufacturer it tries two market packages and clears the choice when
        // neither is installed, and an empty choice or empty appPkg returns without doing
        // anything.
        String marketPkg = "";
        String MAKER = Build.MANUFACTURER.toLowerCase();
        switch (MAKER) {
            case "huawei":
                marketPkg = "com.huawei.appmarket";
                break;
            case "xiaomi":
                marketPkg = "com.xiaomi.market";
                break;
            case "oppo":
                marketPkg = "com.oppo.market";
                if (!checkPackegInstalled(ctx, marketPkg))
                    marketPkg = "com.heytap.market";
                if (!checkPackegInstalled(ctx, marketPkg))
                    marketPkg = "";
                Log.i(TAG, "Oppo，应用市场包名：" + marketPkg);
                break;
            case "vivo":
                marketPkg = "com.bbk.appstore";
                break;
            case "meizu":
                marketPkg = "com.meizu.mstore";
                break;
            default:
                marketPkg = "com.tencent.android.qqdownloader";
                break;
        }

        if (TextUtils.isEmpty(appPkg)) {
            return;
        }

        if (TextUtils.isEmpty(marketPkg)) {
            return;
        }

        try {
            Uri uri = Uri.parse("market://details?id=" + appPkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage(marketPkg);
            // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the market. When no market
            // handles the intent, the exception lands in the catch and a toast is shown.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);

        } catch (Exception e) {
            Log.i(TAG, "打开应用市场详情页出错：" + e.toString());
            Toast.makeText(ctx, "您的手机没有安装Android应用市场", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    // 判断目标应用是否安装
    public static boolean checkPackegInstalled(Context ctx, String pckName) {

        // Null or empty names are false. Any exception from the lookup also counts as not
        // installed.
        if (TextUtils.isEmpty(pckName)) {
            return false;
        }
        PackageManager pm = ctx.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = pm.getPackageInfo(pckName, 0);
        } catch (Exception e) {
            packageInfo = null;
        }
        return packageInfo != null;
    }

    public static void App_about(final Context mContext) {
        // Builds an info text of package, version, device ID, brand, model, system and channel.
        // When LogOffAccount is "YES" the package name is dropped and the device ID line shows a
        // logged-off marker. isHarmonyOS adds an OS version line, and two channel values get a
        // dial button instead of the About title.
        String ShortName = mContext.getPackageName().
                substring(mContext.getPackageName().lastIndexOf(".") + 1);

        String msg = mContext.getString(R.string.Customer_Service_phone_num) + "\n\n包名：" + ShortName +
                "\n版本：" + MM_Utils.getVerName(mContext) + " (VersionCode：" + MM_Utils.getVersionCode(mContext) + ")" +
                "\nDeviceID：" + DeviceUtils.GetDeviceID(mContext) +
                "\n品牌：" + android.os.Build.MANUFACTURER.toLowerCase() +
                "\n型号：" + android.os.Build.MODEL +
                "\n系统：" + android.os.Build.VERSION.RELEASE + " 【API " + Integer.toString(android.os.Build.VERSION.SDK_INT) + "】" +
                "\n渠道：" + MM_Utils.getChannel(mContext, "UMENG_CHANNEL") +
                "\n穿山甲SDK：7.2.3.3";
        String LogOffAccount = MM_Utils.Get_Preference(mContext, "LogOffAccount");
        Log.i(TAG, "是否已经注销账号，LogOffAccount = " + LogOffAccount);
        if (LogOffAccount.equals("YES")) {
            msg = mContext.getString(R.string.Customer_Service_phone_num) +
                    "\n\n版本：" + MM_Utils.getVerName(mContext) + " (VersionCode：" + MM_Utils.getVersionCode(mContext) + ")" +
                    "\nDeviceID：已注销账号" +
                    "\n品牌：" + android.os.Build.MANUFACTURER.toLowerCase() +
                    "\n型号：" + android.os.Build.MODEL +
                    "\n系统：" + android.os.Build.VERSION.RELEASE + " 【API " + Integer.toString(android.os.Build.VERSION.SDK_INT) + "】" +
                    "\n渠道：" + MM_Utils.getChannel(mContext, "UMENG_CHANNEL");
        }
        if (MM_Utils.isHarmonyOS()) {
            msg += "\n\n鸿蒙版本：" + MM_Utils.harmonyOsv();
        }
        msg += "\n\n" + mContext.getString(R.string.ICP_Filings);
        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
        dialog.setIcon(R.mipmap.neteye_ds_round);
        // 渠道：qq、vivo 显示客服热线
        if (MM_Utils.getChannel(mContext, "UMENG_CHANNEL").equals("qq") ||
                MM_Utils.getChannel(mContext, "UMENG_CHANNEL").equals("vivo")) {
            dialog.setTitle("客服热线");
            dialog.setPositiveButton("拨打客服热线电话", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    //启动拨打电话功能
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    // ACTION_DIAL only opens the dialer with the number filled in; the user still
                    // has to place the call.
                    Uri data = Uri.parse("tel:" + "10000000000");
                    intent.setData(data);
                    mContext.startActivity(intent);
                }
            });
        } else {
            dialog.setTitle(mContext.getString(R.string.menu_about) +
                    mContext.getString(R.string.app_name));
        }
        dialog.setMessage(msg);
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        dialog.show();
    }

    // 跳转到儿童隐私保护指引
    public static void StartPrivacyChildrenActivity(Context context) {
        // No new-task flag is added, so the context should be an Activity for startActivity to
        // succeed.
        Intent intent = new Intent(context, PrivacyChildrenActivity.class);
        context.startActivity(intent);
    }

    // 跳转到隐私条款
    public static void StartPrivacyClauseActivity(Context context) {
        // As above, an Activity context is expected.
        Intent intent = new Intent(context, PrivacyClauseActivity.class);
        context.startActivity(intent);
    }

    public static void RefreshDeviceList(Context context) {
        // Sends an implicit broadcast with action "RefreshDeviceList" and extra Action "Find
        // Device". Unlike sendInternalBroadcast, no package is set on the intent.
        Log.i(TAG, "发送广播给主界面，跳转到设备列表页");
        Intent intentBroadCast = new Intent();
        intentBroadCast.setAction("RefreshDeviceList");
        Bundle bundle = new Bundle();
        bundle.putString("Action", "Find Device");
        intentBroadCast.putExtras(bundle);
        context.sendBroadcast(intentBroadCast);
    }

    public static void popupShareToWx(Context mContext, String Share_Url, String Share_Desc) {
        //填充底部弹出对话框布局
        Log.i(TAG, "分享的视频，新URL = " + Share_Url);

        // Shows a full-width bottom dialog with six actions. The three share buttons differ only
        // in the scene constant: chat, timeline or favourites. Copy puts Share_Desc, a space and
        // the URL on the clipboard, and Share_Desc is used nowhere else. The tips button opens
        // another package's market page through launchAppDetail. Every action dismisses the
        // dialog.
        Dialog mBottomDialog = new Dialog(mContext, R.style.DialogFragmentTheme);
        mBottomDialog.setContentView(View.inflate(mContext,
                R.layout.dialog_shelect_share_type, null));
        Window window = mBottomDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.main_menu_animStyle);

        // The window layout is set before show() so the sheet spans the screen width and wraps its
        // content height.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mBottomDialog.show();

        mBottomDialog.findViewById(R.id.tv_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WeiXinUtil.ShareWebPageToWx(mContext, Share_Url, "慧眼卫士（监控大师被控端App）下载",
                        "慧眼卫士：把闲置手机变成监控摄像头，查看摄像头实时视频，远程看家贴心守护",
                        SendMessageToWX.Req.WXSceneSession);
                mBottomDialog.dismiss();
            }
        });
        mBottomDialog.findViewById(R.id.tv_circle_of_friends).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WeiXinUtil.ShareWebPageToWx(mContext, Share_Url, "慧眼卫士（监控大师被控端App）下载",
                        "慧眼卫士：把闲置手机变成监控摄像头，查看摄像头实时视频，远程看家贴心守护",
                        SendMessageToWX.Req.WXSceneTimeline);
                mBottomDialog.dismiss();
            }
        });
        mBottomDialog.findViewById(R.id.tv_favorite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WeiXinUtil.ShareWebPageToWx(mContext, Share_Url, "慧眼卫士（监控大师被控端App）下载",
                        "慧眼卫士：把闲置手机变成监控摄像头，查看摄像头实时视频，远程看家贴心守护",
                        SendMessageToWX.Req.WXSceneFavorite);
                mBottomDialog.dismiss();
            }
        });

        mBottomDialog.findViewById(R.id.tv_copy_url).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "复制到粘贴板:" + Share_Url);
                Toast.makeText(mContext, "地址复制到粘贴板\n\n" + Share_Url, Toast.LENGTH_LONG).show();
                ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);

                cmb.setPrimaryClip(ClipData.newPlainText("视频分享", Share_Desc + " " +
                        Share_Url));

                mBottomDialog.dismiss();
            }
        });

        mBottomDialog.findViewById(R.id.tv_dl_tips).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "打开应用商店详情页:com.valvitra.wise_camera");

                MM_Utils.launchAppDetail(mContext, "com.valvitra.wise_camera");

                mBottomDialog.dismiss();
            }
        });

        mBottomDialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomDialog.dismiss();
            }
        });
    }

    public static boolean isHarmonyOS() {
        // Only a manufacturer matching the string in this check, ignoring case, is probed; every
        // other device returns false without reflection. The probe calls a static getOsBrand
        // reflectively (invoke ignores the receiver for a static method) and compares it with
        // "harmony". Any failure gives false.
        String MAKER = android.os.Build.MANUFACTURER;
        boolean bRet = false;
        if (MAKER.equalsIgnoreCase("huawei")) {
            Log.i(TAG, "设备厂家是：" + MAKER + " 判断是否鸿蒙系统");
            try {
                Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
                Object osBrand = buildExClass.getMethod("getOsBrand").invoke(buildExClass);
                bRet = "harmony".equals(osBrand);
            } catch (Exception e) {
                e.printStackTrace();
                bRet = false;
            }
        }
        return bRet;
    }

    public static String osBandName() {
        // Has no manufacturer gate. A missing class, a failed call or a non-String brand is caught
        // as Throwable and gives "".
        try {
            Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
            Object osBrand = buildExClass.getMethod("getOsBrand").invoke(buildExClass);
            String res = "";
            res = (String) osBrand;

            return res;
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String harmonyOsv() {
        /*
         * hw_sc.build.platform.version  鸿蒙系统版本
         * */
        String OsVersion = MM_Utils.getProp("hw_sc.build.platform.version", "");
        return OsVersion;
    }

    /**
     * 根据prop获取指定值，获取失败返回默认值。
     *
     * @param property     property名称
     * @param defaultValue 获取失败时默认值
     * @return 属性值，为空或失败时返回默认值
     */
    private static String getProp(String property, String defaultValue) {
        // Calls the hidden SystemProperties.get(String) by reflection. An empty result or any
        // Throwable leaves defaultValue as the return.
        String value = defaultValue;
        try {
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method method = clz.getDeclaredMethod("get", String.class);
            value = (String) method.invoke(clz, property);
            if (TextUtils.isEmpty(value)) {
                value = defaultValue;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return value;
    }

    // 读取纯净模式状态
    public static int readPureModeState(Context context) {
        // Returns 1 when isHarmonyOS is false, when the context is null, or when the read throws.
        // Otherwise it returns the secure setting "pure_mode_state", or 0 when that setting is
        // absent, so 1 serves as both a real value and the fallback.
        int pureMode = 1;
        if (!isHarmonyOS() || context == null) {
            return pureMode;
        }
        try {
            pureMode = Settings.Secure.getInt(context.getContentResolver(), "pure_mode_state", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pureMode;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        // Null or empty names are false. Unlike checkPackegInstalled, only NameNotFoundException
        // is caught, so any other exception reaches the caller.
        if (packageName == null || packageName.isEmpty()) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Any package other than com.valvitra.mm_neteye goes straight to the charge dialog. Otherwise
     * the payment app is checked first, then the helper app, then an install offer. The install
     * path casts context to Activity, so an Activity must be passed.
     */
    public static void PayChose(Context context) {
        Log.i(TAG, "选择支付渠道，" + " 包名：" + context.getPackageName());

        // 非 com.valvitra.mm_neteye 包直接弹出充值对话框
        if (!context.getPackageName().equals("com.valvitra.mm_neteye")) {
            Log.i(TAG, "微信支付商户号可用，直接弹出充值对话框");
            Rtc_Charge_Dialog rtc_charge_dialog = new Rtc_Charge_Dialog(context, "");
            rtc_charge_dialog.show();
            return;
        }

        // 判断是否安装了支付宝
        boolean isSign = checkPackegInstalled(context, "com.eg.android.AlipayGphone");
        if (isSign) {
            Log.i(TAG, "已经安装支付宝");
            Rtc_Charge_Dialog rtc_charge_dialog = new Rtc_Charge_Dialog(context, "");
            rtc_charge_dialog.show();
            return;
        }

        //检测是否安装快捷支付 如果安装了快捷支付 直接将快捷支付作为支付渠道
        boolean isAlipayPrompt = checkPackegInstalled(context, "com.valvitra.godchat");//是否安装了快捷支付
        if (isAlipayPrompt) {
            Log.i(TAG, "已经安装快捷支付模块，启动快捷支付模块");
            AppLauncher.launchAppExplicitly(context);
        } else {
            Log.i(TAG, "还没有安装快捷支付模块");
            //如过 未安装快捷支付模块 则弹出安装模块窗口
            AlertDialog.Builder alert = new AlertDialog.Builder(context);
            alert.setIcon(R.drawable.info);
            alert.setTitle("提示");
            alert.setMessage("需要下载“快捷支付”才能完成支付");
            alert.setPositiveButton("安装快捷支付", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Toast.makeText(context, "安装快捷支付", Toast.LENGTH_SHORT).show();
                    ApkInstaller.installApkFromAssets((Activity) context);//安装assets目录下的Apk安装包
                }
            });
            alert.setNegativeButton("取消", null);

            alert.show();
        }
    }

    // 启动一个App
    public static void launchApp(Context context, String packageName) {
        try {
            // Uses the package's launcher intent, which is null when the package has no launcher
            // activity or is not installed; that case shows a toast. NEW_TASK with
            // RESET_TASK_IF_NEEDED brings an existing task forward and allows non-Activity
            // contexts.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                context.startActivity(intent);
            } else {
                Toast.makeText(context, "无法启动应用", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "启动失败: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 发送内部广播
     */
    public static void sendInternalBroadcast(Context context) {
        // The extras are fixed whatever the caller: event_type is "WeiXinLogin" even when
        // UserLogOut sends this after logging out.
        Intent intent = new Intent("LoadWeiXinUserInfo"); // 自定义Action
        intent.setPackage(context.getPackageName()); // 关键！限制广播只能同应用内接收

        // 添加自定义数据
        intent.putExtra("event_type", "WeiXinLogin");
        intent.putExtra("user_id", 10086);

        // 发送广播
        context.sendBroadcast(intent);
        Log.i(TAG, "发送微信登录完成广播：");
    }

    /**
     * Single-method callback. User_Login invokes it on its worker thread with the raw reply or an
     * "Error#" text.
     */
    public interface CallBackListener {
        void OnCallBack(String res);
    }
}
