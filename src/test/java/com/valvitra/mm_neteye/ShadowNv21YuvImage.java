package com.valvitra.mm_neteye;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.YuvImage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.OutputStream;

/**
 * Android's JPEG encoder for camera frames (YuvImage.compressToJpeg, native) is not in
 * Robolectric: this one turns an NV21 frame into colours and compresses it with Robolectric's
 * native Bitmap, as a phone would. For tests only.
 */
@Implements(YuvImage.class)
public class ShadowNv21YuvImage {
    @RealObject
    private YuvImage real;

    @Implementation
    protected boolean compressToJpeg(Rect rect, int quality, OutputStream stream) {
        int width = real.getWidth();
        byte[] yuv = real.getYuvData();
        int[] argb = new int[rect.width() * rect.height()];
        for (int y = 0; y < rect.height(); y++) {
            for (int x = 0; x < rect.width(); x++) {
                int row = rect.top + y;
                int col = rect.left + x;
                int chroma = width * real.getHeight() + (row / 2) * width + (col / 2) * 2;
                int luma = (yuv[row * width + col] & 0xff) - 16;
                int v = (yuv[chroma] & 0xff) - 128;
                int u = (yuv[chroma + 1] & 0xff) - 128;
                int r = clamp(1.164 * luma + 1.596 * v);
                int g = clamp(1.164 * luma - 0.813 * v - 0.391 * u);
                int b = clamp(1.164 * luma + 2.018 * u);
                argb[y * rect.width() + x] = 0xff000000 | r << 16 | g << 8 | b;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(argb, rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
        return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
    }

    private static int clamp(double value) {
        return (int) Math.max(0, Math.min(255, value));
    }
}
