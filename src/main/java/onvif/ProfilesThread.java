/*
 * Gets the media profiles of a device and a stream URI for each profile that has a video width. It
 * first sends getProfiles to device.mediaUrl and replaces device.profiles with the parsed list.
 * For every profile with a positive width, it then asks for the stream URI and swaps the URI's
 * host for the device's own IP if they differ. It adds each URI to device.rtspUrls and records the
 * widest one as the main stream. If the profiles request fails with message "500" and the media
 * URL ends with the fixed 8899 path, a fixed RTSP URL is used instead. The callback is called once
 * on every path that ends normally.
 */
package onvif;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import androidx.activity.k_2;
import androidx.activity.n_2;

import app.onvif.MediaProfile;
import app.onvif.OnvifDevice;

import onvif.discovery.OnvifCallbackAdapter;
import onvif.discovery.OnvifParser;
import onvif.discovery.SoapUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

import org.xmlpull.v1.XmlPullParser;

import logging.LogHelper;

/**
 * 获取Rtsp流线程类
 */
public final class ProfilesThread extends Thread {

    public final OnvifDevice device;

    public final Context context;

    public final ProfilesCallback callback;

    /**
     * 获取Rtsp流线程构造方法
     * @param context Android context
     * @param callback 获取rtsp流的回调监听器
     * @param device 通过多播获取的 Onvif对象
     */
    public ProfilesThread(Context context, OnvifCallbackAdapter callback, OnvifDevice device) {
        this.device = device;
        this.context = context;
        this.callback = callback;
    }


