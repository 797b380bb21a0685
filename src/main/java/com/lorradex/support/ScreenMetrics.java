/*
 * Computes the usable screen size in dp and the padding that centres a box of a given aspect ratio
 * inside it. An AppContext flag chooses between real pixel metrics divided by the system density
 * and DimenUtil's conversions. Orientation 2, the Android landscape value, puts the longer side in
 * width. The status bar is subtracted when a notch is reported or the aspect ratio is not 100.
 * getPadding builds on getUsableSize.
 */
package com.lorradex.support;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.lorradex.annotation.Metadata;
import com.lorradex.app.AppContext;
import com.lorradex.device.DeviceInfo2;
import com.lorradex.core.AutoService;
import com.lorradex.util.DimenUtil;

@Metadata(ids = {0, 1, 1725, 57})
public final class ScreenMetrics {
    private static float getDensity() {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        // Falls back to 1 when metrics are missing or the density is not positive, so callers
        // never divide by zero.
        return (displayMetrics == null || displayMetrics.density <= 0.0f) ? 1.0f : displayMetrics.density;
    }

    private static int[] getScreenPixels(Context context) {
        int[] pixels = new int[2];
        try {
            // The application context is preferred when available; otherwise the given context is
            // used.
            Context applicationContext = context.getApplicationContext();
            if (applicationContext != null) {
                context = applicationContext;
            }
            WindowManager windowManager = (WindowManager) context.getSystemService("window");
            if (windowManager != null) {
                Display defaultDisplay = windowManager.getDefaultDisplay();
                if (defaultDisplay != null) {
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    defaultDisplay.getRealMetrics(displayMetrics);
                    pixels[0] = displayMetrics.widthPixels;
                    pixels[1] = displayMetrics.heightPixels;
                }
            }
        } catch (Throwable e) {
            // Errors are swallowed, leaving zeros that trigger the fallback below.
            e.getMessage();
        }
        // When real metrics gave no usable size, the system resource metrics are used instead.
        if (pixels[0] <= 0 || pixels[1] <= 0) {
            DisplayMetrics systemMetrics = Resources.getSystem().getDisplayMetrics();
            if (systemMetrics != null) {
                pixels[0] = systemMetrics.widthPixels;
                pixels[1] = systemMetrics.heightPixels;
            }
        }
        return pixels;
    }

    public static float[] getUsableSize(Context context, float aspectRatio, int orientation) {
        float[] size = new float[2];
        boolean useRealMetrics = AppContext.getInstance().useRealMetrics();
        float density;
        float screenHeight;
        float screenWidth;
        if (useRealMetrics) {
            density = getDensity();
            int[] pixels = getScreenPixels(context);
            screenHeight = pixels[1] / density;
            screenWidth = pixels[0] / density;
        } else {
            screenHeight = DimenUtil.pxToDp(context, DimenUtil.getScreenHeight(context));
            screenWidth = DimenUtil.pxToDp(context, DimenUtil.getScreenWidth(context));
            // DimenUtil already returns dp, so density 1 keeps the later status bar branch
            // consistent.
            density = 1.0f;
        }
        float width;
        float height;
        // For example, a 360 by 800 dp screen in orientation 2 gives width 800 and height 360; any
        // other orientation gives 360 and 800.
        if (orientation == 2) {
            width = Math.max(screenHeight, screenWidth);
            height = Math.min(screenHeight, screenWidth);
        } else {
            width = Math.min(screenHeight, screenWidth);
            height = Math.max(screenHeight, screenWidth);
        }
        // The real-metrics branch rounds to the nearest dp: 63 px at density 2.625 is 24.0, plus
        // 0.5, truncated to 24.
        int statusBarHeight = useRealMetrics
                ? (int) ((DimenUtil.getStatusBarHeight(context) / density) + 0.5f)
                : DimenUtil.pxToDp(context, DimenUtil.getStatusBarHeight(context));
        // In portrait the status bar comes off the height, in landscape off the width; no notch
        // together with aspect ratio exactly 100 skips the subtraction.
        if (DimenUtil.hasNotch() || aspectRatio != 100.0f) {
            if (orientation != 2) {
                height -= (float) statusBarHeight;
            } else {
                int inset = statusBarHeight;
                // For this one device model the landscape inset is doubled.
                if ("SM-A207F".equals(((DeviceInfo2) AutoService.getService("device_info_new")).getModel())) {
                    inset *= 2;
                }
                width -= (float) inset;
            }
        }
        size[0] = width;
        size[1] = height;
        return size;
    }

    // Returns left, top, right and bottom; the base margin is marginFraction of the shorter usable
    // side.
    public static int[] getPadding(Context context, float aspectRatio, float marginFraction, int orientation) {
        float[] usableSize = getUsableSize(context, aspectRatio, orientation);
        float width = usableSize[0];
        float height = usableSize[1];
        int[] padding = new int[4];
        int horizontal = (int) (Math.min(width, height) * marginFraction);
        int vertical;
        if (orientation != 2) {
            float margin = horizontal;
            // Portrait: the box is width minus two margins wide and that divided by aspectRatio
            // tall, centred vertically and clamped at 0. With width 360, height 760, fraction 0.05
            // and ratio 0.75, the margin is 18, the box is 324 by 432, and vertical padding is
            // 164.
            vertical = (int) Math.max((height - (width - margin - margin) / aspectRatio) / 2.0f, 0.0f);
        } else {
            float margin = horizontal;
            // Landscape swaps the roles: the box height is height minus two margins, its width is
            // that times aspectRatio, the side padding centres it, and the margin becomes the
            // vertical padding.
            int side = (int) Math.max((width - (height - margin - margin) * aspectRatio) / 2.0f, 0.0f);
            vertical = horizontal;
            horizontal = side;
        }
        padding[0] = horizontal;
        padding[1] = vertical;
        padding[2] = horizontal;
        padding[3] = vertical;
        return padding;
    }
}
