/*
 * Fills in an OnvifDevice by making three ONVIF requests in a fixed order: capabilities, then
 * device information, then network interface. Each request is built by n_2.onvifRequest from an
 * XML asset, sent to device.serviceUrl with SoapUtil.send, and parsed into the same device object.
 * The callback is called exactly once from run: with success after all three parses, or with the
 * exception text after the first failure.
 */
package onvif;

import android.content.Context;

import androidx.activity.n_2;

import app.onvif.OnvifDevice;

import onvif.discovery.OnvifParser;
import onvif.discovery.OnvifResultForwarder;
import onvif.discovery.SoapUtil;

/**
 * 摄像头设备信息获取线程类
 */
public final class DeviceInfoThread extends Thread {
    public final OnvifDevice device; //局域网多播搜寻到的 Onvif设备对象

    public final DeviceInfoCallback callback; //设备信息回调监听器

    public final Context context; //用来获取Onvif接口的xml 数据的上下文对象

    /**
     * 设备信息获取线程构造方法
     * @param context Android context
     * @param callback 摄像头设备信息回调监听器
     * @param device 通过多播获取的 onvif对象
     */
    public DeviceInfoThread(Context context, OnvifResultForwarder callback, OnvifDevice device) {
        this.device = device;
        this.context = context;
        this.callback = callback;

    }

    @Override
    public final void run() {
        super.run();

        try {
            //读取获取设备功能的 onvif xml规范
            String request = n_2.onvifRequest("getCapabilities.xml", context, device, false);
            //通过网络通信获取
            String response = SoapUtil.send(device.serviceUrl, request);
            //pup解析Capabilities值
            OnvifParser.parseCapabilities(response, device);

            //读取获取设备信息 的 onvif xml规范
            request = n_2.onvifRequest("getDeviceInformation.xml", context, device, true);
            //通过网络通信获取
            response = SoapUtil.send(device.serviceUrl, request);
            //pup解析设备信息值
            OnvifParser.parseDeviceInformation(response, device);

            //读取获取设备网络接口 的 onvif xml规范
            request = n_2.onvifRequest("getNetworkInterface.xml", context, device, true);
            //通过网络通信获取
            response = SoapUtil.send(device.serviceUrl, request);
            //pup解析设备网络接口值
            OnvifParser.parseNetworkInterface(response, device);

            //成功获取多播、设备信息、地址等数据，添加给回调监听器
            callback.onResult(true, device, "NO_ERROR");
        } catch (Exception e) {
            e.printStackTrace();
            // Fields already written by earlier parses stay set on the device, so a failed result
            // may still carry partial information.
            callback.onResult(false, device, e.toString());
        }

    }
    /**
     * 设备信息获取回调监听器接口
     */
    public interface DeviceInfoCallback {
        //设备信息获取回调监听器的 回调方法
        void onResult(boolean success, OnvifDevice device, String msg);
    }
}
