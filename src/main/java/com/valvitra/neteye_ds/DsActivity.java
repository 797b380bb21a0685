/*
 * Runs the app's entry screen. onCreate reads the "Authorize" preference to show the privacy
 * dialog, stay idle, or log in and build the tabbed main view, and it registers the broadcast
 * receivers that drive later work. Permission grants, WeChat login, payment and snapshot updates
 * arrive as broadcasts, and several of them call HttpUtils2.getWeiXinUser. Its reply goes through
 * handleValidityResponse to a ServiceExpiryUpdater posted on the UI thread. The static instance,
 * set early in onCreate, is shared by the static helpers, the receivers and the separate listener
 * classes. showMainContent must run before anything touches viewPager.
 */
package com.valvitra.neteye_ds;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.valvitra.neteye_ds.mm_fragment.MmDeviceFragment;
import com.valvitra.utils.AntiHijackingService;
import com.valvitra.webrtc.webrtcmodule.WebRTCService;

import adinit.TtAdInitListener;

import ads.TtAdManagerHolder;

import app.alipay.AliPayUtils;

import app.dbsync.DeviceDatabase;
import app.dbsync.DevicePagerAdapter;
import app.dbsync.ServiceExpiryUpdater;

import app.charge.PrivacyTipsDialog;

import app.fragment.WebRtcFragment;

import logging.LogHelper;

import monitor.MonitorDemoFragment;

import u5.u;

import org.json.JSONObject;

import app.ui2.UserInfoFragment;

import app.wechat.AppUtils;
import app.wechat.DebugUtils;
import app.wechat.HttpUtils2;
import app.wechat.StoragePaths;

import java.util.HashMap;

public class DsActivity extends AppCompatActivity {
    public TextView authorizeButton; // 绑定 "授权" 按钮 TextView
    public TextView validityButton;  // 绑定 "有效期" 按钮 TextView

    public TextView privacyClauseView; // 【用户隐私政策】文本框，不要删除
    public TextView permissionTipView; // 显示 正在获取权限
    public TextView serviceAgreementView; // 【用户协议】文本框，不要删除
    public TextView childrenPrivacyView; // 【儿童隐私保护政策】文本框，不要删除

    public LinearLayout agreementLayout; // 绑定 布局 同意隐私条款、用户协议、儿童隐私保护的布局符
    public LinearLayout buttonsLayout;   // 绑定 按钮布局 ll_buttons

    /**
     * Assigned in onCreate before any code reads it. The static helpers, the inner receivers and
     * the click-listener classes in this package all reach the activity through this field, so it
     * holds the most recently created instance.
     */
    public static DsActivity instance;
    /**
     * Set to the same object as instance in onCreate. The validity button's no-permission path
     * calls checkAndRequestPermission through it.
     */
    public static DsActivity backupInstance; // 备用实例
    /**
     * Cleared by onKeyDown for a first Back or Home press, and set back to true in onResume and
     * showMainContent. onPause starts AntiHijackingService only while it is true.
     */
    public boolean allowAntiHijack = true;
    public DevicePagerAdapter pagerAdapter;
    /**
     * Assigned only in showMainContent. CheckPermission and onRequestPermissionsResult change its
     * visibility, so both rely on showMainContent having run first.
     */
    public ViewPager2 viewPager; // 绑定 ViewPager2

	/**
	 * With adShowCount, limits ads in onResume to three per activity object, at least five minutes
	 * apart. Starting from 0 lets the first eligible resume pass the time check.
	 */
	public long lastAdShowTime = 0L; // 上次展示广告的时间
    public int adShowCount = 0; // 展示广告的次数

    /** 用户已同意隐私政策并取得全部权限时，重新启动 WebRTCService 前台服务 **/
    public static void startWebRtcService() {
        // There are three gates, checked in order. Authorize must be "YES" with all permissions
        // held, the device ID must be readable, and StartedRtcService must parse as true. The stop
        // happens between the second and third gates, so a false flag leaves an already running
        // service stopped.
        int apiLevel = Build.VERSION.SDK_INT;
        Log.i("DsActivity", "================= StartRTCService Android API = " + apiLevel);
        if (AppUtils.getPreference(instance, "Authorize").equals("YES") && AppUtils.hasAllPermissions(instance)) {
            if (AppUtils.getDeviceId(instance).equals("no_permission")) {
                Log.w("DsActivity", "API = " + apiLevel + "  xxxxxxxxxxxxxxxxx用户没有授权，不能启动 WebRTCService xxxxxxxxxxx");
                return;
            }
            // The service is stopped before it can be started again. A failure to stop is only
            // logged, and the method carries on.
            try {
                Log.i("DsActivity", "尝试先停止服务，再重新打开，避免打开多个服务");
                Intent intent = new Intent(instance, WebRTCService.class);
                instance.stopService(intent);
            } catch (Exception e) {
                Log.e("DsActivity", "StopService RtcCalledService 出错：" + e.getMessage());
            }
            // Boolean.valueOf gives true only for "true" in any letter case. Any other string,
            // including an empty one, counts as disabled.
            boolean startedFlag = Boolean.valueOf(AppUtils.getPreference(instance, "StartedRtcService"));
            Log.i("DsActivity", "StartedRtcService_flag = " + startedFlag);
            if (!startedFlag) {
                Log.i("DsActivity", "StartedRtcService_flag = " + startedFlag + " 用户设置了禁止后台启动，不要启动WebRTCService后台服务");
                return;
            }
            Log.w("DsActivity", "================= 下面开始启动 WebRTCService ==================== 系统 Android " + Build.VERSION.RELEASE + ", API = " + Build.VERSION.SDK_INT);
            Log.w("DsActivity", "================= Android 8.0 及以上版本，通过startForegroundService启动service ");
            // startForegroundService exists from API 26 onward, and this call needs that level.
            instance.startForegroundService(new Intent(instance, WebRTCService.class));
            return;
        }
        Log.w("DsActivity", "API = " + apiLevel + "  xxxxxxxxxxxxxxxxx用户没有授权，不能启动 WebRTCService xxxxxxxxxxx");
    }

