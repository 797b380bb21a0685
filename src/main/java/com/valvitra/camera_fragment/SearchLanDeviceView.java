/*
 * Shows a progress dialog while the LAN is scanned for cameras, saves each camera found to the
 * device database, and reports progress to the listener given at construction. onCreate starts a
 * scan thread that runs Search_Lan_Device on its own Looper, and a second thread that dismisses
 * the dialog after 60 seconds; dismiss quits that Looper so the scan thread can end. ONVIF devices
 * are found by broadcast and then queried one by one, while V380 devices come from a direct scan.
 * SearchCount is shared by the scan thread and the ONVIF callbacks: it is raised before each
 * lookup and lowered when that lookup ends, and its value goes with every progress report.
 */
package com.valvitra.camera_fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.WindowManager;
import android.widget.TextView;

import com.valvitra.mm_onvif.onvif.FindDevicesThread;
import com.valvitra.mm_onvif.onvif.GetDeviceInfoThread;
import com.valvitra.mm_onvif.onvifBean.OnvifDevice;
import com.valvitra.mm_onvif.util.OnvifSdk;
import com.valvitra.neteye_ds.R;
import com.valvitra.utils.DBHelper;
import com.valvitra.utils.MM_Utils;
import com.valvitra.v380_sdk.V380SDK_Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchLanDeviceView extends ProgressDialog {
    private static final String TAG = "SearchLanDeviceView";

    private Context mContext;

    TextView TV_Tips ;

    private String Styles ;

    private String tips ;

    /**
     * Each instance keeps the listener it was built with. Only the five-argument constructor
     * sets mContext, tips and this listener.
     */
    private OnCallBackListener mOnCallBackListener ;

    /**
     * The scan thread sets this and dismiss reads it on another thread, hence volatile; it stays
     * null until the scan thread has prepared its Looper.
     */
    private volatile Looper mScanLooper ;


    /**
     * Number of lookups started but not yet finished. For example, if two ONVIF info requests are
     * still open when the V380 scan ends, the V380 report carries 2.
     */
    private int  SearchCount = 0 ;


    public SearchLanDeviceView(Context context) {
        super(context);
    }

    /**
     * tips is shown by init when the dialog is created, and the listener receives every progress
     * report from both the V380 scan and the ONVIF lookups.
     */
    public SearchLanDeviceView(Context context, int themeResId , String Styles , String tips , OnCallBackListener monCallBackListener) {
        super(context, themeResId);
        mContext = context;
        this.Styles = Styles ;
        this.tips = tips ;
        mOnCallBackListener = monCallBackListener ;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // init sets the content view and the tips text; it must run inside onCreate so
        // findViewById can locate TV_Tips.
        init(getContext() , tips);

        new Thread(){
            @Override
            public void run() {

                Log.i(TAG, "SearchLanDeviceView() 搜索局域网内的设备");
                // The scan thread gets its own Looper so handlers created during the scan have a
                // message queue. loop() does not return until the looper is quit, so the thread
                // stays alive after the scan until the dialog is dismissed.
                Looper.prepare();
                mScanLooper = Looper.myLooper();

                Search_Lan_Device();

                // 调用 loop 实例化消息循环
                Looper.loop();

            }

        }.start();

        // 超过60秒，自动关闭
        new Thread(){
            @Override
            public void run() {

                try {
                    sleep(1000 * 60);
                    Log.i(TAG, "超时60秒，关闭。SearchLanDeviceView() 搜索局域网内的设备");
                    // dismiss also quits the scan Looper, so a scan still waiting on callbacks is
                    // ended by this timeout.
                    dismiss();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }.start();

    }

    /**
     * Back closes the dialog but a touch outside does not; the window is then sized to wrap the
     * content layout.
     */
    private void init(Context context , String Tips) {

        setCancelable(true);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.search_lan_camera_device);

        TV_Tips  = (TextView) findViewById(R.id.tv_load_dialog);
        TV_Tips.setText(Tips);

        WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
        localLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        localLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(localLayoutParams);
    }

    /**
     * Only valid after the dialog has been created, since TV_Tips is assigned in init.
     */
    public void resetTips(String Tips) {
        TV_Tips.setText(Tips);
    }


    @Override
    public void show() {
        super.show();
    }
    @Override
    public void dismiss() {
        // mScanLooper is null if dismiss comes before the scan thread has prepared its Looper;
        // quitting makes Looper.loop return so the scan thread finishes.
        if (mScanLooper != null) {
            mScanLooper.quit();
        }
        super.dismiss();
    }


    /*****
     * 搜索局域网设备：Onvif、萤石/海康、V380
     */
    public void Search_Lan_Device()
    {
        Log.i(TAG, "搜索局域网Onvif设备");
        //搜索Onvif局域网络设备
        SearchOnvifDevice();

        //搜索海康、萤石等设备
        Search_YS_HaiKang_Device();

        // 搜索局域网雄迈摄像头
        Log.i(TAG, "搜索局域网雄迈设备");
        // The V380 scan counts as one pending lookup while it runs; it runs on this thread and
        // returns its results as a list of maps.
        SearchCount ++ ;
        List<HashMap<String, Object>> DeviceList =  V380SDK_Utils.DeviceScanner(mContext) ;


        for (int i = 0; i < DeviceList.size(); i++) {
            Log.i(TAG, "V380：devId = " + DeviceList.get(i).toString());

            // Each map must hold these keys with these types; devState is unboxed from an Integer,
            // so a missing devState would throw.
            String devId = (String) DeviceList.get(i).get("devId");
            String devName = (String) DeviceList.get(i).get("devName");
            int devState = (int) DeviceList.get(i).get("devState");
            String devIp = (String)  DeviceList.get(i).get("devIp");
            String Manufacturer = (String)  DeviceList.get(i).get("Manufacturer");
            String devUserName = (String)  DeviceList.get(i).get("devUserName");
            String devPassword = (String)  DeviceList.get(i).get("devPassword");


            Log.i(TAG, "V380：devId = " + devId + "，devState = " +    devState + "，devName = " + devName +
                    "，Manufacturer = " + Manufacturer  + "，devUserName = " + devUserName  + "，devIp = " + devIp);

            // Saved under the brand tag "V380" with an empty service URL and an empty last field,
            // unlike ONVIF entries, which store their service URL.
            DBHelper.SaveDeviveToDB(mContext , devId , devIp , devState , devName , devUserName , devPassword , Manufacturer , "V380" , "" ,"")  ;


        }
        // Lowered after all V380 results are saved, so the count reported here covers only ONVIF
        // lookups still open.
        SearchCount -- ;
        mOnCallBackListener.OnCallBack("V380" , SearchCount);
        // 刷新 MM_CamerView 的设备列表
        MM_Utils.RefreshDeviceList(mContext);

    }


    /****
     * 搜索萤石、海康设备
     */

    public void Search_YS_HaiKang_Device()
    {
        Log.i(TAG, "搜索萤石、海康威视设备");

    }

    public void SearchOnvifDevice()
    {
        MM_Utils.getLanGatewayIP(mContext) ;
        // ONVIF discovery is sent to the subnet broadcast address of the current network.
        String onvifBroadcastAddr = MM_Utils.getBroadcast(mContext) ;
        Log.i(TAG, "搜索Onvif设备， 广播地址：" + onvifBroadcastAddr  );

        // Results arrive through the listener; each usable device is then queried separately by
        // GetOnvifDeviceInfo.
        OnvifSdk.findDeviceList(mContext , onvifBroadcastAddr,  new FindDevicesThread.FindDevicesListener() {

                    @Override
                    public void searchResult(ArrayList<OnvifDevice> onvifDevices) {

                        // A null list is not processed, and nothing is reported to the listener in
                        // that case.
                        if (onvifDevices != null) {
                            Log.w(TAG, "OnvifSdk.findDevice 找到 " + onvifDevices.size() + " 个摄像头");
                            for(int i = 0 ; i < onvifDevices.size() ; i ++) {
                                OnvifDevice device = onvifDevices.get(i);

                                Log.i(TAG, "OnvifSdk.findDevice 局域网搜索到摄像头：" + device.toString());

                                // Devices lacking a service URL or IP address cannot be queried,
                                // so they are skipped without touching SearchCount.
                                if( device.getServiceUrl() ==null || device.getIpAddress() == null ) continue;
                                String IpAddress[] = device.getIpAddress().split(":");
                                String IP = IpAddress[0];

                                GetOnvifDeviceInfo(device) ;

                            }


                        }
                    }
                });

    }

    /**
     * Raises SearchCount before the request and lowers it in the callback on both the failure path
     * and the success path, so every started lookup is reported exactly once.
     */
    private void GetOnvifDeviceInfo(OnvifDevice device)
    {
        SearchCount ++ ;
        OnvifSdk.getDeviceInfo(mContext , device, new GetDeviceInfoThread.GetDeviceInfoCallBack() {

            @Override
            public void getDeviceInfoResult(boolean isSuccess, OnvifDevice onvifDevice, String msg) {
                if(!isSuccess) {
                    Log.e(TAG, "获取摄像头信息：" + isSuccess + " 错误信息： " + msg);
                    SearchCount -- ;
                    mOnCallBackListener.OnCallBack("ONVIF" , SearchCount);
                    return;
                }
                if( isSuccess )
                {
                    Log.i(TAG, "获取摄像头设备成功，媒体Url : " + onvifDevice.getServiceUrl());

                    //获取图像设置
                    OnvifSdk.getImageingSettings(mContext , onvifDevice);

                    String devId = onvifDevice.getSerialNumber() ;
                    String devName = onvifDevice.getModle() ;
                    // ONVIF devices are saved with state 0, and the model is used as the device
                    // name.
                    int  devState = 0 ;
                    String devIp = onvifDevice.getIpAddress() ;
                    String Manufacturer = onvifDevice.getManufacturer() ;
                    String devUserName = onvifDevice.getUserName() ;
                    String devPassword = onvifDevice.getPsw() ;
                    String ServiceUrl = onvifDevice.getServiceUrl();

                    Log.i(TAG, "ONVIF：devId = " + devId + "，devState = " +    devState + "，devName = " + devName +
                            "，Manufacturer = " + Manufacturer  + "，devIp = " + devIp
                            + "，ServiceUrl = " + ServiceUrl );

                    // Lowered before saving, so the report that follows already excludes this
                    // device.
                    SearchCount -- ;
                    // Stored under the brand tag "ONVIF" together with the device's service URL.
                    DBHelper.SaveDeviveToDB(mContext , devId , devIp , devState , devName , devUserName , devPassword , Manufacturer , "ONVIF" , ServiceUrl ,"")  ;
                    mOnCallBackListener.OnCallBack("ONVIF" , SearchCount);

                    // 刷新 MM_CamerView 的设备列表
                    MM_Utils.RefreshDeviceList(mContext);

                }
            }
        });
    }


    /*****
     *
     定义接口
     */
    public interface OnCallBackListener {
        /**
         * Tile names the source ("V380" or "ONVIF"), and code is the pending-lookup count at that
         * moment.
         */
        public void OnCallBack(String Tile , int code);

    }

}
