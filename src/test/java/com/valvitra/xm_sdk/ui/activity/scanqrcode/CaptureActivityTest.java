package com.valvitra.xm_sdk.ui.activity.scanqrcode;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.hardware.Camera;

import com.ralnoto.sdk.tools.QRCodeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * V380DevCalvoTorActivity's scanner: a camera frame holding a config QR code (QRCodeUtils) gives
 * its text back to the screen that asked; a frame without one keeps the scanner open.
 */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    /** The frame as NV21: the picture's brightness, then neutral colour. */
    private static byte[] frameOf(Bitmap code, int width, int height) {
        byte[] frame = new byte[width * height * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 255);
        int left = (width - code.getWidth()) / 2;
        int top = (height - code.getHeight()) / 2;
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                int pixel = code.getPixel(x, y);
                frame[(top + y) * width + left + x] = (byte) ((pixel & 0xff) < 128 ? 0 : 255);
            }
        }
        java.util.Arrays.fill(frame, width * height, frame.length, (byte) 128);
        return frame;
    }

    @Test
    public void aFrameWithTheCameraNumberReturnsIt() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        Camera.Size size = Camera.open().getParameters().getPreviewSize();

        activity.onPreviewFrame(new byte[size.width * size.height * 3 / 2], null);
        assertFalse(activity.isFinishing());

        String content = QRCodeUtils.createQRConfigNetContent(QRCodeUtils.CONFIG_NET_MODE_AP, 12345678, "admin", "", "");
        Bitmap code = QRCodeUtils.createQRCodeBmp(content, 200, 200, false);
        activity.onPreviewFrame(frameOf(code, size.width, size.height), null);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(content, shadowOf(activity).getResultIntent().getStringExtra("result"));
    }

    @Test
    public void aRefusedCameraPermissionClosesTheScanner() {
        CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA},
                new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