    /** 从本地数据库读取微信用户信息，并提示登录成功 **/
    public static void loadWeiXinUserInfo(DsActivity activity) {
        Log.i("DsActivity", "读取微信账号信息");
        // getWeiXinInfo returns null when no WeChat record is stored. Every displayed field then
        // stays null, and string concatenation puts "null" into the toast as the nickname.
        HashMap map = DeviceDatabase.getWeiXinInfo(instance);
        String nickname;
        String sex;
        String province;
        String city;
        String headImgUrl;
        if (map == null) {
            Log.w("DsActivity", "没有微信用户登录信息");
            nickname = null;
            sex = null;
            province = null;
            city = null;
            headImgUrl = null;
        } else {
            String openid = (String) map.get("Openid");
            String unionid = (String) map.get("Unionid");
            nickname = (String) map.get("Nickname");
            sex = (String) map.get("Sex");
            province = (String) map.get("Province");
            city = (String) map.get("City");
            String country = (String) map.get("Country");
            headImgUrl = (String) map.get("Headimgurl");
            String loginTime = (String) map.get("LoginTime");
            byte[] headImg = (byte[]) map.get("Headimg");
            String expDate = (String) map.get("Exp_Date");
            // Exp_Day and Video_Times are cast to Integer and unboxed, so the map must hold them
            // as Integer objects.
            Log.w("DsActivity", "从本地数据库中读出的服务有效期：" + ((Integer) map.get("Exp_Day")).intValue() + "天，截止日期：" + expDate
                    + "，已视频次数：" + ((Integer) map.get("Video_Times")).intValue());
        }
        Log.i("DsActivity", "Nickname:" + nickname + ",sex:" + sex + ",Province:" + province + ",City:" + city);
        Log.i("DsActivity", "HeadImgBase64头像：" + headImgUrl);
        // A Toast needs a Looper on the calling thread. This runs on the worker thread started by
        // WeiXinReceiver, so a Looper is prepared when the thread has none.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        Toast.makeText(instance, "微信授权登录成功，昵称：" + nickname, Toast.LENGTH_SHORT).show();
        // loop() processes this thread's message queue so the toast can be shown. It does not
        // return until that looper quits.
        Looper.loop();
    }

    /** 拆分用户登录结果，取出服务有效期并在 UI 线程中更新；manualRefresh 为 true 时代表手动刷新 **/
    public static void handleValidityResponse(DsActivity activity, boolean manualRefresh, String result) {
        // These defaults of "" and 0 are what reach ServiceExpiryUpdater when parsing fails, so a
        // malformed reply shows up as zero days rather than as an exception.
        String expDate = "";
        String deviceId = AppUtils.getDeviceId(instance);
        int expDay = 0;
        // Without a readable device ID no update is posted. Only a manual refresh tells the user,
        // through a toast raised on a prepared Looper because callers may be off the UI thread.
        if (deviceId.equals("no_permission")) {
            Log.w("DsActivity", "没权限读取DeviceID，不去获取服务有效期，DeviceID = " + deviceId);
            if (manualRefresh) {
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }
                Toast.makeText(instance, "没权限读取DeviceID，不去获取服务有效期。获得授权，再来查询", Toast.LENGTH_SHORT).show();
                Looper.loop();
            }
        } else {
            // The reply nests a second JSON document as the string value of Validity_Period. The
            // two parse stages therefore fail independently: the outer fields in the first, the
            // expiry fields in the second.
            String validityPeriod = "";
            try {
                JSONObject json = new JSONObject(result);
                int returnCode = json.getInt("ReturnCode");
                String returnMesg = json.getString("ReturnMesg");
                validityPeriod = json.getString("Validity_Period");
                // Camera_Demo is fetched and its value is not kept. If the key is missing,
                // getString throws only after validityPeriod has been assigned, so the second
                // stage still gets the inner document.
                json.getString("Camera_Demo");
                Log.i("DsActivity", "拆分用户登录结果，注册登记部分，代码：" + returnCode + "，描述：" + returnMesg);
            } catch (Exception e) {
                Log.e("DsActivity", "拆分用户登录结果异常：" + e.getMessage());
                e.printStackTrace();
            }
            // If the first stage failed, validityPeriod is still "" and this parse throws at once,
            // leaving expDate "" and expDay 0. Example: inner text
            // {"result_code":0,"result_msg":"ok","Exp_Date":"X","Exp_Day":30} has no Video_Times.
            // Both values are set, then the log line throws, and 30 days with date X are still
            // posted.
            try {
                JSONObject json = new JSONObject(validityPeriod);
                int resultCode = json.getInt("result_code");
                String resultMsg = json.getString("result_msg");
                expDate = json.getString("Exp_Date");
                expDay = json.getInt("Exp_Day");
                Log.i("DsActivity", "拆分用户登录结果，服务有效期部分，代码：" + resultCode + "，描述：" + resultMsg + "，Exp_Date = " + expDate
                        + "，Exp_Day = " + expDay + "，Video_Times = " + json.getInt("Video_Times"));
            } catch (Exception e) {
                Log.e("DsActivity", "拆分用户登录结果异常：" + e.getMessage());
                e.printStackTrace();
            }
            // The update is posted through runOnUiThread on the activity passed in, so this method
            // works from a network callback thread. manualRefresh travels along with the expiry
            // values.
            activity.runOnUiThread(new ServiceExpiryUpdater(activity, expDay, manualRefresh, expDate));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, which is why it sits between
        // super.onCreate and the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);  // 去掉App名称栏目
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_neteye_ds);

