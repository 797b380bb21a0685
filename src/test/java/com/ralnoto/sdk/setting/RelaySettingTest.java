package com.ralnoto.sdk.setting;

import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.media.LoginHelper;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.tools.Functions;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/**
 * Device settings of a camera that its LAN address does not reach: they go through the relay
 * server, which takes the device password only in its encrypted form.
 */
@RunWith(RobolectricTestRunner.class)
public class RelaySettingTest {

    @After
    public void tearDown() {
        GlobalConfiguration.sIsAssignForwardServer = false;
        GlobalConfiguration.sAssignForwardServer = "";
    }

    /**
     * A relay server on this machine whose requests carry the marker at 94, the key at 98, the
     * password's first 12 encrypted bytes at 114 and the rest at tailAt. It answers the reply
     * command (the request's, or for 880/881 the one carried at 130, plus 100) with 1001 when the
     * password is the device's, else with the password error 1012.
     */
    private static ServerSocket relay(String password, int tailAt) throws IOException {
        ServerSocket server = new ServerSocket();
        server.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0));
        Thread thread = new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket socket = server.accept()) {
                    socket.setSoTimeout(200);
                    byte[] request = new byte[412];
                    Functions.readBuffer(socket.getInputStream(), request, 0, Math.max(256, tailAt + 20), 2000);
                    int command = Functions.BytesToInt(request, 0);
                    byte[] sent = new byte[32];
                    System.arraycopy(request, 114, sent, 0, 12);
                    System.arraycopy(request, tailAt, sent, 12, 20);
                    byte[] plain = Functions.decrypt(Functions.decrypt(sent, Arrays.copyOfRange(request, 98, 114)),
                            LoginHelper.sRandomKey.getBytes());
                    boolean marked = request[94] == 0x7f && request[95] == 0x6f && request[96] == 0x5f && request[97] == 0x64;
                    boolean right = marked && password.equals(new String(plain, 0, Functions.getStringLenghtInBuffer(plain, 0, 32)));
                    byte[] reply = new byte[412];
                    Functions.IntToBytes((command >= 880 ? Functions.BytesToInt(request, 130) : command) + 100, reply, 0);
                    Functions.IntToBytes(right ? 1001 : 1000, reply, 4);
                    Functions.IntToBytes(right ? 0 : 1012, reply, 8);
                    socket.getOutputStream().write(reply);
                    socket.getOutputStream().flush();
                } catch (IOException e) {
                    // closed
                }
            }
        });
        thread.setDaemon(true);
        thread.start();
        GlobalConfiguration.sIsAssignForwardServer = true;
        GlobalConfiguration.sAssignForwardServer = "127.0.0.1:" + server.getLocalPort();
        return server;
    }

    /** A camera whose LAN address does not answer, so the setting turns to the relay. */
    private static DeviceInfo camera(int id) {
        return camera(id, "pw");
    }

    private static DeviceInfo camera(int id, String password) {
        return new DeviceInfo(-1, id, "door", "127.0.0.1", 8800, "admin", password, "", "", Defines.SERVER_SAVE_TYPE_ADD);
    }

    @Test
    public void theAlarmSettingsOfAnOlderCameraReachItThroughTheRelay() throws Exception {
        AlarmConfigInfo config = new AlarmConfigInfo();
        config.setAlarmAreaList(new ArrayList<>());
        try (ServerSocket server = relay("pw", 261)) {
            assertEquals(256, DeviceAlarmSetting.setAlarmConfig(camera(61000001), config, new LoginHandle()).getnResult());
        }
        try (ServerSocket server = relay("pw", 216)) {
            assertEquals(256, DeviceAlarmSetting.setOneKeyAlarmSetting(camera(61000002), true, new LoginHandle()));
        }
    }

    @Test
    public void theTimeOfANewerCameraIsSetThroughTheRelayWithTheAutoTimeZoneOn() throws Exception {
        LoginHandle handle = new LoginHandle();
        handle.setVersion(Functions.SETTING_VERSION);
        try (ServerSocket server = relay("front-door-2024", 171)) {
            assertEquals(256, DeviceDateTimeSetting.setDateTimeConfig(camera(61000005, "front-door-2024"), "2024-1-2 03:04:05", 0, true, 8, handle).getnResult());
            assertEquals(256, DeviceDateTimeSetting.setDateTimeConfigWithOffset(camera(61000006, "front-door-2024"), "2024-01-02 03:04:05", 0, true, 8, handle, 480).getnResult());
        }
    }

    @Test
    public void theFirmwareVersionOfAnOlderCameraIsReadAndUpdatedThroughTheRelay() throws Exception {
        try (ServerSocket server = relay("pw", 130)) {
            assertEquals(256, DeviceVersionSetting.getVersionInfo(camera(61000003), new LoginHandle()).getnResult());
            assertEquals(1021, DeviceVersionSetting.setVersionUpdate(camera(61000004), new LoginHandle()).getnResult());
        }
    }
}
