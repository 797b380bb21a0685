package com.valvitra.xm_sdk.ui.device.add.lan.view;

import android.os.Looper;
import android.widget.ListAdapter;

import com.lib.FunSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The LAN connect screen, as the add-device screen opens it: the XM search (no XM camera on this
 * machine's network) and then the V380 scan, which a camera on this machine answers.
 */
@RunWith(RobolectricTestRunner.class)
public class DevLanConnectActivityTest {

    /** Waits until an earlier scan (another test) has let go of the scanner's reply port. */
    static void awaitFreeReplyPort() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            try (DatagramSocket socket = new DatagramSocket(10009)) {
                return;
            } catch (java.net.SocketException busy) {
                Thread.sleep(100);
            }
        }
    }

    @Test
    public void theCamerasOnTheLanAreListed() throws Exception {
        awaitFreeReplyPort();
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
            DevLanConnectActivity activity = Robolectric.buildActivity(DevLanConnectActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();

            assertTrue(ShadowToast.showedToast(FunSDK.TS("No_device")));
            ListAdapter list = activity.deviceListView.getAdapter();
            assertEquals(1, list.getCount());
            assertTrue(list.getItem(0).toString(), list.getItem(0).toString().contains("55667788"));
        } finally {
            answering.set(false);
        }
    }
}
