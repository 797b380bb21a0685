/*
 * Binds a list of camera devices, each a HashMap keyed by devId, devName, devIp, devBrand,
 * credentials and ServiceUrl, into RecyclerView rows. Each bind starts two background threads: one
 * loads the stored snapshot from DBHelper, the other probes the online state, and view tags drop
 * results for rows that were rebound meanwhile. A row click asks the server for the service
 * period, may offer purchase or a reward ad, and otherwise sends the device by devBrand to SDK
 * login, the ONVIF chain or a fixed RTSP URL. The ONVIF chain runs device info, then profiles,
 * then opens the player and saves a fresh snapshot. The single wait dialog is shown at the click
 * and dismissed at each end of these chains.
 */
package com.valvitra.camera_fragment;

import com.valvitra.neteye_ds.mm_fragment.OnvifVideoPlayerActivity;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ViewUtils;
import com.valvitra.gromore.config.TTAdManagerHolder;
import com.valvitra.mm_onvif.onvif.GetDeviceInfoThread;
import com.valvitra.mm_onvif.onvif.GetDeviceProfilesThread;
import com.valvitra.mm_onvif.onvif.GetSnapshotInfoThread;
import com.valvitra.mm_onvif.onvifBean.OnvifDevice;
import com.valvitra.mm_onvif.util.OnvifSdk;
import com.valvitra.neteye_ds.R;
import com.valvitra.utils.DBHelper;
import com.valvitra.utils.DeviceUtils;
import com.valvitra.utils.DialogWaitting;
import com.valvitra.utils.MM_Utils;
import com.valvitra.v380_sdk.V380SDK_Utils;
import com.valvitra.webrtc.activity.Rtc_Charge_Dialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 数据适配器
 */
public class Camera_DeviceAdapter extends RecyclerView.Adapter<Camera_DeviceAdapter.DeviceViewHolder> {

    private static final String TAG = "Camera_DeviceAdapter";

    /**
     * Created lazily on first use and then reused, so each showWaitDialog and hideWaitDialog call
     * acts on the same dialog instance.
     */
    private DialogWaitting mWaitDialog=null;

    private Context mContext;
    /**
     * Holds only the view inflated most recently; onCreateViewHolder overwrites it on every call,
     * so it does not refer to any particular row.
     */
    private View inflater;
    /**
     * Backing list read by position in onBindViewHolder and by getItemCount; setData swaps the
     * whole reference rather than editing entries.
     */
    private List<HashMap<String,Object>> deviceList;

    /**
     * The list is kept by reference, so later changes the caller makes to it appear here once the
     * adapter is told to refresh.
     */
    public Camera_DeviceAdapter (Context context, List<HashMap<String,Object>>data) {
        mContext = context;
        deviceList =  data;
    }
    /**
     * 显示等待对话框
     */
    private void showWaitDialog(String title) {
        // A null check keeps one dialog for the adapter's lifetime, so a second show only changes
        // the title of the dialog already on screen.
        if (mWaitDialog == null) {
            mWaitDialog = new DialogWaitting(mContext);
        }
        mWaitDialog.show(title);
    }

    /**
     * 隐藏等待对话框。
     */
    private void hideWaitDialog() {
        if (mWaitDialog != null) {
            mWaitDialog.dismiss();
        }
    }

