package cardview;

import android.graphics.drawable.Drawable;

/**
 * The card view as its background logic sees it: the background drawable, the two padding
 * settings, and where the padding that makes room for the shadow goes.
 */
public interface CardDelegate {
    Drawable getCardBackground();

    boolean getUseCompatPadding();

    boolean getPreventCornerOverlap();

    void setShadowPadding(int left, int top, int right, int bottom);
}
