/*
 * Shows a paged list of capture images for one device whose id, password and manufacturer arrive
 * as intent extras. Each load runs GetCaptureImages on a new thread, which posts a form with
 * paging values and an MD5 of the password through MM_Utils.OkHttpPost. Add_Images then parses
 * Code, Msg and ExtData and sends handler messages; code 5 carries the JSON array to
 * Refresh_adapter on the main thread, which appends MonitorImg entries to mImagesList, the list
 * shared with CaptureImagesAdapter. Pull-to-refresh resets PageIndex to 1 and MinRowID to 0,
 * load-more raises PageIndex, and the smallest RowID seen goes back as MinRowID. A pause not
 * preceded by Back or Home starts AntiHijackingService.
 */
package com.valvitra.capture_images;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valvitra.neteye_ds.R;
import com.valvitra.utils.AntiHijackingService;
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

/**
 * 摄像头智能抓拍截图显示
 */
public class CaptureImagesActivity extends AppCompatActivity {

    private static final  String TAG=CaptureImagesActivity.class.getName();

    private Context mContext;

    /**
     * This list object is handed to the adapter itself, so adding to or clearing it and then
     * calling notifyDataSetChanged changes what is shown.
     */
    private List<MonitorImg> mImagesList= new ArrayList<MonitorImg>();

    private RecyclerRefreshLayout mSwipeRefreshLayout; // 刷新控件
    private RecyclerView recyclerView;
    private CaptureImagesAdapter mRecycleAdapter;
    private LoadingView loading;

    public TextView TV_Back;

    private String PeerDeviceID;
    private String PeerPwd;
    private String PeerMobileFacturer;

    /**
     * Written on the main thread by the listeners and Refresh_adapter and read on the worker
     * thread in GetCaptureImages, hence volatile.
     */
    private volatile int PageIndex=1;
    private volatile int MinRowID=0;

    /**
     * Built on the main thread with the no-argument constructor, so handleMessage runs there;
     * codes are -3 for an empty array, 1 for a server -1 or parse failure, -2 for a server -2 and
     * 5 for a non-empty array.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case -3:

                    Log.i(TAG,"没有找到智能抓拍的图像");

                    // The empty-result dialog appears only when a loading dialog has been created
                    // by an earlier load.
                    if(loading!=null){
                        loading.dismiss();
                        MM_Utils.DialogTip(mContext, "Info","没有找到智能抓拍的图像");
                    }

                    break;
                case 1:
                case -2:

                    if(loading!=null) loading.dismiss();
                    // Stops the pull-to-refresh spinner on error.
                    mSwipeRefreshLayout.setRefreshing(false);
                    MM_Utils.DialogTip(mContext, "Info", String.valueOf(msg.obj));
                    break;
                case 5: //img_File

                    Log.i(TAG,"显示图片到界面");
                    // msg.obj is the raw ExtData array text, parsed again in Refresh_adapter.
                    Refresh_adapter(msg.obj.toString());
                    break;
            }
            super.handleMessage(msg);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_capture_images);
        mContext = this;

        // The three extras are read from this bundle with no null check.
        Bundle bundle=getIntent().getExtras();

        PeerDeviceID = bundle.getString("PeerDeviceID");
        PeerPwd = bundle.getString("PeerPwd");
        PeerMobileFacturer= bundle.getString("PeerMobileFacturer");

        Log.e(TAG,"手机牌子："+PeerMobileFacturer+", PeerDeviceID = "+PeerDeviceID+",PeerPwd = "+"***");

        TV_Back=(TextView)findViewById(R.id.tv_back);

        TV_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CaptureImagesActivity.this.finish();
            }
        });

        TV_Back.setText("关闭   "+PeerMobileFacturer+" "+PeerDeviceID);

        //读取所有监控图像数据库中的截图文件，并显示，不影响其他操作
        LoadCameraImages(mContext,true);

        mSwipeRefreshLayout = (RecyclerRefreshLayout) this.findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) this.findViewById(R.id.recycler_view);
        mRecycleAdapter = new CaptureImagesAdapter(mImagesList,mContext);
        // A span count of 1 with vertical orientation gives a single-column list.
        GridLayoutManager mGridLayoutManager= new GridLayoutManager(mContext,1);
        mGridLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(mGridLayoutManager);
        recyclerView.setAdapter(mRecycleAdapter);

        // 设置下拉刷新监听器
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes GetCaptureImages clear the list before new rows
                // arrive; MinRowID restarts at 0 so the first row sets it.
                PageIndex = 1;
                MinRowID=0;
                Log.d(TAG,"下拉刷新…… 第 "+ PageIndex  + " 页");
                //数据从数据库中递增读取
                LoadCameraImages(mContext,false);
            }
        });

        // 加载监听器
        mSwipeRefreshLayout.setOnLoadListener(new OnLoadListener() {
            @Override
            public void onLoad() {
                // The page number rises before the load is requested.
                PageIndex++;
                LoadCameraImages(mContext,false);
                Log.d(TAG,"==============上拉加载更多:============ 第 "+ PageIndex  + " 页");
                // The load indicator is cleared at once, while the worker thread may still be
                // running.
                mSwipeRefreshLayout.setLoading(false);
            }
        });

    }

    /**
     * Static, so it is shared by every instance of this activity; set to true before the worker
     * starts and reset on the worker once GetCaptureImages returns.
     */
    private static boolean searching=false;
    private synchronized void LoadCameraImages(Context mContext,boolean ShowLoading) {

        // A load requested while another is running is dropped.
        if(searching) return;
        searching= true;

        // Only the call from onCreate passes true; the dialog is also closed after 5000 ms even if
        // the request is still pending.
        if(ShowLoading){
           loading = new LoadingView(mContext, R.style.CustomDialog, "", "正在读取数据");
           loading.show();
           new Handler().postDelayed(new Runnable() {
               @Override
               public void run() {
                   if(loading!=null)   loading.dismiss();
               }
           }, 5000L);  //5秒自动关闭
       }

        // OkHttpPost returns the response text synchronously, so it runs on its own thread instead
        // of the main thread.
        new Thread(){
            @Override
            public void run() {

                GetCaptureImages();

                searching=false;
            }

        }.start();

    }

