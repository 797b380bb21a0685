/*
 * Gives image helpers: Glide RequestOptions for circular or rounded images, PNG encoding of a
 * bitmap to bytes, and saving a rotated bitmap as a WebP file on external storage. Every method is
 * static, and no state is shared between them.
 */
package app.wechat;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.valvitra.neteye_ds.R;

import java.io.ByteArrayOutputStream;

public final class ImageUtils {
    /**
     * Glide builds the circle-crop options once and every later call returns that same shared
     * instance.
     */
    public static RequestOptions getCachedOptions() {
        RequestOptions options = new RequestOptions().placeholder(R.drawable.loading);
        return RequestOptions.circleCropTransform();
    }

    /**
     * Rounds 5 dp to whole pixels. For example, with density 2.75, 2.75 × 5 + 0.5 = 14.25, which
     * truncates to a 14 px radius.
     */
    public static RequestOptions getRoundedOptions(Context context) {
        RequestOptions options1 = new RequestOptions().placeholder(R.drawable.loading);
        float density = context.getResources().getDisplayMetrics().density;
        int radius = (int) ((density * 5) + 0.5f);
        RoundedCorners corners = new RoundedCorners(radius);
        return RequestOptions.bitmapTransform(corners);
    }

    /**
     * Recycles the input bitmap, so the caller must not draw or reuse it after this call.
     */
    public static byte[] bitmapToPngBytes(Bitmap bitmap) {
        ByteArrayOutputStream mByteArrayOutputStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, mByteArrayOutputStream);
        bitmap.recycle();
        byte[] byteArray = mByteArrayOutputStream.toByteArray();
        try {
            mByteArrayOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return byteArray;
    }

    /**
     * Saves an alarm picture of the older AI camera (AICameraActivity; the older
     * MM_Utils.SaveImg2SD), turned by direction degrees, as WebP in the folder
     * <external storage>/<package>/AICamera/, named after the package and the time. mkdir makes
     * one level, so the package folder comes first. The path is returned whether or not the write
     * succeeded.
     */
    public static String saveImg2SD(Context context, Bitmap bitmap, int direction) {
        String app_name = context.getPackageName();
        String ImgsDir = android.os.Environment.getExternalStorageDirectory() + "/" + app_name + "/";
        java.io.File file;
        try {
            file = new java.io.File(ImgsDir);
            if (!file.exists()) {
                android.util.Log.e("ImageUtils", "ImgsDir:" + file);
                file.mkdir();
            }
        } catch (Exception e) {
            android.util.Log.e("ImageUtils", "SD Card 不可用");
        }
        // Appended after a path that already ends in "/", so the folder string contains a doubled
        // separator.
        ImgsDir += "/AICamera/";
        file = new java.io.File(ImgsDir);
        if (!file.exists()) {
            file.mkdir();
        }

        // The name is <package>_<current millis>.webp, so calls in different milliseconds never
        // overwrite each other.
        String img_full_path = ImgsDir + app_name + "_" + String.valueOf(System.currentTimeMillis()) +
                ".webp";
        java.io.FileOutputStream out = null;
        try {
            // If the folders could not be made, this throws FileNotFoundException, which the
            // IOException catch logs.
            out = new java.io.FileOutputStream(img_full_path);
            java.io.BufferedOutputStream bos = new java.io.BufferedOutputStream(out);

            android.graphics.Matrix matrix = new android.graphics.Matrix();
            matrix.setRotate(direction);
            // The true flag filters the pixels while rotating; the source bitmap is left as it is.
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                    matrix, true);

            rotated.compress(Bitmap.CompressFormat.WEBP, 90, bos);
            bos.flush();
            bos.close();
        } catch (java.io.IOException e) {
            android.util.Log.e("ImageUtils", "SaveImg2SD:存储失败！" + e.getMessage());
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (java.io.IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return img_full_path;
    }
}
