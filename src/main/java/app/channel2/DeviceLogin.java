package app.channel2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.media.HSMediaPlayer;
import com.ralnoto.sdk.media.ILoginDeviceCallback;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.media.LoginHelper;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.objects.LoginParam;
import com.ralnoto.sdk.tools.DeviceScanner;
import com.valvitra.neteye_ds.R;
import com.valvitra.v380_sdk.LocalDefines;
import com.valvitra.v380_sdk.MainV380Activity;
import com.valvitra.v380_sdk.NVPlayerPlayActivity;
import com.valvitra.v380_sdk.NVPlayerPlayFishEyeActivity;
import com.valvitra.v380_sdk.RecordActivity;
import com.valvitra.v380_sdk.SmartLinkQuickWifiConfigActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * V380摄像头相关操作类: log in, online state and LAN scan of V380 cameras, as the camera list and
 * the add-device screens call them, and the starts of the V380 screens.
 */
public class DeviceLogin {
    public static final String TAG = "V380SDK_Utils";

    /**
     * Callback for the result of login. Only one listener is kept at a time.
     */
    public interface LoginCallback {
        void onSuccess();

        void onFailure();
    }

    /**
     * Static, so each login call replaces the listener and context of the previous one,
     * and a pending login reports to the latest listener.
     */
    private static LoginCallback mOnLoginListener;
    public static Context mContext;

    /**
     * 搜索局域网V380设备
     * @return
     */
    public static ArrayList<HashMap<String, Object>> scanLanDevices() {
        // Each found device becomes one map of strings and values. No devices gives an empty list,
        // never null.
        ArrayList<HashMap<String, Object>> itemList = new ArrayList<>();
        DeviceScanner.reset();
        ArrayList<DeviceInfo> devices = DeviceScanner.getDeviceListFromLan();

        Log.i(TAG, "搜索局域网V380设备，得到设备数：" + devices.size());
        for (int i = 0; i < devices.size(); i++) {
            HashMap<String, Object> foundItem = new HashMap<>();
            // devId is stored as a string, while devState keeps the type returned by
            // getnOnLineStat.
            foundItem.put("devId", Integer.toString(devices.get(i).getnDevID()));
            foundItem.put("devIp", devices.get(i).getStrIP());
            foundItem.put("devState", devices.get(i).getnOnLineStat());
            foundItem.put("devName", devices.get(i).getStrName());
            foundItem.put("devUserName", devices.get(i).getStrUsername());
            foundItem.put("devPassword", devices.get(i).getStrPassword());
            foundItem.put("Manufacturer", "V380");            //生产商
            foundItem.put("devBrand", "V380");              //品牌
            itemList.add(foundItem);
        }
        return itemList;
    }

    /**
     * 根据format格式化时间，如："yyyy-MM-dd HH:mm:ss"
     * @param format
     * @return
     */
    public static String getCurrentTime(String format) {
        Date mDate = new Date();
        // A new formatter is built on every call because SimpleDateFormat is not thread-safe. An
        // invalid pattern throws IllegalArgumentException.
        SimpleDateFormat mFormat = new SimpleDateFormat(format, Locale.getDefault());
        return mFormat.format(mDate);
    }

    /**
     * 启动V380主页面
     * @param context
     */
    public static void StartV380MainActivity(Context context) {
        Intent intent = new Intent(context, MainV380Activity.class);
        context.startActivity(intent);
    }

    /**
     * 启动V380摄像头配置WiFi页面
     * @param context
     */
    public static void StartV380WifiConfigActivity(Context context){
        Log.i(TAG, "给V380摄像头配置WiFi");
        Intent intent = new Intent(context, SmartLinkQuickWifiConfigActivity.class);
        context.startActivity(intent);
    }

