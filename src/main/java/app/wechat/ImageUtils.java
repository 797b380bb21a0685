package app.wechat;

import android.content.Context;
import android.graphics.Bitmap;

import com.valvitra.neteye_ds.R;

import java.io.ByteArrayOutputStream;

public final class ImageUtils {
    /**
     * Built once into the static B, and every later call returns that same shared instance.
     */
    public static e4.f_2 getCachedOptions() {
        e4.f_2 options = new e4.f_2().o(R.drawable.loading);
        if (e4.f_2.B == null) {
            e4.f_2 options2 = new e4.f_2();
            options2 = (e4.f_2) options2.w(v3.m_2.b, new v3.k_2());
            options2.c();
            e4.f_2.B = options2;
        }
        return e4.f_2.B;
    }

    public static e4.f_2 getRoundedOptions(Context context) {
        e4.f_2 options1 = new e4.f_2().o(R.drawable.loading);
        float density = context.getResources().getDisplayMetrics().density;
        // 5 dp rounded to pixels, e.g. density 2.75 gives 13.75 + 0.5 = 14.
        int i = (int) ((density * 5) + 0.5f);
        v3.z_2 corners = new v3.z_2(i);
        return new e4.f_2().v(corners, true);
    }

    /**
     * The bitmap is recycled here, so callers must not use it afterwards. PNG is lossless, so the
     * quality argument has no effect.
     */
    public static byte[] bitmapToPngBytes(Bitmap bitmap) {
        ByteArrayOutputStream mByteArrayOutputStream = new ByteArrayOutputStream();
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
}