    /**
     * Replaces the list and rebinds every visible row, which restarts the snapshot and state
     * threads for each of them; the delete handler uses this after reloading from the database.
     */
    public void setData(ArrayList<HashMap<String,Object>>data) {
        deviceList = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public DeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so RecyclerView itself adds the row to the parent.
        inflater = LayoutInflater.from(mContext).inflate(R.layout.item_camera_device, parent,false);
        return new DeviceViewHolder(inflater);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull DeviceViewHolder holder, int position) {
        // Each value is cast to String, so an absent key gives null; devBrand must be present
        // because the click and state code call equals on it.
        HashMap<String,Object>DeviceMap = deviceList.get(position);

        String devId 		= (String) DeviceMap.get("devId");
        String devName 		= (String) DeviceMap.get("devName");
        String devIp 		= (String) DeviceMap.get("devIp");
        String Manufacturer = (String) DeviceMap.get("Manufacturer");
        String devBrand 	= (String) DeviceMap.get("devBrand");
        String devUserName 	= (String) DeviceMap.get("devUserName");
        String devPassword 	= (String) DeviceMap.get("devPassword");

        // Both loaders below return at once and fill the row later from their own threads, so
        // binding is never held up by database or network work.
        set_Snapshot(holder,devId,devBrand); // 为摄像头设备预览截图
        /*
         *  获取和显示摄像头状态
         */
        set_DeviceState(holder,devBrand,DeviceMap);

        // Shows a one-based number: adapter position 0 is shown as 1, position 9 as 10.
        holder.Position.setText(Html.fromHtml("<font color='#FF0000'>"+(position+1)+"</font>"));
        /*
         *   用户的所有设备，在RecyclerView里显示
         */
        holder.Device_Name.setText(devName);
        // The test is on Manufacturer but the text shown is devBrand; when Manufacturer is null a
        // fixed unknown label is used and visibility is left as it was.
        if (Manufacturer!=null) {
            holder.Manufacturer.setVisibility(View.VISIBLE);
            holder.Manufacturer.setText(Html.fromHtml("芯片软件："+"<font color='#FF0000'>"+devBrand+"</font>"));
        }else{
            holder.Manufacturer.setText(Html.fromHtml("芯片软件："+"<font color='#FF0000'>未知</font>"));
        }
        // Visibility is set in both branches because holders are reused; a row without devId would
        // otherwise keep the ID line of an earlier device.
        if (devId!=null) {
            holder.DeviceID.setVisibility(View.VISIBLE);
            holder.DeviceID.setText("ID:"+devId);
        } else {
            holder.DeviceID.setVisibility(View.GONE);
        }

        /*
         *  点击了设备项目，启动视频播放
         */
        holder.LL_Item.setTag(position);
        holder.LL_Item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog stays up while the server is asked; each branch below has to dismiss
                // it or hand it to code that does.
                showWaitDialog("检测是否允许连接，请稍后…");
                // 判断是否可以登录服务器
                MM_Utils.User_Login(mContext, new MM_Utils.CallBackListener() {
                    @Override
                    public void OnCallBack(String result) {
                        Log.i(TAG,"通过登录接口，查询服务有效期，服务器返回："+result);
                        // 获取服务信息
                        HashMap<String,Object > Exp_Date_Info = MM_Utils.Load_Exp_Date_Info_From_Server(mContext,result);
                        String Exp_date = (String) Exp_Date_Info.get("Exp_Date");
                        int Exp_Day     = (int)    Exp_Date_Info.get("Exp_Day");
                        int Video_Times = (int)    Exp_Date_Info.get("Video_Times");
                        Log.w(TAG,"Load_Exp_Date_Info_From_Server() 从服务器中读出的服务有效期："+Exp_Day+" 天，截止日期："+Exp_date+"，已视频次数："+Video_Times);
                        // 在本地取得数据（观看激励视频时间，单位：毫秒）
                        String sRewardVideoTime = (String) MM_Utils.Get_Preference(mContext, "RewardVideoTime");
                        Log.i(TAG,"观看激励视频时间："+sRewardVideoTime);

                        // Starts at 0 so that a stored reward time that cannot be parsed,
                        // including a null one, which Long.parseLong rejects with
                        // NumberFormatException, keeps the gap at 0 and fails the two-hour test
                        // below.
                        long iDiffSecond =      0;     // 相隔时间，单位秒
                        try {
                            long RewardVideoTime = Long.parseLong(sRewardVideoTime);
                            long CurrentTime = System.currentTimeMillis();
                            // Stored milliseconds turn into whole seconds: a reward watched
                            // 10,800,000 ms ago gives 10800 s, above the 7200 s limit.
                            iDiffSecond =  (long) (CurrentTime - RewardVideoTime)/1000;
                            Log.i(TAG,"距离现在隔时间： "+iDiffSecond+"秒");
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        // 隐藏对话框
                        hideWaitDialog();
                        /*
                         *  服务剩余天数不超过1天，视频次数达到3次，且距离上一次观看激励视频超过2小时
                         */
                        if (Exp_Day<=1 && Video_Times>=3 && iDiffSecond>2*60*60) {
                            // Reached only when all three hold, for example Exp_Day 1, Video_Times
                            // 3 and 10800 s since the last reward video; with Exp_Day 2, or only
                            // 3600 s elapsed, the click goes on to connect.
                            AlertDialog.Builder CameraManufacturer_select = new AlertDialog.Builder(mContext);
                            CameraManufacturer_select.setIcon(R.drawable.warning);
                            CameraManufacturer_select.setTitle("提示");
                            String Msg = mContext.getString(R.string.Free_use_over)+"\n\n也可以看视频广告，获取2小时免费使用";
                            // This callback may run on a thread with no message queue; preparing
                            // one lets the dialog be built and shown from here.
                            if (Looper.myLooper()==null) {
                                Looper.prepare();
                            }
                            CameraManufacturer_select.setMessage(Msg);
                            CameraManufacturer_select.setPositiveButton("去购买", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    new Rtc_Charge_Dialog(mContext,"您已免费试用 "+Video_Times+"次。请购买服务再继续使用").show();
                                }
                            });
                            CameraManufacturer_select.setNegativeButton("取消",null);
                            CameraManufacturer_select.setNeutralButton("看视频广告", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // 启动激励视频界面
                                    TTAdManagerHolder.startRewardActivity(mContext);
                                }
                            });
                            CameraManufacturer_select.show();
                            // Runs this thread's message loop so the dialog's events are handled;
                            // it does not return until that looper quits.
                            Looper.loop();
                        } else {
                            // The connect path moves to the UI thread, because it shows dialogs
                            // and starts activities from the login callback.
                            ViewUtils.runOnUiThread(()->{
                                Log.i(TAG, "设备：devBrand = "+devBrand+",Manufacturer = "+Manufacturer+"，devName = "+devName+"，devIp = "+devIp);
                                showWaitDialog("登录设备，请稍后…");
                                // Dispatch on the brand string: the first brand value only closes
                                // the dialog, V380 devices log in through V380SDK_Utils, ONVIF
                                // devices run the info and profile chain, and the two brands in
                                // the last test use a fixed RTSP path.
                                if (devBrand.equals("雄迈")) {
                                    hideWaitDialog();
                                } else if (devBrand.equals("V380")){
                                    /**
                                     * V380摄像头
                                     */
                                    Log.i(TAG,"v380摄像头预览, devId= "+devId);
                                    // 登录设备
                                    V380SDK_Utils.V380DeviceLogin(mContext, devId, devUserName, devPassword, new V380SDK_Utils.OnLoginListener() {
                                        @Override
                                        public void OnSuccess() {
                                            hideWaitDialog();
                                        }

                                        @Override
                                        public void OnFaile() {
                                            hideWaitDialog();
                                        }
                                    });

                                } else if (devBrand.equals("ONVIF")) {
                                    Log.i(TAG,"ONVIF摄像头预览, devId= "+devId);
                                    StartOnvifDevMonitor(DeviceMap);
                                } else if (devBrand.equals("萤石") || devBrand.equals("海康")) {
                                    StartEzvizMonitor(DeviceMap);
                                }
                            });
                        }
                    }
                });
            }
        });

        holder.AccountSetup.setOnClickListener(new View.OnClickListener() {
            // 设置设备的登录帐号和密码
            @Override
            public void onClick(View view) {
                Log.i(TAG,"设置账号密码");
                // The dialog returns what was entered through OnAgree; the adapter does not change
                // its own list here and leaves the refresh to MM_Utils.RefreshDeviceList.
                SetAccountDialog dialog = new SetAccountDialog(mContext, devId, devBrand, new SetAccountDialog.onCallBackListener() {
                    // 接口回调，返回点击确认时输入的信息
                    @Override
                    public void OnAgree(String loginAccount, String loginPwd) {
                        Log.i(TAG,"设置账号密码:"+loginAccount);
                        // 更新全部设备信息
                        MM_Utils.RefreshDeviceList(mContext);
                    }
                });
                dialog.show();
            }
        });

        /*
         *  从设备列表中删除设备（删除本地数据）
         */
        holder.DeleteDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deleting is confirmed first; Cancel does nothing, and only the positive button
                // touches the database.
                Log.i(TAG,"从设备列表中删除摄像头:"+devBrand+"("+devName+")");
                AlertDialog.Builder DeleteCamera_Dialog = new AlertDialog.Builder(mContext);
                DeleteCamera_Dialog.setIcon(R.drawable.delete_26);
                DeleteCamera_Dialog.setTitle("提示");
                String Delete_Msg = "从设备列表中删除摄像头：\n\n"+
                        devBrand +"  ("+ devName +")";
                DeleteCamera_Dialog.setMessage(Delete_Msg);

                DeleteCamera_Dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });

                // The row is removed by devId and devBrand together, and the whole list is then
                // reloaded from the database rather than the one entry being dropped; the cast
                // needs LoadDeviceFromDB to return an ArrayList.
                DeleteCamera_Dialog.setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // 删除设备信息
                        DBHelper.DeleteDeviceFromDB(mContext,devId,devBrand);
                        // 更新设备列表
                        setData((ArrayList<HashMap<String, Object>>) DBHelper.LoadDeviceFromDB(mContext));
                    }
                });
                DeleteCamera_Dialog.show();
            }
        });

        holder.OlineStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

    }
    /*
     *  开启子线程，查询和显示数据库中最后一次保存的图片。如果没有图片，显示空图片
     */
    public void set_Snapshot(DeviceViewHolder pTempHolder,String devId,String devBrand) {
        // A new token object is made on each bind, so two binds of the same holder always carry
        // different tags even for the same device.
        Object token = new Object();
        pTempHolder.Img_Snapshot.setTag(token);
        new Thread(){
            @Override
            public void run() {
                Log.d(TAG,"用线程加载数据库中的摄像头快照");
                Bitmap bitmap = DBHelper.LoadSnapshotFromDB_BLOB(mContext, devId,devBrand);
                // 子线程里回调数据，需要回到主线程
                ViewUtils.runOnUiThread(()->{
                    // A reference comparison with the token: if the holder was rebound before the
                    // database read finished, its tag is a newer token and this older bitmap is
                    // thrown away.
                    if (pTempHolder.Img_Snapshot.getTag() != token) {
                        return;
                    }
                    if (bitmap!=null) {
                        pTempHolder.Img_Snapshot.setImageBitmap(bitmap); // 显示图片
                    } else {
                        // A null bitmap means the database held no snapshot for this devId and
                        // devBrand, so the placeholder replaces any image left from a recycled
                        // row.
                        pTempHolder.Img_Snapshot.setImageDrawable(mContext.getResources().getDrawable(R.drawable.empty_photo)); // 显示空图片
                    }
                });
            }
        }.start();
    }

    /*
     *  开启子线程，查询和显示设备的在线状态
     */
    public void set_DeviceState(DeviceViewHolder pTempHolder,String devBrand,HashMap<String,Object>devMap) {
        // The device map itself is the tag, and the same identity check is made here and in the
        // ONVIF callback in getDeviceState, so stale results for a recycled row are dropped.
        pTempHolder.OlineStatus.setTag(devMap);
        new Thread(){
            @Override
            public void run() {
                String devId = (String) devMap.get("devId");
                // 在本类中封装了获取摄像头状态的方法
                HashMap<String,Object>dev_info  = getDeviceState(devMap,pTempHolder.OlineStatus);
                // getDeviceState always returns a map, so the null branch is not taken with the
                // code shown.
                if (dev_info!=null) {
                    ViewUtils.runOnUiThread(() -> {
                        if (pTempHolder.OlineStatus.getTag() != devMap) {
                            return;
                        }
                        Drawable drawable_i = null;
                        // V380：离线、局域网在线、互联网在线、未知
                        int iState = (int) dev_info.get("devState"); // 设备状态的代码
                        // State codes map to icons: 0 offline; 1, 4, 101 and 102 available; 2 and
                        // 10 idle. Any other code, such as 100, leaves the drawable null and
                        // clears the icon.
                        switch (iState) {
                            case 0: // 离线
                                drawable_i = ContextCompat.getDrawable(mContext,R.drawable.sym_presence_offline);
                                break;
                            case 1: // 在线
                                drawable_i = ContextCompat.getDrawable(mContext,R.drawable.sym_presence_available);
                                break;
                            case 2:
                                drawable_i = ContextCompat.getDrawable(mContext,R.drawable.sym_presence_idle);
                                break;
                            case 4:
                                drawable_i = ContextCompat.getDrawable(mContext,R.drawable.sym_presence_available);
                                break;
                            case 10: // 状态未知
                                drawable_i = ContextCompat.getDrawable(mContext,R.drawable.sym_presence_idle);
                                break;
                            case 101: // 局域网在线
                            case 102: // 互联网在线
                                drawable_i = ContextCompat.getDrawable(mContext,R.drawable.sym_presence_available);
                                break;
                        }
                        pTempHolder.OlineStatus.setCompoundDrawablesWithIntrinsicBounds(drawable_i, null, null, null);
                        // For this brand getDeviceState has no branch, so devState stays 0 and the
                        // text is DEV_STATE[0]; brands matched by neither test get an icon but
                        // keep the old text.
                        if (devBrand.equals("雄迈")) {
                            pTempHolder.OlineStatus.setText(Html.fromHtml(DEV_STATE[iState])); // 刷新设备状态（文字、图标）
                        } else if (devBrand.equals("V380") || devBrand.equals("ONVIF")) {
                            String devStateCN = (String) dev_info.get("devStateCN");
                            // V380 codes with no case in getDeviceState, such as 2 or 4, leave
                            // devStateCN unset, so the text falls back to index 3 of
                            // V380_DEV_STATE.
                            if (devStateCN == null) {
                                devStateCN = V380_DEV_STATE[3];
                            }
                            pTempHolder.OlineStatus.setText(Html.fromHtml(devStateCN));
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * 开启Onvif设备的视频监控。
     */
    public void StartOnvifDevMonitor(HashMap<String,Object>devMap) {
        // Reads the device map, requires Wi-Fi and a camera IP whose first two sections match the
        // gateway's, then starts the ONVIF info request; every early return dismisses the wait
        // dialog and shows a tip. devState is unboxed to int, so the map must contain it.
        String OnvifDevId = (String) devMap.get("devId");
        String devName = (String) devMap.get("devName");
        int devState = (int) devMap.get("devState");
        String devIp = (String) devMap.get("devIp");
        String devUserName = (String) devMap.get("devUserName");
        String devPassword = (String) devMap.get("devPassword");
        String Manufacturer = (String) devMap.get("Manufacturer");
        String devBrand = (String) devMap.get("devBrand");
        String ServiceUrl     = (String) devMap.get("ServiceUrl");

        // 判断当前Wifi是否连接，Onvif只能使用局域网WiFi
        Boolean WifiConnected = MM_Utils.WifiConnected(mContext);
        Log.w(TAG,"WifiConnected = "+WifiConnected);
        // Without Wi-Fi the method stops before any network call.
        if (WifiConnected==false) {
            Log.i(TAG,"你的手机没有连接Wifi。Onvif摄像头只能使用Wifi连接，WifiConnected = "+WifiConnected);
            hideWaitDialog(); // 隐藏等待对话框
            MM_Utils.DialogTip(mContext,"Warning", "你的手机没有连接Wifi\n\nOnvif摄像头只能使用Wifi在局域网内查看视频");
            return;
        }
        // 取得网关IP地址
        String GatewayIP = MM_Utils.getLanGatewayIP(mContext);
        // Both addresses are split on dots, and the log line reads index 2 of each, so both need
        // at least three sections.
        Log.i(TAG,"devIp = "+devIp+",GatewayIP = "+GatewayIP+" devIp跟网关地址比较："+devIp.compareTo(GatewayIP));
        String[] devIp_section = devIp.split("\\.");
        String[] GatewayIP_section = GatewayIP.split("\\.");
        Log.i(TAG,"devIp_section = "+devIp_section[0]+"."+devIp_section[1]+"."+devIp_section[2]+
                ", GatewayIP_section = "+GatewayIP_section[0]+"."+GatewayIP_section[1]+"."+GatewayIP_section[2]);
        if (devIp_section[0].equals(GatewayIP_section[0]) && devIp_section[1].equals(GatewayIP_section[1])) {
            // 局域网IP段前2位相同
        } else {
            Log.e(TAG,"devIp = "+devIp+",GatewayIP = "+GatewayIP+"两者不在同一网段，不能连接");
            hideWaitDialog(); // 隐藏等待对话框
            MM_Utils.DialogTip(mContext,"Warning","手机与摄像头在不同的局域网\n\nOnvif摄像头要在相同局域网内查看视频");
            return;
        }
        Log.w(TAG,"devIp = "+devIp+",GatewayIP = "+GatewayIP+"两者在同一网段");

        Log.i(TAG,"ONVIF摄像头预览, OnvifDevId = "+OnvifDevId);

        // 创建设备实体类，采集设备信息
        OnvifDevice onvifDevice = new OnvifDevice();
        // The device object carries the stored IP, credentials and service URL into the SDK; the
        // callback receives an OnvifDevice filled in by the SDK.
        onvifDevice.setIpAddress(devIp);
        onvifDevice.setUserName(devUserName);
        onvifDevice.setPsw(devPassword);
        onvifDevice.setServiceUrl(ServiceUrl);
        // On failure the wait dialog is closed and an error is shown. On success the profiles are fetched next, then
        // playback and a snapshot follow.
        OnvifSdk.getDeviceInfo(mContext, onvifDevice, new GetDeviceInfoThread.GetDeviceInfoCallBack() {
            @Override
            public void getDeviceInfoResult(boolean result, OnvifDevice onvifDevice, String msg) {
                // The callback may come from a worker thread, so the failure tip is posted to the
                // UI thread.
                if (result == false) {
                    Log.e(TAG,"获取摄像头信息："+result+" 错误信息： "+msg);
                    ViewUtils.runOnUiThread(()->{
                        hideWaitDialog(); // 隐藏等待对话框
                        MM_Utils.DialogTip(mContext,"Warning","获取摄像头信息失败\n\n"+msg);
                    });
                } else if (result) {
                    Log.d(TAG,"获取摄像头设备成功，媒体Url : " + onvifDevice.getServiceUrl());
                    // 获取设备配置数据
                    GetDeviceProfiles(onvifDevice);
                }
            }
        });
    }

    /**
     * 获取摄像头配置。
     *
     */
    private void GetDeviceProfiles(OnvifDevice onvifDevice) {
        // Second step of the chain, reached only after device info succeeded.
        OnvifSdk.getDeviceProfiles(mContext, onvifDevice, new GetDeviceProfilesThread.GetDeviceProfilesCallBack() {
            @Override
            public void getDeviceProfilesResult(boolean result, OnvifDevice onvifDevice, String msg) {
                Log.i(TAG,"获取摄像头配置返回： \n"+onvifDevice);
                Log.i(TAG,"播放摄像头视频流："+" return_msg:"+msg+" 主码流："+onvifDevice.getMainStreamUri()+
                        " 分辨率："+onvifDevice.getMainStreamWidth()+" x "+onvifDevice.getMainStreamHeight());
                // On failure the wait dialog closes with a tip. On success playback starts first
                // and then the snapshot request, so the player opens without waiting for the
                // image.
                if (!result) {
                    Log.w(TAG,"获取摄像头配置数据失败！");
                    Message msg1 = new Message();
                    msg1.what = -1;
                    msg1.obj  =  msg;
                    ViewUtils.runOnUiThread(()->{
                        hideWaitDialog(); // 隐藏等待对话框
                        MM_Utils.DialogTip(mContext,"Warning","获取摄像头配置数据失败\n\n"+msg);
                    });
                } else {
                    // 播放摄像头视频
                    PlayOnvifDeviceVideo(onvifDevice);
                    // 获取摄像头快照
                    GetOnvifSnapshot(onvifDevice);
                }
            }
        });
    }
    /**
     * 播放摄像头视频
     *
     */
    private void PlayOnvifDeviceVideo(OnvifDevice onvifDevice) {
        String MainStreamUri = onvifDevice.getMainStreamUri();
        Log.i(TAG,"摄像头提供的原始 rtsp = "+ MainStreamUri);
        Log.w(TAG,"摄像头提供的原始 rtsp = "+ MainStreamUri+"，登录账号：loginAccount = "+onvifDevice.getUserName());
        String rtspUrl = "rtsp://"+onvifDevice.getUserName()+":"+ onvifDevice.getPsw()+"@"+ MainStreamUri.substring(7);
        // When the URI text already contains both "user" and "password", it is passed as it is
        // instead.
        if (MainStreamUri.contains("user") && MainStreamUri.contains("password")) {
            Log.w(TAG,"rtspUrl 已经包含了 user 、 password 信息");
            rtspUrl = MainStreamUri;
        }
        Log.w(TAG,"VCL要打开的带账号密码的认证 rtsp");
        // Last step of the chain that owns the wait dialog, so it is closed just before the player
        // activity starts.
        hideWaitDialog(); // 隐藏等待对话框
        Intent intent = new Intent();
        intent.setClass(mContext, OnvifVideoPlayerActivity.class);
        // Extras read by OnvifVideoPlayerActivity: the raw URI, the URL with credentials, the
        // login details, the serial number as devId and the main stream size.
        Bundle bundle = new Bundle();
        bundle.putString("IP_Address",onvifDevice.getIpAddress());  // 设备IP地址
        bundle.putString("devId",   onvifDevice.getSerialNumber());
        bundle.putString("devBrand",   "ONVIF");
        bundle.putString("loginAccount",   onvifDevice.getUserName()); // 登录设备的账号密码
        bundle.putString("loginPwd",   onvifDevice.getPsw());
        bundle.putString("Manufacturer",   onvifDevice.getManufacturer());
        bundle.putString("MainStreamUri", MainStreamUri );// 摄像头提供的原始Url
        bundle.putString("rtspUrl", rtspUrl );        // 带账号密码认证的Rtsp
        bundle.putInt("MainStreamWidth",   onvifDevice.getMainStreamWidth());
        bundle.putInt("MainStreamHeight",   onvifDevice.getMainStreamHeight());

        intent.putExtras(bundle);
        // 跳转界面
        mContext.startActivity(intent);
    }
    /**
     *  组合萤石、海康摄像头的Rtsp地址并打开播放器。
     */
    public void StartEzvizMonitor(HashMap<String,Object>devMap) {
        // Unlike the ONVIF path, this checks only Wi-Fi, with no subnet test and no network
        // request, and builds both URLs from devIp alone; devState is unboxed to int and must be
        // in the map.
        String devId = (String) devMap.get("devId");
        String devName = (String) devMap.get("devName");
        int devState = (int) devMap.get("devState");
        String devIp = (String) devMap.get("devIp");
        String devUserName = (String) devMap.get("devUserName");
        String devPassword = (String) devMap.get("devPassword");
        String Manufacturer = (String) devMap.get("Manufacturer");
        String devBrand = (String) devMap.get("devBrand");
        String ServiceUrl     = (String) devMap.get("ServiceUrl");
        Log.i(TAG,"萤石、海康威视 用户的设备：devId = "+devId+"，devState = "+devState+"，devName = "+devName+"，devIp = "+devIp+"，ServiceUrl = "+ServiceUrl);

        // 判断当前Wifi是否连接，只能使用局域网WiFi
        Boolean WifiConnected = MM_Utils.WifiConnected(mContext);
        Log.w(TAG,"WifiConnected = "+WifiConnected);
        if (WifiConnected==false) {
            Log.i(TAG,"你的手机没有连接Wifi。Onvif摄像头只能使用Wifi连接，WifiConnected = "+WifiConnected);
            hideWaitDialog(); // 隐藏等待对话框
            MM_Utils.DialogTip(mContext,"Warning", "你的手机没有连接Wifi\n\nOnvif摄像头只能使用Wifi在局域网内查看视频");
            return;
        }
        // 无认证的Rtsp
        String rtspUrl="rtsp://"+devIp+":554/h264/ch1/main/av_stream";
        Log.i(TAG,"无认证Url = "+rtspUrl);
        String RtspUrl = "rtsp://admin:"+devPassword+"@"+devIp+":554/h264/ch1/main/av_stream"; // 组合Rtsp认证要求的Url
        Log.i(TAG,"打开简单的播放器");

        hideWaitDialog(); // 隐藏等待对话框

        Intent VideoPlayerIntent = new Intent();
        VideoPlayerIntent.setClass(mContext, OnvifVideoPlayerActivity.class);
        Bundle bundle = new Bundle();
        // Uses the same extras keys as PlayOnvifDeviceVideo, but Manufacturer carries devBrand and
        // the stream width and height are not set.
        bundle.putString("IP_Address",devIp);
        bundle.putString("devId",   devId);
        bundle.putString("devBrand",   devBrand);
        bundle.putString("loginAccount",   devUserName); // 登录设备的账号密码
        bundle.putString("loginPwd",    devPassword);
        bundle.putString("Manufacturer",   devBrand);
        bundle.putString("MainStreamUri", rtspUrl );// 无认证的Rtsp
        bundle.putString("rtspUrl", RtspUrl );        // 带认证的Rtsp

        VideoPlayerIntent.putExtras(bundle);
        // 跳转界面
        mContext.startActivity(VideoPlayerIntent);
    }

    /**
     * 获取摄像头快照。适合异步方式调用
     *
     */
    private void GetOnvifSnapshot(OnvifDevice onvifDevice) {

        // Cuts off any ":port" part for the log only; the file name passed below uses the full
        // address.
        String TopJpg = onvifDevice.getIpAddress().split(":")[0];
        Log.i(TAG,"获取摄像头快照:"+TopJpg);

        OnvifSdk.getSnapshot(mContext, onvifDevice, onvifDevice.getIpAddress()+"_top.jpg", new GetSnapshotInfoThread.GetSnapshotInfoCallBack() {
            @Override
            public void getSnapshotInfoResult(boolean result, String msg, byte[] bitmapbyte) {
                Log.i(TAG,(result ? "截图成功：":"截图失败：")+msg);
                // The image is saved whenever bytes come back, whatever the result flag says, so a
                // failed call that still returns data is stored.
                if (bitmapbyte != null) {
                    /**
                     *  将快照保存到数据库（存入到手机sqlite数据库中）
                     */
                    Bitmap Snapshot = BitmapFactory.decodeByteArray(bitmapbyte, 0, bitmapbyte.length);

                    // Saved under the serial number with brand "ONVIF", the same key pair
                    // set_Snapshot reads on a later bind.
                    DBHelper.Update_Snapshot_BLOB(mContext, onvifDevice.getSerialNumber(), "ONVIF", Snapshot);
                }
            }
        });
    }

    /**
     * Indexed directly by devState for the brand with no status branch, and at 0 and 1 by the
     * ONVIF callback; valid indices are 0 to 6.
     */
    public static final String[] DEV_STATE = {
            "离线",
            "<font color='#FF0000'>在线</font>",
            "<font color='#15A779'>休眠中</font>",
            "<font color='#15A779'>唤醒中</font>",
            "<font color='#15A779'>已唤醒</font>",
            "<font color='#15A779'>睡眠中</font>",
            "<font color='#15A779'>准备睡眠</font>",
    };

    /**
     * Index 0 offline, 1 and 2 the two online kinds, and 3 the unknown fallback used by the ONVIF
     * path and by set_DeviceState.
     */
    public static final String[] V380_DEV_STATE = {
            "离线",
            "<font color='#FF0000'>局域网在线</font>",
            "<font color='#FF0000'>互联网在线</font>",
            "<font color='#15A779'>未知</font>",
    };

    /**
     * 获取设备的在线状态
     *
     * @param devMap       设备信息
     * @param TV_State     显示状态的控件（ONVIF设备异步刷新）
     * @return 设备状态信息
     */
    private synchronized HashMap<String,Object> getDeviceState(HashMap<String,Object>devMap, TextView TV_State) {
        // Defaults of devState 0 and DevType -1 are what callers get for a brand with no branch
        // below. The method is synchronized on the adapter, so the status threads of all rows run
        // it one after another.
        HashMap<String,Object>dev_info=new HashMap<>();
        dev_info.put("devState",0);
        dev_info.put("DevType",-1);
        String  devId = (String) devMap.get("devId");
        String  devName = (String) devMap.get("devName");
        String  devBrand = (String) devMap.get("devBrand");
        String  devUserName = (String) devMap.get("devUserName");
        String  devPassword = (String) devMap.get("devPassword");

        // A blocking SDK query on the calling status thread; its code is stored as is and also
        // turned into display text.
        if (devBrand.equals("V380")) {
            // V380
            int devState = V380SDK_Utils.getDeviceStatus(mContext, devId, devUserName, devPassword);
            dev_info.put("devState",devState);
            // Codes 0 and 100 both read as offline, 101 and 102 take V380_DEV_STATE entries, and 1
            // and 10 get plain text; other codes add no devStateCN.
            switch (devState) {
                case 0:
                    dev_info.put("devStateCN",V380_DEV_STATE[0]);
                    break;
                case 1:
                    dev_info.put("devStateCN","在线");
                    break;
                case 10:
                    dev_info.put("devStateCN","未知");
                    break;
                case 100:
                    dev_info.put("devStateCN",V380_DEV_STATE[0]);
                    break;
                case 101:
                    dev_info.put("devStateCN",V380_DEV_STATE[1]);
                    break;
                case 102:
                    dev_info.put("devStateCN",V380_DEV_STATE[2]);
                    break;
                default:
                    break;
            }
            dev_info.put("DevType",-1);
        } else if (devBrand.equals("ONVIF")) {
            // 取得onvif设备模型中的ServiceUrl字段
            String     SeviceUrl     = (String) devMap.get("ServiceUrl") ;
            // Returns the unknown state at once so the row shows a placeholder; the real result
            // comes later through the device info callback.
            dev_info.put("devState",10); // 初始状态统一置为未知
            dev_info.put("devStateCN",V380_DEV_STATE[3]);
            // 创建设备实体类，采集设备信息
            String devIp = (String) devMap.get("devIp");
            OnvifDevice onvifDevice = new OnvifDevice();
            onvifDevice.setIpAddress(devIp);
            onvifDevice.setUserName(devUserName);
            onvifDevice.setPsw(devPassword);
            onvifDevice.setServiceUrl(SeviceUrl);
            // 根据设备信息的获取结果，异步刷新在线状态
            OnvifSdk.getDeviceInfo(mContext, onvifDevice, new GetDeviceInfoThread.GetDeviceInfoCallBack() {
                @Override
                public void getDeviceInfoResult(boolean result, OnvifDevice onvifDevice, String msg) {
                    ViewUtils.runOnUiThread(()->{
                        // Same identity check as set_DeviceState: a callback for a row rebound to
                        // another device is dropped.
                        if (TV_State.getTag() != devMap) {
                            return;
                        }
                        // Sets the icon and text directly on the passed TextView; success shows
                        // DEV_STATE[1] and failure DEV_STATE[0].
                        if (result == false) {
                            Log.e(TAG,"获取摄像头信息失败："+result+" 错误信息： "+msg);
                            TV_State.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.drawable.sym_presence_offline), null, null, null);
                            TV_State.setText(Html.fromHtml(DEV_STATE[0])); // 刷新设备状态
                        } else if (result) {
                            Log.d(TAG,"获取摄像头设备成功，媒体Url : " + onvifDevice.getServiceUrl());
                            TV_State.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.drawable.sym_presence_available), null, null, null);
                            TV_State.setText(Html.fromHtml(DEV_STATE[1])); // 刷新设备状态
                        }
                    });
                }
            });
        }
        return dev_info; // 返回设备状态
    }

    @Override
    public int getItemCount() {
        // Reads the current list, so it changes after setData or after edits to the shared list.
        return deviceList.size();
    }

    /**
     * 检查服务有效期
     *
     * @return 是否允许继续使用
     */
    private boolean Check_Exp_Date() {
        // 从本地sqlite取得服务有效期信息
        HashMap<String,Object >Exp_Date_Info = DBHelper.Load_Exp_Date_Info_FromDB(mContext);
        // When the local database has no record, use is allowed by returning true.
        if (Exp_Date_Info==null) {
            Log.w(TAG,"没有用户用户有效期信息，DeviceID = "+ DeviceUtils.GetDeviceID(mContext));
            return true;
        }
        // 判断Exp_Day 是否到期
        String Exp_date = (String) Exp_Date_Info.get("Exp_Date");
        int Exp_Day     = (int)    Exp_Date_Info.get("Exp_Day");
        int Video_Times = (int)    Exp_Date_Info.get("Video_Times");
        Log.w(TAG,"Load_Exp_Date_Info_FromDB() 从本地数据库中读出的服务有效期："+Exp_Day+" 天，截止日期："+Exp_date+"，已视频次数："+Video_Times);
        // 服务剩余天数为0，且视频次数大于3次
        if (Exp_Day<=0 && Video_Times>3) {
            // Blocks only when both hold: Exp_Day 0 and Video_Times 4 shows the purchase dialog
            // and returns false, while Video_Times 3 or Exp_Day 1 returns true. These limits are
            // stricter than the server-based test in the click handler.
            AlertDialog.Builder CameraManufacturer_select = new AlertDialog.Builder(mContext);
            CameraManufacturer_select.setIcon(R.drawable.warning);
            CameraManufacturer_select.setTitle("提示");
            String Msg = mContext.getString(R.string.Free_use_over);
            CameraManufacturer_select.setMessage(Msg);
            CameraManufacturer_select.setPositiveButton("去购买", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    new Rtc_Charge_Dialog(mContext,"您已免费试用 "+Video_Times+"次。请购买服务再继续使用").show();
                }
            });
            CameraManufacturer_select.setNegativeButton("取消",null);
            CameraManufacturer_select.show();
            return false;
        }
        return true;
    }

    /**
     * Looks up each row view once when the holder is created, so binds reuse the references; the
     * tags on Img_Snapshot and OlineStatus carry the staleness guards.
     */
    class DeviceViewHolder extends RecyclerView.ViewHolder{
        // 属性
        TextView         Position;        // RecyclerView中的位置
        TextView         Manufacturer;    // 品牌、型号
        TextView         DeviceID;        // 设备ID
        TextView         Device_Name;     // 设备名称
        TextView         AccountSetup;    // 设置登录帐号和密码
        TextView         OlineStatus;     // 设备状态
        TextView         DeleteDevice;    // 删除摄像头
        ImageView        Img_Snapshot;    // 摄像头快照图片
        ConstraintLayout LL_Item;

        /**
         * The IDs must exist in item_camera_device, since findViewById results are cast and used
         * without null checks.
         */
        public DeviceViewHolder(View itemView) {
            super(itemView);
            // 给属性初始化
            Position        = (TextView) itemView.findViewById(R.id.tv_Position);
            Manufacturer    = (TextView) itemView.findViewById(R.id.tv_manufacturer);
            DeviceID        = (TextView) itemView.findViewById(R.id.tv_deviceid);
            Device_Name     = (TextView) itemView.findViewById(R.id.tv_device_name);
            AccountSetup    = (TextView) itemView.findViewById(R.id.tv_setup);
            OlineStatus     = (TextView) itemView.findViewById(R.id.tv_online_status);
            DeleteDevice    = (TextView) itemView.findViewById(R.id.tv_delete);
            Img_Snapshot    = (ImageView) itemView.findViewById(R.id.image_snapshot);
            LL_Item  		= (ConstraintLayout) itemView.findViewById(R.id.layout_item);
        }
    }

}
