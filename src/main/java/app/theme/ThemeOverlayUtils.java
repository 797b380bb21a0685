/*
 * Wraps a context in a ThemeOverlayContext for the materialThemeOverlay attribute resolved from
 * the view attributes and default style. The given context is returned unchanged when no overlay
 * is set or the context already carries that same overlay.
 */
package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.ralnoto.sdk.R;

import themecontext.ThemeOverlayContext;

public final class ThemeOverlayUtils {
    public static final int[] themeAttrs = {android.R.attr.theme, R.attr.theme};
    public static final int[] materialThemeOverlayAttrs = {R.attr.materialThemeOverlay};

    public static Context wrapWithOverlayTheme(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        int themeResId;

        // Read the materialThemeOverlay attribute
        TypedArray typedArray = context.obtainStyledAttributes(attrs, materialThemeOverlayAttrs, defStyleAttr, defStyleRes);
        // A resource id of 0 means the attribute is absent, and no wrapping happens.
        int overlayResId = typedArray.getResourceId(0, 0);
        typedArray.recycle();

        boolean shouldSkip = false;
        // Comparing ids stops a context from being wrapped twice for the same overlay.
        if (overlayResId != 0 && context instanceof ThemeOverlayContext) {
            ThemeOverlayContext existingOverlay = (ThemeOverlayContext) context;
            shouldSkip = (existingOverlay.themeResId == overlayResId);
        }

        if (overlayResId != 0 && !shouldSkip) {
            ThemeOverlayContext overlayContext = new ThemeOverlayContext(context, overlayResId);
            // Apply the theme attribute of the original context on top of the overlay
            typedArray = context.obtainStyledAttributes(attrs, themeAttrs);
            // android:theme at index 0 takes precedence; the app theme attribute is used only when
            // the first is 0.
            int themeAttr1 = typedArray.getResourceId(0, 0);
            int themeAttr2 = typedArray.getResourceId(1, 0);
            typedArray.recycle();
            themeResId = themeAttr1;
            if (themeResId == 0) {
                themeResId = themeAttr2;
            }
            if (themeResId != 0) {
                // force true lets this style override values the overlay already set.
                overlayContext.getTheme().applyStyle(themeResId, true);
            }
            return overlayContext;
        }

        return context;
    }
}
