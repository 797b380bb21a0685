/*
 * Shows the WeChat account page. onCreateView finds the header views, builds four custom tabs
 * linked both ways to a ViewPager2, registers three broadcast receivers on the host activity, and
 * finally fills the header from the local device database. loadWeChatUserInfo is the single path
 * that paints the nickname, avatar and toolbar title, and the info broadcast simply reruns it,
 * while the IP and login broadcasts write into the same location text view. The activity field and
 * the three receiver fields are shared between onCreateView and onDestroyView, which unregisters
 * the instances that were registered.
 */
package app.ui2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.valvitra.neteye_ds.R;

import java.util.Map;

import app.dbsync.DeviceDatabase;
import app.wechat.AppUtils;
import app.wechat.ImageUtils;

/** 用户信息页：显示微信账号信息，下方为 TabLayout 与 ViewPager2 组成的分页 */
public class UserInfoFragment extends Fragment implements View.OnClickListener {
    public static final int defaultPosition = 0;
    /**
     * Set in onCreateView and used for image loading, click actions, and both receiver
     * registration and unregistration, so all of these run against the same activity.
     */
    public FragmentActivity activity;
    /**
     * Its length sets the tab count, and tabIcons is read at the same indexes, so tabIcons must
     * hold at least as many entries.
     */
    public final String[] tabTitles = {"功能","观看历史","点赞","收藏"};

    public final int[] tabIcons = {
            R.drawable.sym_presence_available,
            R.drawable.sym_presence_idle,
            R.drawable.sym_presence_away,
            R.drawable.sym_presence_offline};

    public CollapsingToolbarLayout collapsingToolbar;
    public TextView nickNameView;
    public TextView logOutView;
    public TextView ipLocationView;
    public ImageView avatarView;
    public TabLayout tabLayout;
    public ViewPager2 viewPager;
    public View rootView;
    public Toolbar toolbar;
    /**
     * Kept, like the two receivers below, so onDestroyView can unregister the same instance; it is
     * null once unregistered.
     */
    private BroadcastReceiver weChatInfoReceiver;
    private BroadcastReceiver ipLocationReceiver;
    private BroadcastReceiver loginStateReceiver;

    public static void logVisible() {
        Log.i("UserInfo", "onVisible() ============ fragment可见的时候操作，取代onResume，且在可见状态切换到可见的时候调用");
    }

    /**
     * Reads the stored WeChat record and paints the header from it; with no record every value
     * stays null, so the logged-out branch runs.
     */
    public final void loadWeChatUserInfo() {
        Log.i("UserInfo", "读取微信账号信息");
        Map<String, Object> wechat_info = DeviceDatabase.getWeiXinInfo(activity);
        String province = null, city = null, country = null, headimgurl = null, LoginTime = null, Vip_Exp_Date = null;
        byte[] headimg = null;
        String nickname = null, unionid = null, sex = null;
        if (wechat_info == null) {
            Log.w("UserInfo", "没有微信用户登录信息");
        }
        else {
            nickname = (String) wechat_info.get("Nickname");
            unionid = (String) wechat_info.get("Unionid");
            String Openid = (String) wechat_info.get("Openid");
            sex = (String) wechat_info.get("Sex");
            province = (String) wechat_info.get("Province");
            city = (String) wechat_info.get("City");
            country = (String) wechat_info.get("Country");
            headimgurl = (String) wechat_info.get("Headimgurl");
            LoginTime = (String) wechat_info.get("LoginTime");
            headimg = (byte[]) wechat_info.get("Headimg");
            Vip_Exp_Date = (String) wechat_info.get("Exp_Date");
            // These two values are unboxed, so a stored record must carry Exp_Day and Video_Times
            // or this throws NullPointerException.
            int exp_day = (Integer) wechat_info.get("Exp_Day");
            int video_times = (Integer) wechat_info.get("Video_Times");
            String value = "从本地数据库中读出的服务有效期：" + exp_day + "天，"
                    + "截止日期：" + Vip_Exp_Date + "，" + "已视频次数：" + video_times;
            Log.w("UserInfo", value);
        }
        // Logged whether or not a record exists; missing fields print as null.
        String value = "Nickname:" + nickname + "," + "sex:"+ sex + "," + "Province:"+ province + "," + "City:"+ city;
        Log.i("UserInfo", value);
        value = "HeadImgBase64头像：" + headimgurl;
        Log.i("UserInfo", value);
        // Login state is decided by unionid alone, not by the nickname or the avatar.
        if (unionid != null) { // 当前已微信登录则设为个人信息展示
            // A long nickname is cut to 20 characters plus "...", so 25 characters show as 23.
            // The shortened nickname then goes through the same avatar and title handling.
            if (nickname.length() > 20) {
                nickname = nickname.substring(0,20) + "...";
            }
            {
                // Set first so the plain nickname shows when an avatar exists; without one, the
                // line below replaces it with the nickname plus a no-avatar marker.
                nickNameView.setText(nickname);
                if (headimg != null) {
                    // Loads the stored avatar bytes, center-cropped into the avatar view, with
                    // empty_photo as placeholder and the loading drawable as thumbnail until the
                    // image is ready.
                    Glide.with(activity)
                            .asDrawable()
                            .load(headimg)
                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                            .placeholder(R.drawable.empty_photo)
                            .centerCrop()
                            .thumbnail(Glide.with(activity).load(R.drawable.loading))
                            .apply(ImageUtils.getCachedOptions())
                            .into(avatarView);
                }
                else {
                    nickNameView.setText(nickname + "【未设置头像】");
                }
            }
            // An empty collapsing title leaves the nickname view as the only name shown.
            collapsingToolbar.setTitle("");
        }
        else {
            // Logged-out state: clears the nickname, titles the toolbar with a not-logged-in note
            // and shows the app's round icon as the avatar.
            Log.i("UserInfo", "账号已注销!!!");
            collapsingToolbar.setTitle("未微信登录");
            nickNameView.setText("");
            Glide.with(activity)
                    .load(R.mipmap.neteye_ds_round)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .placeholder(R.drawable.empty_photo)
                    .centerCrop()
                    .thumbnail(Glide.with(activity).load(R.drawable.loading))
                    .apply(ImageUtils.getCachedOptions())
                    .into(avatarView);
        }
    }

