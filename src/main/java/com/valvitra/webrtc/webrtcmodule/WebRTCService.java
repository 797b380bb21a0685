package com.valvitra.webrtc.webrtcmodule;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.IBinder;
import android.util.Log;

import org.json.JSONObject;
import org.webrtc.EglBase;

import app.peer.FloatingWindow;
import app.webrtc.HeartbeatTask;
import app.webrtc.PeerEventListener;
import app.webrtc.WebRtcClient;
import app.wechat.AppUtils;

import com.valvitra.neteye_ds.R;

import d2.VideoSize;

/**
 * The foreground call service: keeps this phone bound to the signalling server under its device
 * ID, and answers a peer's invitation to watch it (right password, call time left) by joining the
 * peer's room with the back camera and showing the floating window.
 */
public class WebRTCService extends Service implements PeerEventListener {
    public static WebRTCService instance;

    public long lastStartTime;
    public WebRtcClient webRtcClient;
    public String deviceId;
    public FloatingWindow floatingWindow;
    public String socketId = "";
    public EglBase eglBase;
    /** Signalling events come on socket.io's thread; the floating window is shown on the main one. */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Log.i("WebRTCService", "onCreate");
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel("WebRTCService", getString(R.string.rtc_service_channel), NotificationManager.IMPORTANCE_LOW));
        Notification notification = new Notification.Builder(this, "WebRTCService")
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.rtc_service_running))
                .setSmallIcon(R.drawable.info)
                .build();
        startForeground(1, notification);

        deviceId = AppUtils.getDeviceId(this);
        floatingWindow = new FloatingWindow(this);
        lastStartTime = System.currentTimeMillis();
        eglBase = EglBase.create();
        webRtcClient = new WebRtcClient(this, eglBase, new VideoSize(640, 480, 15), this);
        Thread heartbeat = new Thread(new HeartbeatTask(this), "HeartbeatTask");
        heartbeat.setDaemon(true);
        heartbeat.start();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        Log.i("WebRTCService", "onDestroy");
        resetCameraAndRoom();
        floatingWindow.hide();
        webRtcClient.disconnect();
        eglBase.release();
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /** Hangs up: the camera stops and the room is left. */
    public void resetCameraAndRoom() {
        webRtcClient.closeCamera();
        webRtcClient.exitRoom(deviceId);
    }

    @Override
    public void onSocketId(String socketId) {
        this.socketId = socketId;
        // Bound under the device ID, with this phone's access password
        webRtcClient.bindDevice(this, deviceId, Build.MANUFACTURER, Build.MODEL, AppUtils.getPreference(this, "Access_password"));
    }

    @Override
    public void onDeviceBound(int expDay, int videoTimes, String deadLine, String stunServer) {
        Log.i("WebRTCService", "绑定成功，有效期：" + deadLine + " 还有 " + expDay + " 天，已视频 " + videoTimes + " 次");
    }

    @Override
    public void onInvitedToRoom(int expDay, int videoTimes, String from, String passwd, String deadLine) {
        Log.i("WebRTCService", "被邀请加入房间：" + from);
        if (!passwd.equals(AppUtils.getPreference(this, "Access_password"))) {
            Log.w("WebRTCService", "访问密码不对，拒绝");
            webRtcClient.operatePeer(from, socketId, "WrongPassword", passwd);
            return;
        }
        // The app's trial rule: no paid days left and the free uses spent
        if (expDay <= 0 && videoTimes >= 3) {
            Log.w("WebRTCService", "服务到期，拒绝：" + deadLine);
            webRtcClient.operatePeer(from, socketId, "Expired", passwd);
            return;
        }
        webRtcClient.createAndJoinRoom(from, deviceId, socketId);
        webRtcClient.selectCamera(1, "Called");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                floatingWindow.show(getString(R.string.rtc_being_watched));
            }
        });
    }

    @Override
    public void onPeerOperate(String opCode, String from, String passwd, String msg) {
        Log.i("WebRTCService", "对端操作：" + opCode + " " + msg);
        if ("SwitchCamera".equals(opCode)) {
            webRtcClient.switchCamera();
        } else if ("StopVideo".equals(opCode)) {
            webRtcClient.closeCamera();
        }
    }

    @Override
    public void onRoomReady(String peerId, String roomId) {
        Log.i("WebRTCService", "房间就绪：" + roomId + " 对端：" + peerId);
    }

    @Override
    public void onClosedByServer(String tips) {
        Log.w("WebRTCService", "服务器关闭连接：" + tips);
        resetCameraAndRoom();
        hideFloatingWindow();
    }

    private void hideFloatingWindow() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                floatingWindow.hide();
            }
        });
    }

    @Override
    public void onHeartBeat(JSONObject data) {
        Log.d("WebRTCService", "HeartBeat: " + data);
    }

    @Override
    public void onHangup(String remoteId) {
        Log.i("WebRTCService", "对端退出：" + remoteId);
        if (webRtcClient.peers.isEmpty()) {
            resetCameraAndRoom();
            hideFloatingWindow();
        }
    }

    @Override
    public void onCandidate(String remoteId, String data) {
    }

    @Override
    public void onAnswer(String peerId, String myId, String deviceId, String type) {
    }

    @Override
    public void onInvite(int type, int p_type, String remoteId, String deviceId) {
    }

    @Override
    public void onJsonMessage(JSONObject json) {
    }

    @Override
    public void onStatus(int errorCode, int status, String remoteId, String deviceId, String isMonitor) {
    }

    @Override
    public void onError(String message) {
        Log.e("WebRTCService", message);
    }
}