    /**
     * Safe to call from any thread because the work is posted to the main thread: it redraws the
     * list, stops the refresh spinner and dismisses the loading dialog 5 ms later.
     */
    private void notifyChanged() {

        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                mRecycleAdapter.notifyDataSetChanged();
                mSwipeRefreshLayout.setRefreshing(false);

                if(loading!=null) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loading.dismiss();
                        }
                    }, 5L);
                }

            }
        });
    }


    /**
     * 智能抓拍含有图像的记录，读取成功后自动刷新到界面
     *
     * @return -1 数据无法正确读取，否则为返回的图片数量
     */
    private int GetCaptureImages() {

        // Url
        String Get_Camera_images_Url = URLs.Load_Private_Monitor_Imgs_Url;
        Log.i(TAG, "GetCaptureImages_Url:" + Get_Camera_images_Url);

        HashMap<String,Object> params=new HashMap<>();
        params.put("Option","Load_Monitor_Demo");
        params.put("Channel", Keys.Channel);

        params.put("DeviceID",PeerDeviceID);
        params.put("CameraAccount",PeerDeviceID);
        // The password is sent as its MD5 hash encoded as UTF-8.
        params.put("Pwd",MD5Util.MD5Encode(PeerPwd,"UTF-8"));  //MD5码

        // PageIndex and MinRowID are read once here, when the worker builds the request.
        params.put("PageIndex",PageIndex);
        params.put("MinRowID",MinRowID);

        params.put("Android_API",Keys.Android_API);
        params.put("Android_Version", Keys.Android_Version);
        params.put("PK_Name",Keys.PK_Name);                      //程序名
        params.put("PK_Version",Keys.PK_Version);                //程序版本号
        params.put("PK_Code",Keys.PK_Code);                      //程序版本Code
        //  微信是否安装 1 or  0
        String tmpWX = Keys.WeiXinInstalled.replace("false", "0").replace("true", "1");
        params.put("WeiXinInstalled",tmpWX);
        params.put("WeiXinID",Keys.WeiXinID);

        String msg = MM_Utils.OkHttpPost(mContext, Get_Camera_images_Url, params);

        Log.v(TAG, "私人监控，获取图片索引，返回：" + msg);

        // runOnUiThread from this worker posts the clear to the main queue before Add_Images posts
        // message 5, so the main thread clears the list before appending page 1.
        if(PageIndex==1){
            Log.d(TAG, "第 "+ PageIndex + " 页"+" 清除图片文件列表");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mImagesList.clear();
                    notifyChanged();
                }
            });
        }

        // The count or -1 is returned to LoadCameraImages.
        int ret = Add_Images(msg);

        return ret;

    }


    /**
     *  解析json数据， 字段Code,Msg,ExtData
     * @param sJson
     * @return  -1  拆分出错或服务器返回错误，否则为图片数量
     */
    private int Add_Images(String sJson) {

        // getString throws if Code, Msg or ExtData is missing, which lands in the catch and shows
        // the parse error dialog.
        try {
            JSONObject jsonObject = new JSONObject(sJson);
            String Code = jsonObject.getString("Code");
            String Msg = jsonObject.getString("Msg");
            String ExtData= jsonObject.getString("ExtData");

            Log.v(TAG, "Code = " + Code + ",Msg = " + Msg+" ExtData = "+ExtData);

            // Server code "-1" shows Msg in a dialog through message 1.
            if(Code.equals("-1")) {
                handler.obtainMessage(1, Msg).sendToTarget();
                return -1;

            }
            else  if(Code.equals("-2")) {
                // For code "-2", ExtData must parse as a JSON object in the next step; otherwise
                // the JSONException path reports a parse error instead of the -2 dialog.
                Log.e(TAG, "Code = " + Code + ",Msg = " + Msg+"，扩展数据："+ExtData);

                //扩展数据为JSONObject对象，直接解析
                new JSONObject(ExtData);

                handler.obtainMessage(-2, Msg + "\n\n" + Keys.ExtDataMsg).sendToTarget();

                return -1;

            }
            else{

                // Any other code counts as success and ExtData must be a JSON array, e.g. "[]" has
                // length 0 and sends message -3.
                JSONArray jaDataColumn=new JSONArray(ExtData);
                Log.i(TAG,"返回图片数量："+jaDataColumn.length());

                if(jaDataColumn.length()>0){
                    handler.obtainMessage(5, ExtData).sendToTarget();
                }
                else{
                    handler.obtainMessage(-3, ExtData).sendToTarget();
                }


                return jaDataColumn.length();
            }

        } catch (JSONException e) {
            Log.e(TAG, "拆分数据出错："+e.getMessage().toString());
            e.printStackTrace();
            handler.obtainMessage(1, "拆分数据出错：" + e.getMessage()).sendToTarget();
        }

        // Reached only after a JSONException.
        return  -1;
    }


    /**
     *  刷新图片显示到界面上
     * @param sJson
     */
    private void Refresh_adapter(String sJson) {
        Log.d(TAG, "在UI线程中插入条目");
        String messageString = "";

        try {

            // Runs on the main thread via message 5, the same thread that clears the list.
            JSONArray jArray = new JSONArray(sJson);
            for (int i = 0; i < jArray.length(); i++) {

                JSONObject json_data = jArray.getJSONObject(i);

                int RowID =json_data.getInt("RowID");

                String Camera_ID =json_data.getString("Camera_ID");

                String ftp_account =json_data.getString("ftp_account");
                String img_name =json_data.getString("img_name");

                String Img_File="";
                // E.g. account "ipcam" and image "a.jpg" give "/ipcam_ftp/ipcam/a.jpg"; account
                // "abc123" with Camera_ID "c1" gives "/base64_aicam_upload/abc/abc123/c1/a.jpg".
                if(ftp_account.equals("ipcam")) {
                    Img_File = "/ipcam_ftp/" + ftp_account + "/" + img_name;
                }else{
                    // Other accounts must have at least three characters for substring(0,3).
                    String ftp_account_sub= ftp_account.substring(0,3);  //取前3 位
                    Img_File="/base64_aicam_upload/"+ftp_account_sub+"/"+ftp_account+"/"+Camera_ID+"/"+img_name;
                }

                String img_create_time =json_data.getString("img_create_time");
                int  file_size =json_data.getInt("file_size");
                int  img_width =json_data.getInt("img_width");
                // The key is read as spelled here, "img_heigth".
                int  img_heigth =json_data.getInt("img_heigth");

                String DetectorResult= json_data.getString("DetectorResult");

                messageString = ftp_account + "：" + (i + 1) + "：Camera_ID = " + Camera_ID + ",Img_File = " + Img_File + ",img_create_time = " + img_create_time + ",分辨率："+img_width+"x"+img_heigth+" 大小："+file_size+"K";
                Log.v(TAG, messageString);


                // Tracks the smallest RowID since the last reset, e.g. rows 120, 118, 119 starting
                // from 0 move it to 120, then 118, where it stays; the next request sends it back.
                if(MinRowID==0 || MinRowID>RowID){
                    Log.v(TAG, "找到更小的行号 MinRowID -- > RowID : "+MinRowID+" --> "+RowID);
                    MinRowID=RowID;
                }

                //加入图片列表
                MonitorImg mImage = new MonitorImg(RowID,ftp_account,DetectorResult,Camera_ID,Img_File,file_size,img_width,img_heigth);
                mImagesList.add(mImage);

            }

        } catch (JSONException e) {
            Log.e(TAG, "拆分数据出错："+e.getMessage().toString());
            e.printStackTrace();
        }


        if(loading!=null) {
            if(PageIndex==0){
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loading.dismiss();
                    }
                }, 3000L);
            }
            else{
                loading.dismiss();
            }

        }

        notifyChanged();

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        Log.i(TAG, "onKeyDown==========================");

        // Only the first press of Back or Home clears needAlarm, so the following onPause does not
        // start the service.
        if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) && event.getRepeatCount() == 0) {
            // 点击Home 或者回退（返回）键
            needAlarm = false;
        }
        return super.onKeyDown(keyCode, event);
    }


    // 用户离开当前Activity时调用的方法
    @Override
    protected void onPause() {
        Log.i(TAG, "onPause==========================");
        // Any other pause, such as another app coming to the front, starts AntiHijackingService.
        if (needAlarm) {
            startService(new Intent(mContext,
                    AntiHijackingService.class));    //进入后台运行
        }
        super.onPause();
    }


    /**
     * Starts true and is set back to true on every resume.
     */
    private boolean needAlarm = true;
    @Override
    public void onResume() {
        super.onResume();

        Log.i(TAG, "onResume==========================");
        needAlarm = true;

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }



}
