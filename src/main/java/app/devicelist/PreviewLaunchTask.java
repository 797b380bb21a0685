/*
 * Runs on the UI thread after the usage check and starts a preview in the way the device's brand
 * string requires. For the first brand checked, it looks the device up in DeviceManager and, by
 * state and type, shows a tip, opens the monitor screen, or asks ChannelManager for channels. The
 * DeviceLogin brand logs in and lets PreviewVerifyCallback close the popup. The ONVIF brand needs
 * Wi-Fi and a camera on the gateway's network, then starts discovery with a MediaUrlCallback.
 */
package app.devicelist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.valvitra.neteye_ds.R;
import com.valvitra.xm_sdk.ui.device.preview.view.MMKJ_DevMonitorActivity;

import java.util.HashMap;

import app.channel2.DeviceLogin;
import devchannel.ChannelManager;
import app.device.DeviceInfo;
import app.device.DeviceManager;
import onvif.discovery.OnvifDiscovery;
import app.onvif.OnvifDevice;
import app.wechat.AppUtils;

/**
 * 根据设备类型，尝试连接摄像头
 */
public final class PreviewLaunchTask implements Runnable {
    public final String devBrand;
    public final String manufacturer;
    public final String devName;
    public final String devIp;
    public final String devId;
    public final String loginAccount;
    public final String loginPassword;
    /**
     * Stored device values keyed by devId, devName, devState, devIp, devUserName, devPassword,
     * Manufacturer, devBrand and ServiceUrl. Only the ONVIF branch reads them.
     */
    public final HashMap extras;
    /**
     * Gives access to the adapter whose context and popup this task uses.
     */
    public final PreviewClickListener clickListener;

    public PreviewLaunchTask(final PreviewClickListener clickListener,
                      final String devBrand,
                      final String manufacturer,
                      final String devName,
                      final String devIp,
                      final String devId,
                      final String loginAccount,
                      final String loginPassword,
                      final HashMap extras) {

        this.clickListener = clickListener;
        this.devBrand = devBrand;
        this.manufacturer = manufacturer;
        this.devName = devName;
        this.devIp = devIp;
        this.devId = devId;
        this.loginAccount = loginAccount;
        this.loginPassword = loginPassword;
        this.extras = extras;
    }