    @Override
    public final void run() {
        super.run();
        // Cleared by the catch below so that the per-profile stream lookup runs only after
        // getProfiles succeeded.
        boolean authSuccess = true; //请求认证success
        int index = 0; //遍历token索引
        try {
            Log.i("GetDeviceProfiles", "鉴权 获取媒体的路径 MediaUrl() = "
                    + device.mediaUrl + " user = " + device.userName);
            //读取获取所有请求认证的 onvif xml规范
            String request = n_2.onvifRequest("getProfiles.xml", context, device, true);
            //通过网络通信获取
            String response = SoapUtil.send(device.mediaUrl, request);
            //pup解析获取mediaProfile集合值数据
            ArrayList<MediaProfile> parsedProfiles = OnvifParser.parseProfiles(response);
            //获取设备profilesURL集合
            ArrayList<MediaProfile> deviceProfiles = device.profiles;
            // The list is emptied and refilled in place instead of being replaced, so code holding
            // the same list object sees the new profiles; if send or parse throws, this is never
            // reached and the old profiles stay.
            deviceProfiles.clear();
            deviceProfiles.addAll(parsedProfiles);
        } catch (Exception err) {
            err.printStackTrace();
            Log.e("GetDeviceProfiles", "取得 鉴权getProfiles：认证失败！" + err.getMessage());
            //认证失败返回错误代码500，且具有V380摄像头的特征时，对特殊V380摄像头的兼容操作
            if ("500".equals(err.getMessage()) && device.mediaUrl.endsWith("8899/onvif/Media")) {
                Log.e("GetDeviceProfiles", "具有V380摄像头的特征，搏懵试一试吧！认证Url = " + device.mediaUrl);
                String rtspDefUrl = k_2.appendAll(new StringBuilder("rtsp://"), device.ipAddress.split(":")[0], "//live/ch00_1");
                LogHelper.log("疑似V380设备IP：", rtspDefUrl, "GetDeviceProfiles");
                device.rtspUrls.add(rtspDefUrl);
                device.mainStreamUri = rtspDefUrl;
                device.mainStreamWidth = 1280;
                device.mainStreamHeight = 720;
                // On this path the device gets a fixed 1280 x 720 main stream and is reported as a
                // success, even though no profiles were read.
                callback.onResult(true, device, "NO_ERROR");
            } else {
                callback.onResult(false, device, "认证失败！\n" + err.getMessage());
            }
            // Set on both branches of the catch, so after a failed getProfiles the callback has
            // already been called once and the profile loop below is skipped.
            authSuccess = false;
        }
        if (authSuccess) { //成功通过认证权限认证
            Log.d("GetDeviceProfiles", "鉴权getProfiles：认证成功，取得token ，下一步通过token获取 RtspUrl");
            Log.d("GetDeviceProfiles", "鉴权getProfiles：认证成功，取得 token 个数： " + device.profiles.size() + "个");
            int mainStreamWidth = 0;    //当前主流的最大宽度
            MediaProfile profile;
            ArrayList<MediaProfile> tempProfile = device.profiles;
            Iterator iterator = tempProfile.iterator();
            while (iterator.hasNext()) { //遍历通过令牌 的质量ONVIF媒体档案配置的profile值
                 profile = (MediaProfile) iterator.next();
                 int tempWidth = profile.videoEncode.width; //获取视频编码器 宽、高
                 int tempHeight = profile.videoEncode.height;
                Log.d("GetDeviceProfiles", index + " 设备 profile：" + profile + " width x height = " + tempWidth + " x " + tempHeight);
                // Profiles with a width of zero or less get no getStreamUri request and add
                // nothing to rtspUrls.
                if (tempWidth > 0) {
                    try {
                        //读取通过Token获取RTSP流 的 onvif xml规范
                        String streamRequest = n_2.onvifRequest("getStreamUri.xml", context, device, true, new String[]{profile.token});
                        //通过网络通信获取
                        String streamResponse = SoapUtil.send(device.mediaUrl, streamRequest);
                        //pup解析profiles值
                        XmlPullParser parserRTSP = Xml.newPullParser();
                        InputStream xmldata = new ByteArrayInputStream(streamResponse.getBytes());
                        parserRTSP.setInput(xmldata, "UTF-8");
                        int type = parserRTSP.getEventType(); //获取摄像头的RSTP路由
                        String rtspUrl = "";
                        // Every Uri start tag overwrites rtspUrl, so the last Uri in the response
                        // wins; with none, rtspUrl stays "".
                        while (type != XmlPullParser.END_DOCUMENT) {
                            switch (type) {
                                case XmlPullParser.START_TAG: //第一个启动标签
                                    String rtspTagName = parserRTSP.getName();
                                    if (rtspTagName.equals("Uri")) { //Uri 标签存放着 rstpUrl
                                        rtspUrl = parserRTSP.nextText();
                                    }
                                    break;
                                default:
                                    break;
                            }
                            type = parserRTSP.next();//返回文档中的下一个事件
                        }
                        if (rtspUrl != null) {
                            try {//rtspUrl = rtsp://192.168.1.200:554//av0_0
                                // An empty or colon-less rtspUrl makes split(":")[1] throw
                                // ArrayIndexOutOfBoundsException; the inner catch logs it, and
                                // this profile gets no URL and cannot become the main stream.
                                String deviceOpenIp = device.ipAddress.split(":")[0]; //摄像头的开放ip 例如 192.168.1.200
                                String rtspPs = rtspUrl.split(":")[0];//rtsp
                                String rtspUrlPreIp = rtspUrl.split(":")[1];// //192.168.1.200
                                String rtspIp = rtspUrlPreIp.replace("//", "").split("/")[0]; //192.168.1.200 (also without a port)
                                String rtspUrlPortPtr = rtspUrl.substring(rtspUrl.indexOf(rtspIp) + rtspIp.length()); //:554//av0_0
                                Log.w("GetDeviceProfiles", "获取设备:" + deviceOpenIp + "\nrtsp_Protocol:" + rtspPs + "\nrtsp_ip:" + rtspIp + "\nrtsp_parameters:" + rtspUrlPortPtr);
                                if (rtspIp.equals(deviceOpenIp)) { //rstp流的ip 跟 摄像头ip一致！
                                    Log.i("GetDeviceProfiles", "rstp流的ip 跟 摄像头ip一致！");
                                    device.rtspUrls.add(rtspUrl);
                                } else { //否则取出 Stream 返回的Uri中的 ip值，用设备本来的ip值进行替换
                                    Log.w("GetDeviceProfiles", "难搞哦！摄像头返回rstp流的ip地址跟摄像头的ip地址不一样！" + "\n原来是：" + rtspUrl);
                                    rtspUrl = rtspUrl.replace(rtspIp, deviceOpenIp);
                                    Log.w("GetDeviceProfiles", "\n替换后：" + rtspUrl);
                                    device.rtspUrls.add(rtspUrl);
                                }
                                profile.rtspUrl = rtspUrl;
                                Log.i("GetDeviceProfiles", index + "：成功！获取设备 " + device.ipAddress + " RTSPUrl_" + index + "：" + rtspUrl + " width x height = " + tempWidth + " x " + tempHeight);
                                // The comparison is strict, so with equal widths the first profile
                                // keeps the main stream; for widths 1920, 640, 1920 the first 1920
                                // profile is chosen.
                                if (tempWidth > mainStreamWidth) {
                                    device.mainStreamUri = profile.rtspUrl;
                                    device.mainStreamWidth = tempWidth;
                                    device.mainStreamHeight = tempHeight;
                                    mainStreamWidth = tempWidth; //记录剩下profile 比当前profile最小分辨率小的 profile 将 不会 覆盖到 设备信息当中
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.e("GetDeviceProfiles", "第 " + index + "：获取设备 " + device.ipAddress + " 通过token " + profile.token + " 获取RtspUrl 失败" + e.toString());
                            }
                        } else {
                            Log.e("GetDeviceProfiles", index + "：失败！获取设备 " + device.ipAddress + " RTSPURL_" + index + "：" + rtspUrl + " width x height = " + tempWidth + " x " + tempHeight);
                        }

                    } catch (Exception err) {
                        err.printStackTrace();
                        Log.e("GetDeviceProfiles", "第 " + index + "：获取设备 " + device.ipAddress + " 通过token " + profile.token + " 获取RtspUrl 失败" + err.toString());
                    }

                } else {
                    Log.w("GetDeviceProfiles", "第 " + index + "：不符合条件。 设备 profile：" + profile + " width x height = " + tempWidth + " x " + tempHeight);
                }
                index++;
            }
            // rtspUrls is only appended to here, never cleared, so URLs already in the list before
            // this run also count toward success.
            if (device.rtspUrls.size() > 0) {
                Log.i("GetDeviceProfiles", "获得了" + device.rtspUrls.size() + " 个媒体流地址");
                callback.onResult(true, device, "NO_ERROR"); //回调添加mainStream值
            } else {
                Log.e("GetDeviceProfiles", "失败了！没有获得媒体流地址");
                callback.onResult(false, device, "通过token获取RtspUrl 失败");
            }
        }

    }

    public interface ProfilesCallback {
        void onResult(boolean success, OnvifDevice device, String msg);
    }
}
