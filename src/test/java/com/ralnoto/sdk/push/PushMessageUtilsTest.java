package com.ralnoto.sdk.push;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Base64;

import com.ralnoto.sdk.objects.AlarmImageResult;
import com.ralnoto.sdk.objects.ObjectAlarmMessage;
import com.ralnoto.sdk.tools.NVCryptor;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * An alarm message's picture from the alarm server that the message names (an HTTP server on
 * this machine here).
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageUtilsTest {
    private HttpServer server;
    private final AtomicReference<String> reply = new AtomicReference<>();
    private final AtomicReference<String> request = new AtomicReference<>();
    private int savedPort;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/GetAlarmMsg/NVGetAlarmPictureByID", exchange -> {
            request.set(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] body = reply.get().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        savedPort = PushMessageUtils._nAlarmPort_http;
        PushMessageUtils._nAlarmPort_http = server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        PushMessageUtils._nAlarmPort_http = savedPort;
        server.stop(0);
    }

    private static ObjectAlarmMessage message() {
        return new ObjectAlarmMessage(0, 9001L, 7002L, 12345678, 1, 2, "motion", "2026-12-15 10:00:00", 1700000000L,
                null, null, "127.0.0.1", true, false, 0, 0, 0, 0, 0, 0, 0, 0L, 0L, 0, 0, null, 0, 0);
    }

    @Test
    public void thePictureOfAnAlarmComesFromItsServer() throws Exception {
        Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        reply.set(new JSONObject().put("result", 1).put("p_count", 2).put("p_set", "10,20")
                .put("image", Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP)).toString());

        AlarmImageResult result = PushMessageUtils.getAlarmImage(message(), "admin", "pw");

        assertEquals(256, result.getnResult());
        assertNotNull(result.getaImage());
        assertEquals(2, result.getnPCount());
        assertEquals("10,20", result.getStrPositionSet());
        String param = URLDecoder.decode(request.get().split("param=")[1].split("&")[0], "UTF-8");
        JSONObject sent = new JSONObject(NVCryptor.Decode(param));
        assertEquals(12345678, sent.getInt("did"));
        assertEquals(7002L, sent.getLong("aid"));
    }

    @Test
    public void aReplyWithAnEmptyPictureEndsInTheFailureCode() throws Exception {
        reply.set(new JSONObject().put("result", 1).put("image", "").toString());
        assertEquals(-257, PushMessageUtils.getAlarmImage(message(), "admin", "pw").getnResult());
    }
}
