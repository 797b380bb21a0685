/*
 * Shows a paged, pull-to-refresh list of monitoring images fetched from a server, plus buttons
 * that open recording, video list, highway monitoring, novel and help screens. loadImages posts
 * the current pageIndex and minRowId on a background thread and hands the JSON reply to
 * imageListHandler, which parses rows into imageList and calls finishRefresh to redraw and stop
 * the spinner. RefreshListener resets the page to 1 and minRowId to 0 before loading, while
 * LoadMoreListener moves to the next page. The static loading flag lets only one load run at a
 * time across all instances.
 */
package monitor;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dbsync.DeviceDatabase;
import app.wechat.ApiUrls;
import app.wechat.AppUtils;
import app.wechat.HttpUtils2;
import app.wechat.LoadingDialog;
import app.wechat.ResultInfo;
import app.wechat.StoragePaths;

import com.valvitra.neteye_ds.DsActivity;
import com.valvitra.neteye_ds.R;
import com.valvitra.ui.BrowserActivity;
import com.valvitra.ui.ServiceAgreementActivity;
import com.valvitra.utils.base.RecyclerRefreshLayout;
import com.valvitra.videocapture.VideoListActivity;
import com.valvitra.yuv_camera2.YUVCamera2Activity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 摄像头监控列表
 * 利用自定义控件 RecyclerRefreshLayout 实现下拉刷新和上拉加载更多
 */
