/*
 * An image view that, once it has a drawable, takes the width offered by its parent. It then sets
 * a height that keeps the drawable's aspect ratio. Without a drawable it measures like a normal
 * image view.
 */
package com.valvitra.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class ResizableImageView extends AppCompatImageView {
    public ResizableImageView(Context context) {
        super(context);
    }

    public ResizableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();

        if (d != null) {
            // Keep the drawable's aspect ratio at the available width
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            // Example: width 1080 with a 400×300 drawable gives ceil(1080*300/400) = 810; rounding
            // up keeps any fraction of a pixel.
            int height = (int) Math.ceil((float) width *
                    (float) d.getIntrinsicHeight() / (float) d.getIntrinsicWidth());
            // The height spec is never consulted, so the measured height can exceed what the
            // parent offered.
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
