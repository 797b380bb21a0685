/*
 * Builds the screen that lets this device be watched or call out to another device by video. It
 * shows this device's ID and a QR code that carries the signal-server address, room ID,
 * manufacturer and access password. It starts an outgoing call in RtcActivity, either from a
 * scanned code or from a peer saved in the "PeerCameras" preference. It switches WebRTCService on
 * or off through the "StartedRtcService" preference, which the setup code, the checkbox listener,
 * the visibility logic and the broadcast receiver all read. It asks for the battery-optimization
 * whitelist and the overlay permission, and it fetches the service expiry from a server.
 * onCreateView inflates the view once and registers two receivers, which onDestroy removes;
 * screens launched for a result report back through onActivityResult by request code.
 */
package app.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.qrcode.QrCodeCreator;
import app.wechat.ApiUrls;
import app.wechat.AppUtils;
import app.wechat.BatteryMonitor;
import app.wechat.HttpUtils2;
import app.wechat.WeiXinUtil;

import com.journeyapps.barcodescanner.CaptureActivity;
import com.google.zxing.client.android.Intents;
import com.valvitra.neteye_ds.DsActivity;
import com.valvitra.neteye_ds.R;
import com.valvitra.webrtc.activity.PeerCamera;
import com.valvitra.webrtc.activity.PeerCamera_Adapter;
import com.valvitra.webrtc.activity.RtcActivity;
import com.valvitra.webrtc.webrtcmodule.WebRTCService;

