package moreclick;

import android.content.Context;
import android.util.TypedValue;

/** dp to pixels for the XM widgets. */
public final class DimensionUtil {

    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
