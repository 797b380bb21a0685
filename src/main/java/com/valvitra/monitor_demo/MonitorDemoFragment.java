/*
 * Shows a two-column grid of demo camera captures fetched from a server, with pull-to-refresh and
 * load-more paging, plus links to the privacy, service agreement and AI camera flows.
 * LoadCameraImages starts a worker thread that posts the page request, and Add_Images parses the
 * reply and passes the image array to a main-looper handler. Refresh_adapter then appends records
 * to the list shared with the adapter, and notifyChanged redraws it. PageIndex and MinRowID hold
 * the paging state: a refresh resets them, page 1 clears the list, and parsed rows lower MinRowID.
 * A static flag makes a fetch requested while another runs return without doing anything.
 */
package com.valvitra.monitor_demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valvitra.mm_neteye.MainActivity;
import com.valvitra.mm_neteye.PrivacyClauseActivity;
import com.valvitra.neteye_ds.R;
import com.valvitra.ui.ServiceAgreementActivity;
import com.valvitra.utils.DeviceUtils;
import com.valvitra.utils.Keys;
import com.valvitra.utils.LoadingView;
import com.valvitra.utils.MD5Util;
import com.valvitra.utils.MM_Utils;
import com.valvitra.utils.MonitorImg;
import com.valvitra.utils.URLs;
import com.valvitra.utils.base.OnLoadListener;
import com.valvitra.utils.base.RecyclerRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MonitorDemoFragment extends Fragment {
    private static final String TAG = "MonitorDemoFragment";
    private View rootView;
    private RecyclerView recyclerView;
    /**
     * Shared with the adapter by reference. It is changed only in code run on the main-looper
     * handler, so the adapter never sees it mid-update.
     */
    private List<MonitorImg> mImagesList = new ArrayList<>() ;
    private MonitorDemoAdapter mRecycleAdapter;
    private RecyclerRefreshLayout mSwipeRefreshLayout;

    /**
     * A value of 1 makes the fetch clear the list before adding rows.
     */
    private int PageIndex = 1;   //下拉刷新 记录页面
    /**
     * Zero means no row seen yet. Otherwise it holds the smallest RowID loaded and is sent with
     * the next request.
     */
    private int MinRowID = 0; //上拉加载更多：最后一张图片的ID
    private LoadingView loading;  //查询图片加载动画


    /**
     * 构造函数
     */
    public MonitorDemoFragment() {

    }

    /**
     * The context argument is ignored; this behaves like the no-argument constructor.
     */
    public MonitorDemoFragment (Context context) {

    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The inflated view is cached across calls. It must be detached from its old parent
        // because a view can have only one parent. Returning early also keeps the listeners and
        // the first fetch from being set up twice.
        if (rootView != null) {
            // 判断该view是否已有parent ,有则移除
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            return rootView;
        }
        // 缓存view
        rootView = inflater.inflate(R.layout.activity_monitor_demo,container, false);
        Log.i(TAG, "onCreateView……" + mImagesList.size());


        //隐私政策-- Demo
        TextView tv_show = (TextView) rootView.findViewById(R.id.tv_privacy_clause);
        tv_show.setOnClickListener(v -> {
            Log.i(TAG, "跳转到用户隐私政策");
            startActivity(new Intent(getActivity(), PrivacyClauseActivity.class));
        });

        TextView tv_service_agreement = (TextView) rootView.findViewById(R.id.tv_service_agreement);
        tv_service_agreement.setOnClickListener(v -> {
            Log.i(TAG, "跳转到服务协议");
            startActivity(new Intent(getActivity(), ServiceAgreementActivity.class));
        });

        TextView start_ai_camera = (TextView) rootView.findViewById(R.id.tv_ai_camera);
        start_ai_camera.setOnClickListener(v -> {
            Log.i(TAG, "智能抓拍");
            StartAICamera();
        });


        // Shown only on first inflation; the 10-second timer armed by the fetch below or a later
        // data arrival dismisses it.
        loading = new LoadingView(getActivity(), R.style.CustomDialog, "INIT", "打开App时加载，显示封面");
        loading.show();

        // Passing true arms the 10-second timeout. Results reach the list only through main-thread
        // messages, which run after this method returns, so the adapter created below exists by
        // then.
        LoadCameraImages(getActivity(),true);

        //初始化 RecyclerView
        mSwipeRefreshLayout = (RecyclerRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView)rootView.findViewById(R.id.recycler_view);
        mRecycleAdapter = new MonitorDemoAdapter(mImagesList,getActivity());

        // Two columns, scrolling vertically.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),2);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);  //网格布局
        recyclerView.setAdapter(mRecycleAdapter);

        //刷新
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //下拉刷新
                PageIndex = 1;
                MinRowID = 0;
                Log.d(TAG, "下拉刷新…… 第 " + PageIndex + " 页");
                LoadCameraImages(getActivity(), false);
            }
        });
        //加载更多
        mSwipeRefreshLayout.setOnLoadListener(new OnLoadListener() {
            @Override
            public void onLoad() {
                // Checked before incrementing so a skipped request doesn't advance the page
                // number.
                if (!searching) {
                    PageIndex++;
                    LoadCameraImages(getActivity(), false);
                }
                Log.d(TAG, "==============上拉加载更多:============" + " 第 " + PageIndex + " 页");

                // The load indicator is cleared at once, not when the data arrives.
                mSwipeRefreshLayout.setLoading(false);
            }
        });


        return rootView;
    }


    /**
     * 开启 AI人工智能拍照
     */
    public void StartAICamera() {
        // Empty or "NO" shows the privacy dialog without a permission request, and "YES" goes on
        // to the camera permission check. Any other value does nothing.
        String Serv_Authorize = MM_Utils.Get_Preference(requireActivity(), "Authorize");
        Log.i(TAG, "是否同意隐私政策，Authorize = " + Serv_Authorize);
        if ((Serv_Authorize.isEmpty()) || (Serv_Authorize.equals("NO"))) {
            //没有同意，弹出提示
            Log.i(TAG, "没有同意隐私政策，弹出提示框");
            MainActivity._instance.Privacy_Clause_Dialog("录制监控视频：" + "\n" + "需要使用设备ID、相机、麦克风的权限" + "\n\n" + "请同意隐私政策并授权", "NotRequestPermission");
        } else if (Serv_Authorize.equals("YES")) {
            //已经同意政策
            //判断是否已经授权
            if (DeviceUtils.checkCameraPermissionGranted(requireActivity())) {
                Log.e(TAG, "同意隐私政策，授权使用相机,，打开录像界面");
                String cApp_Openid = MM_Utils.Get_Preference(requireActivity(),  "openid");
                Log.e(TAG, "微信登录授权用户唯一标识  openid = " + cApp_Openid);
                // For these two channels an empty openid starts a login. In every other case the
                // branch only logs.
                if ((MM_Utils.getChannel(requireActivity(),"UMENG_CHANNEL").equals("vivo")) ||(MM_Utils.getChannel(requireActivity(),"UMENG_CHANNEL").equals("oppo"))){
                    //oppo、vivo渠道，需要微信登录
                    if (cApp_Openid.isEmpty())  {
                        //oppo、vivo渠道，需要微信登录授权
                        Log.i(TAG, "oppo、vivo渠道，需要微信登录");
                        MM_Utils.WeiXinUserLogin(requireActivity());

                    } else {
                        Log.i(TAG, " Android " + Build.VERSION.RELEASE + " ( API:" + Build.VERSION.SDK_INT + ")" + ", 使用 Camera2 API 打开智能监控Activity:DetectorActivity");
                    }
                } else {
                    Log.i(TAG, " Android " + Build.VERSION.RELEASE + " ( API:" + Build.VERSION.SDK_INT + ")" + ", 使用 Camera2 API 打开智能监控Activity:DetectorActivity");
                }



            } else {
                Log.e(TAG, "同意隐私政策，但是没有授权使用相机");
                // "NO" shows a dialog whose negative button asks again for full permissions. Any
                // other value requests them directly.
                String DenyPermission = MM_Utils.Get_Preference(requireActivity(), "DenyPermission");
                Log.i(TAG, "明确拒绝授予权限 DenyPermission = " + DenyPermission);
                if (DenyPermission.equals("NO")) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(requireActivity());
                    dialog.setIcon(R.drawable.lvp_video);
                    dialog.setTitle("提示");
                    dialog.setMessage("你已经明确拒绝授予权限。" + "\n\n" + "如确实需要使用此功能，请点重新授予权限");
                    // The positive button only closes the dialog.
                    dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    dialog.setNegativeButton("重新授予权限", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            MainActivity._instance.Privacy_Clause_Dialog("录制监控视频：" + "\n" + "需要使用设备ID、相机、麦克风的权限" + "\n\n" + "请同意隐私政策并授权", "FullPermissions");
                        }
                    });
                    dialog.show();
                } else {
                    MainActivity._instance.Privacy_Clause_Dialog("录制监控视频：" + "\n" + "需要使用设备ID、相机、麦克风的权限" + "\n\n" + "请同意隐私政策并授权", "FullPermissions");
                }
            }
        }
    }


    /**
     * Static, so all instances share it. Set before the worker starts and cleared by the worker
     * when its request and parsing end.
     */
    private static boolean searching = false; //线程状态

    /**
     * 获取云端图片数据
     */
    private synchronized void LoadCameraImages(Context context, boolean flag) {
        // synchronized only locks this instance, so the static flag is what turns away a second
        // call while a fetch runs.
        if (searching) return; //正在执行: 返回
        searching = true;

        //flag为true，执行： 10秒后关闭加载动画
        if (flag) {
            // Created on the calling main thread. After 10000 ms it dismisses the dialog and shows
            // a tip if still no image has been added.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (loading != null) loading.dismiss();

                    if (mImagesList.size() == 0) {
                        MM_Utils.DialogTip(context, "Info", "无法获取演示摄像机抓拍图像");
                    }
                }
            }, 10000);
        }


        // The blocking HTTP request must run off the main thread.
        new Thread() {  // 新建线程
            @Override
            public void run() {

                GetMonitorDemoImages();  //返回图片集合
                // Cleared once the UI update is queued, so the list may not hold the new rows yet.
                searching = false;  //线程完成
            }
        }.start();

    }

    //在UI线程刷新数据
    private void notifyChanged() {
        // Null once the fragment is detached, and the update is then skipped.
        Activity activity = getActivity();
        if (activity == null) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mRecycleAdapter.notifyDataSetChanged();
                mSwipeRefreshLayout.setRefreshing(false);
                if (loading != null) {
                    // The loading dialog closes two seconds after the redraw.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            loading.dismiss();
                        }
                    }, 2000);
                }

            }
        });
    }



    /**
     * 获取演示图片
     */
    private int GetMonitorDemoImages() {
        String sPostUrl = URLs.Load_Monitor_Demo_Imgs_Url;
        Log.i(TAG, "Load_Monitor_Imgs_Url:" + sPostUrl + "  HttpPost：线程ID = " + Thread.currentThread().getId());

        HashMap<String, Object> postMap = new HashMap<>();
        postMap.put("Option", "Load_Monitor_Demo");
        postMap.put("Channel", Keys.Channel);
        postMap.put("DeviceID", DeviceUtils.GetDeviceID(getActivity()));

        postMap.put("CameraAccount", DeviceUtils.GetDeviceID(getActivity()));
        // Sends an MD5 hash of the device password, not the password itself.
        postMap.put("Pwd", MD5Util.MD5Encode(DeviceUtils.GetPwd(getActivity()), "UTF-8"));

        postMap.put("PageIndex", PageIndex);    //查询的页面
        postMap.put("MinRowID", MinRowID);    //查询值
        // Turns "true"/"false" into "1"/"0".
        postMap.put("WeiXinInstalled", Keys.WeiXinInstalled.replace("false","0").replace("true","1"));    //是否安装官方微信
        postMap.put("WeiXinID", Keys.WeiXinID);

        // Blocks this worker thread until the reply arrives.
        String data = MM_Utils.OkHttpPost(getActivity(), sPostUrl, postMap);
        // The clear is posted to the same main-looper handler before the data message, so it runs
        // first and the new rows are never wiped.
        if (PageIndex == 1) {
            Log.d(TAG, "第 " + PageIndex + " 页 清除图片文件列表");
            handler.post(() -> {
                mImagesList.clear();
                notifyChanged();
            });
        }
        // Returns the count or -1; LoadCameraImages ignores it.
        int iSum = Add_Images(data);
        return iSum;

    }


    /**
     * 添加图片数据
     * @param result
     * @return int 返回图片总数
     */
    private int Add_Images(String result) {
        // Code "-1" sends message 1, and "-2" sends message -2 with Msg plus the extra text. Any
        // other code treats ExtData as the image array.
        String sCode, sMsg, sExtData;
        try {
            JSONObject jsonObject = new JSONObject(result);
            sCode = jsonObject.getString("Code");
            sMsg = jsonObject.getString("Msg");
            sExtData = jsonObject.getString("ExtData");

            if (sCode.equals("-1")) {  //查询错误
                handler.sendEmptyMessage(1);
            } else if (sCode.equals("-2")) {  //未查询到图片
                Log.e(TAG, "Code = " + sCode + ",Msg = " + sMsg + "，扩展数据：" + sExtData);
                jsonObject = new JSONObject(sExtData);
                sMsg += "\n\n" + Keys.ExtDataMsg;
                handler.obtainMessage(-2, sMsg).sendToTarget();
                return -1;
            } else { //查询到图片
                // Parsed here only to count. For example "[{…},{…}]" returns 2, and the array is
                // parsed again on the main thread.
                JSONArray imageJson = new JSONArray(sExtData);
                Log.i(TAG, "返回图片数量：" + imageJson.length());
                handler.obtainMessage(5, sExtData).sendToTarget();
                return imageJson.length();
            }
        } catch (JSONException e) {
            Log.e(TAG, "拆分数据出错：" + e.getMessage().toString());
            e.printStackTrace();
        }
        // Reached on a parse error or code "-1"; no data message is sent.
        return -1;
    }

    /**
     * Bound to the main looper, so handleMessage runs on the UI thread whatever thread sends.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            if (msg.what == 5) {  //图片更新到界面
                Log.i(TAG, "显示图片到界面");
                String sExtData = msg.obj.toString();
                Refresh_adapter(sExtData);  //更新到 adapter

            }
            super.handleMessage(msg);
        }
    };

    /**
     * 更新adapter
     * @param jsonSring
     */
    private void Refresh_adapter(String jsonSring){
        // Runs on the main thread through message 5. It builds one record per array element and
        // appends it to the shared list.
        Log.d(TAG, "在UI线程中插入条目");
        int RowID, file_size, img_width, img_heigth;
        String account, camera_id, img_path, img_create_time, DetectorResult;

        try {
            JSONArray imageJson = new JSONArray(jsonSring);
            for (int i = 0; i < imageJson.length(); i++) {
                JSONObject jsonObject = imageJson.getJSONObject(i);
                RowID = jsonObject.getInt("RowID");
                camera_id = jsonObject.getString("Camera_ID");
                account = jsonObject.getString("ftp_account");
                // Account "ipcam" with img_name "a.jpg" gives "/ipcam_ftp/ipcam/a.jpg". Account
                // "acc" with camera "c1" gives "/aicam_upload/acc/c1/a.jpg".
                if (account.equals("ipcam")){
                    //ipcam摄像头： /ipcam_ftp/ipcam/img_name
                    img_path = "/ipcam_ftp/" + account + "/" + jsonObject.getString("img_name");
                }else{
                    img_path = "/aicam_upload/" + account + "/" + camera_id + "/" + jsonObject.getString("img_name");
                }

                img_create_time = jsonObject.getString("img_create_time");
                file_size = jsonObject.getInt("file_size");
                img_width = jsonObject.getInt("img_width");
                img_heigth = jsonObject.getInt("img_heigth");
                DetectorResult = jsonObject.getString("DetectorResult");

                // Keeps the smallest RowID. For example rows 50, 48 and 47 leave 47, which the
                // next page request sends.
                if (((MinRowID == 0) || (MinRowID > RowID))) MinRowID = RowID; //查询值
                MonitorImg img = new MonitorImg(RowID, account, DetectorResult, camera_id, img_path, file_size, img_width, img_heigth);
                mImagesList.add(img);
            }
        } catch (JSONException e) {
            Log.e(TAG, "拆分数据出错：" + e.getMessage().toString());
            e.printStackTrace();
        }

        // Dismisses the loading dialog one second after the rows are added.
        if (loading != null) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    loading.dismiss();
                }
            }, 1000);
        }
        // Already on the main thread, so runOnUiThread inside runs the redraw at once.
        notifyChanged();

    }
}