        authorizeButton = findViewById(R.id.tv_authorize);
        // This button reopens the privacy dialog with "NotRequestPermission". Agreeing from here
        // therefore goes straight to showMainContent without asking for runtime permissions.
        authorizeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // 获取动态授权，展示相关提示信息
                checkAndRequestPermission("需要你同意《隐私政策》《儿童隐私保护政策》《用户协议》，才能使用网络连接到服务器。","NotRequestPermission");
            }
        });

        // 【用户隐私政策】，不要删除
        privacyClauseView = findViewById(R.id.tv_privacy_clause);
        privacyClauseView.setOnClickListener(new PrivacyClauseClickListener());

        // 显示正在获取权限授权
        permissionTipView = findViewById(R.id.tv_privacy_clause_tips);
        permissionTipView.setVisibility(View.GONE);

        // 【用户协议】
        serviceAgreementView=findViewById(R.id.tv_service_agreement);
        serviceAgreementView.setOnClickListener(new ServiceAgreementClickListener());

        // 【儿童隐私保护政策】跳转
        childrenPrivacyView=findViewById(R.id.tv_children_privacy_policy);
        childrenPrivacyView.setOnClickListener(new ChildrenPrivacyClickListener());

        // 同意隐私条款、用户协议、儿童隐私保护的布局符
        agreementLayout = findViewById(R.id.ll_agreement); // 绑定
        buttonsLayout = findViewById(R.id.ll_buttons);   // 绑定
        // The main buttons stay hidden until showMainContent makes them visible.
        buttonsLayout.setVisibility(View.GONE);

        // Assigned before the preference checks below, because checkAndRequestPermission,
        // HttpUtils2.getWeiXinUser, startWebRtcService and AppUtils.getPreference(instance, …) all
        // use the static rather than this.
        instance = this;
        backupInstance = instance;

        // 获取是否同意隐私政策
        String need_authorize = AppUtils.getPreference(this,"Authorize");
        // Authorize has three handled values. Empty, on first launch, shows the privacy dialog.
        // "NO", stored by onDisagree, does nothing, so only the agreement views remain. "YES" logs
        // in, builds the main view and may start the WebRTC service. Any other value matches none
        // of the branches.
        Log.i("DsActivity", "是否同意隐私政策，Authorize = " + need_authorize);

        // 第一次启动程序时，没有同意隐私政策
        if (need_authorize.isEmpty()) {
            Log.i("DsActivity", "没有同意隐私政策，弹出提示框");
            // 获取动态授权，展示相关提示信息
            checkAndRequestPermission("","NotRequestPermission");

        } else if (need_authorize.equals("NO")) {
            Log.w("DsActivity", "没有同意隐私政策，不弹出提示框，也不检查权限了…… 避免强制、频繁、过度索取权限" + AppUtils.getPreference(instance,"READ_PHONE_STATE"));

        } else if (need_authorize.equals("YES")){
            Log.i("DsActivity", "同意隐私政策，不弹出提示框，也不检查权限了…… 避免强制、频繁、过度索取权限" + AppUtils.getPreference(instance,"READ_PHONE_STATE"));

            // 发送登录请求
           HttpUtils2.getWeiXinUser(instance,new AuthorizeCallback());
           showMainContent();
           startWebRtcService();
        }

        // 获取是否已经注销账号
        String off = AppUtils.getPreference(instance,"LogOffAccount");
        String channelText = "，发布渠道：" + AppUtils.getChannel2(instance);
        Log.i("DsActivity", "是否已经注销账号，LogOffAccount = " + off + channelText);

        // 接收动态授权广播通知
        IntentFilter grantedFilter = new IntentFilter();
        // Each action string must match the one the sender passes to setAction. For example,
        // onRequestPermissionsResult sends "GrantedPermissions" for this receiver.
        grantedFilter.addAction("GrantedPermissions");
        // The receivers are not exported, so only broadcasts sent from inside this app reach them
        // (the androidx.core that links here has no ContextCompat.registerReceiver yet).
        instance.registerReceiver(new GrantedPermissionsReceiver(), grantedFilter, Context.RECEIVER_NOT_EXPORTED);  // 监听用户授权完成后的广播

        // 接收微信用户的openid的广播通知
        IntentFilter weiXinFilter = new IntentFilter();
        weiXinFilter.addAction("LoadWeiXinUserInfo");
        // WeiXinReceiver expects an "Action" extra of "WeiXinLogin" or "WeiXinLogOut" on this
        // broadcast.
        instance.registerReceiver(new WeiXinReceiver(), weiXinFilter, Context.RECEIVER_NOT_EXPORTED);  // 监听微信用户的openid的广播

        // 接收刷新设备列表的广播通知
        IntentFilter refreshFilter = new IntentFilter();
        refreshFilter.addAction("RefreshDeviceList");
        instance.registerReceiver(new RefreshDeviceListReceiver(), refreshFilter, Context.RECEIVER_NOT_EXPORTED);  // 监听刷新设备列表的广播

        // 接收支付完成的广播通知
        IntentFilter payFinishFilter = new IntentFilter();
        payFinishFilter.addAction("pay_finish_broadcast");
        // One broadcast action serves two cases: PayFinishReceiver acts on either "WeiXinLogin" or
        // "PayFinish" in the Action extra.
        instance.registerReceiver(new PayFinishReceiver(), payFinishFilter, Context.RECEIVER_NOT_EXPORTED);

        // 接收更新数据库的广播通知
        IntentFilter updateDbFilter = new IntentFilter();
        updateDbFilter.addAction("filter_UpdateDB");
        // The snapshot broadcast must carry devId, devBrand and the image bytes under "Snapshot",
        // all of which UpdateDbReceiver reads.
        instance.registerReceiver(new UpdateDbReceiver(), updateDbFilter, Context.RECEIVER_NOT_EXPORTED);  // 监听远程监控抓拍后，更新数据库
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        Log.w("DsActivity","========onDestroy========");
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event)
    {
        Log.i("DsActivity","onKeyDown ============= keyCode = " + keyCode + " KEYCODE_HOME = " + KeyEvent.KEYCODE_HOME);
        // Only a first, non-repeated press of Back or Home clears allowAntiHijack. The onPause
        // that follows such a press then skips AntiHijackingService, while leaving the app any
        // other way still starts it.
        if((keyCode == KeyEvent.KEYCODE_BACK
                ||keyCode == KeyEvent.KEYCODE_HOME)
                && event.getRepeatCount() == 0)//判断返回键或者HOME键，并且不是长按
        {
            allowAntiHijack=false; // 避免反劫持执行程序
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onPause() {
        Log.i("DsActivity","onPause");
        // allowAntiHijack is true here unless onKeyDown has just cleared it. onResume sets it back
        // to true.
        if (allowAntiHijack) { // 反劫持功能
            Intent startIntent = new Intent(instance, AntiHijackingService.class);
            startService(startIntent);
        }
        super.onPause();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        Log.w("DsActivity","=======请权限结果返回处理：requestCode = " + requestCode + ",permissions = " + permissions);
        for(int i = 0;i<permissions.length ;i++){
            Log.w("DsActivity","=======permissions = " + permissions[i]);
        }
        for(int i = 0;i<grantResults.length ;i++){
            Log.w("DsActivity","=======grantResults = " + grantResults[i]);
        }

        // Starts true and is cleared by the first entry that is not granted, so an empty
        // grantResults array counts as all granted. Example: results {0, -1} (PERMISSION_GRANTED,
        // PERMISSION_DENIED) stop at the second entry with false.
        boolean is_All_Granted = true;
        // 10000 is the request code used by every request in CheckPermission, so the device ID,
        // camera and full permission groups all end up here.
        if (requestCode == 10000) {
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {

                    is_All_Granted = false;
                    break;
                }
            }
            if (is_All_Granted) {
                // 要发送广播的APP端
                Log.i("DsActivity","获得了用户授权，返回授权许可");

                // GrantedPermissionsReceiver, registered in onCreate, receives this broadcast and
                // queries the service expiry now that the device ID may be readable.
                Intent intent = new Intent();
                intent.setAction("GrantedPermissions");
                //传递的值
                Bundle bundle = new Bundle();
                intent.putExtras(bundle);

                //发送广播的方法
                instance.sendBroadcast(intent);

            } else {
                // A denial stores "NO" under DenyPermission and sends no broadcast, so no login or
                // expiry query follows.
                AppUtils.setPreference(instance,"DenyPermission","NO");
                Log.e("DsActivity","没有获得授权！！！！！！不登录到系统了！！！");
            }
        }

        // Restores the pager and hides the tip that CheckPermission changed before requesting,
        // whatever the request code or result. This needs viewPager from showMainContent.
        viewPager.setVisibility(View.VISIBLE);
        permissionTipView.setVisibility(View.GONE);

    }

    @Override
    public final void onResume() {

        super.onResume();
        Log.i("DsActivity","onResume==========================");
        // Re-enabled on every resume, so a later pause not caused by Back or Home starts the
        // anti-hijacking service again.
        allowAntiHijack = true;

        DebugUtils.checkEnabled = true;

        // 当用户同意隐私政策后，限频展示广告
        String need_authorize = AppUtils.getPreference(instance,"Authorize");
        Log.i("DsActivity", "是否同意隐私政策，Authorize = " + need_authorize);
        // Example: with lastAdShowTime 0, the first resume after agreement passes, raises the
        // count to 1 and records the time. A resume two minutes later fails the 300000 ms gap.
        // After three shows, no further ad appears until the activity is recreated and its fields
        // start over.
        if (need_authorize.equals("YES") && adShowCount < 3 && (System.currentTimeMillis() - lastAdShowTime > (5 * 60 * 1000))) {
			adShowCount ++;
            Log.i("DsActivity", "可以再次展示，距离上次展示广告时间超过默认间隔时间： " + (System.currentTimeMillis() - lastAdShowTime)/(1000L) + "秒，已展示" + adShowCount + "次");
 			// The count and timestamp are updated before the manufacturer check, so a vivo device
 			// still uses up one of the three slots.
 			lastAdShowTime = System.currentTimeMillis();

            String androidReleaseVersion = android.os.Build.VERSION.RELEASE;   //Android系统版本号（如 2.0）
            int androidReleaseVersionCode = android.os.Build.VERSION.SDK_INT;  //Android系统版本API号（如22）
            String makerString = android.os.Build.MANUFACTURER;                 //制造商名称

            Log.i("DsActivity", " Android " + androidReleaseVersion + " ( API:" + androidReleaseVersionCode + ")" + ", 制造商：" + makerString.toLowerCase());

            // vivo 设备上不打开广告
            if(!makerString.toLowerCase().equals("vivo")) {

                Log.i("DsActivity", "打开广告。制造商：" + makerString.toLowerCase());
                DsActivity context = instance;
                // TtAdManagerHolder.initialized guards init so it runs once. Once started is true,
                // later eligible resumes only call loadAd.
                if (!TtAdManagerHolder.initialized) {
                    TtAdManagerHolder.init(context);
                }
                if (TtAdManagerHolder.started) {
                    TtAdManagerHolder.loadAd(context);
                } else {
                    // The first eligible resume starts the ad SDK with a TtAdInitListener on this
                    // activity and then marks started, so later resumes go straight to loadAd.
                    TtAdInitListener listener = new TtAdInitListener(context);
                    if (u.a == null) {
                        throw new IllegalArgumentException("TTAdConfig is null, please exec TTAdSdk.init before TTAdSdk.start.");
                    }
                    u.b_2.a.yb(u5.v_2.a(), u.a, listener);
                    TtAdManagerHolder.started = true;
                }
            }
        } else {
            Log.i("DsActivity", "不能频繁展示广告，间隔时间： " + (System.currentTimeMillis() - lastAdShowTime)/(1000L) + "秒，已展示" + adShowCount + "次");
        }
    }

    /** 获得动态授权后，显示APP的主程序 **/
    public final void showMainContent() {

        // Reached from onCreate for a returning user and from the privacy dialog's agree path. It
        // hides every agreement view, shows the buttons and builds the pager.
        allowAntiHijack = true;

        // 同意隐私条款、用户协议、儿童隐私保护的布局符
        authorizeButton.setVisibility(View.GONE);
        privacyClauseView.setVisibility(View.GONE);
        serviceAgreementView.setVisibility(View.GONE);
        childrenPrivacyView.setVisibility(View.GONE);
        agreementLayout.setVisibility(View.GONE);

        buttonsLayout.setVisibility(View.VISIBLE);

        // 视频分区存储目录地址
        StoragePaths.videoDir = getExternalFilesDir(Environment.DIRECTORY_DCIM).getPath() + "/";
        // videoDir, set just above, ends with a slash so that callers can append a file name
        // directly.
        Log.i("DsActivity", "视频分区存储目录：" + StoragePaths.videoDir);


        AliPayUtils.init(instance);

        // 绑定页面 Adapter
        pagerAdapter = new DevicePagerAdapter(this);

        // 读取发布渠道
        String channel = AppUtils.getChannel2(instance);
        Log.w("DsActivity", "发行渠道：" + channel);

        Log.w("DsActivity", "渠道：" + channel + "，屏蔽商店模块");

        // Fragments are added in the order WebRTC, camera list, snapshots, user centre. Positions
        // 0 to 3 here must match both switches below.
        pagerAdapter.addFragment(new WebRtcFragment(), "WebRTC");
        pagerAdapter.addFragment(new MmDeviceFragment(), "摄像头列表");
        pagerAdapter.addFragment(new MonitorDemoFragment(), "抓拍展示");
        pagerAdapter.addFragment(new UserInfoFragment(), "用户中心");

        findViewById(R.id.rg_shop).setVisibility(View.GONE); // 隐藏商店展示


        viewPager = findViewById(R.id.ViewPager2_rg);

        viewPager.setAdapter(pagerAdapter);

        // 默认选择首页（WebRTC）
        viewPager.setCurrentItem(0);

        // The page callback and the RadioGroup listener mirror each other: swiping checks the
        // matching bottom button, and tapping a button moves the pager. Adding a tab means
        // extending addFragment and both switches in step.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                Log.w("DsActivity", "===渠道：" + AppUtils.getChannel2(DsActivity.instance) + "，正常使用全部模块");

                // 根据当前选中的页面索引选中底部按钮
                switch (position) {
                    case 0:
                        ((RadioButton) findViewById(R.id.rg_webrtc)).setChecked(true);
                        break;
                    case 1:
                        ((RadioButton) findViewById(R.id.rb_set_list)).setChecked(true);
                        break;
                    case 2:
                        ((RadioButton) findViewById(R.id.rb_capture_show)).setChecked(true);
                        break;
                    case 3:
                        ((RadioButton) findViewById(R.id.rg_set_user)).setChecked(true);
                        break;
                }
            }
        });

        ((RadioGroup) findViewById(R.id.radio_group_Items)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {

                    case R.id.rg_webrtc:
                        viewPager.setCurrentItem(0);
                        break;
                    case R.id.rb_set_list:
                        viewPager.setCurrentItem(1);
                        break;
                    case R.id.rb_capture_show:
                        viewPager.setCurrentItem(2);
                        break;
                    case R.id.rg_set_user:
                        viewPager.setCurrentItem(3);
                        break;
                }
            }
        });

        // 绑定：有效期TextView、充值 TextView
        validityButton = findViewById(R.id.tv_validity_period);
        // A manual refresh has three outcomes. Without the device ID permission, it opens the
        // privacy dialog with "BasePermission" and stops. With permission but a "no_permission"
        // ID, it only shows a toast. Otherwise it queries the server and passes the reply to
        // handleValidityResponse with manualRefresh true.
        validityButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramView) { // 手动刷新有效期、视频次数

                Log.i("DsActivity", "刷新有效期、视频次数 信息");

                String text ="";

                if (AppUtils.hasDeviceIdPermission(instance)) {

                    text = AppUtils.getDeviceId(instance);

                } else {
                    Log.i("DsActivity", "还没有取得获取设备信息的授权。\n需要授权才能查询跟设备ID对应的服务有效期！");
                    text = "还没有取得获取设备信息的授权。\n需要授权才能查询跟设备ID对应的服务有效期";

                    // 获取动态授权
                    backupInstance.checkAndRequestPermission(text,"BasePermission");
                    return ;
                }

                if (text.equals("no_permission")) {
                    Log.w("DsActivity", "没权限读取DeviceID，不去获取服务有效期，DeviceID = " + text);
                    text = "请先登录微信，获得授权，再来查询";
                    Toast.makeText(instance, text, Toast.LENGTH_LONG).show();

                } else {
                    text = "查询中，请稍后";
                    Toast.makeText(instance, text, Toast.LENGTH_SHORT).show();

                    // 获取与设备ID相对应的服务有效期
                     HttpUtils2.getWeiXinUser(instance, new HttpUtils2.ResultCallback() {
                        @Override
                        public void onResult(String result) {
                            LogHelper.log("通过登录接口，查询服务有效期，服务器返回：", result, "DsActivity");
                            // 拆分用户登录结果，注册登记部分，最后的true，代表手动刷新 有效期/视频次数
                            handleValidityResponse(DsActivity.this, true,result);
                        }
                    });
                }
            }
        });

        // 充值 TextView
        TextView chargeTextView = findViewById(R.id.tv_charge);
        // ChargeClickListener reaches the activity through DsActivity.instance rather than through
        // this method.
        chargeTextView.setOnClickListener(new ChargeClickListener());


        // 开机刷新、获取与设备ID相对应的服务有效期
        HttpUtils2.getWeiXinUser(instance, new HttpUtils2.ResultCallback() {
            @Override
            public void onResult(String result) {
                // This automatic refresh runs each time the main view is built. Passing false
                // keeps a missing device ID silent instead of showing a toast.
                LogHelper.log("通过登录接口，查询服务有效期，服务器返回：", result, "DsActivity");

                // 拆分用户登录结果，注册登记部分，最后的false，代表程序开机后的自动更新 有效期/视频次数
               handleValidityResponse(DsActivity.this,false, result);
            }
        });

    }

    /**
     * 弹出隐私条款对话框，同意后按需申请动态权限
     **/
    public final void checkAndRequestPermission(String text, String permStr) {

        // The callback captures permStr. "NotRequestPermission" means agreeing shows the main view
        // without asking for runtime permissions. Any other value is forwarded to CheckPermission,
        // which picks the permission group from it.
        PrivacyTipsDialog.PrivacyTipsCallback callback = new PrivacyTipsDialog.PrivacyTipsCallback() {

            @Override
            public void onAgree() { // 同意隐私条款
                Log.i("DsActivity", "同意隐私条款回调，申请权限：" + permStr);

                // 记录已同意隐私政策
                AppUtils.setPreference(instance, "Authorize", "YES");

                Log.i("MainApplication", "获得了用户授权，重新初始化摄像头SDK");

                // 要发送广播的DS APP端
                Intent intent = new Intent();
                // This activity registers no receiver for "Authorize". The broadcast is sent
                // through MainApplication.instance.
                intent.setAction("Authorize");
                //传递的值
                Bundle bundle = new Bundle();
                intent.putExtras(bundle);
                //发送广播的方法
                MainApplication.instance.sendBroadcast(intent);

                if (permStr.equals("NotRequestPermission")) { // 未申请过权限（首次启动Ds App），授权后显示DS App主界面

                    // 授权后显示DS App主界面
                    showMainContent();

                    Log.i("DsActivity", "是否同意隐私政策，Authorize = " + AppUtils.getPreference(instance,"Authorize"));
                }
                else {
                    CheckPermission(permStr);
                }
            }
            @Override
            public void onDisagree() {

                Log.w("DsActivity", "不同意隐私条款回调" );

                // Storing "NO" makes the next onCreate skip the dialog and the main view. The user
                // can reopen the dialog through the authorize button.
                AppUtils.setPreference(instance, "Authorize", "NO");

                String tipText;
                if (permStr.equals("NotRequestPermission")) {
                    tipText = "你没有同意隐私条\n\n如需要，请点中间摄像头图标再次查看";
                    Toast.makeText(instance, tipText, Toast.LENGTH_LONG).show();
                }
                else {
                    tipText = "你没有同意隐私条\n\n下次重新打开本App时，将不可使用本App提供的功能和服务";
                    Toast.makeText(instance, tipText, Toast.LENGTH_LONG).show();
                }
            }
        };

        // The dialog is created on the shared instance, so this must run after onCreate has
        // assigned it.
        new PrivacyTipsDialog(instance,text,callback).show();
    }

    /** 检查动态权限，未取得时向用户申请 **/
    public  void CheckPermission(String permStr){

        Log.i("DsActivity", "执行 CheckPermission()函数，检测动态获取权限申请：" + permStr);

        // Each branch returns early when its group is already held, leaving the view unchanged,
        // and only a missing group reaches the request below. "BasePermission" checks the device
        // ID permission, "CameraPermission" checks the camera, and any other string, such as
        // "NotRequestPermission", checks all permissions.
        if (permStr.equals("BasePermission")) {

            if (AppUtils.hasDeviceIdPermission(instance)) {

                String text = "已经取得读取 DeviceID 的权限";
                Log.i("DsActivity", text);

                return;
            }

        } else if (permStr.equals("CameraPermission")) {

            if (AppUtils.hasCameraPermissions(instance)) {

                String text = "已经取得 使用摄像头的权限";
                Log.i("DsActivity", text);

                return;
            }

        } else {

            if (AppUtils.hasAllPermissions(instance)) {

                String text = "已经取得读取设备id、使用摄像头、麦克风、存储的全部权限";
                Log.i("DsActivity", text);

                return;
            }

        }

        Log.i("DsActivity", "没有获得动态授权，向用户弹出申请动态授权：" + permStr);

        // The pager is hidden and the tip shown while the system permission dialog is up.
        // onRequestPermissionsResult reverses both.
        viewPager.setVisibility(View.GONE);
        permissionTipView.setVisibility(View.VISIBLE);

        // The same three-way split picks AppUtils.DEVICE_ID_PERMISSIONS, CAMERA_PERMISSIONS or
        // ALL_PERMISSIONS. All three use request code 10000.
        if (permStr.equals("BasePermission")) {
            Log.i("DsActivity", "只申请基本权限，读取设备ID号：" + permStr);

            // 前端申请动态权限 —— 读取设备ID号
            ActivityCompat.requestPermissions(this, AppUtils.DEVICE_ID_PERMISSIONS, 10000);

        } else if (permStr.equals("CameraPermission")) {
            Log.i("DsActivity", "只申请使用摄像头的权限：" + permStr);

            // 前端申请动态权限 —— 调用相机
            ActivityCompat.requestPermissions(this, AppUtils.CAMERA_PERMISSIONS, 10000);

        } else {
            Log.i("DsActivity", "申请全部权限，读取设备ID号、调用相机、麦克风、储存");

            // 前端申请动态权限 —— 读取设备ID号、调用相机、麦克风、储存
            ActivityCompat.requestPermissions(this, AppUtils.ALL_PERMISSIONS, 10000);
        }
    }


    /** 接收动态授权广播通知，获得授权后查询服务有效期 **/
    public class GrantedPermissionsReceiver extends BroadcastReceiver {
        public GrantedPermissionsReceiver() {
            super();
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            // Fired by onRequestPermissionsResult only when every requested permission was
            // granted. The query runs as an automatic refresh, so a device ID that is still
            // unreadable is ignored without a toast.
            Log.i("DsActivity", "收到授权完成广播，DeviceID = " + AppUtils.getDeviceId(instance));

            HttpUtils2.getWeiXinUser(instance,new HttpUtils2.ResultCallback() {
                @Override
                public void onResult(String result) {
                    LogHelper.log("通过登录接口，查询服务有效期，服务器返回：", result, "DsActivity");
                    handleValidityResponse(DsActivity.this,false, result);
                }
            });
        }
    }

    /** 接收微信用户的授权信息 **/
    public class WeiXinReceiver extends BroadcastReceiver {
        public WeiXinReceiver() {
            super();
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            // The Action extra selects a login or a logout. Values other than "WeiXinLogin" and
            // "WeiXinLogOut" fall through both branches without effect.
            String ActionType = bundle.getString("Action");
            Log.i("DsActivity","微信工具收到广播，ActionType = " + ActionType);

            if (ActionType.equals("WeiXinLogin")) {
                Log.i("DsActivity","微信登录授权成功！！！");

                // 启动新线程，延时后读取微信用户信息
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            // loadWeiXinUserInfo runs on this new thread after a 200 ms pause and
                            // prepares its own Looper to raise the toast.
                            sleep(200);
                            loadWeiXinUserInfo(DsActivity.this);

                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            }
            else if (ActionType.equals("WeiXinLogOut")) {
                Log.i("DsActivity","微信登录授权 注销 !!!");

                // 启动新线程，延时后提示注销
                new WeiXinLogOutThread().start();

            }
        }
    }

    /** 接收刷新设备列表的广播通知 **/
    public class RefreshDeviceListReceiver extends BroadcastReceiver {
        public RefreshDeviceListReceiver() {
            super();
        }

        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    /** 接收支付完成的广播通知 **/
    public class PayFinishReceiver extends BroadcastReceiver {
        public PayFinishReceiver() {
            super();
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            String ActionType = bundle.getString("Action");

            Log.i("DsActivity","PayFinishBroadcaseReceiver收到广播，ActionType = " + ActionType);

            // The two checks are independent. "WeiXinLogin" refreshes at once, and "PayFinish"
            // refreshes after 500 ms on a new thread. Both pass manualRefresh true, so an
            // unreadable device ID produces a toast instead of silence.
            if (ActionType.equals("WeiXinLogin")) {
                // 获取与设备ID相对应的服务有效期
                HttpUtils2.getWeiXinUser(instance,new HttpUtils2.ResultCallback() {
                    @Override
                    public void onResult(String result) {
                        LogHelper.log("通过登录接口，查询服务有效期，服务器返回：", result, "DsActivity");
                        handleValidityResponse(DsActivity.this,true, result);
                    }
                });
            }

            if (ActionType.equals("PayFinish")) {
                Log.i("DsActivity", "PayFinishBroadcaseReceiver 收到支付成功的广播，ActionType = " + ActionType + " 延时 0.5 秒，刷新有效期");

                new Thread() {
                    @Override
                    public void run() {
                        try {
                            sleep(500);
                            // 刷新、获取与设备ID相对应的服务有效期
                            HttpUtils2.getWeiXinUser(instance,new HttpUtils2.ResultCallback() {
                                @Override
                                public void onResult(String result) {
                                    LogHelper.log("通过登录接口，查询服务有效期，服务器返回：", result, "DsActivity");
                                    handleValidityResponse(DsActivity.this,true, result);
                                }
                            });
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            }
        }
    }

    /** 接收更新数据库的广播通知 **/
    public class UpdateDbReceiver extends BroadcastReceiver {
        public UpdateDbReceiver() {
            super();
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();

            Log.i("DsActivity","请求更新数据库UpdateDB_BroadcaseReceiver");

            String ActionType = bundle.getString("Action");
            String devId = bundle.getString("devId");
            String devBrand = bundle.getString("devBrand");
            // The sender must include the Snapshot bytes, because their length is logged. The
            // bytes are then decoded into the Bitmap that DeviceDatabase.updateSnapshot stores for
            // devId and devBrand. BitmapFactory.decodeByteArray yields null when the bytes are not
            // a decodable image.
            byte[] image =  bundle.getByteArray("Snapshot");

            Log.i("DsActivity","UpdateDB_BroadcaseReceiver，ActionType = " + ActionType
                + "，devId = " + devId  + "，devBrand = " + devBrand + "，Snapshot length = " + image.length);

            // 把 byte[] 转换为 Bitmap
            Bitmap shotBitmap = BitmapFactory.decodeByteArray(image, 0, image.length);

            // 更新图像缓存，修改数据库中的记录
            DeviceDatabase.updateSnapshot(instance,devId,devBrand,shotBitmap);

        }
    }

}