public class MonitorDemoFragment extends Fragment
        implements android.view.View.OnClickListener {

    /**
     * Kept across view recreations so onCreateView can return the same tree instead of inflating
     * again.
     */
    public View rootView;
    public FragmentActivity activity;

    /**
     * Static, so it is shared by every instance of this fragment; set by loadImages and cleared by
     * its worker thread once the reply is handled.
     */
    public static boolean loading = false;                    //加载图片标记
    /**
     * minRowId 0 means no row seen yet; both values are sent with each request and reset by
     * pull-to-refresh.
     */
    public int pageIndex = 1, minRowId = 0;                   //当前加载的页码，最小ID号

    public LoadingDialog progressDialog;                       //对话框
    public RecyclerRefreshLayout refreshLayout;               //自定义控件，下拉刷新
    public RecyclerView mRecyclerView;



    /** 存储所有图片地址 */
    public final ArrayList<ResultInfo> imageList = new ArrayList<>();
    public ImageAdapter mImageAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A View can have only one parent, so the cached root is detached from its old container
        // before being returned; adding it again would otherwise throw.
        if (rootView != null) {
            ViewGroup viewGroup = (ViewGroup) rootView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(rootView);
            }
            return rootView;
        }

        rootView = inflater.inflate(R.layout.fragment_monitor_demo,
                container,false);
        activity = requireActivity();

        //设置录像/监控按钮点击事件
        final Button btn_yuvcamera = (Button) rootView.findViewById(R.id.btn_yuvcamera);
        btn_yuvcamera.setOnClickListener(this);
        final Button btnVideoList = (Button) rootView.findViewById(R.id.btn_VideoList);
        btnVideoList.setOnClickListener(this);
        final Button btn_highways_monitoring = (Button) rootView.findViewById(R.id.btn_highways_monitoring);
        btn_highways_monitoring.setOnClickListener(this);
        final Button btn_read_novel = (Button) rootView.findViewById(R.id.btn_read_novel);
        btn_read_novel.setOnClickListener(this);
        rootView.findViewById(R.id.tv_how_to).setOnClickListener(this);
        rootView.findViewById(R.id.tv_service_agreement).setOnClickListener(this);

        //对话框
        progressDialog = new LoadingDialog("INIT", getActivity(), R.style.CustomDialog, "打开App时加载，显示封面");

        refreshLayout = rootView.findViewById(R.id.refreshLayout); //自定义
        mRecyclerView = rootView.findViewById(R.id.ipcamera_capture_view);

        //设置适配器
        mImageAdapter = new ImageAdapter(this.getActivity() , imageList);

        //设置布局管理器
        final LinearLayoutManager layoutManager;
        // A grid with one span in vertical orientation lays the cards out as a single column.
        layoutManager = new GridLayoutManager(activity, 1);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        //设置适配器
        mRecyclerView.setAdapter(mImageAdapter);

        //设置下拉刷新监听事件
        refreshLayout.setOnRefreshListener(new RefreshListener(this));

        //设置上拉加载监听事件
        refreshLayout.setOnLoadListener(new LoadMoreListener(this));

        // Runs only on first creation, since later calls return the cached root above.
        loadImages(activity, false);

        return rootView;
    }

    @Override
    public void onClick(android.view.View v) {
        Intent intent = new Intent();
        Bundle extras;
        int id = v.getId();
        // Cases that only choose a target class break to the shared startActivity call at the end;
        // cases that start something themselves or show a dialog return.
        switch (id) {
            case R.id.btn_yuvcamera:            //录像/监控按钮
                // Authorize decides the path: empty or NO asks for consent, YES goes on to the
                // camera permission check, and any other value does nothing.
                String isAuthorize = AppUtils.getPreference(activity,"Authorize");
                Log.i("lc.e", "是否同意隐私政策，Authorize = " + isAuthorize);
                if (isAuthorize.isEmpty() || isAuthorize.equals("NO")) {
                    Log.i("lc.e", "没有同意隐私政策，弹出提示框");
                    DsActivity.backupInstance.checkAndRequestPermission("录制监控视频：\n需要使用设备ID、相机、麦克风的权限\n\n请同意隐私政策并授权", "NotRequestPermission");
                    return;
                } else if (isAuthorize.equals("YES")) {
                    if (AppUtils.hasCameraPermissions(activity)) {
                        Log.e("lc.e", "同意隐私政策，授权使用相机,，打开录像界面");

                        //检查是否有微信用户登录信息
                        HashMap<String,Object> weixinInfo = DeviceDatabase.getWeiXinInfo(activity);
                        // On the vivo channel, recording also needs stored WeChat login info;
                        // without it the user is sent to authorize first and nothing opens.
                        if (AppUtils.getChannel2(activity).equals("vivo") && (weixinInfo == null)) {
                            Log.w("lc.e", "没有微信用户登录信息,vivo渠道，需要微信登录");
                            AppUtils.requestAuthorization(activity);
                            return;
                        }

                        intent.setClass(activity, YUVCamera2Activity.class);
                    } else {
                        Log.e("lc.e", "同意隐私政策，但是没有授权使用相机");
                        String decliner = AppUtils.getPreference(activity, "DenyPermission");
                        Log.i("lc.e", "明确拒绝授予权限 DenyPermission = " + decliner);
                        // DenyPermission equal to NO shows a dialog whose negative button asks for
                        // permissions again; any other value asks right away.
                        if (decliner.equals("NO")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setIcon(R.drawable.lvp_video);
                            builder.setTitle("提示");
                            builder.setMessage("你已经明确拒绝授予权限。\n\n如确实需要使用此功能，请点重新授予权限");
                            builder.setPositiveButton("确定", new OkClickListener());
                            builder.setNegativeButton("重新授予权限", new RetryPermissionClickListener());
                            builder.show();
                            return;
                        }
                        DsActivity.backupInstance.checkAndRequestPermission("录制监控视频：\n需要使用设备ID、相机、麦克风的权限\n\n请同意隐私政策并授权", "FullPermissions");
                        return;
                    }
                } else {
                    return;
                }
                break;
            case R.id.btn_VideoList:            //录像列表
                Log.i("lc.e", "是否同意隐私政策，Authorize = " + AppUtils.getPreference(activity,"Authorize"));
                intent.setClass(activity, VideoListActivity.class);
                break;

            case R.id.btn_highways_monitoring:    //打开高速公路监控
                Log.i("lc.e", "全国高速公路云监控");
                intent.setClass(activity, BrowserActivity.class);
                extras = new Bundle();
                extras.putString("StartFrom", "ShopFragment");
                extras.putString("WebTitle", "【" + activity.getString(R.string.app_name) + "】高速公路视频监控");
                extras.putString("URL", ApiUrls.monitoringHighwaysUrl);
                intent.putExtras(extras);
                activity.startActivity(intent);
                return;

            case R.id.btn_read_novel:    //打开小说界面
                intent = new Intent().setClassName(activity, "app.novel.NovelBookActivity");
                activity.startActivity(intent);
                return;

            case R.id.tv_how_to:                //如何使用录像/监控
                AppUtils.showTypedDialog(activity, "Info", getString(R.string.how_to_use));
                return;

            case R.id.tv_service_agreement:     //服务协议
                intent.setClass(activity, ServiceAgreementActivity.class);
                break;

            default:
                Log.i("lc.e", "不知道点到哪里了：" + v.getId());
                return;
        }
        startActivity(intent);
    }


    /**
     * 加载当前页的图片
     * */
    public final synchronized void loadImages(final Context context, boolean loadMore) {
        // synchronized plus the static flag drops any call made while a load is running; the
        // request is not queued for later.
        if (loading) return;

        loading = true;

        // The network request runs off the UI thread; results come back through imageListHandler,
        // and finishRefresh switches to the UI thread itself.
        new Thread() {

            @Override
            public void run() {
                String Url = ApiUrls.demoMonitorImagesUrl;
                String threadID = "" + Thread.currentThread().getId();
                Log.i("lc.e","Load_Monitor_Imgs_Url:" + Url + "  HttpPost：线程ID = " + threadID);
                // 请求参数
                HashMap<String, Object> dataMap = new HashMap<>();

                dataMap.put("Option",   "Load_Monitor_Demo");
                dataMap.put("Channel",  AppUtils.getChannel2(activity));
                dataMap.put("DeviceID", AppUtils.getDeviceId(activity));
                dataMap.put("CameraAccount", AppUtils.getDeviceId(activity));
                // pageIndex and minRowId are read when the thread runs, so the values the
                // listeners set before the call are the ones sent.
                dataMap.put("PageIndex", pageIndex);
                dataMap.put("MinRowID", minRowId);
                String result = HttpUtils2.httpPost(activity, Url, dataMap);

                // Page 1 clears the list before parsing, on the UI thread (where the list view reads
                // it), ahead of the new rows. finishRefresh then redraws the emptied list.
                if (pageIndex == 1) {
                    Log.d("lc.e", "第 " + pageIndex + " 页 清除图片文件列表");
                    // When the fragment was built on the main thread, the clear, the redraw posted
                    // by finishRefresh and the later row message share the main looper's queue,
                    // which runs them in that order.
                    imageListHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            imageList.clear();
                        }
                    });
                    finishRefresh();
                }


                JSONObject dataObject;
                String code, msg, extData;
                try {
                    dataObject = new JSONObject(result);
                    // Code, Msg and ExtData must all be present; a missing key or a reply that is
                    // not JSON lands in the catch, so no rows are added and only loading is reset.
                    code = dataObject.getString("Code");
                    msg = dataObject.getString("Msg");
                    extData = dataObject.getString("ExtData");
                    // -1 and -2 go out as messages with what 1 and -2, which handleMessage passes
                    // to the base Handler without acting on them; any other code counts as
                    // success.
                    if(code.equals("-1")) {
                        imageListHandler.sendEmptyMessage(1);
                    } else if(code.equals("-2")) {
                        Log.e("lc.e", "Code = " + code + ",Msg = " + msg + "，扩展数据：" + extData);
                        // For -2, ExtData is itself a JSON object whose Msg is stored in
                        // StoragePaths.extMsg and joined to the top-level Msg with a blank line.
                        dataObject = new JSONObject(extData);
                        StoragePaths.extMsg = dataObject.getString("Msg");
                        String returnMsg = msg + "\n\n" + StoragePaths.extMsg;
                        imageListHandler.obtainMessage( -2, returnMsg).sendToTarget();
                    } else {
                        // ExtData is parsed here only to count and log the rows; the raw text is
                        // sent on and parsed again on the UI thread.
                        JSONArray dataArray = new JSONArray(extData);
                        int fileNumber = dataArray.length();
                        Log.i("lc.e", "返回图片数量：" + fileNumber);
                        imageListHandler.obtainMessage(5, extData).sendToTarget();
                    }
                } catch (JSONException e) {
                    Log.e("lc.e", "拆分数据出错：" + e.getMessage().toString());
                    e.printStackTrace();
                }
                // Reached after both success and JSON errors, so a bad reply does not block later
                // loads.
                loading = false;
            }
        }.start();
    }


    /**
     * 在UI线程中插入条目，刷新表格
     * */
    @SuppressLint("HandlerLeak")
    public final Handler imageListHandler = new Handler() {

        // Built by the no-argument Handler constructor in a field initializer, so it runs on the
        // looper of the thread that creates the fragment; only messages with what 5 are acted on.
        @Override
        public void handleMessage(Message msg) {
            if( msg.what == 5) {
                Log.i("lc.e","显示图片到界面");
                String jsonString = msg.obj.toString();
                Log.d("lc.e", "在UI线程中插入条目");
                // jsonString转换成JSONArray数组
                JSONArray dataJsonArray;
                JSONObject imgObject;
                String ImgFileName;
                int rowId;
                try {
                    dataJsonArray = new JSONArray(jsonString);
                    for (int i = 0; i < dataJsonArray.length(); i++) {
                        imgObject = dataJsonArray.getJSONObject(i);
                        rowId = imgObject.getInt("RowID");           //获取主键id
                        String cameraID = imgObject.getString("Camera_ID");
                        String ftpAccount = imgObject.getString("ftp_account");
                        // An ipcam row maps to /ipcam_ftp/ipcam/<img_name>; any other account, say
                        // a1 with camera c9, maps to /aicam_upload/a1/c9/<img_name>.
                        if (ftpAccount.equals("ipcam"))
                            ImgFileName = "/ipcam_ftp/" + ftpAccount + "/" + imgObject.getString("img_name");
                        else {
                            ImgFileName = "/aicam_upload/" + ftpAccount + "/" + cameraID + "/" + imgObject.getString("img_name");
                        }

                        // These values are not stored, but getString and getInt still throw when a
                        // key is missing or not a number, ending the loop in the catch with
                        // earlier rows kept.
                        String img_create_time =  imgObject.getString("img_create_time");
                        int file_size = imgObject.getInt("file_size");
                        int img_width = imgObject.getInt("img_width");
                        int img_heigth = imgObject.getInt("img_heigth");

                        // Android's org.json returns a JSON null here as the text "null", which
                        // the adapter hides.
                        String DetectorResult = imgObject.getString("DetectorResult");
                        // Keeps the smallest RowID seen: for rows 120, 118, 119 it goes 0 → 120 →
                        // 118 and stays 118; because 0 means unset, the first row always sets it.
                        if ( (minRowId == 0) || (minRowId > rowId) ) minRowId = rowId;

                        ResultInfo fileInfo = new ResultInfo(rowId, ftpAccount, DetectorResult, ImgFileName);
                        imageList.add(fileInfo);
                    }
                } catch (JSONException e) {
                    Log.e("lc.e", "拆分数据出错：" + e.getMessage().toString());
                    e.printStackTrace();
                }
                // The dialog is closed one second after rows are added, and finishRefresh
                // schedules another close after two seconds.
                if (progressDialog != null) {
                    Handler handler = new Handler();
                    handler.postDelayed(new DismissRunnable(MonitorDemoFragment.this), 1000);
                }
                finishRefresh();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Redraws the list and stops the refresh spinner on the UI thread, then closes the dialog two
     * seconds later. It can be called from any thread, since runOnUiThread posts when called off
     * the UI thread and runs at once on it. When the fragment is not attached, getActivity()
     * returns null and the NullPointerException is caught and logged, so nothing is redrawn.
     */
    public final void finishRefresh() {
        try {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mImageAdapter.notifyDataSetChanged();         //更新数据
                    refreshLayout.setRefreshing(false);        //结束下拉刷新
                    if (progressDialog != null) {
                        // This Handler is created on the UI thread, so the delayed close runs
                        // there too.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                            }
                        }, 2000);
                    }
                }
            });
        } catch (NullPointerException e) {
            Log.w("lc.e", "运行出错：" + e.getMessage());
        }
    }

}