    /**
     * 查询V380设备状态
     * @param name
     * @param username
     * @param password
     * @return
     */
    public static int getDeviceStatus(String name, String username, String password) {
        // name must be a decimal integer string: Integer.parseInt throws NumberFormatException
        // otherwise, and the same text also serves as the device name and host prefix.
        DeviceInfo mDevice = new DeviceInfo(-1, Integer.parseInt(name), name, GlobalConfiguration.sDeviceDefaultIP, 8800, username, password,
                "ABC", name+".nvdvr.net", Defines.SERVER_SAVE_TYPE_ADD);
        LoginHelper.getDeviceStatus(mDevice).getnOnlineStat();
        return LoginHelper.getDeviceStatus(mDevice).getnOnlineStat();
    }

    /**
     * 启动V380摄像头录像播放页面
     * @param context
     * @param name
     * @param username
     * @param password
     */
    public static void StartV380DeviceRecordActivity(Context context, String name, String username, String password) {
        DeviceInfo mDevice = new DeviceInfo(-1, Integer.parseInt(name), name, GlobalConfiguration.sDeviceDefaultIP, 8800, username,
                password, "ABC", name+".nvdvr.net", Defines.SERVER_SAVE_TYPE_ADD);
        // The shared list is cleared first, so it holds only this device when RecordActivity
        // starts.
        LocalDefines._severInfoListData.clear();
        LocalDefines._severInfoListData.add(mDevice);
        Intent intent = new Intent(context, RecordActivity.class);
        context.startActivity(intent);
    }

    /**
     * V380登录设备，并启动V380播放视频页面
     * @param context
     * @param name
     * @param username
     * @param password
     */
    public static void login(Context context, String name, String username, String password, LoginCallback onLoginListener) {
        mContext = context;
        mOnLoginListener = onLoginListener;
        DeviceInfo mDevice = new DeviceInfo(-1, Integer.parseInt(name), name, GlobalConfiguration.sDeviceDefaultIP, 8800, username, password,
                "ABC", name+".nvdvr.net", Defines.SERVER_SAVE_TYPE_ADD);
        LoginParam lpLoginParam = new LoginParam(mDevice, 0);
        // A nonzero return from loginDevice is reported like a null handle, as -257, and the
        // callback's listener calls are not made on that path.
        if (LoginHelper.loginDevice(mContext, lpLoginParam, new ILoginDeviceCallback() {
            @Override
            public void onLogin(LoginHandle loginHandle) {
                if (loginHandle != null){
                    // 256 is the only result treated as success. Any other value is forwarded as
                    // arg2 so the handler can pick the failure message.
                    if (loginHandle.getnResult() == 256) {
                        Message msg = handler.obtainMessage();
                        msg.arg1 = HANDLE_MSG_CODE_LOGIN_RESULT;
                        msg.arg2 = 256;
                        Bundle mData = new Bundle();
                        mData.putParcelable("device_param", loginHandle);
                        // The listener is notified on the thread that runs the SDK callback,
                        // before the handler opens the player.
                        mOnLoginListener.onSuccess();
                        msg.setData(mData);
                        handler.sendMessage(msg);
                    } else {
                        mOnLoginListener.onFailure();
                        Message msg = handler.obtainMessage();
                        msg.arg1 = HANDLE_MSG_CODE_LOGIN_RESULT;
                        msg.arg2 = loginHandle.getnResult();
                        handler.sendMessage(msg);
                    }
                }else{
                    mOnLoginListener.onFailure();
                    Message msg = handler.obtainMessage();
                    msg.arg1 = HANDLE_MSG_CODE_LOGIN_RESULT;
                    msg.arg2 = -257;
                    handler.sendMessage(msg);
                }
            }
        }) != 0) {
            Message msg = handler.obtainMessage();
            msg.arg1 = HANDLE_MSG_CODE_LOGIN_RESULT;
            msg.arg2 = -257;
            handler.sendMessage(msg);
        }
    }

