/*
 * Builds a QR code Bitmap from text. ZXing encodes the contents into a BitMatrix at the requested
 * size. reduceWhite then crops the quiet zone down to the chosen border. The set modules are
 * painted black onto an ARGB bitmap, and a thin green frame is stroked around its edge. The bitmap
 * takes the cropped matrix's size, so it is usually smaller than the requested width and height.
 */
package com.valvitra.qrcode.encode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

/**
 * 生成二维码的工具类
 */

public class CodeCreator {

    /**
     * 生成二维码
     *
     * @param codeContents 二维码的内容
     * @param width        二维码的宽高
     * @param height       二维码的宽高
     * @param border       保留的白边宽度
     * @return 二维码的Bitmap
     */
    public static Bitmap createQRCode(String clothingcode,String codeContents, int width, int height, int border) throws WriterException {
        // Null or empty content, or either side of 100 px or less, returns null instead of a
        // bitmap, so callers must check the result.
        if (codeContents == null || codeContents.equals("") || width <= 100 || height <= 100) {
            Bitmap blankBitmap = null;
            return blankBitmap;
        }

        MultiFormatWriter writer = new MultiFormatWriter();
        // encode throws WriterException when the contents cannot be encoded, and it reaches the
        // caller. The matrix is scaled to fill width x height, with ZXing's default quiet zone
        // around the symbol.
        BitMatrix matrix = writer.encode(codeContents, BarcodeFormat.QR_CODE, width, height);
        matrix = reduceWhite(matrix, border);

        int targetWidth = width;
        int targetHeight = height;
        // From here width and height mean the cropped matrix's size. The requested size survives
        // only in targetWidth and targetHeight, for the log line.
        width = matrix.getWidth();
        height = matrix.getHeight();
        Log.i("CodeCreator","目标图片："+ targetWidth + " x " + targetHeight + " 矩阵大小：" + width + " x " + height);

        // A new int array is all 0, which is fully transparent in ARGB_8888. So only set modules
        // become opaque black, and the background and margin stay transparent.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (matrix.get(x, y)) {
                    // Row-major index matching the stride passed to setPixels. For example, width
                    // 300, x 5, y 2 gives 2*300+5 = 605.
                    int pix=y * width + x;
                    pixels[pix] = 0xff000000;
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels,0, width, 0, 0, width, height);

        Paint paint=new Paint();
        paint.setColor(Color.BLACK);

        paint.setTextSize(18.0F);

        Canvas canvas = new Canvas(bitmap);
        //细边框
        paint.setColor(Color.GREEN);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        // The 2 px stroke is centred on the bitmap's edges, so about 1 px of it falls inside on
        // each side.
        canvas.drawRect(0, 0 , width, height, paint);

        canvas.save();
        canvas.restore();
        return bitmap;
    }

    /**
     * 删除多余的白框
     */
    private static BitMatrix reduceWhite(BitMatrix matrix, int margin) {
        // getEnclosingRectangle gives left, top, width and height of the set bits. That box is
        // copied into a new matrix with margin blank modules on every side. For example, rec
        // {40,40,220,220} with margin 10 gives 240x240, and result (10,10) reads source (40,40).
        int doubleMargin = margin * 2;
        int[] rec = matrix.getEnclosingRectangle();
        int resWidth = rec[2] + doubleMargin;
        int resHeight = rec[3] + doubleMargin;
        BitMatrix resMatrix = new BitMatrix(resWidth, resHeight);
        resMatrix.clear();
        for (int i = margin; i < resWidth - margin; i++) {
            for (int j = margin; j < resHeight - margin; j++) {
                if (matrix.get(i - margin + rec[0], j - margin + rec[1])) {
                    resMatrix.set(i, j);
                }
            }
        }
        return resMatrix;
    }

}
