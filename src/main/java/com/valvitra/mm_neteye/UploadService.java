/*
 * Runs one upload per start request on a fresh background thread, because Android forbids network
 * calls on the main thread. Each start reads image paths, a detector result and a caller tag from
 * the intent and builds a map of device, app and login fields. OkHttpPost_Images sends the fields
 * and images as one multipart form and returns the reply body, or "NetWork_Error" on failure. The
 * reply is logged and, when the caller tag is "AICameraActivity" and that class's static instance
 * is set, handed to its Receive_Upload_Over. The fields imagePathList and FromActivity are shared
 * by every worker thread and hold whatever the latest start wrote.
 */
package com.valvitra.mm_neteye;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import android.os.Build;

import com.valvitra.utils.DeviceUtils;
import com.valvitra.utils.MD5Util;

import app.wechat.ApiUrls;
import app.wechat.AppUtils;
import app.wechat.WeiXinUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UploadService  extends Service {
    protected static final String TAG = "UploadService";



    public String FromActivity;
    public  Context mContext;
	/**
	 * Paths of the images to send, replaced by each start; the files are deleted only after a
	 * reply body has been read.
	 */
	private ArrayList<String> imagePathList;

    private BroadcastReceiver receiver;
    @Override
    public IBinder onBind(Intent intent) {
        Log.i(TAG, "onBind");
        return null;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        mContext=this;
        Log.i(TAG, "===============onCreate================");
    }
    @SuppressWarnings("deprecation")
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        Log.i(TAG, "start");
    }
    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        Log.i(TAG, "================onStartCommand======================");
        // The work runs off the main thread, and onStartCommand returns at once, so several
        // uploads can be in flight together.
        new Thread(){
            public void run() {
                try {
                    // A missing "ImageFiles" extra leaves this null; the image loop in
                    // OkHttpPost_Images then throws, and the exception lands in the catch below.
                    imagePathList = intent.getStringArrayListExtra("ImageFiles");
                    String det_result=intent.getStringExtra("DetectorResult");
                    FromActivity=intent.getStringExtra("FromActivity");
                    Log.i(TAG,"检测结果：DetectorResult："+det_result+",FromActivity： "+FromActivity);
                    HashMap<String, Object> post_params = new HashMap<String, Object>();
                    post_params.put("op", "AccountLogin");
                    post_params.put("DetectorResult",det_result);
                    post_params.put("username", DeviceUtils.GetDeviceID(mContext));//用户名
                    // The stored password is sent as its MD5 hash computed by MD5Util.MD5Encode
                    // with the charset "UTF-8", never as plain text.
                    post_params.put("pwd", MD5Util.MD5Encode(DeviceUtils.GetPwd(mContext),"UTF-8"));  //密码,密码MD5方式加密
                    post_params.put("Phone_Model", Build.MODEL);//手机型号
                    post_params.put("Channel", AppUtils.getChannel2(mContext));//注册渠道
                    post_params.put("DeviceID", DeviceUtils.GetDeviceID(mContext));//设备ID
                    post_params.put("Android_API", Build.VERSION.SDK_INT);//Android API编号
                    post_params.put("Android_Version", Build.VERSION.RELEASE);//Android系统版本号
                    post_params.put("PK_Name",mContext.getPackageName());//应用包名
                    post_params.put("PK_Version", AppUtils.getVersionName(mContext));//应用软件版本名
                    post_params.put("PK_Code",AppUtils.getVersionCode2(mContext));//应用软件版本号
                    // Turns the boolean into a flag digit: true becomes "true" and then "1", false
                    // becomes "0".
                    post_params.put("WeiXinInstalled",String.valueOf(WeiXinUtil.isWeiXinInstalled(mContext)).replace("false", "0").replace("true","1"));
                    post_params.put("WeiXinID",AppUtils.getPreference(mContext, "WeiXinID"));
                    String UploadResult=OkHttpPost_Images(ApiUrls.uploadAiImageUrl, post_params, imagePathList);
                    Log.i(TAG, "发送返回："+UploadResult);
                    // The constant is compared first, so a null FromActivity gives false, not an
                    // exception.
                    if ("AICameraActivity".equals(FromActivity) && AICameraActivity._instance != null) {
                        AICameraActivity._instance.Receive_Upload_Over(UploadResult);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "访问网络出错："+e.getMessage().toString());
                    e.printStackTrace();
                }
            }
        }.start();
        // START_STICKY asks the system to recreate the service after its process is killed.
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }


    private static final MediaType MEDIA_TYPE_JPG = MediaType.parse("image/jpg");;
    /**
     * 提交多个图片,表单数据
     * @param server 上传地址
     * @param params Post的键值对
     * @param imagePathList 要上传的图片路径，上传后删除
     * @return 服务器返回内容
     */
    public static String OkHttpPost_Images(String server, HashMap<String, Object> params, ArrayList<String> imagePathList) {
        // A new client is built for each call, with 60 s to connect or write and 120 s to read, to
        // allow for large image bodies.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(120, TimeUnit.SECONDS)
                .build();
        // Stays empty if reading the reply body fails below.
        String result="";
        MultipartBody.Builder mbody = new MultipartBody.Builder();
        mbody.setType(MultipartBody.FORM);

        //参数处理
        Iterator<String> iterator = params.keySet().iterator();
        while(iterator.hasNext()) {
            String key = iterator.next();
            Object value = params.get(key);
            // A File value becomes a file part typed image/jpg; any other value becomes a text
            // part.
            if (value instanceof File) {
                File file = (File) value;
                Log.i(TAG, "附件是文件：" + key + " = " + value);
                mbody.addFormDataPart(key, file.getName(),RequestBody.create(MEDIA_TYPE_JPG, file));
            }else{
                if(Log.isLoggable(TAG, Log.DEBUG)) {
                    Log.i(TAG, "上传图片录像参数："+key+" = "+value);
                }
                // Non-string values go in as their string form: Android_API 33 becomes "33", and a
                // null value becomes "null".
                mbody.addFormDataPart(key,  value + "");
            }
        }

        int i=0;
        for(String img_path:imagePathList)
        {
            File file = new File(img_path);
            // The part name joins the full path and the list index, e.g. "/cache/a.jpg_0", and the
            // filename sent is just "a.jpg".
            mbody.addFormDataPart(img_path+"_"+i,  file.getName(), RequestBody.create(MEDIA_TYPE_JPG, file));
            i=i+1;
        }

        MultipartBody requestBody = mbody.build();

        Request request = new Request.Builder()
                .url(server)
                .header("User-Agent", "OkHttp")
                .post(requestBody)
                .build();

        Response response;
        try {
            response = client.newCall(request).execute();
        } catch (IOException e) {
            Log.e(TAG,"网络连接出错，OkHttpPost Error:"+e.getMessage().toString());
            e.printStackTrace();
            // A connection or timeout failure returns before any deletion, so the images stay on
            // disk.
            return "NetWork_Error";
        }
        // Any non-2xx status is treated like a network error.
        if (!response.isSuccessful())
        {
            try {
                throw new IOException("Unexpected code " + response);
            } catch (IOException e) {
                e.printStackTrace();
                response.close();
                return "NetWork_Error"; // nothing was kept: the pictures stay
            }
        }
        try {
            // Reading the body as a string also closes the response.
            result=response.body().string();
            if(Log.isLoggable(TAG, Log.DEBUG)) {
                Log.i(TAG, "服务器网络响应：" + response.networkResponse());
                Log.d(TAG, "服务器返回：" + result);
            }
            //上传完成，删除图片
            for(String img_path:imagePathList)
            {
                File file = new File(img_path);
                // Only regular files are deleted; a missing path is still logged as done.
                if (file.isFile()) {
                    file.delete();
                }
                file.exists();
                Log.i(TAG, "上传完成，删除压缩缓存文件："+img_path);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
}