import app.capture.CaptureImagesActivity;
import app.charge.ChargeDialog;
import app.webrtc.WebRtcClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebRtcFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = WebRtcFragment.class.getCanonicalName();
    private Context mContext;
    private View rootView;
    private TextView TV_CallerID, TV_HowToUse;
    public TextView batteryStatusText;
    private Button Btn_master_control, Btn_Granted, Btn_Charge;
    public Dialog dialog;
    private ImageView IV_QRCode;
    /**
     * Each request code must be distinct, because onActivityResult picks its branch only by
     * comparing against these values.
     */
    private static final int REQUEST_CODE_SCAN = 0;
    /**
     * Key under which the barcode-scanner library returns the decoded text of a scan.
     */
    private static final String DECODED_CONTENT_KEY = Intents.Scan.RESULT;
    private static final String DECODED_BITMAP_KEY = "codedBitmap";
    private static final int REQUEST_CODE_CALL_OUT = 1891;  // 呼叫对端
    /**
     * Public, so code outside this fragment can launch the overlay settings screen with the same
     * code and have onActivityResult treat the result the same way.
     */
    public static final int REQUEST_CODE_OVERLAY_PERMISSION = 2403; //申请在顶部显示浮窗权限
    private static final int REQUEST_OVERLAY_CODE = 9876;
    private static final int REQUEST_CODE_Battery_Optimizations = 2147;  // 把应用加入到耗电电池优化白名单，可以在后台持续运行
    public static final int DEFAULT_VALUE = 0;
    public int pendingState = DEFAULT_VALUE;
    private TextView TV_CaptureImages, TV_ExpDay, TV_Ignore_Battery_Optimizations_Tips, TV_Granted_Tips, TV_BatteryStatusTips;
    private ImageButton BtnClose;
    private BatteryMonitor batteryMonitor;
    /**
     * Shared with the PeerCamera_Adapter built in showBottomDialog. It is refilled from the
     * "PeerCameras" preference each time that dialog opens, and a list-item position indexes
     * straight into it.
     */
    private List<PeerCamera> mPeerCameras = new ArrayList<>();
    /**
     * Registered in initViews and unregistered in onDestroy, so it listens for the whole life of
     * the fragment instance.
     */
    private WeiXinToolsBroadcaseReceiver mWiseBroadcaseReceiver;
    public CheckBox CheckBox_RTCService, CheckBox_Ignore_Battery_Optimizations, CheckBox_Open_Floatwindow;

    /**
     * Fragments need a public no-argument constructor so the system can recreate them after a
     * configuration change or process death.
     */
    public WebRtcFragment() {
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A second onCreateView on the same instance reuses the cached view. It is first detached
        // from its old parent, because a view can have only one parent and adding it again would
        // throw. initViews, BatteryStatus and the receiver registrations therefore run only once
        // per fragment instance.
        if( rootView != null){
            ViewGroup parent = (ViewGroup)rootView.getParent();
            if(parent != null){
                parent.removeView(rootView);
            }
            return rootView;
        }
        rootView = inflater.inflate(R.layout.activity_webrtc, container, false);
        // requireActivity throws if the fragment is not attached; mContext is later used for
        // preferences, the receiver and dialogs.
        mContext = requireActivity();
        initViews();

        // Registers the battery receiver first, then fetches the expiry date without a toast
        // (false), so opening the screen does not pop a message.
        BatteryStatus();
        GetExpDay(false); //静默查询

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.w(TAG,"========onDestroy========");
        if(batteryMonitor != null) {
            batteryMonitor.context.unregisterReceiver(batteryMonitor.receiver);
        }
        if(mWiseBroadcaseReceiver != null) {
            mContext.unregisterReceiver(mWiseBroadcaseReceiver);
        }
    }

    private void initViews(){
        TV_CallerID = (TextView) rootView.findViewById(R.id.tv_caller);
        TV_CaptureImages= (TextView) rootView.findViewById(R.id.tv_capture_images);
        TV_CaptureImages.setOnClickListener(this);
        TV_HowToUse= (TextView) rootView.findViewById(R.id.tv_how_to);
        TV_HowToUse.setOnClickListener(this);
        TV_ExpDay = (TextView) rootView.findViewById(R.id.tv_exp_day);
        TV_ExpDay.setOnClickListener(this);
        batteryStatusText = (TextView) rootView.findViewById(R.id.tv_BatteryStatus);
        batteryStatusText.setText("是否插电：");
        TV_BatteryStatusTips = (TextView) rootView.findViewById(R.id.tv_BatteryStatusTips);
        TV_Ignore_Battery_Optimizations_Tips= (TextView) rootView.findViewById(R.id.tv_ignore_battery_optimizations_tips);
        TV_Granted_Tips = (TextView) rootView.findViewById(R.id.tv_granted_tips);
        Btn_master_control= (Button) rootView.findViewById(R.id.btn_master_controln);
        Btn_master_control.setOnClickListener(this);
        Btn_Granted= (Button) rootView.findViewById(R.id.btn_granted);
        Btn_Granted.setOnClickListener(this);
        Btn_Charge= (Button) rootView.findViewById(R.id.btn_charge);
        Btn_Charge.setOnClickListener(this);
        IV_QRCode = (ImageView)rootView.findViewById(R.id.iv_qrcode);
        CheckBox_RTCService = (CheckBox)rootView.findViewById(R.id.cb_start_webrtcservice);
        CheckBox_Ignore_Battery_Optimizations = (CheckBox) rootView.findViewById(R.id.cb_ignore_battery_optimizations);
        CheckBox_Open_Floatwindow = (CheckBox) rootView.findViewById(R.id.cb_open_floatwindow);
        // An empty preference means the value was never set. The test below treats that as
        // switched on, so the service defaults to on at first run.
        String StartedRtcService_str = AppUtils.getPreference(getActivity(),"StartedRtcService");
        Log.w(TAG,"========StartedRtcService_str = "+StartedRtcService_str);
        // Example: "" or "true" takes the else branch, stores "true" and ticks the box; "false"
        // unticks it and hides the battery and overlay widgets. These setChecked calls happen
        // before the listeners below are attached, so they never start or stop the service
        // themselves.
        if (!StartedRtcService_str.isEmpty() && !StartedRtcService_str.equals("true")) {
            CheckBox_RTCService.setChecked(false);
            batteryStatusText.setVisibility(View.GONE);
            TV_BatteryStatusTips.setVisibility(View.GONE);
            CheckBox_Open_Floatwindow.setVisibility(View.GONE);
            CheckBox_Ignore_Battery_Optimizations.setVisibility(View.GONE);
            TV_Ignore_Battery_Optimizations_Tips.setVisibility(View.GONE);
        }else {
            AppUtils.setPreference(getActivity(), "StartedRtcService", "true");
            CheckBox_RTCService.setChecked(true);
        }
        Log.w(TAG,"========StartedRtcService_flag = "+Boolean.valueOf(AppUtils.getPreference(getActivity(),"StartedRtcService")).booleanValue());

        // 监听控件
        CheckBox_RTCService.setOnCheckedChangeListener(new CheckBoxChangedListener());
        // One listener class serves all three checkboxes and tells them apart by view ID.
        CheckBox_Ignore_Battery_Optimizations.setOnCheckedChangeListener(new CheckBoxChangedListener());
        CheckBox_Open_Floatwindow.setOnCheckedChangeListener(new CheckBoxChangedListener());

        // The QR code is generated after a delay rather than here, so the view and permission
        // state can settle first.
        CreateQRCodeAPI();

        // Listens for the in-app "weixin_util_broadcast" action, which carries an "Action" extra
        // such as "PayFinish" or "WebRTCStatusChange".
        mWiseBroadcaseReceiver = new WeiXinToolsBroadcaseReceiver();
        //动态注册广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("weixin_util_broadcast");
        // RECEIVER_NOT_EXPORTED limits the receiver to broadcasts from this app; below API 33 the
        // flag does not exist and a plain registration is the same.
        if (Build.VERSION.SDK_INT >= 33) {
            //RECEIVER_NOT_EXPORTED:代表只能发送给自己app内部接收；
            mContext.registerReceiver(mWiseBroadcaseReceiver, filter,android.content.Context.RECEIVER_NOT_EXPORTED);
            Log.i(TAG,"API = "+Build.VERSION.SDK_INT+" 动态注册 监听App内部广播完成");
        }else {
            mContext.registerReceiver(mWiseBroadcaseReceiver, filter);
        }
    }

    @SuppressLint({"NonConstantResourceId", "WrongConstant"})
    @Override
    public void onClick(View view) {
        // Clicks are dispatched by view ID, and each branch returns so that only one action runs
        // per click.
        if (view.getId() == R.id.tv_capture_images) {
            Log.i(TAG,"智能监控抓拍的图片");
            Intent intent=new Intent();
            intent.setClass(getActivity(), CaptureImagesActivity.class);
            Bundle bundle=new Bundle();
            // The capture-images screen receives this device's own ID, and as password the first
            // six characters of that ID. An ID shorter than six characters would make substring
            // throw.
            bundle.putString("PeerDeviceID", AppUtils.getDeviceId(getActivity()));
            bundle.putString("PeerPwd", AppUtils.getDeviceId(getActivity()).substring(0, 6));
            bundle.putString("PeerMobileFacturer", AppUtils.filterManufacturer(Build.MANUFACTURER.toLowerCase()));
            intent.putExtras(bundle);
            startActivity(intent);
            return;
        }

        if (view.getId() == R.id.btn_master_controln) {
            showBottomDialog();
            return;
        }

        if (view.getId() == R.id.btn_test_call) {
            Log.i(TAG,"添加到系统白名单，关闭屏幕时仍然可以后天运行");
            AddToSystemWhitelist();
            return;
        }

        if (view.getId() == R.id.btn_open_floatwindow) {
            Log.i(TAG,"打开浮窗权限");
            openFloatWindow();
            return;
        }

        if (view.getId() == R.id.btn_granted) {
            Log.i(TAG,"申请权限");
            // Permission requests go through DsActivity's static backupInstance, so the host
            // activity must have set it before any of these clicks.
            DsActivity.backupInstance.checkAndRequestPermission("", "FullPermissions");
            return;
        }

        if (view.getId() == R.id.btn_charge) {
            Log.i(TAG,"购买服务 ");

            // An empty openid means the user has not logged in through WeChat yet.
            String openid = AppUtils.getPreference(mContext, "openid");
            Log.i(TAG,"微信登录授权用户唯一标识  openid = " + openid);
            // The device-ID permission is checked before login or payment. Without it the method
            // only asks for permissions and returns, so the charge dialog never opens.
            if( !AppUtils.hasDeviceIdPermission(mContext)){
                Log.i(TAG,"还没有获得读取设备ID的权限，会导致付费后无法赋予有效期，需要先获得授权");
                DsActivity.backupInstance.checkAndRequestPermission( "获得读取设备ID的权限，才能正确赋予服务有效期", "FullPermissions");
                return;
            }

            // With no openid the WeChat login flow is started instead of the charge dialog; the
            // user has to tap again after logging in.
            if (openid.isEmpty()) {
                Log.i(TAG,"所有渠道，需要微信登录_2025.3.17");
                WeiXinUtil.sendAuthRequest(mContext);
            }else {
                new ChargeDialog(mContext, "").show();
            }
            return;
        }

        if (view.getId() == R.id.tv_how_to) {
            Log.i(TAG,"对话框显示详细的使用说明");
            AppUtils.showTypedDialog(getActivity(),"Info",getActivity().getString(R.string.how_to_use));
            return;
        }

        if (view.getId() == R.id.tv_exp_day) {
            Toast.makeText(getActivity(), "重新查询视频监控有效期", Toast.LENGTH_SHORT).show();
            // true makes GetExpDay show the result as a toast as well as in TV_ExpDay.
            GetExpDay(true);
            return;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.w(TAG,"onActivityResult===== requestCode = "+requestCode+ " resultCode = "+resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful scan is parsed. A cancelled scan, or a null data Intent, does nothing.
        if (requestCode == REQUEST_CODE_SCAN && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String content = data.getStringExtra(DECODED_CONTENT_KEY);
                Bitmap bitmap = data.getParcelableExtra(DECODED_BITMAP_KEY);
                Log.i(TAG,"你扫描到的内容是：" + content);
                try{
                    // The text must contain "roomid=", "facturer=" and "pwd=" in that order, each
                    // field ended by one separator character, which is the order CreateQRCode
                    // writes. Example "?roomid=AB&facturer=x&pwd=9": RoomID_FlagLen = 1+7 = 8,
                    // facturer_FlagLen = 11, pwd_FlagLen = 22, which gives "AB", "x" and "9".
                    int RoomID_FlagLen = content.indexOf("roomid=")+"roomid=".length();
                    int facturer_FlagLen = content.indexOf("facturer=");
                    int pwd_FlagLen = content.indexOf("pwd=");
                    String PeerRoom = content.substring(RoomID_FlagLen,facturer_FlagLen-1);
                    String PeerFacturer = content.substring(facturer_FlagLen+"facturer=".length(),pwd_FlagLen-1);
                    String PeerPwd = content.substring(pwd_FlagLen+"pwd=".length());
                    Log.i(TAG,"你扫描到的内容是：PeerRoom = " + PeerRoom + "，对方手机厂家："+PeerFacturer+ "，访问密码："+PeerPwd);
                    JoinRoom(PeerRoom, PeerFacturer, PeerPwd);
                }catch (Exception ex) {
                    DialogTip("Warning", "该二维码不是监控指令，扫描内容：\n\n"+content);
                    Log.e(TAG,"该二维码不是监控指令，扫描内容："+content+" 错误信息："+ex.getMessage());
                }
            }
        }else if(requestCode == REQUEST_CODE_CALL_OUT) {
            Log.w(TAG,"外呼Activity 关闭了，重启 WebRTCService。 重启的目的是为了使得WebRTC服务器重新绑定新的socketid，以便被叫能进入到WebRTCService里面，而不是RtcActivity里面");
            // The Handler is bound to the thread that calls onActivityResult, which is the main
            // thread, so the restart runs there 200 ms later.
            final Handler handler = new Handler();
            Runnable ToBN = new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG,"重新打开 WebRTCService Android API = "+Build.VERSION.SDK_INT);
                    DsActivity.startWebRtcService();
                }
            };
            //延时200毫秒执行Runnable操作
            handler.postDelayed(ToBN,200);
        } else if (requestCode == REQUEST_CODE_Battery_Optimizations) {
            Log.w(TAG,"允许后台运行，加入电池白名单操作结果 resultCode = "+resultCode+" RESULT_OK = -1 RESULT_CANCELED = 0");
            // -1 is Activity.RESULT_OK and 0 is RESULT_CANCELED; any other result code leaves the
            // widgets unchanged.
            if(resultCode == -1) {
                Log.i(TAG,"开启省电模式成功");
                CheckBox_Ignore_Battery_Optimizations.setChecked(true);
                CheckBox_Ignore_Battery_Optimizations.setVisibility(View.GONE);
                TV_Ignore_Battery_Optimizations_Tips.setVisibility(View.GONE);
                DialogTip("Info", "已允许始终在后台运行、忽略电池优化");
            }else if(resultCode == 0) {
                Log.e(TAG,"请用户开启忽略电池优化~");
                CheckBox_Ignore_Battery_Optimizations.setChecked(false);
            }
        }else if(requestCode == REQUEST_CODE_OVERLAY_PERMISSION){
            Log.w(TAG,"打开浮窗权限操作结果 resultCode = "+resultCode+" RESULT_OK = -1 RESULT_CANCELED = 0");
            // resultCode is not used for the overlay screen. The live permission state decides
            // which message and visibility are applied.
            if (Settings.canDrawOverlays(getActivity())){
                Log.i(TAG,"打开浮窗权限成功,获得了浮窗权限，可以显示视频被控界面");
                //隐藏浮窗权限按钮
                CheckBox_Open_Floatwindow.setVisibility(View.GONE);
                DialogTip("Info", "打开浮窗权限成功，在作为被控时，用浮窗显示视频");
            }else {
                Log.e(TAG,"取消打开浮窗权限~");
                CheckBox_Open_Floatwindow.setVisibility(View.VISIBLE);
                DialogTip("Info", "需要浮窗权限，在作为被控时，才可以正常浮窗显示视频");
            }
        }
    }

    /**
     * This retries every 500 ms until the fragment has an activity (DeferredLoadTask). The counter
     * pendingState is checked before it is incremented and is never reset. The first call plus ten
     * retries gives at most eleven attempts across the fragment's life, and a later call gets only
     * the budget that is left.
     */
    public void CreateQRCodeAPI() {
        //延时500毫秒执行Runnable操作
        new Handler().postDelayed(new DeferredLoadTask(this), 500);
    }

    /**
     * Static entry point that lets other code regenerate the QR code and refresh the
     * permission-dependent widgets for a given fragment.
     */
    public static void refreshQrCodeState(WebRtcFragment fragment) {
        fragment.CreateQRCode();
    }

    //生成二维码、分享二维码，便于手机直接扫描，而不是用电脑连接手机端
    private void CreateQRCode(){
        Log.w(TAG,"==========================CreateQRCode() 检测是否授权，决定是否显示二维码========================");
        // AppUtils reports a missing permission with the literal "no_permission". In that case
        // nothing on screen is changed, not even the red warning below.
        String deviceId = AppUtils.getDeviceId(getActivity());
        if( deviceId.equals("no_permission")) {
            Log.w(TAG, "API = " + Build.VERSION.SDK_INT + "  DeviceID = no_permission  xxxxxxxxxxxxxxxxx用户没有授权，不能启动 WebRTCService xxxxxxxxxxx");
            return;
        }

        // With all permissions granted, the ID, QR code and service options are shown. Otherwise
        // the ID line turns into a red warning and every option is hidden.
        if (AppUtils.hasAllPermissions(getActivity())) {
            Log.i(TAG,"已经取得权限，隐藏申请权限的按钮");
            Btn_Granted.setVisibility(View.GONE);
            TV_Granted_Tips.setVisibility(View.GONE);
            CheckBox_RTCService.setVisibility(View.VISIBLE);
            CheckBox_Ignore_Battery_Optimizations.setVisibility(View.VISIBLE);
            TV_Ignore_Battery_Optimizations_Tips.setVisibility(View.VISIBLE);
            Log.i(TAG,"CreateQRCode() 获得用户授权，显示二维码");
            String ID_Content = AppUtils.filterManufacturer(Build.MANUFACTURER)+ " 设备ID："+AppUtils.getDeviceId(getActivity());
            TV_CallerID.setText(ID_Content);
            TV_CallerID.setTextColor(Color.parseColor("#15A779"));
            try {
                // Builds signalServer + "?roomid=<deviceId>&facturer=<lowercase
                // manufacturer>&pwd=<Access_password>". The scan parser in onActivityResult
                // depends on exactly this field order.
                String QR_Url = WebRtcClient.signalServer()+"?roomid="+AppUtils.getDeviceId(getActivity())+"&facturer="+Build.MANUFACTURER.toLowerCase()+"&pwd="+AppUtils.getPreference(getActivity(),"Access_password");
                Log.i(TAG,"二维码网址：QR_Url = "+QR_Url);
                Bitmap bitmap = QrCodeCreator.createQrCode(QR_Url);
                IV_QRCode.setImageBitmap(bitmap);
            } catch (Exception ex) {
                System.out.println("Wrong!");
            }
            // The widgets were made visible above without conditions; this call hides again those
            // that the service setting, the whitelist state or the API level make unnecessary.
            SetWidgetVisibleWithPermissions(); //权限都已经授权，则显示耗电白名单、浮窗权限选项
        }else {
            Log.w(TAG,"CreateQRCode() 没有获取到用户授权，全部隐藏起来。！！！无权限读取ID，给应用授权后才能显示二维码");
            TV_CallerID.setText("！！！无权限读取ID，给应用授权后才能显示二维码");
            TV_CallerID.setTextColor(Color.parseColor("#FF0000"));
            CheckBox_RTCService.setVisibility(View.GONE);
            batteryStatusText.setVisibility(View.GONE);
            TV_BatteryStatusTips.setVisibility(View.GONE);
            CheckBox_Ignore_Battery_Optimizations.setVisibility(View.GONE);
            TV_Ignore_Battery_Optimizations_Tips.setVisibility(View.GONE);
            CheckBox_Open_Floatwindow.setVisibility(View.GONE);
        }
    }

    /**
     * Asks for confirmation before calling the scanned peer. Cancel has a null listener, so it
     * only dismisses the dialog.
     */
    private void JoinRoom(String JoinRoomID, String PeerMobileFacturer, String PeerPwd){
        String msg = "扫码成功，是否接通视频？\n\n"+"对端："+AppUtils.filterManufacturer(PeerMobileFacturer)+"\nID号："+JoinRoomID+"\n";

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setIcon(R.drawable.lvp_video);
        builder.setTitle("提示");
        builder.setMessage(msg);
        //自定义对话框的按钮，因此需要监听
        builder.setPositiveButton("接通", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // The peer is saved via AppUtils before the call starts.
                AppUtils.savePeerCamera(getActivity(), JoinRoomID, PeerPwd, PeerMobileFacturer);

                Intent intent=new Intent();
                intent.setClass(getActivity(), RtcActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("CallType", "CallOut");
                bundle.putString("PeerDeviceID", JoinRoomID);
                bundle.putString("PeerPwd", PeerPwd);
                bundle.putString("PeerMobileFacturer", AppUtils.filterManufacturer(PeerMobileFacturer));
                intent.putExtras(bundle);
                // Started for a result, so closing the call reaches the REQUEST_CODE_CALL_OUT
                // branch, which restarts WebRTCService.
                startActivityForResult(intent,REQUEST_CODE_CALL_OUT);
            }
        });
        builder.setNegativeButton("取消",null);
        builder.show();
    }

    /**
     * IconType picks the icon. Any string other than "Success", "Info", "Warning" or "Error" gives
     * a dialog with no icon. The empty button listener still dismisses, because AlertDialog closes
     * itself on a button press.
     */
    private void DialogTip(String IconType, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        if(IconType.equals("Success")) {
            builder.setIcon(R.drawable.success);
        }else if(IconType.equals("Info")){
            builder.setIcon(android.R.drawable.ic_dialog_info);
        }else if(IconType.equals("Warning")){
            builder.setIcon(R.drawable.warning);
        }else if(IconType.equals("Error")){
            builder.setIcon(R.drawable.error);
        }
        builder.setTitle("提示");
        builder.setMessage(msg);
        //自定义对话框的按钮，因此需要监听
        builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }

    /**
     * A single Dialog is reused. An open one is dismissed and gets a freshly inflated content
     * view, so every listener and the peer list are bound again on each call.
     */
    public void showBottomDialog() {
        if(dialog != null){
            dialog.dismiss();
        }else {
            dialog = new Dialog(getActivity(), R.style.DialogFragmentTheme);
        }
        View view = View.inflate(getActivity(),R.layout.master_control_dialog, null);
        dialog.setContentView(view);

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        //设置动画
        window.setWindowAnimations(R.style.main_menu_animStyle);
        //设置显示效果
        window.setLayout((ViewGroup.LayoutParams.MATCH_PARENT), (ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.show();

        dialog.findViewById(R.id.tv_scan_qrcode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Scanning needs both the "Authorize" preference equal to "YES" and all runtime
                // permissions; otherwise the permission flow runs instead of the camera.
                if (AppUtils.getPreference(getActivity(),"Authorize").equals("YES") && AppUtils.hasAllPermissions(getActivity() )) {
                    Intent intent = new Intent(getActivity(), CaptureActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_SCAN);
                    dialog.dismiss();
                }else {
                    Log.w(TAG,"API = "+Build.VERSION.SDK_INT+"  xxxxxxxxxxxxxxxxx用户没有授权，不能打开相机、录音设备xxxxxxxxxxx");
                    String DenyPermission = AppUtils.getPreference(mContext, "DenyPermission");
                    Log.i(TAG,"明确拒绝授予权限 DenyPermission = "+DenyPermission);
                    // When DenyPermission is "NO", the user is offered an explicit "re-grant"
                    // button; any other value requests permissions at once.
                    if(DenyPermission.equals( "NO")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setIcon(R.drawable.warning);
                        builder.setTitle("提示");
                        builder.setMessage("你已经明确拒绝授予权限。\n\n如确实需要使用此功能，请点重新授予权限");
                        //自定义对话框的按钮，因此需要监听
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        //自定义对话框的按钮，因此需要监听
                        builder.setNegativeButton("重新授予权限", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                DsActivity.backupInstance.checkAndRequestPermission( "录制监控视频：\n需要使用设备ID、相机、麦克风的权限\n\n请同意隐私政策并授权", "FullPermissions");
                            }
                        });
                        builder.show();
                    }else {
                        DsActivity.backupInstance.checkAndRequestPermission( "扫一扫，进行远程视频监控，需要使用设备ID、摄像头、麦克风、存储权限，请授权", "FullPermissions");
                    }
                }
            }
        });

        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The adapter wraps mPeerCameras by reference, so the clear and refill below are what it
        // displays.
        PeerCamera_Adapter peerCameras_adapter = new PeerCamera_Adapter(getActivity(), R.layout.item_peer_camera, mPeerCameras);
        peerCameras_adapter.setCallback(new PeerCamera_Adapter.Callback() { // 更新数据
            @Override
            public void onDataChange(String PeerDeviceID) {
                Log.i(TAG,"适配器回调："+PeerDeviceID);
            }

            @Override
            public void onPeerCameraDeleted(String DeletedPeerDeviceID) {
                Log.i(TAG,"适配器回调："+DeletedPeerDeviceID);
                // After a peer is deleted, the whole dialog is rebuilt, so the list is read again
                // from the "PeerCameras" preference.
                showBottomDialog(); //删除对端，重新showBottomDialog()
            }

            @Override
            public void onSearchCaptureImages(String SearchDeviceID) {
                Log.i(TAG,"适配器回调，查看对端监控照片："+SearchDeviceID);
                if( dialog != null){
                    dialog.dismiss();
                }
            }

            @Override
            public void onPasswordModified(String ModifiedPeerDeviceID) {
                Log.i(TAG,"适配器回调："+ModifiedPeerDeviceID);
            }
        });
        ListView peerCameraList = (ListView) dialog.findViewById(R.id.peer_cameras_list);
        String PeerCameras = AppUtils.getPreference(getActivity(), "PeerCameras");
        // With no saved peers the list is hidden. mPeerCameras is not cleared on this path, but
        // nothing shows it.
        if (PeerCameras.isEmpty()) {
            Log.i(TAG, "还没有保存对端ID");
            peerCameraList.setVisibility(View.GONE); //没有用户时，隐藏listview
        }else {
            // Clearing before parsing keeps repeated openings of the dialog from adding the same
            // peers again.
            mPeerCameras.clear();
            init_mPeerCameras(PeerCameras);
            //绑定adapter：
            peerCameraList.setAdapter(peerCameras_adapter);
            //绑定监听器：
            final Dialog finalDialog = dialog;
            peerCameraList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes mPeerCameras, the same list the adapter shows, so the
                    // tapped row and the called peer match.
                    PeerCamera peerCamera = (PeerCamera) mPeerCameras.get(position);
                    Log.i(TAG,"呼叫对方，启动视频 RoomID："+peerCamera.getDeviceID()+" 密码："+peerCamera.getPasswd()+" 手机牌子："+peerCamera.getChinaManufacturerName(peerCamera.getManufacturer()));

                    Intent intent=new Intent();
                    intent.setClass(getActivity(), RtcActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putString("CallType", "CallOut");
                    bundle.putString("PeerDeviceID", peerCamera.getDeviceID());
                    bundle.putString("PeerPwd", peerCamera.getPasswd());
                    bundle.putString("PeerMobileFacturer", peerCamera.getChinaManufacturerName(peerCamera.getManufacturer()));
                    intent.putExtras(bundle);
                    startActivityForResult(intent,REQUEST_CODE_CALL_OUT);
                    finalDialog.dismiss();
                }
            });
        }
    }

    /**
     * Expects a JSON array of objects with the string keys DeviceID, Passwd and Manufacturer. For
     * example [{"DeviceID":"A1","Passwd":"p","Manufacturer":"huawei"}] adds one PeerCamera. On a
     * parse error the loop stops, and peers already added stay in the list.
     */
    private void init_mPeerCameras(String json) {//初始化用户信息
        Log.d(TAG, "通信录原始字符串："+json);
        try {
            JSONArray json_array = new JSONArray(json);
            Log.d(TAG, "找到记录数："+json_array.length()+" 条");
            for (int i = 0; i < json_array.length(); i++) {
                JSONObject jsonObj = json_array.getJSONObject(i);
                String DeviceID = jsonObj.getString("DeviceID");
                String passwd = jsonObj.getString("Passwd");
                String manufacturer = jsonObj.getString("Manufacturer");
                PeerCamera user = new PeerCamera(DeviceID, passwd, manufacturer);
                mPeerCameras.add(user);
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void AddToSystemWhitelist(){
        // Boolean.valueOf is true only for "true", ignoring case, so an empty or missing
        // preference counts as the service being off here.
        boolean StartedRtcService_flag = Boolean.valueOf(AppUtils.getPreference(getActivity(),"StartedRtcService"));
        Log.i(TAG,"StartedRtcService_flag = "+StartedRtcService_flag);
        if(!StartedRtcService_flag) {
            Log.i(TAG,"StartedRtcService_flag = "+StartedRtcService_flag+" 用户设置了禁止后台启动，不要启动WebRTCService后台服务");
            DialogTip("Info", "你没有设置为待机被控模式，不需要始终在后台运行。\n添加后会消耗较多的电能、减少手机待机时间");
            return;
        }

        // If the app is already whitelisted, only a message is shown; otherwise the system dialog
        // is opened, and its answer returns to onActivityResult.
        if( isIgnoringBatteryOptimizations()) {
            Log.i(TAG,"已添加到耗电白名单里面");
            DialogTip("Info", "已允许始终在后台运行、忽略电池优化");
        }else{
            Log.i(TAG,"申请加入白名单");
            requestIgnoreBatteryOptimizations();
        }
    }

    /**
     * 判断 app 是否被应用电池优化加入白名单。安卓6.0
     */
    private boolean isIgnoringBatteryOptimizations() {
        // Stays false when PowerManager is unavailable, so callers then treat the app as not
        // whitelisted.
        boolean isIgnoring = false;
        PowerManager powerManager = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            isIgnoring = powerManager.isIgnoringBatteryOptimizations(getActivity().getPackageName());
        }
        return isIgnoring;
    }

    /**
     * 申请加入到忽略电池优化（特殊权限），可以在系统待机后，后台一段时间后台运行
     * <p>需要添加权限<p/>
     * uses-permission android:name="android.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS"
     */
    @TargetApi(Build.VERSION_CODES.M)
    @SuppressLint("WrongConstant")
    public void requestIgnoreBatteryOptimizations(){
        // Any failure to launch the system dialog, such as no activity handling the intent, is
        // printed and swallowed, and no result ever comes back.
        try {
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
            // The answer arrives in onActivityResult under REQUEST_CODE_Battery_Optimizations,
            // where the checkbox and tip are updated.
            startActivityForResult(intent, REQUEST_CODE_Battery_Optimizations);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openFloatWindow(){
        Log.i(TAG, "openFloatWindow()打开浮窗权限");
        // If the overlay permission is already granted, only a message is shown; otherwise the
        // app's overlay settings page opens, and onActivityResult re-checks the permission when
        // the user returns.
        if (Settings.canDrawOverlays(getActivity())){
            Log.i(TAG,"已经获得浮窗权限");
            DialogTip("Info", "已经获得浮窗权限，可以显示视频被控界面了");
        }else {
            startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getActivity().getPackageName())),REQUEST_CODE_OVERLAY_PERMISSION);
        }
    }

    private void registerScreenActionReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
    }

    //已经通过了权限检测，设置控件是隐藏还是显示
    private void SetWidgetVisibleWithPermissions() {
        Log.w(TAG,"===========已经通过了权限检测，设置控件是隐藏还是显示===========");
        CheckBox_RTCService.setVisibility(View.VISIBLE);
        if (!Boolean.valueOf(AppUtils.getPreference(getActivity(),"StartedRtcService"))) {
            CheckBox_Ignore_Battery_Optimizations.setVisibility(View.GONE);
            TV_Ignore_Battery_Optimizations_Tips.setVisibility(View.GONE);
            return;
        }
        batteryStatusText.setVisibility(View.VISIBLE);
        TV_BatteryStatusTips.setVisibility(View.VISIBLE);
        Log.i(TAG, "Android API "+ Build.VERSION.SDK_INT +"， 要电池优化选项");
        if( isIgnoringBatteryOptimizations()) {
            Log.i(TAG,"已添加到耗电白名单，按钮设为不可见");
            CheckBox_Ignore_Battery_Optimizations.setVisibility(View.GONE);
            TV_Ignore_Battery_Optimizations_Tips.setVisibility(View.GONE);
        }else{
            Log.w(TAG,"没有添加到耗电白名单");
            CheckBox_Ignore_Battery_Optimizations.setChecked(false);
            TV_Ignore_Battery_Optimizations_Tips.setVisibility(View.VISIBLE);
        }

        // Below API 29 the overlay option is always hidden.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) { //API 29
            Log.i(TAG, "Android API "+ Build.VERSION.SDK_INT +"， 不需要浮窗权限");
            CheckBox_Open_Floatwindow.setVisibility(View.GONE);
        }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { //API 29
            Log.i(TAG, "Android API "+ Build.VERSION.SDK_INT +"， 要浮窗权限选项");
            if (Settings.canDrawOverlays(getActivity())){
                Log.i(TAG,"已经获得浮窗权限，按钮设为不可见");
                CheckBox_Open_Floatwindow.setVisibility(View.GONE);
            }else{
                Log.w(TAG,"没有浮窗权限");
                CheckBox_Open_Floatwindow.setVisibility(View.VISIBLE);
                CheckBox_Open_Floatwindow.setChecked(false);
            }
        }
    }

    /**
     * The BatteryMonitor holds the receiver and the context it is registered on; its callback gets
     * this fragment so battery changes can update batteryStatusText. onDestroy unregisters through
     * the same fields.
     */
    private void BatteryStatus() {
        // 创建接口监听电池电量信息
        batteryMonitor = new BatteryMonitor(getActivity());
        batteryMonitor.callback = new BatteryStatusCallback(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_BATTERY_LOW);
        filter.addAction(Intent.ACTION_BATTERY_OKAY);
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        batteryMonitor.context.registerReceiver(batteryMonitor.receiver, filter);
    }

    /**
     * Runs the HTTP request on a new thread and posts only the view updates back to the main
     * thread. Toast_true adds a toast, used when the user taps the expiry line or a payment
     * finishes.
     */
    private void GetExpDay(boolean Toast_true){
        new Thread() {
            @Override
            public void run() {
                try {
                    String DeviceID = AppUtils.getDeviceId(getActivity());
                    // Without permission to read the device ID, no request is sent and the expiry
                    // text stays unchanged.
                    if( DeviceID.equals( "no_permission")) {
                        Log.w(TAG, "没权限读取DeviceID，不去获取服务有效期，DeviceID = " + DeviceID);
                        return;
                    }

                    String URL = ApiUrls.webrtcExpDayUrl;
                    Log.i(TAG,"获取有效期 url = " + URL);
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("Option", "Get_Exp_Day");
                    map.put("Channel", AppUtils.getChannel2(getActivity()));
                    map.put("DeviceID", DeviceID);

                    // The POST carries Option "Get_Exp_Day", the channel from AppUtils and the
                    // device ID.
                    String result = HttpUtils2.httpPost(getActivity(), URL, map);
                    Log.i(TAG, "获取有效期信息返回：" + result);
                    try {
                        // A response missing result_msg, Exp_Date, Exp_Day or Video_Times throws
                        // JSONException, which is logged while the text stays unchanged. If the
                        // fragment has detached, getActivity() is null, and the resulting
                        // exception is caught by the outer handler.
                        JSONObject jsonObject = new JSONObject(result);
                        String Result_msg = jsonObject.getString("result_msg");
                        final String Exp_Date = jsonObject.getString("Exp_Date");
                        final int Exp_Day = jsonObject.getInt("Exp_Day");
                        final int Video_Times = jsonObject.getInt("Video_Times");
                        Log.i(TAG, "Result_msg = " + Result_msg+", Exp_Date = "+Exp_Date+" Exp_Day = "+Exp_Day+" Video_Times = "+Video_Times);
                        getActivity().runOnUiThread(new Runnable() {
                            @SuppressLint("StringFormatInvalid")
                            @Override
                            public void run() {//在主线程中进行UI界面的刷新
                                // 修改视图
                                if(Exp_Day < 0) {
                                    TV_ExpDay.setText("视频监控服务：还有 0"+" 天 "+Exp_Date+"\t已视频：" +(Video_Times+1)+ " 次");
                                    if( Toast_true) {
                                        Toast.makeText(getActivity(), "视频监控服务：还有 0" + " 天 " + Exp_Date+ "\n 已视频：" +(Video_Times+1)+ " 次", Toast.LENGTH_SHORT).show();
                                    }
                                }else {
                                    TV_ExpDay.setText("视频监控服务：还有 " + Exp_Day +" 天 " + Exp_Date+"\t已视频：" +(Video_Times+1)+ " 次");
                                    if( Toast_true) {
                                        Toast.makeText(getActivity(), "视频监控服务：还有 " + Exp_Day + " 天 " + Exp_Date+"\n已视频：" +(Video_Times+1)+ " 次", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        });
                    } catch (JSONException e) {
                        Log.e(TAG, "拆分数据出错：" + e.getMessage().toString());
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    Log.e(TAG, "获取有效期信息出错：" + e.getMessage());
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * One instance type handles the three checkboxes, chosen by view ID. User taps and setChecked
     * calls that change the state both arrive here.
     */
    private final class CheckBoxChangedListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            Log.i(TAG, "CheckBox选择改变监听器："+ isChecked);
            int btnId = buttonView.getId();
            if(btnId == R.id.cb_start_webrtcservice) {
                // Stores "true" or "false", the exact strings that initViews, AddToSystemWhitelist
                // and the broadcast receiver compare against.
                AppUtils.setPreference(getActivity(), "StartedRtcService", "" + isChecked);
                // Everything is shown first, then SetWidgetVisibleWithPermissions hides what is
                // already granted or not needed, and only then is the service started.
                if (isChecked){
                    batteryStatusText.setVisibility(View.VISIBLE);
                    CheckBox_Open_Floatwindow.setVisibility(View.VISIBLE);
                    CheckBox_Ignore_Battery_Optimizations.setVisibility(View.VISIBLE);
                    TV_BatteryStatusTips.setVisibility(View.VISIBLE);
                    TV_Ignore_Battery_Optimizations_Tips.setVisibility(View.VISIBLE);
                    SetWidgetVisibleWithPermissions();
                    DsActivity.startWebRtcService();
                }else {
                    batteryStatusText.setVisibility(View.GONE);
                    CheckBox_Open_Floatwindow.setVisibility(View.GONE);
                    CheckBox_Ignore_Battery_Optimizations.setVisibility(View.GONE);
                    TV_BatteryStatusTips.setVisibility(View.GONE);
                    TV_Ignore_Battery_Optimizations_Tips.setVisibility(View.GONE);
                    Log.i(TAG, "解绑 WebRTCService ");
                    try {
                        //停止服务
                        Intent intent = new Intent(getActivity(), WebRTCService.class);
                        // Stopping the service is wrapped so that a failure while the activity is
                        // gone or the service is absent only logs.
                        getActivity().stopService(intent);
                    } catch (Exception ex) {
                        Log.e(TAG, "解绑 WebRTCService 出错：" + ex.getMessage());
                    }
                }

            }else if(btnId == R.id.cb_ignore_battery_optimizations) {
                // Only ticking does anything. Unticking cannot remove the app from the whitelist
                // from here.
                if (isChecked) {
                    Log.i(TAG, "添加到系统白名单，关闭屏幕时仍然可以后天运行");
                    if(isIgnoringBatteryOptimizations()) {
                        Log.i(TAG,"已添加到耗电白名单里面");
                        DialogTip("Info", "已允许始终在后台运行、忽略电池优化");
                    }else{
                        AddToSystemWhitelist();
                    }
                }else {
                    Log.i(TAG, "不勾选，忽略");
                }
            }else if(btnId == R.id.cb_open_floatwindow && isChecked) {
                Log.i(TAG, "打开浮窗权限");
                openFloatWindow();
            }
        }
    }

    /**
     * Registered as not exported on API 33+. The two action checks are independent ifs, so each
     * broadcast is matched against both.
     */
    private class WeiXinToolsBroadcaseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String ActionType = intent.getStringExtra("Action");
            Log.i(TAG,"微信工具收到广播，ActionType = "+ActionType);

            // After a payment, the expiry is fetched again with a toast so the user sees the new
            // date.
            if ("PayFinish".equals(ActionType)) {
                Log.i(TAG, "微信工具收到广播，ActionType = "+ActionType+" 支付成功，刷新有效期");
                GetExpDay(true);
            }
            if ("WebRTCStatusChange".equals(ActionType)) {
                Log.i(TAG,"收到广播，ActionType = "+ActionType+" WebRTCStatusChange");
                String StartedRtcService_str = AppUtils.getPreference(getActivity(),"StartedRtcService");
                Log.w(TAG,"========StartedRtcService_str = "+StartedRtcService_str);
                // setChecked fires CheckBoxChangedListener only when the state actually changes.
                // Moving the box to match the preference then rewrites the same value and starts
                // or stops WebRTCService.
                if (StartedRtcService_str.equals("true")) {
                    CheckBox_RTCService.setChecked(true);
                }else {
                    CheckBox_RTCService.setChecked(false);
                    batteryStatusText.setVisibility(View.GONE);
                    TV_BatteryStatusTips.setVisibility(View.GONE);
                    CheckBox_Open_Floatwindow.setVisibility(View.GONE);
                    CheckBox_Ignore_Battery_Optimizations.setVisibility(View.GONE);
                    TV_Ignore_Battery_Optimizations_Tips.setVisibility(View.GONE);
                }
            }
        }
    }
}