    @Override
    public void run() {
        Log.i("y", "设备：devBrand = " + devBrand
                + ",Manufacturer = " + manufacturer
                + "，devName = " + devName
                + "，devIp = " + devIp);

        DeviceListAdapter controller = clickListener.controller;
        // The popup is created here too if absent, so the task does not depend on it having been
        // made earlier.
        if (controller.progressDialog == null) {
            controller.progressDialog = new androidx.appcompat.widget.LoadingPopup(controller.context);
        }
        controller.progressDialog.show("登录设备，请稍后…");

        // Brand strings are compared with equals, so case and spacing must match exactly.
        if (devBrand.equals("雄迈")) {
            DeviceInfo deviceInfo = DeviceManager.getInstance().getDevice(devId);
            Context context = controller.context;
            // With no device record there is nothing to inspect, so a read error is shown and the
            // popup closed.
            if (deviceInfo == null) {
                Log.w("y", "低功耗设备不需要获取通道列表，直接跳转到预览页面 devId = " + devId);
                Toast.makeText(context, "读取设备信息错误！", Toast.LENGTH_LONG).show();
                controller.dismissDialog();
            } else {
                // devState picks the outcome: 0 shows the dev_offline tip, 5 shows the dev_unwake
                // tip, and any other value goes on to connect.
                int devState = deviceInfo.devState;
                int tipResId;
                if (devState != 0) {
                    if (devState != 5) {
                        // Low-power devices open the preview screen straight away with only devId.
                        // Other devices fetch the channel list first, and ChannelCountCallback gets
                        // the adapter.
                        if (DeviceManager.isSpecialDeviceType(deviceInfo.deviceType)) {
                            // 低功耗设备直接打开预览页面
                            Log.i("y", "低功耗设备不需要获取通道列表，直接跳转到预览页面 devId = " + devId);
                            controller.dismissDialog();
                            Intent intent = new Intent(context, MMKJ_DevMonitorActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("devId", devId);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                            return;
                        }
                        Log.i("y", "要去获取通道数据 getChannelList(), devId= " + devId);
                        // This method returns right after the channel request is made, leaving the
                        // popup open.
                        ChannelManager.getInstance().getChannelList(devId,
                                new ChannelCountCallback(controller, devId));
                        return;
                    }
                    controller.dismissDialog();
                    tipResId = R.string.dev_unwake;
                } else {
                    controller.dismissDialog();
                    tipResId = R.string.dev_offline;
                }
                // Both tip cases reach this shared toast after closing the popup.
                Toast.makeText(context, context.getString(tipResId), Toast.LENGTH_LONG).show();
            }
        } else if (devBrand.equals("V380")) {
            Log.i("y", "v380摄像头预览, devId= " + devId);
            // The popup is left open here, and PreviewVerifyCallback closes it on success and on
            // failure alike.
            DeviceLogin.login(
                    controller.context,
                    devId,
                    loginAccount,
                    loginPassword,
                    new PreviewVerifyCallback(clickListener));
        } else if (devBrand.equals("ONVIF")) {
            Log.i("y", "ONVIF摄像头预览, devId= " + devId);
            // The connection details come from extras, not from the devIp, loginAccount and
            // loginPassword fields.
            String onvifDevId = (String) extras.get("devId");
            String onvifDevName = (String) extras.get("devName");
            ((Integer) extras.get("devState")).intValue();
            String cameraIp = (String) extras.get("devIp");
            String userName = (String) extras.get("devUserName");
            String password = (String) extras.get("devPassword");
            String cameraManufacturer = (String) extras.get("Manufacturer");
            String cameraBrand = (String) extras.get("devBrand");
            String serviceUrl = (String) extras.get("ServiceUrl");
            Context context = controller.context;
            // Wi-Fi is checked first, and the gateway address is only looked up and compared when
            // Wi-Fi is connected.
            boolean wifiConnected = AppUtils.isWifiConnected(context);
            Log.w("y", "WifiConnected = " + wifiConnected);
            if (!wifiConnected) {
                // Onvif摄像头只能在局域网内通过Wifi查看
                Log.i("y", "你的手机没有连接Wifi。Onvif摄像头只能使用Wifi连接，WifiConnected = " + wifiConnected);
                controller.dismissDialog();
                AppUtils.showAlert(context, "Warning",
                        "你的手机没有连接Wifi\n\nOnvif摄像头只能使用Wifi在局域网内查看视频");
            } else {
                String gatewayIp = AppUtils.getGatewayIp(context);
                Log.i("y", "devIp = " + cameraIp + ",GatewayIP = " + gatewayIp
                        + " devIp跟网关地址比较：" + cameraIp.compareTo(gatewayIp));
                String[] devIpSection = cameraIp.split("\\.");
                String[] gatewayIpSection = gatewayIp.split("\\.");
                Log.i("y", "devIp_section = " + devIpSection[0] + "." + devIpSection[1] + "." + devIpSection[2]
                        + ", GatewayIP_section = " + gatewayIpSection[0] + "." + gatewayIpSection[1] + "."
                        + gatewayIpSection[2]);
                // 比较摄像头IP和网关IP的前两段，判断是否在同一网段
                if (devIpSection[0].equals(gatewayIpSection[0]) && devIpSection[1].equals(gatewayIpSection[1])) {
                    Log.w("y", "devIp = " + cameraIp + ",GatewayIP = " + gatewayIp + "两者在同一网段");
                    Log.i("y", "ONVIF摄像头预览, OnvifDevId = " + onvifDevId);
                    // A new OnvifDevice is filled from the stored address, credentials and service
                    // URL, and MediaUrlCallback receives the discovery result.
                    OnvifDevice camera = new OnvifDevice();
                    camera.ipAddress = cameraIp;
                    camera.userName = userName;
                    camera.psw = password;
                    camera.setServiceUrl(serviceUrl);
                    OnvifDiscovery.startDiscovery(context, new MediaUrlCallback(controller), camera);
                } else {
                    Log.e("y", "devIp = " + cameraIp + ",GatewayIP = " + gatewayIp + "两者不在同一网段，不能连接");
                    controller.dismissDialog();
                    AppUtils.showAlert(context, "Warning",
                            "手机与摄像头在不同的局域网\n\nOnvif摄像头要在相同局域网内查看视频");
                }
            }
        }
    }
}
