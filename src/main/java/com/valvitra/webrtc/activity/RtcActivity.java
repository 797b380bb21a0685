package com.valvitra.webrtc.activity;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.valvitra.neteye_ds.R;
import com.valvitra.neteye_ds.databinding.ActivityRtcBinding;

import org.json.JSONObject;
import org.webrtc.EglBase;

import app.charge.ChargeDialog;
import app.webrtc.PeerEventListener;
import app.webrtc.WebRtcClient;
import app.wechat.AppUtils;

import d2.VideoSize;

/**
 * The call screen: calls a peer phone (extras CallType "CallOut", PeerDeviceID, PeerPwd,
 * PeerMobileFacturer). It binds this phone on the signalling server, makes a room under its own
 * socket id and invites the peer into it; the peer's service joins when the password and its call
 * time allow. Its own camera starts once the room is ready.
 */
public class RtcActivity extends AppCompatActivity implements PeerEventListener, View.OnClickListener {
    private static final String TAG = "RtcActivity";

    public ActivityRtcBinding binding;
    public WebRtcClient webRtcClient;
    public EglBase eglBase;
    public String callType, peerDeviceId, peerPwd, peerMobileFacturer;
    public String deviceId;
    public String socketId = "";
    public String peerSocketId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityRtcBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Bundle extras = getIntent().getExtras();
        callType = extras.getString("CallType");
        peerDeviceId = extras.getString("PeerDeviceID");
        peerPwd = extras.getString("PeerPwd");
        peerMobileFacturer = extras.getString("PeerMobileFacturer");
        deviceId = AppUtils.getDeviceId(this);
        Log.i(TAG, "CallType = " + callType + " PeerDeviceID = " + peerDeviceId);

        binding.tvCaller.setText(getString(R.string.rtc_calling, peerMobileFacturer, peerDeviceId));
        binding.tvTips.setText(R.string.rtc_connecting);

        eglBase = EglBase.create();
        binding.localVideo.init(eglBase.getEglBaseContext(), null);
        binding.localVideo.setMirror(true);
        webRtcClient = new WebRtcClient(getApplicationContext(), eglBase, new VideoSize(640, 480, 15), this);

        binding.btnExit.setOnClickListener(this);
        binding.tvExit.setOnClickListener(this);
        binding.tvSetPasswd.setOnClickListener(this);
        binding.tvHowTo.setOnClickListener(this);
        binding.tvSwitchPeerCamera.setOnClickListener(this);
        binding.tvStopVideo.setOnClickListener(this);
        binding.btnStopVideo.setOnClickListener(this);
        binding.tvSwitchLocalCamera.setOnClickListener(this);
        binding.tvCharge.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        webRtcClient.closeCamera();
        webRtcClient.exitRoom(deviceId);
        webRtcClient.disconnect();
        binding.localVideo.release();
        eglBase.release();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_exit || id == R.id.tv_exit) {
            finish();
        } else if (id == R.id.tv_set_passwd) {
            new Set_Passwd_Dialog(this).show();
        } else if (id == R.id.tv_how_to) {
            AppUtils.showTypedDialog(this, "Info", getString(R.string.how_to_use));
        } else if (id == R.id.tv_switch_peer_camera) {
            webRtcClient.operatePeer(peerSocketId, socketId, "SwitchCamera", peerPwd);
        } else if (id == R.id.tv_stop_video || id == R.id.btn_stop_video) {
            webRtcClient.operatePeer(peerSocketId, socketId, "StopVideo", peerPwd);
        } else if (id == R.id.tv_switch_local_camera) {
            webRtcClient.switchCamera();
        } else if (id == R.id.tv_charge) {
            new ChargeDialog(this, "").show();
        }
    }

    private void showTips(final String tips) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                binding.tvTips.setText(tips);
            }
        });
    }

    @Override
    public void onSocketId(String socketId) {
        this.socketId = socketId;
        webRtcClient.bindDevice(this, deviceId, Build.MANUFACTURER, Build.MODEL, AppUtils.getPreference(this, "Access_password"));
        // The room is named after this socket; the peer is asked into it
        webRtcClient.createAndJoinRoom(socketId, deviceId, peerDeviceId);
        webRtcClient.inviteToRoom(getPackageName(), deviceId, peerDeviceId, peerPwd);
        showTips(getString(R.string.rtc_inviting));
    }

    @Override
    public void onDeviceBound(final int expDay, final int videoTimes, final String deadLine, String stunServer) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                binding.tvUserInfo.setText(getString(R.string.rtc_validity, Math.max(expDay, 0), deadLine, videoTimes));
                // The app's trial rule: no paid days left and the free uses spent
                binding.tvTipToBuy.setVisibility(expDay <= 0 && videoTimes >= 3 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onInvitedToRoom(int expDay, int videoTimes, String from, String passwd, String deadLine) {
        Log.i(TAG, "通话中，不接受邀请：" + from);
    }

    @Override
    public void onPeerOperate(String opCode, String from, String passwd, String msg) {
        showTips(opCode + " " + msg);
    }

    @Override
    public void onRoomReady(final String peerId, String roomId) {
        peerSocketId = peerId;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                binding.tvRemoteDeviceInfo.setText(peerMobileFacturer + " " + peerDeviceId);
                binding.tvTips.setText(R.string.rtc_room_ready);
            }
        });
        webRtcClient.selectCamera(0, callType);
    }

    @Override
    public void onClosedByServer(String tips) {
        showTips(tips);
    }

    @Override
    public void onHeartBeat(JSONObject data) {
    }

    @Override
    public void onHangup(String remoteId) {
        showTips(getString(R.string.rtc_peer_left));
    }

    @Override
    public void onError(String message) {
        showTips(message);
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
}
