package app.qrcode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

public final class QrCodeCreator {
    /**
     * Returns null for null or empty text, so callers must handle a missing bitmap.
     */
    public static Bitmap createQrCode(String str) throws WriterException {
        if (str == null || str.equals("")) {
            return null;
        }
        BitMatrix matrix = new QRCodeWriter().encode(str, BarcodeFormat.QR_CODE, 400, 400, null);
        // The enclosing rectangle is {left, top, width, height} of the set modules.
        int[] rect = matrix.getEnclosingRectangle();
        // A 10-module margin on each side: content 330 x 330 gives 350 x 350.
        int width = rect[2] + 20;
        int height = rect[3] + 20;
        if (width < 1 || height < 1) {
            throw new IllegalArgumentException("Both dimensions must be greater than 0");
        }
        // one bit per module, packed into 32-bit words per row, with a 10-module margin
        int rowSize = (width + 31) >> 5;
        int[] bits = new int[rowSize * height];
        for (int i6 = 0; i6 < rowSize * height; i6++) {
            bits[i6] = 0;
        }
        // Shifts each module by 10 into the margin and by rect's origin out of the matrix.
        for (int i7 = 10; i7 < width - 10; i7++) {
            for (int i8 = 10; i8 < height - 10; i8++) {
                if (matrix.get(i7 - 10 + rect[0], i8 - 10 + rect[1])) {
                    int i9 = (i8 * rowSize) + (i7 >> 5);
                    bits[i9] = bits[i9] | (1 << (i7 & 0x1f));
                }
            }
        }
        Log.i("CodeCreator", "目标图片：400 x 400 矩阵大小：" + width + " x " + height);
        // Unset pixels stay 0, which is fully transparent in ARGB_8888, not white.
        int[] pixels = new int[width * height];
        for (int i10 = 0; i10 < height; i10++) {
            for (int i11 = 0; i11 < width; i11++) {
                // Reads bit (x & 31) of word x >> 5 in the row; -16777216 is opaque black.
                if (((bits[(i10 * rowSize) + (i11 >> 5)] >>> (i11 & 0x1f)) & 1) != 0) {
                    pixels[(width * i10) + i11] = -16777216;
                }
            }
        }
        Bitmap createBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        createBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        Paint paint = new Paint();
        paint.setColor(-16777216);
        paint.setTextSize(18.0f);
        Canvas canvas = new Canvas(createBitmap);
        // The earlier black colour is overwritten; the border is a 2-pixel opaque green stroke.
        paint.setColor(-16711936);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2.0f);
        float right = width;
        float bottom = height;
        canvas.drawRect(0.0f, 0.0f, right, bottom, paint);
        canvas.save();
        canvas.restore();
        return createBitmap;
    }
}
