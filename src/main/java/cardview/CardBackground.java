package cardview;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A card's background: a rounded rectangle in one colour. With compat padding it is drawn inside
 * the room left for the shadow.
 */
public class CardBackground extends Drawable {

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public final RectF rect = new RectF();

    public float cornerRadius;

    public float shadowSize;

    public boolean useCompatPadding;

    public boolean preventCornerOverlap;

    public CardBackground(int color, float cornerRadius) {
        paint.setColor(color);
        this.cornerRadius = cornerRadius;
    }

    /**
     * Places the rectangle in bounds, or in the drawable's own bounds when bounds is null.
     */
    public void updateBounds(Rect bounds) {
        if (bounds == null) {
            bounds = getBounds();
        }
        rect.set(bounds.left, bounds.top, bounds.right, bounds.bottom);
        if (useCompatPadding) {
            float vertical = shadowSize * CardConstants.SHADOW_INSET;
            float corner = preventCornerOverlap ? (float) ((1.0 - CardConstants.CORNER_FACTOR) * cornerRadius) : 0f;
            rect.inset((float) Math.ceil(shadowSize + corner), (float) Math.ceil(vertical + corner));
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        updateBounds(bounds);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
