package com.valvitra.webrtc.activity;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.valvitra.neteye_ds.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.wechat.AppUtils;
import appserver.AppServer;
import appserver.SignalServer;
import com.valvitra.webrtc.SignalPeer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The call screen calling a peer phone (played here by a plain socket.io client on the
 * signalling stand-in): it invites the peer into a room of its own, starts its camera when the
 * room is ready, and hangs up on exit.
 */
@RunWith(RobolectricTestRunner.class)
public class RtcActivityTest {
    private Application app;
    private SignalServer signal;
    /** The JVM's own setting, put back after the test's own server. */
    private String sharedSignal;
    private SignalPeer callee;
    private ActivityController<RtcActivity> controller;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        signal = SignalServer.start(0, AppServer.sharedBaseUrl());
        sharedSignal = System.getProperty(SignalServer.ADDRESS_PROPERTY);
        System.setProperty(SignalServer.ADDRESS_PROPERTY, signal.baseUrl());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE);
        AppUtils.setPreference(app, "Authorize", "YES");
        AppUtils.setPreference(app, "DeviceID", "caller-" + System.nanoTime());
    }

    @After
    public void tearDown() {
        if (callee != null) {
            callee.close();
        }
        signal.stop();
        if (sharedSignal == null) {
            System.clearProperty(SignalServer.ADDRESS_PROPERTY);
        } else {
            System.setProperty(SignalServer.ADDRESS_PROPERTY, sharedSignal);
        }
    }

    private RtcActivity call(String peerDeviceId) {
        Intent intent = new Intent(app, RtcActivity.class)
                .putExtra("CallType", "CallOut")
                .putExtra("PeerDeviceID", peerDeviceId)
                .putExtra("PeerPwd", "abc")
                .putExtra("PeerMobileFacturer", "OPPO");
        controller = Robolectric.buildActivity(RtcActivity.class, intent).setup();
        return controller.get();
    }

    private static void waitForText(TextView view, String part) throws InterruptedException {
        for (int i = 0; i < 300 && !view.getText().toString().contains(part); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(view.getText().toString(), view.getText().toString().contains(part));
    }

    @Test
    public void callsAPeerIntoItsRoomAndHangsUp() throws Exception {
        String peerDeviceId = "callee-" + System.nanoTime();
        callee = new SignalPeer(signal.baseUrl(), "id", "BindDeviceID", "InviteToRoom", "created", "RoomReady", "exit");
        callee.next("id");
        callee.emit("BindDeviceID", "DeviceID", peerDeviceId);
        callee.next("BindDeviceID");

        RtcActivity activity = call(peerDeviceId);
        JSONObject invitation = callee.nextObject("InviteToRoom");
        assertEquals("abc", invitation.getString("Passwd"));
        callee.emit("createAndJoinRoom", "room", invitation.getString("from"), "DeviceID", peerDeviceId, "peerid", "");
        callee.next("RoomReady");

        waitForText(activity.binding.tvRemoteDeviceInfo, peerDeviceId);
        // The caller's call time, from the app server: a new phone has no paid days
        waitForText(activity.binding.tvUserInfo, "还有 0 天");
        assertTrue(activity.webRtcClient.cameraVideoCapturer.capturing);

        activity.findViewById(R.id.btn_exit).performClick();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        assertEquals(invitation.getString("from"), callee.nextObject("exit").getString("from"));
        assertTrue(!activity.webRtcClient.cameraVideoCapturer.capturing);
    }

    @Test
    public void aPeerThatIsNotOnlineIsReported() throws Exception {
        RtcActivity activity = call("nobody-" + System.nanoTime());
        waitForText(activity.binding.tvTips, "Offline");
        controller.pause().stop().destroy();
    }

    @Test
    public void theAccessPasswordIsKeptHashedFromSixCharactersOn() {
        RtcActivity activity = call("nobody-" + System.nanoTime());
        activity.findViewById(R.id.tv_set_passwd).performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.EditText edit = dialog.findViewById(R.id.edit_passwd);

        edit.setText("12345");
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals("", AppUtils.getPreference(app, "Access_password"));
        assertTrue(dialog.isShowing());

        edit.setText("secret1");
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals(com.ralnoto.sdk.tools.GlobalDefines.md5("secret1"), AppUtils.getPreference(app, "Access_password"));
        assertEquals(32, AppUtils.getPreference(app, "Access_password").length());
        controller.pause().stop().destroy();
    }
}
