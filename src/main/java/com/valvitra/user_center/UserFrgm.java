/*
 * Shows the user-center screen: a collapsing toolbar with avatar and nickname above a four-tab
 * strip kept in step with a ViewPager2. onCreateView wires the views, builds the tabs, links tab
 * and page selection both ways, registers three in-app broadcast receivers on the host activity,
 * then fills the header from the account record that DBHelper returns. One receiver reloads that
 * record; the other two write login or IP-location details into one shared status line.
 * onDestroyView must unregister the same three receivers on the same context. Tapping the avatar
 * or nickname calls MM_Utils.WeiXinLogin, and the log-out link calls MM_Utils.UserLogOut.
 */
package com.valvitra.user_center;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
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
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.valvitra.neteye_ds.R;
import com.valvitra.utils.DBHelper;
import com.valvitra.utils.DeviceUtils;
import com.valvitra.utils.ImageUtils;
import com.valvitra.utils.MM_Utils;

import java.util.HashMap;

public class UserFrgm extends Fragment implements View.OnClickListener {

    protected static final String TAG = "UserInfo";

    private View root;
    /**
     * makeTabView indexes titles and pics by the same position, so both arrays must keep equal
     * length; titles.length alone sets how many tabs setDefaultIcon creates.
     */
    private String[] titles =  {"功能", "观看历史", "点赞", "收藏"};
    private int[] pics = {R.drawable.sym_presence_available, R.drawable.sym_presence_idle, R.drawable.sym_presence_away, R.drawable.sym_presence_offline};

    private ViewPager2 mMainViewPager;
    private TabLayout mTabLayoutHead;
    private CollapsingToolbarLayout collapsing;
    private Toolbar toolbar;
    private ImageView Img_Author_Avatar;
    private TextView TV_Author_NickName;
    private TextView TV_WX_log_out;
    private TextView TV_Ip_Location;

    private Context mContext;

    /**
     * The receivers are final fields so the instances registered in onCreateView are exactly the
     * ones unregistered in onDestroyView.
     */
    private final BroadcastReceiver mWeiXinReceiver = new WeiXinBroadcaseReceiver();
    private final BroadcastReceiver mIpLocationReceiver = new IP_LocationBroadcaseReceiver();
    private final BroadcastReceiver mUserLoginReceiver = new UserLoginBroadcaseReceiver();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        root = inflater.inflate(R.layout.mm_userinfo_fragment, container, false);
        // The activity, not the fragment, is the context for the receivers, Glide and the pager
        // adapter; it is later cast to FragmentActivity, so the host must be one.
        mContext = requireActivity();

        mContext = requireActivity();
        collapsing = root.findViewById(R.id.collapsing);
        toolbar = root.findViewById(R.id.toolbar);
        Img_Author_Avatar = root.findViewById(R.id.img_author_avatar);
        TV_Author_NickName = root.findViewById(R.id.tv_author_nick_name);
        TV_WX_log_out = root.findViewById(R.id.wx_log_out);
        // The device ID is only a placeholder: LoadWeiXinUserInfo at the end of this method
        // overwrites the text with the stored nickname or an empty string.
        TV_Author_NickName.setText(DeviceUtils.GetDeviceID(mContext));

