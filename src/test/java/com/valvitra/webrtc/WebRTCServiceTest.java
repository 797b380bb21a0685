package com.valvitra.webrtc;

import android.Manifest;
import android.app.Application;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;

import com.valvitra.webrtc.webrtcmodule.WebRTCService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSettings;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.wechat.AppUtils;
import appserver.AppServer;
import appserver.SignalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The foreground call service: bound under this phone's DeviceID on the signalling stand-in, it
 * answers an invitation by joining the inviter's room when the password is right and the
 * inviter has call time (the app server's webrtc_get_exp_day.php).
 */
@RunWith(RobolectricTestRunner.class)
public class WebRTCServiceTest {
    private Application app;
    private SignalServer signal;
    /** The JVM's own setting, put back after the test's own server. */
    private String sharedSignal;
    private String appServer;
    private ServiceController<WebRTCService> controller;
    private SignalPeer caller;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        appServer = AppServer.sharedBaseUrl();
        signal = SignalServer.start(0, appServer);
        sharedSignal = System.getProperty(SignalServer.ADDRESS_PROPERTY);
        System.setProperty(SignalServer.ADDRESS_PROPERTY, signal.baseUrl());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE);
        AppUtils.setPreference(app, "Authorize", "YES");
        AppUtils.setPreference(app, "DeviceID", "callee-" + System.nanoTime());
        AppUtils.setPreference(app, "Access_password", "5f4dcc3b5aa765d61d8327deb882cf99");
        ShadowSettings.setCanDrawOverlays(true);
    }

    @After
    public void tearDown() {
        if (caller != null) {
            caller.close();
        }
        if (controller != null) {
            controller.destroy();
        }
        if (signal != null) {
            signal.stop();
        }
        if (sharedSignal == null) {
            System.clearProperty(SignalServer.ADDRESS_PROPERTY);
        } else {
            System.setProperty(SignalServer.ADDRESS_PROPERTY, sharedSignal);
        }
    }

    /** Starts the service as DsActivity does and waits for the server's answer to its binding. */
    private WebRTCService startBound() throws Exception {
        controller = Robolectric.buildService(WebRTCService.class).create().startCommand(0, 1);
        WebRTCService service = controller.get();
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        for (int i = 0; i < 300 && service.socketId.isEmpty(); i++) {
            Thread.sleep(100);
        }
        assertTrue("no socket id", !service.socketId.isEmpty());
        Thread.sleep(300);
        return service;
    }

    /** A calling phone: bound, in a room named after its socket, inviting this phone. */
    private String invite(String callerDeviceId, String password) throws Exception {
        caller = new SignalPeer(signal.baseUrl(), "id", "BindDeviceID", "RoomReady", "PeerOperate", "created");
        String callerId = (String) caller.next("id");
        caller.emit("BindDeviceID", "DeviceID", callerDeviceId);
        caller.next("BindDeviceID");
        caller.emit("createAndJoinRoom", "room", callerId, "DeviceID", callerDeviceId, "peerid", "");
        caller.next("created");
        caller.emit("InviteToRoom", "PeerDeviceID", AppUtils.getDeviceId(app), "Passwd", "5f4dcc3b5aa765d61d8327deb882cf99",
                "DeviceID", callerDeviceId, "PK_Name", app.getPackageName());
        return callerId;
    }

    private static void increaseVideoTimes(String base, String deviceId) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(base + "/mobile/increase_video_times.php").openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(("Option=Increase_Video_Times&DeviceID=" + deviceId).getBytes(StandardCharsets.UTF_8));
        assertEquals(200, connection.getResponseCode());
    }

    @Test
    public void answersAnInvitationByJoiningTheRoomAndShowingTheFloatingWindow() throws Exception {
        WebRTCService service = startBound();
        invite("caller-" + System.nanoTime(), "5f4dcc3b5aa765d61d8327deb882cf99");

        JSONObject ready = caller.nextObject("RoomReady");
        assertEquals(service.socketId, ready.getString("id"));
        shadowOf(Looper.getMainLooper()).idle();
        View window = service.floatingWindow.floatView;
        assertNotNull(window.getParent());
        assertTrue(service.webRtcClient.cameraVideoCapturer.capturing);

        // Closing the window hangs up: the window goes, the camera stops and the room is left
        window.findViewById(com.valvitra.neteye_ds.R.id.close_floating_view).performClick();
        assertNull(window.getParent());
        assertFalse(service.webRtcClient.cameraVideoCapturer.capturing);
        assertTrue(service.webRtcClient.peers.isEmpty());
    }

    @Test
    public void actsOnTheCallersCameraCommands() throws Exception {
        for (int facing = 0; facing < 2; facing++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            ShadowCamera.addCameraInfo(facing, info);
        }
        WebRTCService service = startBound();
        String callerId = invite("caller-" + System.nanoTime(), "5f4dcc3b5aa765d61d8327deb882cf99");
        caller.next("RoomReady");
        assertTrue(service.webRtcClient.cameraVideoCapturer.deviceName.contains("Facing back"));

        // As the call screen's 切换对端摄像头 and 暂停视频 send them
        caller.emit("PeerOperate", "peerID", service.socketId, "localID", callerId, "OperateCode", "SwitchCamera", "Passwd", "");
        for (int i = 0; i < 100 && !service.webRtcClient.cameraVideoCapturer.deviceName.contains("Facing front"); i++) {
            Thread.sleep(100);
        }
        assertTrue(service.webRtcClient.cameraVideoCapturer.deviceName.contains("Facing front"));
        caller.emit("PeerOperate", "peerID", service.socketId, "localID", callerId, "OperateCode", "StopVideo", "Passwd", "");
        for (int i = 0; i < 100 && service.webRtcClient.cameraVideoCapturer.capturing; i++) {
            Thread.sleep(100);
        }
        assertFalse(service.webRtcClient.cameraVideoCapturer.capturing);
    }

    @Test
    public void refusesAWrongPassword() throws Exception {
        startBound();
        caller = null;
        SignalPeer peer = new SignalPeer(signal.baseUrl(), "id", "PeerOperate", "RoomReady");
        caller = peer;
        String callerId = (String) peer.next("id");
        peer.emit("createAndJoinRoom", "room", callerId, "DeviceID", "caller-x", "peerid", "");
        peer.emit("InviteToRoom", "PeerDeviceID", AppUtils.getDeviceId(app), "Passwd", "wrong", "DeviceID", "caller-x", "PK_Name", "p");

        assertEquals("WrongPassword", peer.nextObject("PeerOperate").getString("OperateCode"));
    }

    @Test
    public void refusesACallerWhoseFreeUsesAreSpentWithoutPaidDays() throws Exception {
        startBound();
        String callerDeviceId = "caller-" + System.nanoTime();
        for (int i = 0; i < 3; i++) {
            increaseVideoTimes(appServer, callerDeviceId);
        }
        invite(callerDeviceId, "5f4dcc3b5aa765d61d8327deb882cf99");

        assertEquals("Expired", caller.nextObject("PeerOperate").getString("OperateCode"));
    }

    @Test
    public void aServerThatClosesTheConnectionEndsTheCall() throws Exception {
        WebRTCService service = startBound();
        invite("caller-" + System.nanoTime(), "5f4dcc3b5aa765d61d8327deb882cf99");
        caller.next("RoomReady");
        shadowOf(Looper.getMainLooper()).idle();
        View window = service.floatingWindow.floatView;
        assertNotNull(window.getParent());

        signal.stop();
        signal = null;
        for (int i = 0; i < 300 && service.webRtcClient.cameraVideoCapturer.capturing; i++) {
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(service.webRtcClient.cameraVideoCapturer.capturing);
        assertNull(window.getParent());
    }
}
