/*
 * Hosts the app's main screen and gates startup on a stored consent preference. onCreate reads
 * "Authorize": if it is empty, the consent dialog is shown, and agreeing saves "YES" and runs the
 * same InitViews, login and StartRTCService sequence that a stored "YES" runs directly; in the
 * other mode, agreeing requests runtime permissions, whose answer arrives in
 * onRequestPermissionsResult. A static main-looper Handler turns payment and login-region messages
 * into server reports, toasts and Keys fields, using the static mContext that onCreate sets. The
 * needAlarm flag decides whether onPause starts AntiHijackingService, and the back/home keys and
 * navigation to the app's own agreement, privacy and report screens clear it first.
 */
package com.valvitra.mm_neteye;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alipay.PayResult;
import com.valvitra.camera_fragment.Camera_Fragment;
import com.valvitra.monitor_demo.MonitorDemoFragment;
import com.valvitra.neteye_ds.R;
import com.valvitra.shop_cart.ShopCartActivity;
import com.valvitra.shop_cart.ShoppingCanst;
import com.valvitra.ui.Privacy_Clause_Dialog;
import com.valvitra.ui.ServiceAgreementActivity;
import com.valvitra.user_center.UserFrgm;
import com.valvitra.utils.AntiHijackingService;
import com.valvitra.utils.DebuggerUtils;
import com.valvitra.utils.DeviceUtils;
import com.valvitra.utils.Keys;
import com.valvitra.utils.MM_Utils;
import com.valvitra.webrtc.WebRtcFragment;
import com.valvitra.webrtc.webrtcmodule.WebRTCService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, ServiceConnection {
    private static final String TAG = "MainActivity";
    /**
     * Request code passed to both requestPermissions calls in CheckPermission;
     * onRequestPermissionsResult acts on a result only when its code equals this value.
     */
    public static int MY_PERMISSION_REQUEST_CODE = 10000;
    /**
     * Minimum gap between two counted ad showings in onResume, in milliseconds: 300000 ms is five
     * minutes.
     */
    public static final long TIME_INTERVAL = 300000L;
    /**
     * Public static reference that onCreate assigns to the newest instance of this activity.
     */
    public static MainActivity _instance;
    /**
     * Pages in tab order: index 0 demo, 1 WebRTC, 2 camera, 3 user. InitViews fills the list once,
     * guarded by mViewPager, so repeated calls never add duplicate pages.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();
    /**
     * Stays null until InitViews runs. InitViews, CheckPermission and onRequestPermissionsResult
     * test it for null to tell whether the main page has been built yet.
     */
    private ViewPager mViewPager;

    private FragmentAdapter mFragmentAdapter;

    /**
     * The tab labels are bound only in InitViews. changeTextColor reads them, and it only runs
     * from the page listener that InitViews installs after binding them.
     */
    private TextView item_user;
    private TextView item_demo;
    private TextView item_webrtc;
    private TextView item_camera;
    private TextView item_shop;
    /**
     * Prompt bound in onCreate whose click reopens the consent dialog; InitViews hides it once the
     * main page exists.
     */
    private TextView TV_Authorize;
    /**
     * Hidden at start. CheckPermission shows it while the system permission prompt is up, and
     * onRequestPermissionsResult hides it again.
     */
    private TextView TV_Privacy_Clause_Tips;
    private TextView TV_Privacy_Clause;
    private TextView TV_Service_Agreement;
    private TextView TV_Children_Privacy_Policy;
    private LinearLayout LL_LinearLayout;

    /**
     * Held apart from the list so that onRequestPermissionsResult can call CreateQRCodeAPI on it
     * after a permission answer; null until InitViews runs.
     */
    private WebRtcFragment pWebRtcFragment;

    /**
     * onCreate and onResume set it true. The back/home keys and opening the app's own sub-screens
     * set it false, so that the pause that follows does not start AntiHijackingService.
     */
    private boolean needAlarm = true;   // 是否需要报警
    /**
     * Because it starts at 0, the gap measured on the first onResume is the current epoch time,
     * which far exceeds TIME_INTERVAL, so the first eligible resume is always counted.
     */
    private long lastAdShowTime = 0;   // 上一次展示广告的时间戳
    /**
     * The onResume check caps it at 2, and nothing here resets it, so each activity instance
     * counts at most two showings.
     */
    private int AdShowTimes = 0;   // 展示次数

    public static int REQUEST_PAYMENT = 60000;
    private static ProgressDialog DialogTips;

    /**
     * Static copy of this activity, set in onCreate. The static mHandler and the helper calls
     * build their dialogs and toasts on it.
     */
    public static Context mContext;
    private static boolean hasStartAD = false;
    /**
     * Bound to the main looper, so every case runs on the UI thread whichever thread sends the
     * message. msg.what picks the case: 10 is a full payment result, -10 a failure to open
     * payment, 11 a result that is only reported, and 17 the region JSON from login. Any other
     * code falls to default.
     */
    public static Handler mHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            switch (msg.what) {
                // 支付结果反馈
                case 10:
                    /**
                     * 如果收到支付宝的支付结果反馈，无论反馈传回的参数是什么，只要能够接收到支付结果，就应该把结果通过服务器接口，反馈到服务器。
                     */
                    Log.i(TAG, "调起支付宝支付反馈：" + msg.obj);
                    // 进入App用户支付状态
                    final PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    final String resultInfo = payResult.getResult();
                    // The status string drives both the server report and the branch below;
                    // msg.obj must be a String, or the cast throws.
                    final String resultStatus = payResult.getResultStatus();

                    // 通过支付结果反馈服务器，引导客户端二次查看订单支付结果反馈，可以直接在服务器，查询是否支付成功
                    MM_Utils.Submit_Pay_Result(mContext, "AliPay", resultStatus);

                    // 支付反馈
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Only status "9000" gets here. The cart list is cleared and its page
                        // closed only while ShopCartActivity._instance is non-null; otherwise the
                        // cart stays untouched and only a wait-and-refresh toast appears.
                        if (ShopCartActivity._instance != null) {
                            // 支付成功，清空购物车
                            ShoppingCanst.ShopCart_List.clear();
                            ShopCartActivity._instance.Close_Page();
                            Toast.makeText(mContext, "付款成功，请等待发货", Toast.LENGTH_LONG).show();
                        } else {  // 有可能支付过程中，App被关闭，要通过服务器来查询支付结果
                            Toast.makeText(mContext, "正在充值，请稍后……\n\n1分钟后按一下刷新按钮查看", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // Any other status, including null or empty (TextUtils.equals handles
                        // null), lands here, after the server report above has already been sent.
                        Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // 调起支付宝支付反馈，打开支付界面失败或者出错
                case -10:
                    // msg.obj is concatenated as it is, so a null object shows as the text "null".
                    Toast.makeText(mContext, "网络错误" + msg.obj, Toast.LENGTH_LONG).show();
                    break;
                // Parses the result the same way as case 10, but the status is only reported to
                // the server, with no toast and no cart change.
                case 11:
                    Log.e(TAG, "调起支付宝支付反馈：" + msg.obj);
                    // 进入App用户支付状态
                    final PayResult payResult2 = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    final String resultInfo2 = payResult2.getResult();
                    final String resultStatus2 = payResult2.getResultStatus();

                    // 通过支付结果反馈服务器，引导客户端二次查看订单支付结果反馈，可以直接在服务器，查询是否支付成功
                    MM_Utils.Submit_Pay_Result(mContext, "AliPay", resultStatus2);
                    break;
                case 17: // 登录返回的地区信息
                    try {
                        // Each field is read with a getter that throws when the key is missing or
                        // mistyped, so the first bad key stops parsing and keeps only the Keys
                        // assignments made before it; the catch only logs. A null msg.obj throws
                        // NullPointerException in toString, which this catch does not cover.
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        Keys.IP_Head = jsonObject.getString("IP_Head");
                        Keys.IP_Address =jsonObject.getString("IP_Address");
                        Keys.Province = jsonObject.getString("Province");
                        Keys.City = jsonObject.getString("City");
                        Keys.District = jsonObject.getString("District");
                        Keys.Lat = jsonObject.getDouble("Lat");
                        Keys.Lng = jsonObject.getDouble("Lng");
                        Keys.ProvincePrefix = jsonObject.getString("ProvincePrefix");
                        Keys.CarNumberPrefix = jsonObject.getString("CarNumberPrefix");
                        Keys.CarCodeLen = jsonObject.getInt("CarCodeLen");
                        Keys.CarEngineLen = jsonObject.getInt("CarEngineLen");
                        Keys.Hide_AI_Camera = jsonObject.getString("Hide_AI_Camera");

                    } catch (JSONException e) {
                        Log.i(TAG, "拆分登录数据出错：" + e.getMessage().toString());
                        e.printStackTrace();
                    }
                    break;

                default:
                    break;
            }

            super.handleMessage(msg);
        }
    };

    /**
     * Sets the static instance and context before any branch, because the dialog, login and
     * service start below all use mContext. The stored consent has three handled states: empty
     * shows the dialog, "NO" does nothing further, and "YES" builds the page and, when base
     * permissions are granted, logs in and starts the service. Any other stored value matches no
     * branch.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_main_neteye);
        // 创建隐私条款提示界面
        TV_Authorize = findViewById(R.id.tv_authorize);
        TV_Authorize.setOnClickListener(this);
        TV_Privacy_Clause_Tips = findViewById(R.id.tv_privacy_clause_tips);
        TV_Privacy_Clause_Tips.setVisibility(View.GONE);
        TV_Privacy_Clause = findViewById(R.id.tv_privacy_clause);
        TV_Privacy_Clause.setOnClickListener(this);
        TV_Service_Agreement = findViewById(R.id.tv_children_privacy_policy);
        TV_Service_Agreement.setOnClickListener(this);
        TV_Children_Privacy_Policy = findViewById(R.id.tv_service_agreement);
        TV_Children_Privacy_Policy.setOnClickListener(this);
        LL_LinearLayout = findViewById(R.id.ll_agreement);

        // Must come before Privacy_Clause_Dialog below, which builds its dialog on mContext.
        _instance = this;
        mContext = this;
        needAlarm = true;

        // 检测用户是否同意隐私协议
        String Authorize = MM_Utils.Get_Preference(this, "Authorize");
        Log.i(TAG, "是否同意隐私政策，Authorize = " + Authorize);
        // 弹出提示框，询问用户是否同意隐私协议
        if (Authorize.isEmpty()) {
            Log.i(TAG, "没有同意隐私政策，弹出提示框");
            Privacy_Clause_Dialog("", "NotRequestPermission");
        } else if (Authorize.equals("NO")) {
            Log.w(TAG, "没有同意隐私政策，不弹出提示框，也不检查权限了…… 避免强制、频繁、过度索取权限" + MM_Utils.Get_Preference(mContext, "READ_PHONE_STATE"));
        } else if (Authorize.equals("YES")) {
            Log.i(TAG, "同意隐私政策，不弹出提示框，也不检查权限了…… 避免强制、频繁、过度索取权限" + MM_Utils.Get_Preference(mContext, "READ_PHONE_STATE"));

            // InitViews runs even when base permissions are missing, so the page appears while
            // login and the service wait until those permissions are granted.
            InitViews();
            // 查询权限
            if(DeviceUtils.checkBasePermissionGranted(mContext)){
                // 用户登录
                MM_Utils.User_Login(mContext, new MM_Utils.CallBackListener(){
                    @Override
                    public void OnCallBack(String Callback_edResult) {
                        Log.i(TAG, "登录返回：User_Login return = " + Callback_edResult);
                    }
                });
                // 启动rtc后台服务 WebRTCService
                StartRTCService();
            }
        }
        // Runs for every consent state, so Keys.Channel and Keys.Manufacturer are filled even
        // before the user agrees.
        Keys.Channel = DeviceUtils.getChannel(mContext, "UMENG_CHANNEL");
        Keys.Manufacturer = Build.MANUFACTURER.toLowerCase();
        Log.i(TAG, "=============================== 渠道号：" + Keys.Channel + " 制造商：" + Keys.Manufacturer + " 是否鸿蒙系统：" + MM_Utils.isHarmonyOS());
        // 用户是否已经注销账号
        String Is_Log_Off_Account = MM_Utils.Get_Preference(mContext, "LogOffAccount");
        Log.i(TAG, "是否已经注销账号，LogOffAccount = " + Is_Log_Off_Account);
    }

    /**
     * 抛出自定义异常，导致闪退
     */
    private static void ExportExceptionTest() {
        throw new RuntimeException("自定义异常");
    }

    /**
     * Repeat calls from onCreate, the consent callback and the permission result do nothing after
     * the first, because of the mViewPager check below.
     */
    private void InitViews() {
        if(mViewPager != null){   // 已经初始化过主页面
            Log.w(TAG, "================= 不用再次初始化布局View ================= ");
            return;
        }

        // Hides the consent prompt, but only on the first build, since later calls return above.
        TV_Authorize.setVisibility(View.GONE);

        item_user = findViewById(R.id.item_user);
        item_demo = findViewById(R.id.item_demo);
        item_webrtc = findViewById(R.id.item_webrtc);
        item_camera = findViewById(R.id.item_camera);
        item_shop = findViewById(R.id.item_shop);
        item_user.setOnClickListener(this);
        item_demo.setOnClickListener(this);
        item_webrtc.setOnClickListener(this);
        item_camera.setOnClickListener(this);
        item_shop.setOnClickListener(this);
        mViewPager = findViewById(R.id.mainViewPager);
        // The order of these adds fixes the page indices that onClick and changeTextColor rely on.
        mFragmentList.add(new MonitorDemoFragment(mContext));
        pWebRtcFragment = new WebRtcFragment();  // 全局变量
        mFragmentList.add(pWebRtcFragment);
        mFragmentList.add(new Camera_Fragment());
        mFragmentList.add(new UserFrgm());

        item_shop.setVisibility(View.GONE);   // 隐藏电商功能

        // The adapter keeps this same list object rather than a copy, so any later change to
        // mFragmentList changes the pager's pages.
        mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), mFragmentList);
        // With four pages and page 1 selected, a limit of 3 covers indices 0 to 3, so every page
        // stays created while the user swipes.
        mViewPager.setOffscreenPageLimit(3);   // Fragment 预加载，提高切换速度
        mViewPager.setAdapter(mFragmentAdapter);
        // The page listener is added only after this call, so onPageSelected does not fire for
        // page 1; the next line sets that tab's highlight by hand to match.
        mViewPager.setCurrentItem(1);    //初始设置ViewPager显示哪一页
        item_webrtc.setTextColor(Color.parseColor("#66CDAA"));
        //监听viewPager滑动，使对应的标签设置颜色
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
            public void onPageScrollStateChanged(int arg0) {
            }
            public void onPageSelected(int arg0) {
                changeTextColor(arg0);
            }
        });
    }

    /**
     * Clears needAlarm on the first event of a back or home key, so that leaving this way does not
     * start AntiHijackingService in onPause; repeat events from a held key are skipped. The event
     * still goes to super, so back keeps its default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i(TAG,"onKeyDown ============= keyCode = " + keyCode + " KEYCODE_HOME = 3");
        if ((keyCode == KeyEvent.KEYCODE_BACK  || keyCode == KeyEvent.KEYCODE_HOME) && event.getRepeatCount() == 0) {
            needAlarm = false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Starts AntiHijackingService on each pause where needAlarm is still true, that is, when focus
     * was lost without a back/home key or an in-app navigation. A startService call on a service
     * that is already running only delivers another start command to it.
     */
    @Override
    protected void onPause() {
        Log.i(TAG, "onPause");

        if(needAlarm) {
            // 启动服务，监控运行App是否正确
            Intent intent = new Intent(mContext, AntiHijackingService.class);
            startService(intent);
        }

        super.onPause();
    }

    /**
     * Re-arms needAlarm for the next pause, sets DebuggerUtils.isActivityRuning, then counts an ad
     * showing only when consent is "YES", fewer than two showings have been counted and more than
     * TIME_INTERVAL has passed. Example: the first resume counts, a resume two minutes later is
     * refused, one six minutes after the first counts as the second, and every later resume is
     * refused.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume==========================");

        needAlarm = true;
        DebuggerUtils.isActivityRuning = true;

        String Authorize = MM_Utils.Get_Preference(mContext, "Authorize");   // 检测用户是否同意隐私协议
        Log.i(TAG, "是否同意隐私政策，Authorize = " + Authorize + " 渠道：" + DeviceUtils.getChannel(mContext, "UMENG_CHANNEL"));

        // 最多展示两次广告，两次之间至少间隔 TIME_INTERVAL
        if (Authorize.equals("YES") && AdShowTimes < 2  && (System.currentTimeMillis() - lastAdShowTime) > TIME_INTERVAL){
            AdShowTimes ++;
            Log.i(TAG, "可以再次展示，距离上次展示广告时间超过默认间隔时间： " + (System.currentTimeMillis() - lastAdShowTime)/1000 + "秒，已展示" + AdShowTimes + "次");
            // The timestamp is taken here, so the next five-minute window is measured from this
            // resume.
            lastAdShowTime = System.currentTimeMillis();

        } else {
            Log.i(TAG, "不能频繁展示广告，间隔时间： " + (System.currentTimeMillis() - lastAdShowTime)/1000 + "秒，已展示" + AdShowTimes + "次");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * One listener handles the tabs, the authorize prompt and the agreement links. Tab ids scroll
     * the pager smoothly to their index. Any id without a branch here throws
     * IllegalStateException, so a view newly registered with this listener needs a branch.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.item_demo) {
            mViewPager.setCurrentItem(0,true);
        } else if (id == R.id.item_webrtc) {
            mViewPager.setCurrentItem(1,true);
        } else if (id == R.id.item_camera) {
            mViewPager.setCurrentItem(2,true);
        } else if (id == R.id.item_user) {
            mViewPager.setCurrentItem(3,true);
        } else if (id == R.id.item_shop) {
            mViewPager.setCurrentItem(4,true);
        } else if (id == R.id.btn_xm_demo) { // 雄迈摄像头演示
            StartXMCamera();
        } else if (id == R.id.btn_ai_camera) { // 启动智能监控
            StartAICamera();
        } else if (id == R.id.tv_authorize) {
            // Reopens the consent dialog in NotRequestPermission mode, the same way the first
            // start does.
            Privacy_Clause_Dialog("需要你同意《隐私政策》《儿童隐私保护政策》《用户协议》，才能使用网络连接到服务器。", "NotRequestPermission");
        } else if (id == R.id.tv_service_agreement) {
            Log.i(TAG, "跳转到用户协议");
            // Cleared before starting the new screen, so the pause it causes does not start
            // AntiHijackingService.
            needAlarm = false;
            Intent Service_Agreement_Intent = new Intent(mContext, ServiceAgreementActivity.class);
            mContext.startActivity(Service_Agreement_Intent);
        } else if (id == R.id.tv_privacy_clause) {
            Log.i(TAG, "跳转到用户隐私政策");
            Toast.makeText(mContext, "正在打开全文《用户隐私政策》", Toast.LENGTH_SHORT).show();
            needAlarm = false;
            Intent Privacy_Clause_Intent = new Intent(mContext, PrivacyClauseActivity.class);
            mContext.startActivity(Privacy_Clause_Intent);
        } else if (id == R.id.tv_children_privacy_policy) {
            Log.i(TAG, "儿童隐私保护");
            needAlarm = false;
            // Cleared for the same reason as the other link branches before the helper opens its
            // screen.
            MM_Utils.StartPrivacyChildrenActivity(mContext);
        } else {
            throw new IllegalStateException("Unexpected value: " + v.getId());
        }
    }

    /**
     * 设置tab字体颜色
     * @param position 选中的页面序号
     */
    private void changeTextColor(int position) {
        // Gives exactly one tab the highlight color and resets the other four to black; a position
        // outside 0 to 4 changes nothing. It needs all five labels, including the hidden shop tab,
        // to be bound already.
        if (position == 0) {

            item_demo.setTextColor(Color.parseColor("#66CDAA"));
            item_webrtc.setTextColor(Color.parseColor("#000000"));
            item_camera.setTextColor(Color.parseColor("#000000"));
            item_user.setTextColor(Color.parseColor("#000000"));
            item_shop.setTextColor(Color.parseColor("#000000"));

        } else if (position == 1) {

            item_webrtc.setTextColor(Color.parseColor("#66CDAA"));
            item_demo.setTextColor(Color.parseColor("#000000"));
            item_camera.setTextColor(Color.parseColor("#000000"));
            item_user.setTextColor(Color.parseColor("#000000"));
            item_shop.setTextColor(Color.parseColor("#000000"));

        } else if (position == 2) {

            item_camera.setTextColor(Color.parseColor("#66CDAA"));
            item_webrtc.setTextColor(Color.parseColor("#000000"));
            item_demo.setTextColor(Color.parseColor("#000000"));
            item_user.setTextColor(Color.parseColor("#000000"));
            item_shop.setTextColor(Color.parseColor("#000000"));

        } else if (position == 3) {

            item_user.setTextColor(Color.parseColor("#66CDAA"));
            item_webrtc.setTextColor(Color.parseColor("#000000"));
            item_shop.setTextColor(Color.parseColor("#000000"));
            item_demo.setTextColor(Color.parseColor("#000000"));
            item_camera.setTextColor(Color.parseColor("#000000"));

        } else if (position == 4) {

            item_user.setTextColor(Color.parseColor("#000000"));
            item_shop.setTextColor(Color.parseColor("#66CDAA"));
            item_demo.setTextColor(Color.parseColor("#000000"));
            item_camera.setTextColor(Color.parseColor("#000000"));
            item_webrtc.setTextColor(Color.parseColor("#000000"));

        }
    }

    /**
     * getItem hands back the instance stored in the shared list rather than creating a new one, so
     * each page is the single object made in InitViews. getCount follows the list's size.
     */
    public class FragmentAdapter extends FragmentPagerAdapter {

        List<Fragment> fragmentList = new ArrayList<>();

        public FragmentAdapter(FragmentManager fm, List<Fragment> list) {
            super(fm);
            this.fragmentList = list;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

    }

    public void StartXMCamera(){  // 开启雄迈摄像头
        Log.i(TAG, "打开雄迈摄像头演示");
    }
    /**
     * 开启智能监控
     */
    public void StartAICamera_Back(){
        // (1) 用户是否同意隐私政策；(2) 用户是否同意授权需要的全部权限
        if(!MM_Utils.Get_Preference(mContext, "Authorize").equals("YES") || !DeviceUtils.checkPermissionAllGranted(mContext)){  // 没有授权
            // Two gates must both pass: consent "YES" and every permission that DeviceUtils
            // checks. Failing either opens the dialog in FullPermissions mode, whose agreement
            // requests all permissions.
            Log.e(TAG, "API = " + Build.VERSION.SDK_INT + "  xxxxxxxxxxxxxxxxx用户没有授权，不能打开相机、录音设备xxxxxxxxxxx");

            Privacy_Clause_Dialog("智能监控要使用设备ID信息、相机、麦克风，" +
                    " 请同意隐私政策，并授权允许使用", "FullPermissions");
            return;
        }

        // 是否支持相机
        if (!mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            // Reached only on devices that report no FEATURE_CAMERA.
            Log.e(TAG, "本手机没有相机，\n需要相机功能才能运行");
            Toast.makeText(mContext, "本手机没有相机，\n需要相机功能才能运行", Toast.LENGTH_LONG).show();
            return;
        }

        Log.e(TAG, "===========================开启智能监控===========================");
        needAlarm = false;

        Log.i(TAG, " Android " + Build.VERSION.RELEASE + " ( API:" + Build.VERSION.SDK_INT + "), 使用 Camera2 API 打开智能监控Activity:DetectorActivity");
    }
    /**
     * 开启智能监控
     */
    public void StartAICamera(){
        // Consent that is empty or "NO" opens the dialog in NotRequestPermission mode. "YES" with
        // camera permission may first require the WeiXin login; "YES" without it either warns
        // about a recorded refusal or goes straight to the FullPermissions dialog. Any other
        // stored value does nothing.
        String Authorize = MM_Utils.Get_Preference(mContext, "Authorize");
        Log.i(TAG, "是否同意隐私政策，Authorize = " + Authorize);
        // 弹出提示框，询问用户是否同意隐私协议
        if (Authorize.isEmpty() || Authorize.equals("NO") ){
            Log.i(TAG, "没有同意隐私政策，弹出提示框");
            Privacy_Clause_Dialog("录制监控视频：\n需要使用设备ID、相机、麦克风的权限\n\n请同意隐私政策并授权", "NotRequestPermission"); // 隐私政策
        } else if (Authorize.equals("YES")){
            // 查询相机权限
            if(DeviceUtils.checkCameraPermissionGranted(mContext)){
                Log.e(TAG, "同意隐私政策，授权使用相机,，打开录像界面");

                // oppo、vivo 渠道需要微信登录授权后才能打开相机
                String openid = MM_Utils.Get_Preference(mContext, "openid");
                Log.e(TAG, "微信登录授权用户唯一标识  openid = " + openid);
                // For the two listed channels, an empty openid means there has been no earlier
                // WeiXin login, so the login starts and this method returns; the user has to open
                // the camera again afterwards.
                if((MM_Utils.getChannel(mContext, "UMENG_CHANNEL").equals("vivo") || MM_Utils.getChannel(mContext, "UMENG_CHANNEL").equals("oppo")) && openid.isEmpty()) {
                    Log.i(TAG, "oppo、vivo渠道，需要微信登录");
                    MM_Utils.WeiXinUserLogin(mContext);
                    return;
                }

                Log.i(TAG, " Android "+Build.VERSION.RELEASE+" ( API:" + Build.VERSION.SDK_INT + "), 使用 Camera2 API 打开智能监控Activity:DetectorActivity");
                return;
            } else {
                Log.e(TAG, "同意隐私政策，但是没有授权使用相机");
                String DenyPermission = MM_Utils.Get_Preference(mContext, "DenyPermission");
                Log.i(TAG, "明确拒绝授予权限 DenyPermission = "+DenyPermission);

                // 已经明确拒绝授予权限 DenyPermission==NO
                if(DenyPermission.equals("NO")) {
                    // DenyPermission is set to "NO" by onRequestPermissionsResult after a refused
                    // request, so this dialog appears only after at least one refusal. Its
                    // negative button reopens the consent dialog in FullPermissions mode, and the
                    // positive button only closes it.
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setIcon(R.drawable.lvp_video);
                    builder.setTitle("提示");
                    builder.setMessage("你已经明确拒绝授予权限。\n\n" +
                            "如确实需要使用此功能，请点重新授予权限");

                    builder.setPositiveButton("确定",new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which) {
                            // 无须处理，仅弹出提示框，提醒申请权限
                        }
                    });
                    // 申请权限
                    builder.setNegativeButton("重新授予权限",new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which) {
                            Privacy_Clause_Dialog("录制监控视频：\n需要使用设备ID、相机、麦克风的权限\n\n请同意隐私政策并授权", "FullPermissions"); // 隐私政策
                        }
                    });
                    builder.show();
                } else {
                    // With no recorded refusal, the flow goes straight to the dialog, whose
                    // agreement requests the full permission set.
                    Privacy_Clause_Dialog("录制监控视频：\n需要使用设备ID、相机、麦克风的权限\n\n请同意隐私政策并授权", "FullPermissions"); // 隐私政策
                }
            }
        }
    }

    /**
     * 启动 WebRTCService 后台服务
     */
    public void StartRTCService(){
        // Four gates, in order: consent "YES", all permissions granted, a readable device ID, and
        // the StartedRtcService preference. Any running instance is stopped before the last gate,
        // so a false flag leaves no service running at all.
        Log.i(TAG, "================= StartRTCService Android API = " + Build.VERSION.SDK_INT);
        if(!MM_Utils.Get_Preference(mContext, "Authorize").equals("YES") || !DeviceUtils.checkPermissionAllGranted(mContext)){  // 没有授权
            Log.w(TAG, "API = "+Build.VERSION.SDK_INT + "  xxxxxxxxxxxxxxxxx用户没有授权，不能启动 WebRTCService xxxxxxxxxxx");
            return;
        }

        // 没有读取设备ID的权限时 DeviceID = no_permission
        if(DeviceUtils.GetDeviceID(mContext).equals("no_permission")) {
            Log.w(TAG, "API = "+Build.VERSION.SDK_INT + "  xxxxxxxxxxxxxxxxx用户没有授权，不能启动 WebRTCService xxxxxxxxxxx");
            return;
        }
        // 启动服务
        try {
            Log.i(TAG, "尝试先停止服务，再重新打开，避免打开多个服务");
            Intent WebRTCService_intent = new Intent(mContext, WebRTCService.class);
            // Stopping first means the start below always begins a fresh instance; stopService on
            // a service that is not running has no effect.
            mContext.stopService(WebRTCService_intent);
        } catch (Exception er){
            Log.e(TAG, "StopService RtcCalledService 出错："+er.getMessage());
        }
        // 根据后台开关参数，是否打开服务
        Boolean StartedRtcService_flag = Boolean.valueOf(DeviceUtils.Get_Preference(mContext, "StartedRtcService"));
        Log.i(TAG, "StartedRtcService_flag = " + StartedRtcService_flag);
        if(!StartedRtcService_flag) {
            Log.i(TAG, "StartedRtcService_flag = " + StartedRtcService_flag + " 用户设置了禁止后台启动，不要启动WebRTCService后台服务");
            return;
        }

        Log.w(TAG, "================= 下面开始启动 WebRTCService ==================== 系统 Android " + Build.VERSION.RELEASE+", API = " + Build.VERSION.SDK_INT);
        // 用户允许了，才启动后台服务
        Log.w(TAG, "================= Android 8.0 及以上版本，通过startForegroundService启动service ");
        // Started as a foreground service, which the platform requires to call startForeground
        // within a short time of starting.
        mContext.startForegroundService(new Intent(mContext, WebRTCService.class));
    }

    /**
     * Both ServiceConnection callbacks only log.
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Log.w(TAG, "============onServiceConnected================");
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Log.i(TAG, "onServiceDisconnected");
    }

    /**
     * 创建菜单
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.option_menu_normal, menu);
        return true;
    }

    /**
     * 实现点击回调
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item returns true and unknown ids go to super. The entries that open
        // another screen clear needAlarm first; the AI camera entry and the dialog entries leave
        // it as it is.
        int id = item.getItemId();
        if (id == R.id.option_start_ai_camera) {   // 开启智能监控
            StartAICamera();
            return true;

        } else if (id == R.id.option_normal_about) {  // 权限说明
            Log.i(TAG, "弹出对话框：温馨提示：权限说明");
            // Empty tips in FullPermissions mode: agreeing saves consent and then requests every
            // permission through CheckPermission.
            Privacy_Clause_Dialog("", "FullPermissions");

            return true;

        } else if (id == R.id.option_privacy_clause) {  // 隐私政策
            Log.i(TAG, "跳转到用户隐私政策");
            needAlarm = false;
            Intent Privacy_Clause_Intent = new Intent(mContext, PrivacyClauseActivity.class);
            mContext.startActivity(Privacy_Clause_Intent);

            return true;
        } else if (id == R.id.option_service_agreement) {  // 用户协议
            Log.i(TAG, "跳转到用户协议");
            needAlarm = false;
            Intent Service_Agreement_Intent = new Intent(mContext, ServiceAgreementActivity.class);
            mContext.startActivity(Service_Agreement_Intent);

            return true;
        } else if (id == R.id.option_report) {  // 异常情况报告
            Log.i(TAG, "跳转到问题举报");
            needAlarm = false;
            Intent Report_Intent = new Intent(mContext, ReportActivity.class);
            mContext.startActivity(Report_Intent);

            return true;
        } else if (id == R.id.option_normal_log_off) {  // 注销账号
            Log.i(TAG, "注销账号");
            String Message = "你要注销【" + MainActivity.this.getString(R.string.app_name) + "】账号：" + DeviceUtils.GetDeviceID(mContext)+"  吗？\n\n" +
                    "注销之后将不能继续使用本App。如需重新使用，需要卸载之后，或者清除本App数据，重新下载安装。";

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(R.drawable.warning);
            builder.setTitle("注销账号");
            builder.setMessage(Message);
            // 确定注销
            builder.setPositiveButton("确定注销",new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // The flag is saved before System.exit(0) ends the process; the toast may not
                    // get a chance to appear before the exit.
                    MM_Utils.Save_Preference(mContext, "LogOffAccount", "YES");
                    // 退出应用
                    Toast.makeText(mContext, "账号已注销", Toast.LENGTH_LONG).show();
                    System.exit(0);
                }
            });
            // 不注销
            builder.setNegativeButton("不注销", null);
            builder.show();

            return true;
        } else if (id == R.id.option_about) {  // 关于
            // 获取通知权限是否打开
            boolean Is_Open_Notice = NotificationManagerCompat.from(mContext).areNotificationsEnabled();

            String Alert_Message =  "\n\n版本：" + MM_Utils.getVerName(mContext) + " (VersionCode：" + MM_Utils.getVersionCode(mContext) + ")"+
                    "\n\n" + getString(R.string.Customer_Service_phone_num) +
                    "\n\nDeviceID："+ DeviceUtils.GetDeviceID(mContext);

            if(!Is_Open_Notice){   // 如果通知权限关闭，提出提示
                Alert_Message += "\n\n注意：\n你已关闭本App的允许通知权限，当发生界面被劫持的时候，没权限发送提醒信息";
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(R.drawable.mm_neteye);
            builder.setTitle(MainActivity.this.getString(R.string.menu_about) + MainActivity.this.getString(R.string.app_name));
            builder.setMessage(Alert_Message);
            builder.setPositiveButton("确定",new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.show();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * 隐私条款提醒
     * @param Tips                        警告
     * @param TmpRequestPermissions       需要申请的权限
     */
    public void Privacy_Clause_Dialog(String Tips, final String TmpRequestPermissions) {


        // The dialog always receives "FullPermissions" as its third argument; the caller's
        // TmpRequestPermissions only steers what OnAgree does. Agreeing stores "YES" first,
        // restarts the camera SDK, then either builds the page, logs in, starts the service and
        // shows an info note (NotRequestPermission), or calls CheckPermission with the given mode.
        Privacy_Clause_Dialog Permission_Dialog = new Privacy_Clause_Dialog(mContext, Tips, "FullPermissions", new Privacy_Clause_Dialog.OnAgreeListener() {
            // 用户不同意授权
            @Override
            public void OnDisagree() {
                Log.w(TAG, "不同意隐私条款回调");
                // A stored "NO" makes onCreate skip both the dialog and InitViews on later starts,
                // leaving the authorize prompt and the menu as the ways to reopen it.
                MM_Utils.Save_Preference(mContext, "Authorize", "NO");
                Toast.makeText(mContext,  "你没有同意隐私条\n如需要，请点右上角菜单查看", Toast.LENGTH_LONG).show();
            }

            // 用户已经同意授权，开始申请动态权限
            @Override
            public void OnAgree() {
                Log.i(TAG, "同意隐私条款回调，申请权限："+TmpRequestPermissions);
                // 授权必须先保存，才能弹出权限申请框
                MM_Utils.Save_Preference(mContext, "Authorize", "YES");

                // 根据用户选择（同意隐私协议）重启Camera SDK
                MainApplication.Restart_Init_Camera_SDK();

                // 根据要申请的权限，显示隐藏提示界面
                if(TmpRequestPermissions.equals("NotRequestPermission")){
                    // Runs the same sequence as onCreate's "YES" branch, except that
                    // StartRTCService is called without the base-permission check and relies on
                    // its own gates instead.
                    InitViews();
                    // 用户登录
                    MM_Utils.User_Login(mContext, new MM_Utils.CallBackListener(){
                        @Override
                        public void OnCallBack(String Callback_edResult) {
                            Log.i(TAG, "登录返回："+Callback_edResult);
                        }
                    });
                    // 启动rtc后台服务 WebRTCService
                    StartRTCService();

                    DeviceUtils.DialogTip(mContext,"Info","基本使用不需要任何特别权限\n\n在使用监控录像、远程视频等特定功能时，再向您申请使用设备ID、相机、麦克风权限");

                } else {
                    // 动态申请权限
                    CheckPermission(TmpRequestPermissions);
                }
            }

        });
        Permission_Dialog.show();
    }

    /**
     * 动态权限 --- 安卓6.0 以上需要动态申请权限
     */
    public boolean CheckPermission(String TmpRequestPermissions){
        // 检查需要的权限是否都已经授予
        Log.i(TAG, "执行 CheckPermission()函数，检测动态获取权限申请");

        // Returns true at once, with no UI change, when everything is granted. Otherwise it hides
        // the pager if it is built, shows the tip text and fires the system request, which runs
        // asynchronously, then returns false before the user answers. Only "BasePermission" asks
        // for the smaller set; any other mode asks for all.
        if(DeviceUtils.checkPermissionAllGranted(mContext)){
            return true;   // 已经获取了动态权限
        }

        //  没有动态授权
        Log.i(TAG, "没有获得动态授权，向用户弹出申请动态授权："+TmpRequestPermissions);
        // 隐藏主页面，提示授权界面
        if (mViewPager != null) {
            mViewPager.setVisibility(View.GONE);
        }
        TV_Privacy_Clause_Tips.setVisibility(View.VISIBLE);

        if(TmpRequestPermissions.equals("BasePermission")){  // 只申请基本权限，读取设备ID号
            Log.i(TAG, "只申请基本权限，读取设备ID号");
            ActivityCompat.requestPermissions(MainActivity.this, DeviceUtils.BasePermissions, MY_PERMISSION_REQUEST_CODE);
        } else { // 申请全部权限，读取设备ID号、调用相机、麦克风、储存
            Log.i(TAG, "申请全部权限，读取设备ID号、调用相机、麦克风、储存");
            ActivityCompat.requestPermissions(MainActivity.this, DeviceUtils.FullPermissions, MY_PERMISSION_REQUEST_CODE);
        }
        return false;
    }

    /**
     * 系统申请权限结果返回列表
     * @param requestCode         请求码，请求时请求码值，申请权限队列结束，申请权限回调返回结果
     * @param permissions         权限名列表
     * @param grantResults        回调存入 权限授权结果列表
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Undoes the UI changes made by CheckPermission before the request code is checked, so the
        // tip is hidden even for results of other requests.
        if (mViewPager != null) {
            mViewPager.setVisibility(View.VISIBLE);
        }
        TV_Privacy_Clause_Tips.setVisibility(View.GONE);

        if(requestCode==MY_PERMISSION_REQUEST_CODE) {
            // A cancelled request arrives with empty arrays, so this loop does nothing and the
            // all-granted check below decides. A READ_PHONE_STATE answer is stored as its grant
            // code in text form, for example "0" for granted and "-1" for denied.
            for(int i=0;i<permissions.length;i++){
                Log.w(TAG, "申请权限结果返回处理 权限："+permissions[i] + " 结果 = " + grantResults[i]);
                // 读取设备权限
                if(permissions[i].endsWith("READ_PHONE_STATE")){
                    MM_Utils.Save_Preference(mContext, "READ_PHONE_STATE", Integer.toString(grantResults[i]));
                }
            }

            // On success the page is built if needed and the user logs in; on failure
            // DenyPermission is set to "NO", which StartAICamera uses to show its refusal dialog.
            // In both cases the QR code is refreshed and StartRTCService runs, and its own gates
            // stop it while permissions are still missing.
            if(DeviceUtils.checkPermissionAllGranted(mContext)){  // 获得了用户授权，返回授权允可
                Log.i(TAG, "获得了用户授权，返回授权允可，可以正确读取 DeviceID ："+DeviceUtils.GetDeviceID(mContext)+" 进行用户登录，Good !");
                // 初始化主页面
                InitViews();
                MM_Utils.User_Login(mContext, new MM_Utils.CallBackListener(){
                    @Override
                    public void OnCallBack(String Callback_edResult) {
                        Log.i(TAG, "登录返回："+Callback_edResult);
                    }
                });
            } else {  // 用户不给权限，不同意授权
                MM_Utils.Save_Preference(mContext, "DenyPermission", "NO");
                Log.w(TAG, "用户不给权限，不同意授权，写入NO，下次继续弹出温馨提示");
            }

            if (pWebRtcFragment != null) {
                pWebRtcFragment.CreateQRCodeAPI();
            }
            // 启动rtc后台服务 WebRTCService
            StartRTCService();
        }
    }

}
