/*
 * Handles the reply to an ONVIF profile request. On failure it shows the error through the adapter
 * and stops. On success it builds an RTSP address with credentials, closes the waiting dialog and
 * opens the video player with the camera's details. It then starts a snapshot thread whose
 * SnapshotCallback shares the same adapter and camera.
 */
package app.devicelist;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.valvitra.neteye_ds.mm_fragment.OnvifVideoPlayerActivity;

import onvif.ProfilesThread;
import onvif.SnapshotThread;
import app.onvif.OnvifDevice;

/**
 * 获取onvif视频流信息后的回调
 */
public final class OnvifStreamCallback implements ProfilesThread.ProfilesCallback {
    public final DeviceListAdapter controller;

    public OnvifStreamCallback(final DeviceListAdapter controller) {
        this.controller = controller;
    }

    @Override
    public void onResult(boolean result, OnvifDevice camera, String returnMsg) {
        Log.i("y", "获取摄像头配置返回： \n"
                + camera);
        Log.i("y", "播放摄像头视频流：" +
                " return_msg:" + returnMsg +
                " 主码流：" + camera.mainStreamUri +
                " 分辨率：" + camera.mainStreamWidth + " x " + camera.mainStreamHeight);

        // On failure only the error text is shown: no screen is launched and no snapshot is
        // requested.
        if (!result) {
            // 获取onvif配置信息失败
            Log.w("y", "获取摄像头配置数据失败！");
            Message msg = new Message();
            msg.what = -1;
            msg.obj = returnMsg;
            controller.showError("获取摄像头配置数据失败\n\n" + returnMsg);
            return;
        }

        String mainStream = camera.mainStreamUri;
        Log.i("y", "摄像头提供的原始 rtsp = " + mainStream);
        Log.w("y", "摄像头提供的原始 rtsp = " + mainStream
                + "，登录账号：loginAccount = " + camera.userName
                + " loginPwd = ***");
        // 把账号和密码拼接到rtsp地址中
        String rtspUrl = "rtsp://" + Uri.encode(camera.userName) + ":"
                + Uri.encode(camera.psw) + "@"
                + mainStream.substring(7);
        if (mainStream.contains("user") && mainStream.contains("password")) {
            // 如果原始rtsp已经包含了user、password信息，就不再重复拼接。
            rtspUrl = mainStream;
            Log.w("y", "rtspUrl 已经包含了 user 、 password 信息");
        }
        // The mask matches only the ":password@" form built above.
        Log.w("y", "VCL要打开的带账号密码的认证 rtsp = "
                + rtspUrl.replace(":" + Uri.encode(camera.psw) + "@", ":***@"));

        // 启动ONVIF设备的视频播放Activity
        controller.dismissDialog();
        // The bundle carries both the raw main stream and the address with credentials, plus the
        // stream size in pixels.
        Intent intent = new Intent();
        Context context = controller.context;
        intent.setClass(context,
                OnvifVideoPlayerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("IP_Address", camera.ipAddress);
        bundle.putString("devId", camera.serialNumber);
        bundle.putString("devBrand", "ONVIF");
        bundle.putString("loginAccount", camera.userName);
        bundle.putString("loginPwd", camera.psw);
        bundle.putString("Manufacturer", camera.manufacturer);
        // 添加主码流地址
        bundle.putString("MainStreamUri", mainStream);
        // 带账号密码的rtsp地址
        bundle.putString("rtspUrl", rtspUrl);
        // 添加分辨率
        bundle.putInt("MainStreamWidth", camera.mainStreamWidth);
        bundle.putInt("MainStreamHeight", camera.mainStreamHeight);
        intent.putExtras(bundle);
        context.startActivity(intent);

        Log.i("y", "获取摄像头快照:" + camera.ipAddress.split(":")[0]);
        // 获取onvif设备快照
        SnapshotCallback snapshotListener = new SnapshotCallback(controller, camera);
        Log.i("OnvifSdk", "getSnapshot 根据IP查找 Devicd :" + camera.ipAddress);
        Log.i("OnvifSdk", "获取摄像头快照: getSnapshot()  Device: " + camera);
        // The snapshot thread starts after startActivity returns and does not wait for the player
        // screen.
        new SnapshotThread(context, snapshotListener, camera).start();
    }
}
