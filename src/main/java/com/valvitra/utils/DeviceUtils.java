/*
 * Collects device helpers for an Android app: permission checks over three fixed permission lists,
 * several ways to derive a device identifier, version and channel lookups, an MD5 hex helper, a
 * list of saved camera accounts, and small toast and dialog helpers. Save_Preference and
 * Get_Preference wrap one private SharedPreferences file named after the package, and most
 * stateful methods build on them. GetDeviceID reads the "Authorize" entry and caches its result
 * under "DeviceID", so "Authorize" must already hold "YES" before an ID other than "no_permission"
 * comes back. Save_PeerCamera and Delete_PeerCamera keep a JSON array string under "PeerCameras".
 */
package com.valvitra.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.valvitra.neteye_ds.R;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceUtils {

    private static final String TAG="DeviceUtils";


    //基本权限
    public static String[] BasePermissions =new String[]{
            Manifest.permission.READ_PHONE_STATE
    };
    //全部权限
    public static String[] FullPermissions =new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
    };
    //打开摄像头需要的权限
    public static String[] CameraPermissions =new String[]{
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA
    };



    //检测是否给基本权限
    public static boolean checkBasePermissionGranted(Context context) {
        // Returns false at the first permission not granted and checks none after it. With the
        // one-entry BasePermissions list this is a single READ_PHONE_STATE check; an empty list
        // would return true.
        for(String per : BasePermissions ){
            if (ContextCompat.checkSelfPermission(context, per) != PackageManager.PERMISSION_GRANTED) {
                Log.w(TAG,"检测是否获得读取设备ID的基本权限：" +per + " false");
                return false;
            }else {
                Log.d(TAG, "检测是否获得读取设备ID的基本权限：" + per + " true");
            }
        }
        return true;
    }


    //检测是否给打开摄像头的基本权限
    public static boolean checkCameraPermissionGranted(Context context) {
        // RECORD_AUDIO is checked before CAMERA, so a missing audio permission stops the loop
        // before the camera permission is examined.
        for(String per : CameraPermissions ){
            if (ContextCompat.checkSelfPermission(context, per) != PackageManager.PERMISSION_GRANTED) {
                Log.w(TAG,"检测是否获得打开摄像头的基本权限：" +per + " false");
                return false;
            }else {
                Log.d(TAG, "检测是否获得打开摄像头的基本权限：" + per + " true");
            }
        }
        return true;
    }


    public static boolean checkPermissionAllGranted( Context context )
    {
        // All three FullPermissions entries must be granted for true; the first refusal ends the
        // scan.
        for(String per : FullPermissions ){
            if (ContextCompat.checkSelfPermission(context, per) != PackageManager.PERMISSION_GRANTED) {
                Log.w(TAG,"检测是否获得权限：" +per + " false");
                return false;
            }else {
                Log.d(TAG, "检测是否获得权限：" + per + " true");
            }
        }
        return true;

    }







    public static String GetPwd(Context context) {
         // The password is the first six characters of the ID, e.g. "no_permission" gives
         // "no_per"; an ID shorter than six characters makes substring throw
         // StringIndexOutOfBoundsException.
         String DevID = GetDeviceID(context);
         return DevID.substring(0,6);
    }







    public static String GetDeviceID(Context context) {
        // Get_Preference returns "" for an absent entry, so on a first run with no "Authorize"
        // saved this branch returns "no_permission" and caches nothing.
        if (!Get_Preference(context, "Authorize").equals("YES") || !checkBasePermissionGranted(context)) {
            String DeviceID = "no_permission";
            Log.v(TAG, "API = " + Build.VERSION.SDK_INT + "  xxxxxxxxxxxxxxxxx用户没有授权，不能读取ANDROID_ID等设备信息xxxxxxxxxxx");
            return DeviceID;
        } else {
            // Once an ID is cached it is returned without rereading the device, so changes to the
            // prefix rule below reach only devices with no cached ID.
            String DeviceID_Str = Get_Preference(context, "DeviceID");
            if (!DeviceID_Str.isEmpty()) {
                Log.v(TAG, "已经保存了 DeviceID，避免频繁调用从设备中读取，直接读出返回，DeviceID_Str = " + DeviceID_Str);
                return DeviceID_Str;
            }

            // Takes the text after the last dot, e.g. "com.valvitra.neteye_ds" gives "neteye_ds". A
            // name with no dot is used whole.
            String PackageName_Middle_Str =  context.getPackageName().substring(context.getPackageName().lastIndexOf(".")+1);
            Log.d(TAG, "包名 = " + PackageName_Middle_Str + " API = " + Build.VERSION.SDK_INT + "  =================GetDeviceID 读取ANDROID_ID等设备信息=================");
            String ANDROID_ID = Settings.Secure.getString(context.getContentResolver(), Settings.System.ANDROID_ID);
            Log.d(TAG, "操作系统 Android " + Build.VERSION.RELEASE + " API " + Build.VERSION.SDK_INT + ", DeviceID 都只能取 Settings.Secure.ANDROID_ID ： " + ANDROID_ID);

            // Only a package whose last segment is exactly "neteye_ds" gets the "DS" prefix, e.g.
            // ANDROID_ID "a1b2c3" gives "DSa1b2c3". The value is saved before returning, so later
            // calls take the cached path.
            if(PackageName_Middle_Str.equals("neteye_ds")) {
                Save_Preference(context, "DeviceID", "DS"+ANDROID_ID );
                return "DS"+ANDROID_ID;
            }
            else
            {
                Save_Preference(context, "DeviceID",  ANDROID_ID );
                return ANDROID_ID;
            }






        }
    }









    public static String GetDeviceID_mm_neteye(Context context) {
        // Authorization is read from the same preferences as GetDeviceID. No ID is cached in this
        // variant.
        if (!Get_Preference(context, "Authorize").equals("YES") || !checkBasePermissionGranted(context)) {
            String DeviceID = "no_permission";


            Log.v(TAG, "API = " + Build.VERSION.SDK_INT + "  xxxxxxxxxxxxxxxxx用户没有授权，不能读取MAC、Serial、ANDROID_ID等设备信息xxxxxxxxxxx");
            return DeviceID;
        } else {
            Log.i(TAG, "API = " + Build.VERSION.SDK_INT + "  =================GetDeviceID 读取 Settings.Secure.ANDROID_ID 信息=================");

            // Below API 28 with READ_PHONE_STATE granted, the ID is Build.SERIAL; at API 28 and
            // above, or without that permission, ANDROID_ID is returned as is.
            if (Build.VERSION.SDK_INT < 28 && (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) ) {
                String DeviceID = "";
                if ((ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
                    Log.d(TAG, "操作系统 Android " + Build.VERSION.RELEASE + " API " + Build.VERSION.SDK_INT + " 检查是否有相应的权限：已授权");
                    DeviceID = Build.SERIAL;
                } else {
                    String ANDROID_ID = Settings.Secure.getString(context.getContentResolver(), Settings.System.ANDROID_ID);
                    Log.d(TAG, "操作系统 Android " + Build.VERSION.RELEASE + " API " + Build.VERSION.SDK_INT + " 没授权：" + ANDROID_ID);
                    DeviceID = ANDROID_ID;     //对于没有READ_PHONE_STATE权限的设备，获取ANDROID_ID；
                }
                // A serial reading "unknown" in any letter case, e.g. "UNKNOWN", is replaced by
                // the 36-character string from getUUID, which is stable for the same Build values.
                if (DeviceID.toLowerCase().equals("unknown")) {
                    DeviceID = getUUID();   //对于手机型号获取为 unknown 序列号，获取由设备信息生成的UUID
                }
                Log.d(TAG, "DevicdID 取: " + DeviceID);

                return DeviceID;
            }
            else
            {
                String ANDROID_ID = Settings.Secure.getString(context.getContentResolver(), Settings.System.ANDROID_ID);
                Log.d(TAG, "操作系统 Android " + Build.VERSION.RELEASE + " API " + Build.VERSION.SDK_INT + ", DeviceID 都只能取 Settings.Secure.ANDROID_ID ： " + ANDROID_ID);
                return ANDROID_ID;
            }
        }
    }







    public static String GetDeviceID_For_Buy(Context context) {
        // Same ID rules as GetDeviceID_mm_neteye, but only the base permissions gate it; the
        // "Authorize" preference is not consulted.
        if (!checkBasePermissionGranted(context)) {
            String DeviceID = "no_permission";
            Log.e(TAG, "API = " + Build.VERSION.SDK_INT + "  xxxxxxxxxxxxxxxxx购物及支付：用户没有授权，不能读取MAC、Serial、ANDROID_ID等设备信息xxxxxxxxxxx");
            return DeviceID;
        } else {
            Log.i(TAG, "API = " + Build.VERSION.SDK_INT + "  =================购物及支付：GetDeviceID 读取  Settings.Secure.ANDROID_ID 等设备信息=================");

            if (Build.VERSION.SDK_INT < 28 && (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) ) {
                String DeviceID = "";
                if ((ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
                    Log.d(TAG, "操作系统 Android " + Build.VERSION.RELEASE + " API " + Build.VERSION.SDK_INT + " 检查是否有相应的权限：已授权");
                    DeviceID = Build.SERIAL;
                } else {
                    String ANDROID_ID = Settings.Secure.getString(context.getContentResolver(), Settings.System.ANDROID_ID);
                    Log.d(TAG, "操作系统 Android " + Build.VERSION.RELEASE + " API " + Build.VERSION.SDK_INT + " 没授权：" + ANDROID_ID);
                    DeviceID = ANDROID_ID;     //对于没有READ_PHONE_STATE权限的设备，获取ANDROID_ID；
                }
                if (DeviceID.toLowerCase().equals("unknown")) {
                    DeviceID = getUUID();   //对于手机型号获取为 unknown 序列号，获取由设备信息生成的UUID
                }
                Log.d(TAG, "DevicdID 取: " + DeviceID);
                return DeviceID;
            }
            else
            {
                String ANDROID_ID = Settings.Secure.getString(context.getContentResolver(), Settings.System.ANDROID_ID);
                Log.d(TAG, "操作系统 Android " + Build.VERSION.RELEASE + " API " + Build.VERSION.SDK_INT + ", DeviceID 都只能取 Settings.Secure.ANDROID_ID ： " + ANDROID_ID);
                return ANDROID_ID;
            }
        }
    }















    /**
     * 根据设备信息生成UUID
     */
    public static String getUUID(){
        // String concatenation appends the last decimal digit of each of the 13 Build string
        // lengths after "35", giving 15 digits; e.g. BOARD "msm8998" (length 7) contributes '7'
        // and BRAND "google" (length 6) contributes '6'.
        String m_szDevIDShort = "35" +
                Build.BOARD.length() % 10 +
                Build.BRAND.length() % 10 +
                Build.CPU_ABI2.length() % 10 +
                Build.DEVICE.length() % 10 +
                Build.DISPLAY.length() % 10 +
                Build.HOST.length() % 10 +
                Build.ID.length() % 10 +
                Build.MANUFACTURER.length() % 10 +
                Build.MODEL.length() % 10 +
                Build.PRODUCT.length() % 10 +
                Build.TAGS.length() % 10 +
                Build.TYPE.length() % 10 +
                Build.USER.length() % 10; //13 位
        Log.i("DevicesUtil", " m_szDevIDShort："+m_szDevIDShort);
        String m_szAndroidID = "";
        String m_szLongID = "";
        try {
            // SERIAL is read reflectively; any exception falls back to hashing the literal
            // "serial". Each int hashCode is widened to long, so a negative hash fills the upper
            // 32 bits of its UUID half with ones.
            m_szAndroidID =  Build.class.getField("SERIAL").get(null).toString();
            UUID deviceUuid = new UUID(m_szDevIDShort.hashCode(), m_szAndroidID.hashCode());
            m_szLongID = deviceUuid.toString();
            return m_szLongID;
        }catch (Exception e){
            UUID deviceUuid = new UUID(m_szDevIDShort.hashCode(), "serial".hashCode());
            m_szLongID = deviceUuid.toString();
            return m_szLongID;
        }

    }



    /**
     * 获取渠道名，Application的meta-data 通过 AndroidManifest.xml获取渠道名
     * @param ctx      上下文
     * @param channelName meta-data的key，
     * @return 渠道名
     */
    public static String getChannel(Context ctx, String channelName) {
        try {
            PackageManager pm = ctx.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getString returns null when the key is absent from the manifest meta-data, so
            // callers can receive null as well as a channel name.
            return appInfo.metaData.getString(channelName);
        } catch(PackageManager.NameNotFoundException e) {
            // Only a missing package reaches this fallback, which reports the lower-cased
            // manufacturer as the channel.
            return Build.MANUFACTURER.toLowerCase();  //渠道名取 Build.MANUFACTURER 而不是 Build.BRAND
        }
    }



    public static int getVersionCode(Context ctx) {
        // Stays 0 when the package lookup fails, so 0 signals that no version was read.
        int versionCode = 0;
        try {
            PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 获取App版本名称.
     *
     * @param ctx the ctx
     * @return the ver name
     */
    public static String getVerName(Context ctx) {
        // Stays "" when the package lookup fails.
        String verName = "";
        try {
            verName = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;

    }


    /**
     * md5字符串摘要
     * @param data 传入的字符串数据
     * @return 十六进制的摘要字符串
     */
    public static String md5(String data) {
        String encodeStr = "";
        // TextUtils.isEmpty covers both null and "", so neither is hashed and both give "".
        if(TextUtils.isEmpty(data)){
            return encodeStr;
        }
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so the digest depends on it for
            // non-ASCII input.
            byte[] digest = messageDigest.digest(data.getBytes());
            StringBuilder sb = new StringBuilder();
            //按字节转换为两位十六进制
            for (byte b : digest) {
                // Masking turns the signed byte into 0..255, e.g. -1 becomes 255 and prints "ff";
                // a value such as 10 prints "a" and is padded to "0a", so the result is always 32
                // hex characters.
                int i = b & 0xff;
                String hexString = Integer.toHexString(i);
                if (hexString.length() == 1) {
                    //得到一位的进行补0操作
                    hexString = "0" + hexString;
                }
                sb.append(hexString);
            }

            encodeStr = sb.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return encodeStr;
    }



    public static void Save_Preference(Context ctx, String Entry, String Value) {
        // Value must not be null, because its length is logged before storing.
        Log.d(TAG, "SharedPrefs 保存参数：" + Entry + ", 长度：" + Value.length());
        // The file name joins a fixed prefix with the package name; Get_Preference builds the same
        // name, so the two must stay in step.
        SharedPreferences SharedPrefs = ctx.getSharedPreferences(("SharedPrefsFile_" + ctx.getPackageName()), Context.MODE_PRIVATE);
        SharedPreferences.Editor SharedPrefsEditor = SharedPrefs.edit();
        SharedPrefsEditor.putString(Entry, Value);
        // commit writes synchronously and blocks the caller until the file is written.
        SharedPrefsEditor.commit();
    }


    public static String Get_Preference(Context ctx, String Entry) {
        String encodeStr = "";
        SharedPreferences SharedPrefs = ctx.getSharedPreferences(("SharedPrefsFile_" + ctx.getPackageName()), Context.MODE_PRIVATE);
        // An absent entry reads as "", so callers test isEmpty rather than null.
        encodeStr = SharedPrefs.getString(Entry, "");
        Log.d(TAG, "SharedPrefs 获取数据：" + Entry + ", 长度：" + encodeStr.length());
        return encodeStr;
    }





    /**
     * 本地保存已经连接成功的摄像头的帐号，方便立即连接
     */

    public static void Save_PeerCamera(Context ctx, String DeviceID, String Passwd, String Manufacturer){
        // The record holds DeviceID, Passwd and Manufacturer; only the first two are compared when
        // deciding whether to replace.
        JSONObject PeerCameraJSON = new JSONObject();
        try {
            PeerCameraJSON.put("DeviceID",DeviceID);
            PeerCameraJSON.put("Passwd",Passwd);
            PeerCameraJSON.put("Manufacturer",Manufacturer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("DeviceUtils", "字符串长度：" + PeerCameraJSON.toString().length() + ",DeviceID：" + DeviceID);

        String PeerCameras = "";
        PeerCameras = Get_Preference(ctx, "PeerCameras");
        // With nothing stored yet, a one-element array is written and the merge below is skipped.
        if(PeerCameras.isEmpty()){
            JSONArray PeerCamerasJSONArray = new JSONArray();
            PeerCamerasJSONArray.put(PeerCameraJSON);
            Save_Preference(ctx,"PeerCameras",PeerCamerasJSONArray.toString());
        }
        else
        {
            try {
                JSONArray PeerCamerasJSONArray = new JSONArray(PeerCameras);

                //检查是否已经保存了该设备号，若有，替换；
                int Saved = 0;
                // Matching is by DeviceID: a record with the same password is left in place and
                // only counted, while one with a different password is removed and the new record
                // appended, so it moves to the end of the array.
                for (int i = 0; i < PeerCamerasJSONArray.length(); i++){
                    JSONObject old_PeerCameraJSON =  PeerCamerasJSONArray.getJSONObject(i);

                    // getString throws JSONException for a stored record lacking DeviceID or
                    // Passwd, which ends the merge in the catch with nothing more saved.
                    String old_DeviceID =  old_PeerCameraJSON.getString("DeviceID");
                    String old_Passwd =   old_PeerCameraJSON.getString("Passwd");

                    if(old_DeviceID.equals(DeviceID) && old_Passwd.equals(Passwd) ){
                        Saved += 1;
                        Log.d(TAG, "找到已保存的账号 " + DeviceID + "，密码相同" + " Saved = " + Saved);
                    }
                    else if(  old_DeviceID.equals(DeviceID) &&  !old_Passwd.equals(Passwd) ){
                        Log.d(TAG, "找到已保存的账号 " + DeviceID + "，但是密码不相同" + ",进行替换");
                        Saved += 1;
                        PeerCamerasJSONArray.remove(i);
                        PeerCamerasJSONArray.put(PeerCameraJSON);
                        Save_Preference(ctx,"PeerCameras",PeerCamerasJSONArray.toString());
                    }
                    Log.d(TAG, (i + 1) + " old_DeviceID = " + old_DeviceID);
                }
                // The new record is appended only when no stored record had the same DeviceID.
                if(Saved==0) {
                    Log.d(TAG, DeviceID + " ID还没有保存，添加到记录中，并保存起来");
                    PeerCamerasJSONArray.put(PeerCameraJSON); //写到JSONArray最后一个记录
                    Save_Preference(ctx,"PeerCameras",PeerCamerasJSONArray.toString());
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Log.i("DeviceUtils",  "PeerCamera 保存重新读出，长度：" + Get_Preference(ctx,"PeerCameras").length());
    }


    /**
     *删除记录，就是清除指定的DID
     * @param ctx
     * @param OldDeviceID
     */
    public static void Delete_PeerCamera(Context ctx,String OldDeviceID){
        Log.i("DeviceUtils","删除账号：" + OldDeviceID);
        String JsonString = Get_Preference(ctx, "PeerCameras");
        // With nothing stored there is nothing to delete, so it returns without parsing.
        if(JsonString.isEmpty()) return;
        String old_DeviceID = "";
        try {
            JSONArray JsonArray = new JSONArray(JsonString);
            //检查是否已经保存了该设备号，若有，删除；
            for (int index = 0; index < JsonArray.length(); index++){
                //获得列表的序号为index的记录
                JSONObject PeerCameraJSON =   JsonArray.getJSONObject(index);
                old_DeviceID =  PeerCameraJSON.getString("DeviceID");
                // Every matching record is removed and the array saved right away; each
                // non-matching record logs a "not found" line of its own.
                if( old_DeviceID.equals(OldDeviceID) ){
                    JsonArray.remove(index);
                    Save_Preference(ctx,"PeerCameras",JsonArray.toString());  //保存JSON Array
                    Log.d("DeviceUtils", "删除账号 " + OldDeviceID);
                }
                else if( ! old_DeviceID.equals(OldDeviceID)) {
                    Log.d("DeviceUtils", "没有找到要删除的账号 " + OldDeviceID);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("DeviceUtils",  "PeerCamera 保存重新读出：" + Get_Preference(ctx,"PeerCameras"));
    }










    //中文厂商品牌
    public static String getChinaManufacturerName(String manufacturer)
    {
        String name = manufacturer;
        // Matching is case-insensitive, but an unmatched name is returned in its original case,
        // e.g. "Xiaomi" gives "小米" while "Google" stays "Google". A null manufacturer throws
        // NullPointerException.
        switch(manufacturer.toUpperCase())
        {
            case "UNKNOWN":name = "未知品牌";
                break;
            case "360":name = "360";
                break;
            case "OPPO":name = "OPPO";
                break;
            case "VIVO":name = "VIVO";
                break;
            case "HUAWEI":name = "华为";
                break;
            case "MEIZU":name = "魅族";
                break;
            case "ONEPLUS":name = "一加";
                break;
            case "SONY":name = "索尼";
                break;
            case "XIAOMI":name = "小米";
                break;
            case "SMARTISAN":name = "锤子";
                break;
            case "COOLPAD":name = "酷派";
                break;
            case "GIONEE":name = "金立";
                break;
            case "HISENSE":name = "海信";
                break;
            case "NUBIA":name = "努比亚";
                break;
            case "MOTOROLA":name = "摩托罗拉";
                break;
            case "REALME":name = "REALME";
                break;
            case "MEITU":name = "美图";
                break;
            case "LEMOBILE":name = "乐视";
                break;
            case "SAMSUNG":name = "三星";
                break;
            case "CMDC":name = "中国移动";
                break;
        }
        return name;
    }




    /**
     * 获取当前前台进程的名称，没有找到返回null
     * @param context
     * @return 前台进程名称
     */
    public static String getCurrentPkgName(Context context) {
        Field processStateField = null;
        try {
            // processState is not public API, so it is looked up reflectively; if the lookup fails
            // the field stays null.
            processStateField = RunningAppProcessInfo.class.getDeclaredField("processState");
        } catch (Exception e) {
            e.printStackTrace();
        }
        ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        Log.i(TAG, "进程数量 appList = "+processes.size());

        RunningAppProcessInfo foregroundApp = null;
        for (int i= 0 ;i < processes.size() ;i++){
            RunningAppProcessInfo process = processes.get(i);
            if (process.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                Integer state = null;
                try {
                    // With a null field getInt throws NullPointerException, which is caught,
                    // leaving state null so that process cannot be chosen.
                    state = processStateField.getInt(process);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e(TAG,"" + process.processName+ " 进程状态 state = "+state);
                // The first process that is foreground by importance and whose processState equals
                // 2 is taken; none matching yields null.
                if ( state != null && state == 2){
                    foregroundApp = process;
                    break;
                }
            }
        }
        if (foregroundApp != null) {
            return foregroundApp.processName;
        }

        return null;
    }



    /**
     * 判断当前栈顶的应用是否为桌面应用
     */
    public static boolean isHome(Context context ){
        //在运行的任务栈里面，获得在栈顶的应用
        ActivityManager am=(ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top task is requested, and get(0) assumes the list is not empty.
        List<ActivityManager.RunningTaskInfo> runningTasks=am.getRunningTasks(1);
        // True when the top activity's package is among the packages that answer the HOME intent.
        return getHomes(context).contains(runningTasks.get(0).topActivity.getPackageName());
    }

    /**
     * 获得属于桌面的应用包名称
     */
    private static List<String> getHomes(Context context) {
        List<String> names = new ArrayList<String>();
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent( Intent.ACTION_MAIN );
        intent.addCategory( Intent.CATEGORY_HOME );
        // MATCH_DEFAULT_ONLY keeps only activities that accept the default category, which is how
        // HOME launchers are resolved.
        List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(
                intent, PackageManager.MATCH_DEFAULT_ONLY );
        for( ResolveInfo ri : resolveInfo ){
            Log.d(TAG, "获得属于桌面的应用的应用包名称：" + ri.activityInfo.packageName );
            names.add( ri.activityInfo.packageName );
        }
        return names;
    }











    /**
     *  增加 Toast 图标
     * @param ctx
     * @param sText
     */
    public static void  ToastBitmap(Context ctx, String sText) {
        boolean prepared = false;
        // Creating a Toast needs a Looper on the calling thread, so a worker thread without one
        // gets one prepared here.
        if(Looper.myLooper()==null) {
            Looper.prepare();
            prepared = true;
        }
        // sText is parsed as HTML, so markup in it is rendered and stray angle brackets are not
        // shown literally.
        Toast toast= Toast.makeText(ctx.getApplicationContext(), Html.fromHtml(sText), Toast.LENGTH_LONG);

        toast.setGravity(Gravity.CENTER, 0 , 0 );
        // The cast assumes the default Toast view is a LinearLayout; index 0 places the image
        // before the text.
        LinearLayout layout = (LinearLayout) toast.getView();   // 获取Toast显示的图标和文字，放在LinearLayout
        ImageView image = new ImageView(ctx.getApplicationContext());
        image.setImageResource(R.mipmap.mm_neteye);                   //添加图片到LinearLayout
        layout.addView(image , 0);
        toast.show();
        // loop() does not return until the looper quits, so a looper prepared here is quit once
        // the Toast's view leaves the window.
        if(prepared) {
            final Looper looper = Looper.myLooper();
            layout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    looper.quit();
                }
            });
            // Blocks the calling thread until the listener above quits the looper, so it must run
            // on a thread that can wait.
            Looper.loop();
        }

    }


    /**
     * 通过反射的方式，实现自定义的Toast
     * @param toast
     */
    public static void showSystemToast(Toast toast)
    {
        try{
            // 反射 getService 方法获取 INotificationManager 对象
            @SuppressLint("PrivateApi") Method GetServiceMethod = Toast.class.getDeclaredMethod("getService"); //getDeclaredMethod()获取指定名字的方法
            GetServiceMethod.setAccessible(true);  //调用方法之前，调用此方法使得方法强行授权。
            Object Service = GetServiceMethod.invoke(null);

            // 代理 INotificationManager，再给 sService 属性设值
            Class<?> iNotificationManagerCls = Class.forName("android.app.INotificationManager");

            // The proxy forwards every call to the original service, changing only the first
            // argument of the two enqueue calls.
            Object proxy = Proxy.newProxyInstance(toast.getClass().getClassLoader(),new Class[] { iNotificationManagerCls }, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args)throws Throwable {
                    //判断当前是否在执行 enqueueToast 方法
                    if ("enqueueToast".equals(method.getName())|| "enqueueToastEx".equals(method.getName())) {
                        args[0] = "android"; //参数0位包名，替换一个系统存在的包;一般映射为：android，这样就能以系统App的身份请求展示
                    }
                    return method.invoke(Service, args);   //反射执行原来的Service对象的方法
                }
            });
            Field filed = Toast.class.getDeclaredField("sService");
            filed.setAccessible(true);
            // sService is static, so the proxy stays in place for every later Toast in the
            // process, not only this one.
            filed.set(null, proxy);
            toast.show(); //再显示我们自定义的Toast
        }catch(Exception e){
            e.printStackTrace();
        }
    }


    /**
     * 提示窗
     * @param ctx
     * @param sTitle
     * @param sTipString
     */
    public static void  DialogTip(Context ctx , String sTitle, String sTipString) {
        AlertDialog.Builder Dialog = new AlertDialog.Builder(ctx);
        // sTitle only picks the icon, and only for these four exact strings; any other value gives
        // no icon, and a null sTitle throws NullPointerException.
        if(sTitle.equals("Success")) Dialog.setIcon(R.drawable.success);
        else if(sTitle.equals("Info")) Dialog.setIcon(R.drawable.info);
        else if(sTitle.equals("Warning")) Dialog.setIcon(R.drawable.warning);
        else if(sTitle.equals("Error")) Dialog.setIcon(R.drawable.error);
        // The shown title is always this fixed text, whatever sTitle holds.
        Dialog.setTitle("提示");
        Dialog.setMessage(sTipString);

        // The listener is empty because a positive button dismisses the dialog by itself on click.
        Dialog.setPositiveButton("知道了",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which){
            }
        });
        Dialog.show();
    }

}
