package app.channel2;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;

import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.tools.Functions;
import com.valvitra.neteye_ds.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * V380 login, online state and LAN scan as the camera list calls them (DeviceLogin).
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceLoginTest {

    @After
    public void tearDown() {
        GlobalConfiguration.sIsAssignForwardServer = false;
        GlobalConfiguration.sAssignForwardServer = "";
    }

    private static boolean waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    @Test
    public void aCameraThatDoesNotAnswerEndsInTheConnectFailureNotice() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AtomicInteger failures = new AtomicInteger();
        DeviceLogin.login(context, "12345678", "admin", "secret", new DeviceLogin.LoginCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure() {
                failures.incrementAndGet();
            }
        });
        assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context.getString(R.string.alert_title_login_failed) + "  ("
                + context.getString(R.string.notice_Result_BadResult) + ")", shadowOf(alert).getTitle().toString());
        assertEquals(context.getString(R.string.alert_connect_tips), shadowOf(alert).getMessage().toString());
        assertEquals(1, failures.get());
    }

    /** A relay server on this machine that answers the online-state query (172) for one device. */
    private static Thread relay(ServerSocket server, int deviceId, int state, AtomicInteger queries) {
        Thread thread = new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket socket = server.accept()) {
                    InputStream in = socket.getInputStream();
                    OutputStream out = socket.getOutputStream();
                    byte[] request = new byte[64];
                    if (Functions.readBuffer(in, request, 0, 64, 3000) == 64 && Functions.BytesToInt(request, 0) == 172
                            && Functions.BytesToInt(request, 44) == deviceId) {
                        queries.incrementAndGet();
                        byte[] reply = new byte[16];
                        Functions.IntToBytes(272, reply, 0);
                        Functions.IntToBytes(state, reply, 4);
                        Functions.IntToBytes(deviceId, reply, 8);
                        out.write(reply);
                        out.flush();
                    }
                } catch (Exception e) {
                    // closed
                }
            }
        });
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    @Test
    public void theOnlineStateComesFromTheRelayServerAndIsUnknownWithoutOne() throws Exception {
        assertEquals(10, DeviceLogin.getDeviceStatus("12345678", "admin", "secret"));

        try (ServerSocket server = new ServerSocket()) {
            server.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0));
            AtomicInteger queries = new AtomicInteger();
            relay(server, 12345678, 1, queries);
            GlobalConfiguration.sIsAssignForwardServer = true;
            GlobalConfiguration.sAssignForwardServer = "127.0.0.1:" + server.getLocalPort();

            assertEquals(1, DeviceLogin.getDeviceStatus("12345678", "admin", "secret"));
            assertTrue(queries.get() >= 1);
        }
    }

    @Test
    public void theLanScanListsTheCamerasThatAnswer() throws Exception {
        AtomicBoolean answering = new AtomicBoolean(true);
        Thread camera = new Thread(() -> {
            byte[] reply = "NVDEVRESULT^100^55667788^127.0.0.1^8800^garden^A1:B2:C3:D4:E5:F6".getBytes();
            try (DatagramSocket socket = new DatagramSocket()) {
                while (answering.get()) {
                    socket.send(new DatagramPacket(reply, reply.length, InetAddress.getByName("127.0.0.1"), 10009));
                    Thread.sleep(100);
                }
            } catch (Exception e) {
                // stopped
            }
        });
        camera.setDaemon(true);
        camera.start();
        try {
            ArrayList<HashMap<String, Object>> devices = DeviceLogin.scanLanDevices();
            assertEquals(1, devices.size());
            HashMap<String, Object> found = devices.get(0);
            assertEquals("55667788", found.get("devId"));
            assertEquals("127.0.0.1", found.get("devIp"));
            assertEquals("garden", found.get("devName"));
            assertEquals(101, found.get("devState"));
            assertEquals("V380", found.get("devBrand"));
        } finally {
            answering.set(false);
        }
    }
}
