/*
 * Renders text as a QR code bitmap. ZXing encodes the text into a 400 by 400 bit matrix, and the
 * code's bounding box is copied with a 10-pixel margin into a packed bit array. The set bits
 * become black pixels on a transparent ARGB bitmap, and a 2-pixel green border is stroked round
 * the edge.
 */
package app.qrcode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

public final class QrCodeCreator {
    public static Bitmap createQrCode(String text) throws WriterException {
        // Null or empty text yields null rather than an exception.
        if (text == null || text.equals("")) {
            return null;
        }
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400, null);
        int[] rect = matrix.getEnclosingRectangle();
        // rect holds the left, top, width and height of the set area, and adding 20 leaves 10
        // pixels on each side; for example, a 350 by 350 box gives a 370 by 370 bitmap.
        int width = rect[2] + 20;
        int height = rect[3] + 20;
        if (width < 1 || height < 1) {
            throw new IllegalArgumentException("Both dimensions must be greater than 0");
        }
        // one bit per module, packed into 32-bit words per row, with a 10-module margin
        int rowSize = (width + 31) >> 5;
        // For width 370, rowSize is (370 + 31) >> 5 = 12 words, or 384 bits, which covers one row.
        int[] bits = new int[rowSize * height];
        for (int i = 0; i < rowSize * height; i++) {
            bits[i] = 0;
        }
        for (int x = 10; x < width - 10; x++) {
            for (int y = 10; y < height - 10; y++) {
                // Output x of 10 reads matrix column rect[0], so the box's top-left corner lands
                // at (10, 10).
                if (matrix.get(x - 10 + rect[0], y - 10 + rect[1])) {
                    int word = (y * rowSize) + (x >> 5);
                    bits[word] = bits[word] | (1 << (x & 0x1f));
                }
            }
        }
        Log.i("CodeCreator", "目标图片：400 x 400 矩阵大小：" + width + " x " + height);
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Reads bit (x & 31) of word x >> 5 in the row.
                if (((bits[(y * rowSize) + (x >> 5)] >>> (x & 0x1f)) & 1) != 0) {
                    // Unset pixels stay 0, which is fully transparent in ARGB_8888, not white.
                    pixels[(width * y) + x] = Color.BLACK;
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setTextSize(18.0f);
        Canvas canvas = new Canvas(bitmap);
        paint.setColor(Color.GREEN);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2.0f);
        float right = width;
        float bottom = height;
        canvas.drawRect(0.0f, 0.0f, right, bottom, paint);
        canvas.save();
        canvas.restore();
        return bitmap;
    }
}
