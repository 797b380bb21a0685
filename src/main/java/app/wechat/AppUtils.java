/*
 * Collects static helpers for an Android app: alert and tip dialogs, permission checks, device and
 * app identity lookups, network and gateway queries, and a stored list of remote monitoring
 * cameras. Every persisted value goes through getPreference and setPreference, which share one
 * private SharedPreferences file named after the package; the keys used here are "PeerCameras",
 * "DeviceID" and "Authorize". The camera list lives under "PeerCameras" as a JSON array of objects
 * with DeviceID, Passwd and Manufacturer fields; savePeerCamera and removePeerCamera edit it, and
 * the logout-and-quit button clears it. getDeviceId reads and caches the device identifier only
 * after requestAuthorization has stored "Authorize" as "YES" on the user's agreement.
 */
package app.wechat;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.valvitra.neteye_ds.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import androidx.fragment.app.FragmentActivity;
import app.charge.WeixinLogonPrivacyDialog;
import app.dbsync.DeviceDatabase;
import androidx.core.content.ContextCompat;
import logging.LogHelper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AppUtils {
    /**
     * hasDeviceIdPermission checks only the first element.
     */
    public static final String[] DEVICE_ID_PERMISSIONS = {Manifest.permission.READ_PHONE_STATE};
    /**
     * hasCameraPermissions returns true only when both entries are granted.
     */
    public static final String[] CAMERA_PERMISSIONS = {Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};
    /**
     * hasAllPermissions checks these in this order and stops at the first one not granted.
     */
    public static final String[] ALL_PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE};

    /** A dialog with the title and the message, and a button that closes it. */
    public static void showAlert(Context context, String title, String message) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setIcon(R.drawable.warning);
        dialog.setTitle(title);
        dialog.setMessage(message);
        // A null listener makes the button just dismiss the dialog.
        dialog.setPositiveButton("确定", null);
        dialog.show();
    }

    public static void showMessageDialog(Context context, String message) {
        // A thread without a looper gets one for the dialog, and runs it until the dialog closes.
        final boolean ownLooper = Looper.myLooper() == null;
        if (ownLooper) {
            Looper.prepare();
        }
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setIcon(R.drawable.info);
        dialog.setTitle(R.string.Tips);
        dialog.setMessage(message);
        dialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                Log.i("AppUtils", "点确认，支付操作已取消 Alert_Pay_Failed_In_Thread");
            }
        });
        // Cancelling a dialog also dismisses it, so this listener fires whether the dialog closes
        // by the button, a back press or a touch outside.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (ownLooper) {
                    // quitSafely lets messages already due run and then makes the Looper.loop call
                    // below return.
                    Looper.myLooper().quitSafely();
                }
            }
        });
        dialog.show();
        if (ownLooper) {
            // Blocks here, dispatching the dialog's events, until onDismiss quits the looper, so a
            // background caller continues only after the dialog is gone; a thread that already had
            // a looper returns right after show.
            Looper.loop();
        }
    }

    /**
     * Deletes entries whose DeviceID equals device_id from the stored camera list. For each
     * removal it rewrites the preference at once and broadcasts "Delete_PeerCamera" with the id
     * under "DeviceID". An empty preference returns with no change, and JSON that fails to parse
     * is only printed, leaving the stored value as it was.
     */
    public static void removePeerCamera(Context context, String device_id) {
        Log.i("AppUtils", "" + device_id);
        String loadPeerCamera = getPreference(context, "PeerCameras");
        if (loadPeerCamera.isEmpty()) return;
        try {
            JSONArray jsonArray = new JSONArray(loadPeerCamera);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObj = jsonArray.getJSONObject(i);
                String DeviceID = jsonObj.getString("DeviceID");
                if (DeviceID.equals(device_id)) {
                    jsonArray.remove(i);
                    setPreference(context, "PeerCameras", jsonArray.toString());
                    Intent intent = new Intent();
                    intent.setAction("Delete_PeerCamera");
                    Bundle bundle = new Bundle();
                    bundle.putString("DeviceID", device_id);
                    intent.putExtras(bundle);
                    context.sendBroadcast(intent);
                    Log.d("AppUtils", "" + device_id);
                } else if (!DeviceID.equals(device_id)) {
                    Log.d("AppUtils", "没有找到要删除的账号 " + device_id);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Re-read only to log the stored length after the edits.
        loadPeerCamera = getPreference(context, "PeerCameras");
        Log.i("AppUtils", "PeerCamera 保存重新读出：" + loadPeerCamera.length());
    }

    /**
     * 显示所有类型提示框
     */
    public static void showTypedDialog(final Context context, String info, final String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // info picks the icon from four exact, case-sensitive names; any other value leaves the
        // dialog without an icon.
        if (info.equals("Success")) {
            builder.setIcon(R.drawable.success);
        } else if (info.equals("Info")) {
            builder.setIcon(R.drawable.info);
        } else if (info.equals("Warning")) {
            builder.setIcon(R.drawable.warning);
        } else if (info.equals("Error")) {
            builder.setIcon(R.drawable.error);
        }
        builder.setTitle(R.string.Tips);

        builder.setMessage(msg);
        // NoOpClickListener does nothing, so the button only closes the dialog.
        builder.setPositiveButton(R.string.confirm, new NoOpClickListener());
        builder.show();
    }

    /**
     * Returns the cached "DeviceID" preference when it is set. Otherwise, once "Authorize" is
     * "YES" and READ_PHONE_STATE is granted, it reads Settings.Secure.ANDROID_ID, caches it under
     * "DeviceID" and returns it. In every other case it returns the literal "no_permission", which
     * showLogoutDialog tests for; nothing is cached then, so a later call tries again.
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        // 如果保存了设备号就直接使用
        String ANDROID_ID = getPreference(context, "DeviceID");
        if (!ANDROID_ID.isEmpty() ) return ANDROID_ID;
        String Authorize = getPreference(context, "Authorize");
        if (Authorize.equals("YES") && hasDeviceIdPermission(context)) { //同意隐私之后才获取DeviceID
            Log.i("AppUtils", context.getPackageName().substring(context.getPackageName().lastIndexOf(".") + 1) + " API = " + Build.VERSION.SDK_INT + "");
            ANDROID_ID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            Log.d("AppUtils", "" + Build.VERSION.RELEASE + " API " + Build.VERSION.SDK_INT + ", DeviceID 都只能取 Settings.Secure.ANDROID_ID ： " + ANDROID_ID);
            // After this write, later calls return the cached value before either check runs, even
            // if the permission is withdrawn afterwards.
            setPreference(context, "DeviceID", "" + ANDROID_ID);
            return "" + ANDROID_ID;
        }
        Log.v("AppUtils", "API = " + Build.VERSION.SDK_INT + "");
        return "no_permission";
    }


    /**
     * Returns "" for a missing key, so callers test isEmpty() rather than null. The file name,
     * "SharedPrefsFile_" plus the package name, must match the one in setPreference.
     */
    public static String getPreference(Context context, String key) {
        String SharedPrefsFile = "SharedPrefsFile_" + context.getPackageName();
        SharedPreferences sharedPref = context.getSharedPreferences(SharedPrefsFile, Context.MODE_PRIVATE);
        return sharedPref.getString(key, "") == null ? "" : sharedPref.getString(key, "");
    }


    /**
     * Broadcasts action "RefreshDeviceList" with the extra "Action" set to "Find Device"; the
     * logout-and-quit button sends it after clearing the account.
     */
    public static void sendRefreshDeviceListBroadcast(Context context) {
        Log.i("AppUtils", "发送广播给主界面，跳转到设备列表页");
        Intent intent = new Intent();
        intent.setAction("RefreshDeviceList");
        Bundle bundle = new Bundle();
        bundle.putString("Action", "Find Device");
        intent.putExtras(bundle);
        context.sendBroadcast(intent);
    }

    /**
     * Adds or updates the camera entry for deviceID in the stored list. An entry with the same id
     * and password is left alone. One with the same id but another password is removed and the new
     * entry appended, so only the newest password stays. If no entry has the id, the new one is
     * appended. Manufacturer plays no part in matching. Example: stored [{A,p1}] and a call with
     * A,p2 leaves [{A,p2}].
     */
    public static void savePeerCamera(FragmentActivity context, String deviceID, String passwd, String Manufacturer) {
        JSONObject Camera = new JSONObject();
        try {
            Camera.put("DeviceID", deviceID);
            Camera.put("Passwd", passwd);
            Camera.put("Manufacturer", Manufacturer);//保存远程监控设备的厂家信息
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("AppUtils", "字符串长度：" + Camera.toString().length() + "");

        String loadPeerCamera = getPreference(context, "PeerCameras");

        // With nothing stored, the list starts as a one-element array and no scan is needed.
        if (loadPeerCamera.isEmpty()) {
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(Camera);
            setPreference(context, "PeerCameras", jsonArray.toString());
        } else {
            // Counts entries whose id matched; zero after the scan means the new entry still has
            // to be appended.
            int saved = 0;
            try {//加载JSON字符串为JSONArray
                JSONArray jsonArray = new JSONArray(loadPeerCamera);
                int i = 0;
                while (i < jsonArray.length()) {
                    JSONObject jsonObj = jsonArray.getJSONObject(i);
                    String old_DeviceID = jsonObj.getString("DeviceID");
                    String old_Passwd = jsonObj.getString("Passwd");
                    if (old_DeviceID.equals(deviceID) && old_Passwd.equals(passwd)) {
                        ++saved;
                        Log.d("AppUtils", "找到已保存的账号 " + deviceID + " Saved = " + saved);
                    } else if (old_DeviceID.equals(deviceID) && !old_Passwd.equals(passwd)) {//保存过，但密码不同
                        Log.d("AppUtils", "找到已保存的账号 " + deviceID + "，但是密码不同，旧密码：");
                        //只保留最新的密码
                        ++saved;
                        jsonArray.remove(i);
                        jsonArray.put(Camera);
                        setPreference(context, "PeerCameras", jsonArray.toString());
                    }
                    i++;
                    Log.d("AppUtils", i + " old_DeviceID = " + old_DeviceID + "");
                }
                if (saved == 0) {
                    Log.d("AppUtils", deviceID + " ID还没有保存，添加到记录中，并保存起来");
                    jsonArray.put(Camera);
                    setPreference(context, "PeerCameras", jsonArray.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        loadPeerCamera = getPreference(context, "PeerCameras");
        Log.i("AppUtils", "PeerCamera 保存重新读出：" + loadPeerCamera.length());
    }

    /**
     * commit() writes synchronously on the calling thread, so the value is on disk when this
     * returns.
     */
    public static void setPreference(Context context, String key, String value) {
        String SharedPrefsFile = "SharedPrefsFile_" + context.getPackageName();
        SharedPreferences sharedPref = context.getSharedPreferences(SharedPrefsFile, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Shows a logout confirmation for the stored WeiXin account, or a tip when there is nothing to
     * log out. A null info map means no account, and an empty "Nickname" means the user never
     * authorized. The message includes the nickname unless getDeviceId returns "no_permission",
     * and it adds a reminder with the bound device count and the size of the stored camera list.
     */
    public static void showLogoutDialog(final Context context) {
        HashMap<String, Object> note = DeviceDatabase.getWeiXinInfo(context);
        if (null == note) {
            Log.w("AppUtils", "没有微信用户登录信息");
            AppUtils.showTypedDialog(context, "Info", "你的账号已注销\n请点“微信登录”重新登录");
            return;
        } else {
            String Nickname = (String) note.get("Nickname");
            if (Nickname.isEmpty()) {
                AppUtils.showTypedDialog(context, "Info", "你还未进行微信授权登录，不需要注销");
                return;
            }
            ArrayList<HashMap<String, Object>> deviceList = new ArrayList<HashMap<String, Object>>();
            deviceList = DeviceDatabase.getDeviceList(context);
            Log.i("AppUtils", "用户的设备列表：数据：" + DeviceDatabase.getDeviceList(context).size() + "");
            String showText = "你要注销微信登录【" + context.getString(R.string.app_name) + "" + Nickname + ("\n\n") + context.getString(R.string.WeiXin_LogOut_Tips);
            // getDeviceId may read and cache the identifier here as a side effect.
            if (AppUtils.getDeviceId(context).equals("no_permission")) {
                showText = "你要注销微信登录【" + context.getString(R.string.app_name) + "" + context.getString(R.string.WeiXin_LogOut_Tips);
            }
            String msg1 = "";
            String msg2 = "";
            if (deviceList.size() > 0) {
                // msg1 holds only the device count, while msg2 carries the camera count and its
                // label. With two devices and three cameras the reminder reads "2" followed by
                // "3个远程监控手机】".
                msg1 = "" + deviceList.size() + "";
            }
            String loadPeerCamera = getPreference(context, "PeerCameras");
            Log.i("AppUtils", "" + loadPeerCamera.length());
            if (!loadPeerCamera.isEmpty()) {
                try {
                    JSONArray jsonArray = new JSONArray(loadPeerCamera);
                    Log.i("AppUtils", "远程监控手机：" + jsonArray.length() + "");
                    if (jsonArray.length() > 0) {
                        msg2 = "" + jsonArray.length() + "个远程监控手机】";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The reminder is added when either list is non-empty. A stored string that fails to
            // parse still counts here, with msg2 left empty.
            if (deviceList.size() > 0 || !loadPeerCamera.isEmpty()) {
                showText += "\n\n**特别提醒：当前账号已绑定 " + msg1 + msg2 + "";
            }
            AlertDialog.Builder dialog = new AlertDialog.Builder(context);
            dialog.setIcon(R.drawable.logout);
            dialog.setTitle(R.string.weixin_logout_title);
            dialog.setMessage(showText);
            dialog.setNeutralButton(R.string.weixin_logout, new LogoutClickListener(context));
            // Clears the camera list and the account, shows a toast, sends both broadcasts and
            // then ends the process with System.exit(0). Every step must come before the exit,
            // because nothing after it runs.
            dialog.setNegativeButton(R.string.weixin_logout_and_quit, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    AppUtils.setPreference(context, "PeerCameras", "");
                    DeviceDatabase.clearWeiXinAccount(context);
                    AppUtils.sendRefreshDeviceListBroadcast(context);
                    Toast.makeText(context, R.string.weixin_logged_out, Toast.LENGTH_LONG).show();
                    Intent intent = new Intent();
                    intent.setAction("LoadWeiXinUserInfo");
                    Bundle bundle = new Bundle();
                    bundle.putString("Action", "WeiXinLogOut");
                    intent.putExtras(bundle);
                    context.sendBroadcast(intent);
                    Log.e("AppUtils", "");
                    System.exit(0);
                }
            });

            // Cancel has no listener, so it only closes the dialog.
            dialog.setPositiveButton(R.string.cancel, null);
            dialog.show();
        }

    }

    /**
     * Starts account authorization. An existing account stops with a toast asking the user to log
     * out first. If the app is not installed, a warning dialog is shown. Otherwise the privacy
     * dialog runs, and only agreement goes on to send the auth request.
     */
    public static void requestAuthorization(final Context context) {
        Log.i("AppUtils", "");
        HashMap<String, Object> note = DeviceDatabase.getWeiXinInfo(context);
        boolean RegDone = (null != note);
        if (RegDone) {
            Toast.makeText(context, "您已用微信登录\n\n如重新登录，请先“注销登录”", Toast.LENGTH_LONG).show();
            return;
        }
        boolean weixinInstalled = WeiXinUtil.isWeiXinInstalled(context);
        if (!weixinInstalled) {
            Log.e("AppUtils", "你的手机上还没有安装微信");
            AlertDialog.Builder dialog = new AlertDialog.Builder(context);
            dialog.setIcon(R.drawable.warning);
            dialog.setTitle(R.string.Tips);
            dialog.setMessage("没有安装微信\n\n无法完成账号授权和购买服务");

            dialog.setNegativeButton(R.string.confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                }
            });

            dialog.show();
        } else {

            WeixinLogonPrivacyDialog alert = new WeixinLogonPrivacyDialog(context, new WeixinLogonPrivacyDialog.WeixinLogonCallback() {
                @Override
                public void onAgree() {
                    Log.i("AppUtils", "");
                    // Stored before the request so getDeviceId may read the identifier from now
                    // on; a refusal stores nothing.
                    AppUtils.setPreference(context, "Authorize", "YES");
                    WeiXinUtil.sendAuthRequest(context);
                }

                @Override
                public void onDisagree() {
                    Log.w("AppUtils", "不同意隐私条款回调");
                    Toast.makeText(context, "你没有同意隐私条款\n如需要，请点右上角菜单查看", Toast.LENGTH_LONG).show();
                }
            });
            alert.show();
        }
    }

    /**
     * 判断WIFI网络是否可用
     *
     * @return true代表可用，false代表不可用
     */
    public static boolean isWifiConnected(Context context){
        // Only the active network counts: no active network, or one of another type such as mobile
        // data, gives false.
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null && activeNetInfo.getType() ==
                ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }



    public static boolean hasDeviceIdPermission(Context context) {
        // 0 is PackageManager.PERMISSION_GRANTED.
        boolean hasDeviceIdPermission = (0 == ContextCompat.checkSelfPermission(context, DEVICE_ID_PERMISSIONS[0]));
        if(!hasDeviceIdPermission){
            Log.w("AppUtils","检测是否获得读取设备ID的基本权限："+ DEVICE_ID_PERMISSIONS[0]+" "+hasDeviceIdPermission);
        }else {
            Log.d("AppUtils","检测是否获得读取设备ID的基本权限："+ DEVICE_ID_PERMISSIONS[0]+" "+hasDeviceIdPermission);
        }
        return hasDeviceIdPermission;
    }

    public static boolean hasCameraPermissions(FragmentActivity context) {
        boolean hasCameraPermission;
        for (String permission : CAMERA_PERMISSIONS) {
            // Returns at the first permission not granted, so later ones are neither checked nor
            // logged.
            if (0 != ContextCompat.checkSelfPermission(context, permission)){
                Log.w("AppUtils","检测是否获得打开摄像头的基本权限："+permission+" false");
                hasCameraPermission = false;
                return hasCameraPermission;
            }
            else {
                Log.d("AppUtils","检测是否获得打开摄像头的基本权限："+permission+" true");
            }
        }
        return true;
    }

    public static boolean hasAllPermissions(Context context) {
        boolean permitted = true;
        for (String permission : ALL_PERMISSIONS) {
            if (0 == ContextCompat.checkSelfPermission(context, permission))
            {
                Log.d("AppUtils","检测是否获得权限："+permission+" true");
            }
            else {
                Log.w("AppUtils","检测是否获得权限："+permission+" false");
                return false;
            }
        }
        return permitted;
    }

    /**
     * 读取渠道名称
     */
    public static String getChannel2(Context context){
    	// Returns "unknown" when the "UMENG_CHANNEL" meta-data is absent or the package lookup
    	// fails, and "qq" when that is the value. Any other value yields the lowercased
    	// Build.MANUFACTURER instead of the channel.
    	String channelname = "unknown";
    	try {
    		ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),PackageManager.GET_META_DATA);
            if (null == applicationInfo.metaData.getString("UMENG_CHANNEL")) {
                return "unknown";
            }
    		channelname = applicationInfo.metaData.getString("UMENG_CHANNEL");
            if (channelname.equals("qq")) {
                return channelname;
            }
            return Build.MANUFACTURER.toLowerCase();
    	} catch (PackageManager.NameNotFoundException e) {

            Log.i("AppUtils", "getChannel()读取渠道信息出错："+e.getMessage());
    	}
    	return channelname;
    }

    /**
     * Maps any of twenty manufacturer names, matched ignoring case, to an empty string and returns
     * every other input unchanged. For example "unknown", as getChannel2 can return, gives "",
     * while a name outside the list comes back as passed.
     */
    public static String filterManufacturer(String in) {
        switch (in.toUpperCase()){
            case "MEITU":
                return "";
            case "CMDC":
                return "";
            case "OPPO":
                return "";
            case "VIVO":
                return "";
            case "HUAWEI":
                return "";
            case "ONEPLUS":
                return "";
            case "SAMSUNG":
                return "";
            case "MEIZU":
                return "";
            case "LEMOBILE":
                return "";
            case "XIAOMI":
                return "";
            case "360":
                return "";
            case "UNKNOWN":
                return "";
            case "SONY":
                return "";
            case "NUBIA":
                return "";
            case "REALME":
                return "";
            case "HISENSE":
                return "";
            case "MOTOROLA":
                return "";
            case "SMARTISAN":
                return "";
            case "COOLPAD":
                return "";
            case "GIONEE":
                return "";
            default:
                return in;
        }
    }


    /** The time now, as the calls tab's battery line shows it. */
    public static String getCurrentTime(Context context) {
        // The context is not used; the result is local time, year first, with a 24-hour clock.
        return formatDate("yyyy-MM-dd HH:mm:ss");
    }

    public static String formatDate(String pattern) {
        Date date = new Date();
        // A fresh formatter on each call means no instance is shared between threads; the default
        // locale can affect the digits in the output.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        return sdf.format(date);
    }



    /**
     * 获取路由设备（网关）的IP地址
     * @param context
     * @return 借用 DhcpInfo 读出的网关地址
     */
    public static String  getGatewayIp(Context context){
        // Stays empty on devices whose manufacturer name contains "google"; on those only the ABI
        // array is logged.
        String routerIP = "";
        LogHelper.log("", Build.MANUFACTURER, "AppUtils");
        if(Build.MANUFACTURER.toLowerCase(Locale.ROOT).contains("google")){
            Log.i("AppUtils", ""+Build.SUPPORTED_ABIS);
        }else {
            // DhcpInfo packs the IPv4 address with the first octet in the lowest byte, so the
            // bytes are read from low to high. Each >>>= shifts the local copy in place, so every
            // term takes the next byte: 0x0101A8C0 gives 192.168.1.1.
            int gateway = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getDhcpInfo().gateway;
            int masked = gateway & 0xff;
            routerIP = masked + "." +
                    ((gateway >>>= 8) & 0xff) + "." +
                    ((gateway >>>= 8) & 0xff) + "." + ((gateway >>>= 8) & 0xff);
        }
        return routerIP;
    }

    /**
     * 获取当前APP版本号
     */
    public static  String getVersionName(Context context) {
        // Stays "" when the package lookup fails.
        String versionName = "";
        try {
            PackageInfo packInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.i("AppUtils", "getVersionCode()读取版本号信息出错："+e.getMessage());
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 获取当前APP版本码
     *
     * @return 版本码
     */
    public static int getVersionCode2(Context context) {
        // -1 marks both a null context and a failed lookup.
        if (context == null)
            return -1;
        int versionCode = -1;
        try {
            PackageInfo packInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = packInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.i("AppUtils", "getVersionCode()读取版本代码信息出错："+e.getMessage());
            e.printStackTrace();
        }
        return versionCode;
    }


}
