/*
 * Shows the user's saved cameras, loaded through DBHelper, in a RecyclerView and offers ways to
 * add more. onCreateView loads the list, then initView binds every view, click handler and a
 * broadcast receiver, and only after that is the adapter built and attached. Three paths reload
 * the list from the database and push it to the adapter: a swipe refresh, a "RefreshDeviceList"
 * broadcast and the end of a LAN search. Each of them also shows the search tip only when the list
 * is empty. Adding a camera first checks a stored authorization preference and the base
 * permission, and otherwise falls back to a privacy dialog on MainActivity; the receiver
 * registered in initView is unregistered in onDestroyView.
 */
package com.valvitra.camera_fragment;

import com.valvitra.neteye_ds.mm_fragment.OnvifVideoPlayerActivity;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ViewUtils;
import com.valvitra.gromore.config.TTAdManagerHolder;
import com.valvitra.mm_neteye.MainActivity;
import com.valvitra.neteye_ds.R;
import com.valvitra.ui.BrowserActivity;
import com.valvitra.utils.DBHelper;
import com.valvitra.utils.DeviceUtils;
import com.valvitra.utils.MM_Utils;
import com.valvitra.utils.URLs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Camera_Fragment extends Fragment {

    private final static String TAG = "Camera_Fragment";

    private AccountManager accountManager;

    /**
     * Kept as a field so the search callback can dismiss the dialog it belongs to.
     */
    private SearchLanDeviceView mSearchLanDeviceView;

    private View root;

    private TextView TV_Highways_Monitoring;

    private RecyclerView listView;

    private SwipeRefreshLayout slRefresh;
    private LinearLayout LL_Search_Tips;
    private LinearLayout LL_Update_to_Another_App;

    /**
     * Each reload replaces this with a fresh list from DBHelper instead of editing it in place,
     * and then hands it to the adapter.
     */
    public List<HashMap<String, Object>> devList = new ArrayList<HashMap<String, Object>>();
    private Camera_DeviceAdapter adapter;

    private Context mContext;

    /**
     * Set in initView and cleared in onDestroyView; null means no receiver is currently
     * registered.
     */
    private RefreshDeviceListBroadcaseReceiver mRefreshReceiver;


    private TextView TV_Add_Camera;


    @SuppressLint("QueryPermissionsNeeded")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        root = inflater.inflate(R.layout.fragment_camera_device, container, false);

        // The context is replaced by the hosting activity on every onCreateView. All click
        // handlers and the receiver use it.
        mContext = requireActivity();

        // Must be loaded before initView, because initView reads its size to decide whether the
        // search tip is shown.
        devList = DBHelper.LoadDeviceFromDB(mContext);
        Log.i(TAG, "用户的设备列表：数据：" + devList.size() + "条");


        initView();

        // Built after initView because listView is assigned there. The handlers that use adapter
        // fire on the main thread only after onCreateView has returned, so adapter is set by then.
        adapter = new Camera_DeviceAdapter(mContext, devList);
        listView.setAdapter(adapter);

        return root;
    }

    @SuppressLint("WrongConstant")
    private void initView() {

        TV_Highways_Monitoring = root.findViewById(R.id.tv_highways_monitoring);

        TV_Highways_Monitoring.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i(TAG, "全国高速公路云监控");

                Intent intent = new Intent();
                intent.setClass(mContext, BrowserActivity.class);
                Bundle bundle = new Bundle();
                // Extras for BrowserActivity: a source tag, a page title that wraps the app name
                // in brackets, and the monitoring URL taken from URLs.
                bundle.putString("StartFrom", "ShopFragment");
                bundle.putString("WebTitle", "【" + mContext.getString(R.string.app_name) + "】高速公路视频监控");
                bundle.putString("URL", URLs.Highways_Monitoring_URL);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });

        listView = root.findViewById(R.id.listViewDevice);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        listView.setLayoutManager(manager);
        // The divider follows the layout manager's orientation, which is vertical by default.
        listView.addItemDecoration(new DividerItemDecoration(mContext, manager.getOrientation()));

        // 刷新
        slRefresh = root.findViewById(R.id.sl_refresh);
        slRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                devList = DBHelper.LoadDeviceFromDB(mContext);
                Log.i(TAG, "用户的设备列表：数据：" + devList.size() + "条");
                // Only the adapter's data is replaced; the RecyclerView keeps the same adapter
                // instance.
                adapter.setData((ArrayList<HashMap<String, Object>>) devList);
                // Stops the spinner once the adapter holds the new data; the tip visibility is
                // then reset from the new size.
                slRefresh.setRefreshing(false);

                if (devList.size() > 0) {
                    LL_Search_Tips.setVisibility(View.GONE);
                } else {
                    LL_Search_Tips.setVisibility(View.VISIBLE);
                }

            }
        });


        TV_Add_Camera = root.findViewById(R.id.tv_add_camera);

        TV_Add_Camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The chooser opens only when the stored Authorize preference is exactly "YES" and
                // the base permission check passes. In every other case control falls through to
                // the prompts below.
                if (MM_Utils.Get_Preference(getActivity(), "Authorize").equals("YES")) {
                    if (DeviceUtils.checkBasePermissionGranted(getActivity())) {

                        ChoiceDialog();
                        return;
                    }
                }

                // 无授权，给出提示
                Log.w(TAG, "API = " + Build.VERSION.SDK_INT + "  xxxxxxxxxxxxxxxxx用户没有授权xxxxxxxxxxx");

                // 用户是否明确拒绝授权？
                String DenyPermission = MM_Utils.Get_Preference(mContext, "DenyPermission");
                Log.i(TAG, "明确拒绝授予权限 DenyPermission = " + DenyPermission);
                // When DenyPermission reads "NO", a warning dialog appears whose second button
                // reopens the privacy dialog. Any other value goes straight to the privacy dialog
                // at the end.
                if (DenyPermission.equals("NO")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setIcon(R.drawable.warning);
                    builder.setTitle("提示");
                    builder.setMessage("你已经明确拒绝授予权限。\n\n如确实需要使用此功能，请点重新授予权限");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    });
                    builder.setNegativeButton("重新授予权限", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Asks MainActivity's static instance to show its privacy dialog
                            // again, tagged "BasePermission".
                            MainActivity._instance.Privacy_Clause_Dialog("搜索摄像头：\n需要使用设备ID权限\n\n请同意隐私政策并授权", "BasePermission");
                        }
                    });
                    builder.show();
                    return;
                }

                // Reached when authorization is missing and DenyPermission is not "NO".
                MainActivity._instance.Privacy_Clause_Dialog("搜索摄像头，需要使用设备ID的权限\n\n请同意隐私政策并授权", "BasePermission");
            }
        });

        // Tapping the empty-list tip skips the chooser and goes straight to the LAN search when
        // authorized. The unauthorized handling matches the add-camera button.
        LL_Search_Tips = root.findViewById(R.id.ll_search_tips);
        LL_Search_Tips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (MM_Utils.Get_Preference(getActivity(), "Authorize").equals("YES")) {
                    if (DeviceUtils.checkBasePermissionGranted(getActivity())) {

                        Search_Lan_Device();
                        return;
                    }
                }


                // 无授权，给出提示
                Log.w(TAG, "API = " + Build.VERSION.SDK_INT + "  xxxxxxxxxxxxxxxxx用户没有授权xxxxxxxxxxx");

                // 用户是否明确拒绝授权？
                String DenyPermission = MM_Utils.Get_Preference(mContext, "DenyPermission");
                Log.i(TAG, "明确拒绝授予权限 DenyPermission = " + DenyPermission);
                if (DenyPermission.equals("NO")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setIcon(R.drawable.warning);
                    builder.setTitle("提示");
                    builder.setMessage("你已经明确拒绝授予权限。\n\n如确实需要使用此功能，请点重新授予权限");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    });
                    builder.setNegativeButton("重新授予权限", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            MainActivity._instance.Privacy_Clause_Dialog("搜索摄像头：\n需要使用设备ID权限\n\n请同意隐私政策并授权", "BasePermission");
                        }
                    });
                    builder.show();
                    return;
                }

                MainActivity._instance.Privacy_Clause_Dialog("搜索摄像头，需要使用设备ID的权限\n\n请同意隐私政策并授权", "BasePermission");

            }
        });

        // The initial visibility comes from the list loaded in onCreateView; every later reload
        // repeats this same check.
        if (devList.size() > 0) {
            LL_Search_Tips.setVisibility(View.GONE);
        } else {
            LL_Search_Tips.setVisibility(View.VISIBLE);
        }

        // Offers to install a companion app from the app market through a confirmation dialog.
        LL_Update_to_Another_App = root.findViewById(R.id.ll_update_to_another_app);
        LL_Update_to_Another_App.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i(TAG, "安装另一个App");

                String Str_message = "打开应用市场，安装慧眼卫士";
                SpannableString Sp_message = new SpannableString(Str_message);

                // The last four characters, indices 9 to 13 of this 13-character message, become
                // bold and red, while the next span centres the whole message.
                Sp_message.setSpan(new StyleSpan(Typeface.BOLD), Str_message.length() - 4, Str_message.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                Sp_message.setSpan(new ForegroundColorSpan(Color.RED), Str_message.length() - 4, Str_message.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                Sp_message.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, Str_message.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                String Str_positiveButton = "去安装";
                SpannableString Sp_positiveButton = new SpannableString(Str_positiveButton);
                // The positive button label is coloured red over its full length.
                Sp_positiveButton.setSpan(new ForegroundColorSpan(Color.RED), 0, Sp_positiveButton.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setIcon(R.mipmap.download_40);
                builder.setTitle("提示");
                builder.setMessage(Sp_message);
                builder.setPositiveButton(Sp_positiveButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Opens the app-market detail page for the package named here, through
                        // MM_Utils.
                        MM_Utils.launchAppDetail(mContext, "com.valvitra.wise_camera");
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
                builder.show();

            }
        });

        // 注册App内部广播接收对象，接收设定变化消息，对于33及以上使用新方法注册
        IntentFilter filter = new IntentFilter();
        // A new receiver is created on every initView, so each view lifecycle registers exactly
        // one; onDestroyView removes it.
        mRefreshReceiver = new RefreshDeviceListBroadcaseReceiver();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            /* Android 13 注册Receiver */
            filter.addAction("RefreshDeviceList");
            // The flag overload is available from API 33, and RECEIVER_NOT_EXPORTED stops other
            // apps from delivering this broadcast.
            mContext.registerReceiver(mRefreshReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            Log.i(TAG, "API = " + Build.VERSION.SDK_INT + " 动态注册 监听App内部广播完成");


        } else {
            filter.addAction("RefreshDeviceList");

            // Older versions use the two-argument overload, with the same single action in the
            // filter.
            mContext.registerReceiver(mRefreshReceiver, filter);
        }

    }


    // 收到刷新设备列表的广播
    private class RefreshDeviceListBroadcaseReceiver extends BroadcastReceiver {
        /**
         * The filter holds only the one action, so the intent's action is not checked. The body
         * repeats the swipe-refresh reload, including stopping any running spinner.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(TAG, "收到刷新设备列表广播，刷新设备列表");

            devList = DBHelper.LoadDeviceFromDB(mContext);
            Log.i(TAG, "用户的设备列表：数据：" + devList.size() + "条");
            adapter.setData((ArrayList<HashMap<String, Object>>) devList);

            slRefresh.setRefreshing(false);

            if (devList.size() > 0) {
                LL_Search_Tips.setVisibility(View.GONE);
            } else {
                LL_Search_Tips.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check and the reset keep a second call from unregistering twice. mContext is
        // the same activity that registered the receiver, because onCreateView sets it before
        // initView.
        if (mRefreshReceiver != null) {
            mContext.unregisterReceiver(mRefreshReceiver);
            mRefreshReceiver = null;
        }
    }


    /**
     * 选择添加摄像头类型
     */
    private void ChoiceDialog() {
        Log.i(TAG, "搜索局域网内的设备");

        AlertDialog.Builder dlg = new AlertDialog.Builder(mContext);
        String[] items = {"搜索局域网内的摄像头", "添加V380设备"};
        // Passing -1 means no item starts checked. The listener fires on the first tap, with which
        // being the index into items, for example 0 for the LAN search and 1 for the second entry.
        dlg.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        Search_Lan_Device();
                        break;

                    case 1:
                        Intent intent = new Intent();
                        // The second entry opens its own add-device activity; no extras are
                        // passed.
                        intent.setClass(mContext, V380DevCalvoTorActivity.class);
                        mContext.startActivity(intent);

                        break;

                    case 2:
                        Log.i(TAG, "添加雄迈设备，暂不支持");

                        break;

                    case 3:
                        Log.i(TAG, "安装雄迈设备安装演示");

                        intent = new Intent();
                        intent.setClass(mContext, OnvifVideoPlayerActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("rtspUrl", "https://appbook.xmcsrv.com/video/WifiCamera/install.mp4");
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);

                        break;

                    case 4:
                        Log.i(TAG, "添加雄迈设备演示");

                        intent = new Intent();
                        intent.setClass(mContext, OnvifVideoPlayerActivity.class);
                        bundle = new Bundle();
                        bundle.putString("rtspUrl", "https://appbook.xmcsrv.com/video/WifiCamera/add.mp4");
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);

                        break;
                }

                // The dialog is dismissed after any choice, so the list behaves as a one-tap menu.
                dialog.dismiss();
            }
        });
        // A null listener simply closes the dialog.
        dlg.setNegativeButton("取消", null);
        dlg.show();

    }


    private void Search_Lan_Device() {

        Log.i(TAG, "搜索局域网内的设备");

        // 检查是否连接Wifi
        boolean WifiConnected = MM_Utils.WifiConnected(mContext);
        Log.w(TAG, "WifiConnected = " + WifiConnected);
        // Without Wi-Fi the method shows a tip and returns, so no confirmation dialog or search
        // follows.
        if (!WifiConnected) {
            Log.w(TAG, "没有连接Wifi，不能进行搜索，WifiConnected = " + WifiConnected);
            MM_Utils.DialogTip(mContext, "Warning", "没有连接Wifi，不能进行搜索");
            return;
        }


        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setIcon(R.drawable.ic_action_search);
        builder.setTitle("提示");
        builder.setMessage("搜索局域网内的摄像头设备\n（本机相同Wifi下的摄像头）\n\n可能要用几分钟，请耐心等待\n\n【在等待的同时看个视频广告吧】");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        // Only the positive button starts the ad and the search; cancel closes the dialog and does
        // nothing else.
        builder.setPositiveButton("搜索并看视频广告", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                Search_Lan_Device_Thread();

            }
        });

        builder.show();
    }


    /**
     * Synchronized on the fragment, so two confirmations cannot run this method at the same time.
     * It starts no thread of its own: it launches the reward ad and then shows the search dialog.
     */
    private synchronized void Search_Lan_Device_Thread() {

        // 显示激励广告
        Log.w(TAG, "======后台搜索，前台看激励视频广告======");
        // The reward activity is launched first, and only then is the search dialog created and
        // shown.
        TTAdManagerHolder.startRewardActivity(mContext);


        Log.i(TAG, "SearchLanDeviceView() 搜索局域网内的设备");

        // The "Refresh" argument and the title go to SearchLanDeviceView. Its callback reports a
        // brand and a count, and the field is assigned before show(), so the callback can dismiss
        // this dialog.
        mSearchLanDeviceView = new SearchLanDeviceView(getActivity(), R.style.CustomDialog, "Refresh", "搜索局域网内的摄像头", new SearchLanDeviceView.OnCallBackListener() {
            @Override
            public void OnCallBack(String SearchDeviceBrand, int SearchCount) {

                Log.w(TAG, "SearchLanDevice回调:  搜索的品牌（SearchDeviceBrand） = " + SearchDeviceBrand + "：SearchCount：" + SearchCount + "  原列表中插入了数据：" + devList.size());

                // A count of zero or less marks the end of the search, and positive counts are
                // only logged. For example, callbacks with 3 and then 0 reload the list once, on
                // the 0.
                if (SearchCount <= 0) {
                    // 搜索结束，重新加载设备列表
                    new Thread(() -> ViewUtils.runOnUiThread(() -> {

                        // The reload touches the adapter, views and Toasts, so it is posted to the
                        // UI thread through ViewUtils. The toast reports the size of the whole
                        // reloaded list, not just new finds: 2 saved plus 1 found shows 3.
                        devList = DBHelper.LoadDeviceFromDB(mContext);
                        Log.i(TAG, "用户的设备列表：数据：" + devList.size() + "条");
                        adapter.setData((ArrayList<HashMap<String, Object>>) devList);


                        Log.i(TAG, "用户的设备列表：数据：" + devList.size() + "条");

                        if (devList.size() > 0) {
                            LL_Search_Tips.setVisibility(View.GONE);

                            Toast.makeText(mContext, "搜索局域网内的摄像头，有" + devList.size() + "个连接", Toast.LENGTH_LONG).show();
                        } else {
                            LL_Search_Tips.setVisibility(View.VISIBLE);

                            Toast.makeText(mContext, "没有找到局域网内的摄像头", Toast.LENGTH_LONG).show();
                        }

                    })).start();

                    // The search dialog is closed on the end-of-search callback, right after the
                    // reload has been queued.
                    mSearchLanDeviceView.dismiss();
                }

            }
        });

        // The dialog stays open until the callback reports a count of zero or less.
        mSearchLanDeviceView.show();

    }


}