    /**
     * Bound to the main looper, so the activity start and alert dialogs run on the UI thread
     * whichever thread sent the result.
     */
    private static Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case HANDLE_MSG_CODE_LOGIN_RESULT: {
                    String strTitle = "";
                    switch (msg.arg2) {
                        case 256: {
                            Bundle bundle = msg.getData();
                            // The handle is kept in LocalDefines and also passed on in the extras
                            // of the started activity.
                            LocalDefines.Device_LoginHandle = bundle.getParcelable("device_param");
                            int nCamType = LocalDefines.Device_LoginHandle.getCamType();

                            Intent mNVSDK =null;
                            // Camera types 1 and 2 open the fisheye player; every other type opens
                            // the standard player.
                            if(nCamType==HSMediaPlayer.CAMTYPE_WALL || nCamType==HSMediaPlayer.CAMTYPE_CEIL) {
                                mNVSDK = new Intent(mContext, NVPlayerPlayFishEyeActivity.class);
                            }else{
                                mNVSDK = new Intent(mContext, NVPlayerPlayActivity.class);
                            }
                            mNVSDK.putExtras(bundle);
                            mContext.startActivity(mNVSDK);
                        }
                        break;
                        case -259: {
                            strTitle = mContext.getString(R.string.alert_title_login_failed);
                            ShowAlert(strTitle, mContext.getString(R.string.notice_Result_VerifyFailed));
                        }
                        break;

                        case -260: {
                            strTitle = mContext.getString(R.string.alert_title_login_failed);
                            ShowAlert(strTitle, mContext.getString(R.string.notice_Result_UserNoExist));
                        }
                        break;

                        case -261: {
                            strTitle = mContext.getString(R.string.alert_title_login_failed);
                            ShowAlert(strTitle, mContext.getString(R.string.notice_Result_PWDError));
                        }
                        break;

                        case -262: {
                            strTitle = mContext.getString(R.string.alert_title_login_failed);
                            ShowAlert(strTitle, mContext.getString(R.string.notice_Result_Old_Version));
                        }
                        break;

                        case -257: {
                            strTitle = mContext.getString(R.string.alert_title_login_failed) + "  (" + mContext.getString(R.string.notice_Result_BadResult) + ")";
                            ShowAlert(strTitle, mContext.getString(R.string.alert_connect_tips));
                        }
                        break;

                        // Codes not listed above, including -258, fall here and show a generic
                        // server failure title with an empty message.
                        default: {
                            strTitle = mContext.getString(R.string.alert_title_login_failed) + "  (" + mContext.getString(R.string.notice_Result_ConnectServerFailed) + ")";
                            ShowAlert(strTitle, "");
                        }
                        break;
                    }
                }
                default:
                    break;
            }
        }
    };

    /**
     * Uses the static mContext, so the dialog belongs to the context of the latest login. Any
     * exception while building or showing it is dropped.
     */
    private static void ShowAlert(String title, String message) {
        try {

            new AlertDialog.Builder(mContext).setTitle(title).setMessage(message).setIcon(R.drawable.icon)
                    .setPositiveButton(mContext.getString(R.string.alert_btn_OK), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show();
        } catch (Exception e) {
        }
    }


    /**
     * 将Bitmap转化为Byte数组
     *
     * @param bitmap Android的Bitmap
     * @return Byte数组
     */
    public static byte[] bitmabToBytes(final Bitmap bitmap) {
        byte[] res;
        // Width × height × 4 bytes is used only as the buffer's starting capacity, e.g. 100 × 50
        // gives 20000 bytes. The stream still grows if the PNG is larger.
        int size = bitmap.getWidth() * bitmap.getHeight() * 4;
        ByteArrayOutputStream baos = new ByteArrayOutputStream(size);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            res = baos.toByteArray();
        } catch (Exception ignored) {
            // A failed compression gives an empty array instead of an exception.
            return new byte[0];
        } finally {
            try {
                // The bitmap is recycled in every case, so the caller must not draw or read it
                // after this call.
                bitmap.recycle();
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    static final int HANDLE_MSG_CODE_LOGIN_RESULT = 0x10;
    static final int HANDLE_MSG_CODE_LOGIN_RESULT2 = 0x11;
}