        Img_Author_Avatar.setOnClickListener(this);
        TV_Author_NickName.setOnClickListener(this);
        TV_WX_log_out.setOnClickListener(this);

        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            Log.i(TAG,"支持 ActionBar");
            actionBar.setDisplayHomeAsUpEnabled(true);//添加默认的返回图标
        } else Log.i(TAG,"不支持 ActionBar" );

        collapsing.setTitle("");
        collapsing.setCollapsedTitleTextColor(Color.WHITE);//设置收缩后Toolbar上字体的颜色

        TV_Ip_Location = root.findViewById(R.id.tv_ip_location);
        // The location line starts hidden, and both receivers that write to it later change only
        // its text, never its visibility.
        TV_Ip_Location.setVisibility(View.GONE);
        // On HarmonyOS the log-out link is hidden, and the logged-out branch of LoadWeiXinUserInfo
        // also leaves the title blank there.
        if (MM_Utils.isHarmonyOS())
            TV_WX_log_out.setVisibility(View.GONE);

        // Built from the activity, so the pager's pages are held by the activity's FragmentManager
        // rather than this fragment's child manager.
        UserFrgmAdapter adapter = new UserFrgmAdapter((FragmentActivity) mContext);
        mMainViewPager = root.findViewById( R.id.main_view_pager);
        mTabLayoutHead = root.findViewById(R.id.tab_layout_head);
        mMainViewPager.setAdapter(adapter);    //设置适配器
        mTabLayoutHead.setTabTextColors(Color.parseColor("#111111"), Color.parseColor("#0371DD"));

        // Tabs are added before the tab listener below is registered, so the automatic selection
        // of the first tab does not call setCurrentItem.
        setDefaultIcon();

        // getItemCount returns the number of colours, so this single call gives the pager exactly
        // one page, created by createFragment(0).
        adapter.addColor(android.R.color.darker_gray);

        mTabLayoutHead.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {   //选中Tab时执行操作
                // Tab taps move the pager to the same index; tab position and page position are
                // assumed to match one to one.
                mMainViewPager.setCurrentItem(tab.getPosition());  //切换Tab时的操作
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        mMainViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {  //选中Page时执行操作
                super.onPageSelected(position);
                // setScrollPosition only moves the indicator and does not select the tab, so
                // onTabSelected is not fired back into the pager and the two listeners cannot
                // loop.
                mTabLayoutHead.setScrollPosition(position, 0f, false);
            }
        });

        // 动态注册 广播接收器
        IntentFilter filter1 = new IntentFilter();
        filter1.addAction("LoadWeiXinUserInfo");

        IntentFilter filter2 = new IntentFilter();
        filter2.addAction("IP_Location");

        IntentFilter filter3 = new IntentFilter();
        filter3.addAction("UserLogin");

        // From API 33 a runtime receiver must declare whether it is exported;
        // RECEIVER_NOT_EXPORTED keeps these three to broadcasts sent from inside the app, and
        // ContextCompat applies the same flag on older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Log.i(TAG,"继续启动流程: 系统是 Android " + Build.VERSION.RELEASE + ", API = " + Build.VERSION.SDK_INT + " 动态注册 监听App内部广播完成");
            mContext.registerReceiver(mWeiXinReceiver, filter1, Context.RECEIVER_NOT_EXPORTED);
            mContext.registerReceiver(mIpLocationReceiver, filter2, Context.RECEIVER_NOT_EXPORTED);
            mContext.registerReceiver(mUserLoginReceiver, filter3, Context.RECEIVER_NOT_EXPORTED);
            Log.i(TAG,"API = " + Build.VERSION.SDK_INT + " 动态注册 监听App内部广播完成");
        } else {
            ContextCompat.registerReceiver(mContext, mWeiXinReceiver, filter1, ContextCompat.RECEIVER_NOT_EXPORTED);
            ContextCompat.registerReceiver(mContext, mIpLocationReceiver, filter2, ContextCompat.RECEIVER_NOT_EXPORTED);
            ContextCompat.registerReceiver(mContext, mUserLoginReceiver, filter3, ContextCompat.RECEIVER_NOT_EXPORTED);
        }

        // Loaded once after registration, so the header shows the stored record even if no login
        // broadcast ever arrives.
        LoadWeiXinUserInfo();

        return root;
    }

    @Override
    public void onDestroyView() {
        // Unregistering must use the same activity context used for registration, and each view
        // creation registers once, so each destroy pairs with it; unregistering a receiver that
        // was never registered throws IllegalArgumentException.
        mContext.unregisterReceiver(mWeiXinReceiver);
        mContext.unregisterReceiver(mIpLocationReceiver);
        mContext.unregisterReceiver(mUserLoginReceiver);
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            Log.i(TAG, "用户信息 Fragment 可见……");
        } else {
            // 当 Fragment 隐藏时执行的操作
            Log.i(TAG, "用户信息 Fragment 隐藏……");
        }
    }

    private class WeiXinBroadcaseReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            Log.i(TAG,"收到微信登录广播");

            // The intent's extras are ignored; the header is always rebuilt from the database.
            LoadWeiXinUserInfo();
        }
    }

    private void LoadWeiXinUserInfo() {
        Log.i(TAG, "LoadWeiXinUserInfo() 读取微信账号信息");
        // A null map is treated as no stored account, and every display field is then null.
        HashMap<String, Object> hashMap = DBHelper.LoadWeiXinInfoFromDB(mContext);
        String Nickname;
        String sex;
        String Province;
        String City;
        String Headimgurl;

        byte[] HeadImgBase64;
        if (hashMap == null) {
            Log.w(TAG, "没有微信用户登录信息");
            Nickname = null;
            sex = null;
            Province = null;
            City = null;
            Headimgurl = null;
            HeadImgBase64 = null;
        } else {
            String Openid = (String) hashMap.get("Openid");
            String Unionid = (String) hashMap.get("Unionid");
            Nickname = (String) hashMap.get("Nickname");
            sex = (String) hashMap.get("Sex");
            Province = (String) hashMap.get("Province");
            City = (String) hashMap.get("City");
            String Country = (String) hashMap.get("Country");
            Headimgurl = (String) hashMap.get("Headimgurl");
            String LoginTime = (String) hashMap.get("LoginTime");

            HeadImgBase64 = (byte[]) hashMap.get("Headimg");
        }

        Log.i(TAG, "Nickname:" + Nickname + ",sex:" + sex + ",Province:" + Province + ",City:" + City);

        Log.i(TAG, "HeadImgBase64头像：" + Headimgurl);
        // The branch depends on the stored avatar bytes, not on whether a record exists: a record
        // without "Headimg" is shown as logged out.
        if (HeadImgBase64 != null) {
            Glide.with(mContext)
                    .load(HeadImgBase64)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .placeholder(R.drawable.empty_photo) // 占位图
                    .error(R.drawable.warning) // 加载失败的图
                    .thumbnail(Glide
                            .with(mContext)
                            .load(R.drawable.loading))
                    .apply(ImageUtils.Glide_Options_Rounded(mContext))
                    .into(Img_Author_Avatar);
            // A 25-character nickname becomes its first 20 characters plus "...", 23 in total; 20
            // or fewer are shown unchanged.
            if (Nickname.length()>20) {
                String str = Nickname.substring(0,20);
                TV_Author_NickName.setText(str + "...");
                collapsing.setTitle("");
            } else {
                TV_Author_NickName.setText(Nickname);
                collapsing.setTitle("");
            }
        } else {
            Log.i(TAG, "账号已注销!!!");
            if (MM_Utils.isHarmonyOS())
                collapsing.setTitle("");
            else
                collapsing.setTitle("未微信登录");
            TV_Author_NickName.setText("");

            // With no stored avatar, the app's round icon is shown in the same rounded style.
            Glide.with(mContext)
                    .load(R.mipmap.neteye_ds_round)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .placeholder(R.drawable.empty_photo) // 占位图
                    .error(R.drawable.warning) // 加载失败的图
                    .thumbnail(Glide
                            .with(mContext)
                            .load(R.drawable.loading))
                    .apply(ImageUtils.Glide_Options_Rounded(mContext))
                    .into(Img_Author_Avatar);
        }
    }

    private class IP_LocationBroadcaseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(TAG,"收到了IP定位成功的广播");

            // Extras are read by key; a missing key gives null, which the concatenation below
            // prints as "null".
            Bundle bundle = intent.getExtras();
            String IP_Isp = bundle.getString("IP_Isp");
            String IP_Province = bundle.getString("IP_Province");
            String IP_City = bundle.getString("IP_City");
            String IP_District = bundle.getString("IP_District");
            TV_Ip_Location.setText("来自：" + IP_Province + " " + IP_City + " " + IP_District + "(" + IP_Isp +")");
        }
    }

    private class UserLoginBroadcaseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            String Level = bundle.getString("Level");
            String isAttendant = bundle.getString("isAttendant");
            String isVip = bundle.getString("isVip");
            String Vip_Exp_Date = bundle.getString("Vip_Exp_Date");

            // This writes to the same TextView as the IP-location receiver, so whichever broadcast
            // arrives last determines the text.
            TV_Ip_Location.setText("Level："+Level+" isAttendant:"+isAttendant+" isVip："+isVip+" vip有效期："+Vip_Exp_Date);
            Log.i(TAG,"收到了用户登录成功的广播 Level："+Level+" isAttendant:"+isAttendant+" isVip："+isVip+" vip有效期："+Vip_Exp_Date);

            // An attendant flag of "1" only adds a log entry; no view is changed.
            if (isAttendant.equals("1")) {
                Log.i(TAG,"收到了用户登录成功的广播 Level："+Level+" isAttendant:"+isAttendant+" 设置打开聊天服务勾选项可见");
            }
        }
    }

    @Override
    public void onClick(View v) {
        int Id = v.getId();
        // The avatar and the nickname start the same login action.
        if (Id == R.id.img_author_avatar || Id == R.id.tv_author_nick_name) {
            Log.i(TAG, "微信登录");
            MM_Utils.WeiXinLogin(mContext);

        } else if (Id == R.id.wx_log_out) {
            Log.i(TAG, "注销账号");
            MM_Utils.UserLogOut(mContext);
        } else {
            Log.i(TAG, "default");
        }
    }

    // 设置Tab默认样式
    private void setDefaultIcon() {
        // getTabAt returns a tab only after it has been added, so every tab is created before any
        // custom view is set.
        for (int i = 0; i < titles.length; i++) {   //添加新的tab，否则customView后拿不到tab!
            mTabLayoutHead.addTab(mTabLayoutHead.newTab());
        }
        for (int i = 0; i < titles.length; i++) {   //设置Tab的自定义View
            mTabLayoutHead.getTabAt(i).setCustomView(makeTabView(i));
        }
    }

    private View makeTabView(final int position) {   //返回一个Tab项需要的View
        // Inflated with no parent; setCustomView attaches the view to its tab afterwards.
        View view = LayoutInflater.from(mContext).inflate(R.layout.tab_text_icon, null);
        TextView tv = (TextView) view.findViewById(R.id.textview);
        ImageView ig = (ImageView) view.findViewById(R.id.imageview);
        tv.setText(titles[position]);
        ig.setImageResource(pics[position]);
        return view;
    }

    // 可见时调用 onVisible()，不可见时调用 onHidden()
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility changes go only to the onVisible and onHidden hooks, which just log.
        if (isVisibleToUser) {
            onVisible();
        } else {
            onHidden();
        }
    }

    /**
     * fragment 可见时执行
     */
    protected void onVisible() {
        Log.i(TAG, "onVisible() ============ fragment可见的时候操作，取代onResume，且在可见状态切换到可见的时候调用");
    }

    /**
     * fragment 不可见时执行
     */
    protected void onHidden() {
        Log.i(TAG, "onHidden()  ============  fragment不可见的时候操作,onPause的时候,以及不可见的时候调用");
    }

}