    /** 收到微信用户信息广播后重新读取并显示微信账号信息 */
    public final class WeChatInfoReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Rereads the database instead of using intent extras, so this broadcast only signals
            // that the stored record changed.
            loadWeChatUserInfo();
        }
    }

    /** 收到 IP 定位成功广播后显示所在地 */
    public final class IpLocationReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            Log.i("UserInfo", "收到了IP定位成功的广播");
            Bundle bundle = intent.getExtras();
            String IP_ISP = bundle.getString("IP_Isp");
            String IP_Province = bundle.getString("IP_Province");
            String IP_City = bundle.getString("IP_City");
            String IP_District = bundle.getString("IP_District");
            ipLocationView.setText("来自：" +IP_Province + " " + IP_City + " " + IP_District + "(" + IP_ISP + ")");
        }
    }

    /** 收到用户登录成功广播后显示会员信息 */
    public final class LoginStateReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Writes into the same view as the IP receiver, so whichever broadcast arrives last
            // decides the text.
            Bundle bundle = intent.getExtras();
            String Level = bundle.getString("Level");
            String isAttendant = bundle.getString("isAttendant");
            String isVip = bundle.getString("isVip");
            String Vip_Exp_Date = bundle.getString("Vip_Exp_Date");
            String value = "Level：" + Level + " isAttendant:" + isAttendant + " isVip：" + isVip +" vip有效期：" + Vip_Exp_Date;
            ipLocationView.setText(value);
            Log.i("UserInfo", "收到了用户登录成功的广播 " + value);
            // Only logs when isAttendant is exactly "1"; no view changes here.
            if (isAttendant.equals("1")) {
                Log.i("UserInfo", "收到了用户登录成功的广播 Level：" + Level + " isAttendant:" + isAttendant + " 设置打开聊天服务勾选项可见");
            }
        }
    }

    /** 点击事件：用户头像、用户昵称、退出登录 */
    @Override
    public final void onClick(View v) {
        int id = v.getId();
        // Avatar and nickname share one action, starting WeChat authorization, while the log-out
        // view opens the logout dialog.
        if (id == R.id.img_author_avatar || id == R.id.tv_author_nick_name) {//点击头像
            Log.i("UserInfo", "微信登录");
            AppUtils.requestAuthorization(activity);
        }
        else if (id == R.id.wx_log_out) {
            Log.i("UserInfo", "注销账号");
            AppUtils.showLogoutDialog(activity);
        }
        else {
            Log.i("UserInfo", "default");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to its
        // container.
        rootView = inflater.inflate(R.layout.mm_userinfo_fragment, container, false);
        activity = requireActivity();
        activity = requireActivity();
        collapsingToolbar = rootView.findViewById(R.id.collapsing);
        toolbar = rootView.findViewById(R.id.toolbar);
        avatarView = rootView.findViewById(R.id.img_author_avatar);
        nickNameView = rootView.findViewById(R.id.tv_author_nick_name);
        logOutView = rootView.findViewById(R.id.wx_log_out);
        // A placeholder only: loadWeChatUserInfo at the end of this method sets the nickname view
        // in both of its branches, replacing the device ID before the view is returned.
        nickNameView.setText(AppUtils.getDeviceId(activity));
        // 增加点击事件 用户头像、用户昵称、退出登录
        avatarView.setOnClickListener(this);
        nickNameView.setOnClickListener(this);
        logOutView.setOnClickListener(this);
        ((AppCompatActivity) this.getActivity()).setSupportActionBar(toolbar);
        // Requires the host to be an AppCompatActivity, or the cast throws ClassCastException;
        // once the toolbar is its action bar, the up arrow is enabled when an action bar is
        // returned.
        ActionBar actionBar = ((AppCompatActivity) this.getActivity()).getSupportActionBar();
        if (actionBar != null) {
            Log.i("UserInfo", "支持 ActionBar");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        else
            Log.i("UserInfo", "不支持 ActionBar");
        collapsingToolbar.setTitle("");
        collapsingToolbar.setCollapsedTitleTextColor(Color.WHITE);   // 设置文字颜色
        ipLocationView = rootView.findViewById(R.id.tv_ip_location);
        // Hidden at start, although the IP and login receivers still write text into it.
        ipLocationView.setVisibility(View.GONE);
        // 创建Pager适配器
        UserInfoPagerAdapter adapter = new UserInfoPagerAdapter(activity);
        viewPager = rootView.findViewById(R.id.main_view_pager);
        // The adapter's page count is the size of its colour list, which is empty here; the four
        // addColor calls below give it one page per tab.
        viewPager.setAdapter(adapter);
        tabLayout = rootView.findViewById(R.id.tab_layout_head);
        // TabLayout.setTabTextColors(int normalColor, int selectedColor)：设置普通状态和被选中状态下 tab 文本的颜色
        tabLayout.setTabTextColors(Color.parseColor("#111111"), Color.parseColor("#0371DD"));
        // 设置TabLayout
        for (int i = 0; i < tabTitles.length; i++) {
            // Plain tabs are added first so that getTabAt below finds one for each title.
            tabLayout.addTab(tabLayout.newTab());
        }
        // 自定义标签：文字加图标
        for (int i = 0; i < tabTitles.length; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // Inflated without a parent because setCustomView hands the view to the tab, which
            // attaches it.
            View view = LayoutInflater.from(activity).inflate(R.layout.tab_text_icon, null);
            TextView textView = view.findViewById(R.id.textview);
            ImageView icon = view.findViewById(R.id.imageview);
            textView.setText(tabTitles[i]);
            icon.setImageResource(tabIcons[i]);
            tab.setCustomView(view);
        }
        // 往list中添加Fragment的颜色值，这里用颜色值代表一个Fragment
        adapter.addColor(android.R.color.darker_gray);
        adapter.addColor(android.R.color.holo_red_dark);
        adapter.addColor(android.R.color.holo_green_dark);
        adapter.addColor(android.R.color.holo_blue_dark);
        // TabLayout 与 ViewPager2 互相联动
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public final void onTabUnselected(TabLayout.Tab tab) {
            }
            @Override
            public final void onTabSelected(TabLayout.Tab tab) {
                // Selecting a tab turns the pager to the same index; unselect and reselect need no
                // action.
                viewPager.setCurrentItem(tab.getPosition());
            }
            @Override
            public final void onTabReselected(TabLayout.Tab tab) {
            }
        });
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Swiping moves the tab indicator and highlighted tab to the new page, with zero
                // offset so it lands exactly on that tab.
                tabLayout.setScrollPosition(position, 0f, true, true);
            }
        });

        // 微信用户信息广播
        IntentFilter wechatInfoFilter = new IntentFilter();
        wechatInfoFilter.addAction("LoadWeiXinUserInfo");
        // RECEIVER_NOT_EXPORTED means only this app's broadcasts reach these receivers (the
        // androidx.core that links here has no ContextCompat.registerReceiver yet).
        weChatInfoReceiver = new WeChatInfoReceiver();
        // Each registration here is matched by an unregister in onDestroyView, which uses the same
        // activity and the stored receiver instance.
        activity.registerReceiver(weChatInfoReceiver, wechatInfoFilter, Context.RECEIVER_NOT_EXPORTED);
        // IP 定位成功广播
        IntentFilter ipLocationFilter = new IntentFilter();
        ipLocationFilter.addAction("IP_Location");
        ipLocationReceiver = new IpLocationReceiver();
        activity.registerReceiver(ipLocationReceiver, ipLocationFilter, Context.RECEIVER_NOT_EXPORTED);
        // 用户登录成功广播
        IntentFilter loginStateFilter = new IntentFilter();
        loginStateFilter.addAction("UserLogin");
        loginStateReceiver = new LoginStateReceiver();
        activity.registerReceiver(loginStateReceiver, loginStateFilter, Context.RECEIVER_NOT_EXPORTED);
        // Runs only after every view is found, since it writes to the nickname, avatar and toolbar
        // views.
        loadWeChatUserInfo();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Each receiver is unregistered once and then nulled, so a later pass skips it instead of
        // unregistering it twice, which would throw IllegalArgumentException.
        if (weChatInfoReceiver != null) {
            activity.unregisterReceiver(weChatInfoReceiver);
            weChatInfoReceiver = null;
        }
        if (ipLocationReceiver != null) {
            activity.unregisterReceiver(ipLocationReceiver);
            ipLocationReceiver = null;
        }
        if (loginStateReceiver != null) {
            activity.unregisterReceiver(loginStateReceiver);
            loginStateReceiver = null;
        }
        // The superclass call comes after the receivers are removed.
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Logs only; showing or hiding does not reload the account info.
        Log.i("UserInfo", (hidden ? "用户信息 Fragment 隐藏……" : "用户信息 Fragment 可见……"));
    }

    /** 在状态改变时会调用此方法，isVisibleToUser 返回可见与否 */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Logs on every call, whether the fragment became visible or not.
        super.setUserVisibleHint(isVisibleToUser);
        logVisible();
    }
}
