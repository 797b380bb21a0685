/*
 * Draws the image clipped to a rounded rectangle, with optional centered white text on top. onDraw
 * scales the drawable to cover the view and draws it into an offscreen bitmap. It keeps only the
 * pixels inside a rounded-rectangle mask through a DST_IN transfer mode and caches the result
 * through a weak reference. Later draws reuse the cache while it is alive and the view size
 * matches. invalidate drops both the cache and the mask so the next draw rebuilds them, which is
 * how setImageRadius takes effect.
 */
package com.xm.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.ImageView;

import styleable.WidgetAttrs;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

@SuppressLint({"AppCompatCustomView"})
public class XCRoundRectImageView extends ImageView {
    // Last composed image, held weakly so the system can reclaim it; onDraw then composes it
    // again.
    public WeakReference<Bitmap> cachedBitmap;
    public final Paint paint;
    public float radius;
    // Opaque rounded rectangle the size of the view, rebuilt when it is missing, recycled or of
    // another size.
    public Bitmap roundMask;
    public final PorterDuffXfermode xfermode;
    public float textSize;
    public String text;

    public XCRoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        text = "";
        textSize = 10.0f;
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        paint = new Paint();
        paint.setAntiAlias(true);
        TypedArray obtainStyledAttributes = null;
        try {
            obtainStyledAttributes = context.obtainStyledAttributes(attrs, WidgetAttrs.roundRectImageAttrs);
            // getString returns null when the attribute is absent, replacing the empty default; a
            // null text skips the text pass.
            this.text = obtainStyledAttributes.getString(3);
            obtainStyledAttributes.getColor(4, -1);
            // Text size in pixels; 0 when the attribute is absent.
            this.textSize = (float) obtainStyledAttributes.getDimensionPixelSize(5, 0);
            // Corner radius in pixels; 0 by default, which gives square corners.
            this.radius = obtainStyledAttributes.getDimension(0, 0.0f);
        } finally {
            if (obtainStyledAttributes != null) {
                obtainStyledAttributes.recycle();
            }
        }
    }

    private Bitmap getRoundBitmap() {
        Bitmap mask = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mask);
        // Flag 1 is ANTI_ALIAS_FLAG, which smooths the corners. Only the mask's alpha matters to
        // DST_IN, so black is just an opaque color.
        Paint paint = new Paint(1);
        paint.setColor(Color.BLACK);
        canvas.drawRoundRect(new RectF(0.0f, 0.0f, (float) getWidth(), (float) getHeight()), this.radius, this.radius, paint);
        return mask;
    }

    @Override
    public final void invalidate() {
        // Dropping the cache and mask on every invalidate means each requested redraw recomposes
        // the image, not only size changes.
        this.cachedBitmap = null;
        if (this.roundMask != null) {
            this.roundMask.recycle();
            this.roundMask = null;
        }
        super.invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        Reference<Bitmap> bitmapReference = this.cachedBitmap;
        Bitmap myCache = bitmapReference == null ? null : bitmapReference.get();
        Drawable drawable;
        Paint localPaint = this.paint;
        // The cache is reused only while it is still reachable, not recycled, and exactly the
        // view's size.
        if (myCache != null && !myCache.isRecycled()
                && myCache.getWidth() == getWidth() && myCache.getHeight() == getHeight()) {
            localPaint.setXfermode(null);
            canvas.drawBitmap(myCache, 0.0f, 0.0f, localPaint);
        } else {
            int drawableHeight;
            int drawableWidth;
            float tempWidth;
            float tempHeight;
            float ratio;
            drawable = getDrawable();
            if (drawable == null) {
                return;
            }
            drawableWidth = drawable.getIntrinsicWidth();
            drawableHeight = drawable.getIntrinsicHeight();
            Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            Canvas bitmapCanvas = new Canvas(bitmap);
            tempWidth = getWidth() * 1.0F / drawableWidth;
            tempHeight = getHeight() * 1.0F / drawableHeight;
            // The larger scale factor makes the drawable cover the whole view. Bounds start at the
            // top-left, so overflow is cut off on the right or bottom. A 200x100 drawable in a
            // 100x100 view gets ratios 0.5 and 1.0, is drawn 200x100, and loses its right half.
            ratio = Math.max(tempWidth, tempHeight);
            tempWidth = (float) drawableWidth * ratio;
            tempHeight = (float) drawableHeight * ratio;
            drawable.setBounds(0, 0, (int) tempWidth, (int) tempHeight);
            drawable.draw(bitmapCanvas);
            if (this.roundMask == null || this.roundMask.isRecycled()
                    || this.roundMask.getWidth() != getWidth() || this.roundMask.getHeight() != getHeight()) {
                this.roundMask = getRoundBitmap();
            }
            // reset clears any earlier state of the shared paint before it is used for masking.
            localPaint.reset();
            localPaint.setFilterBitmap(false);
            localPaint.setXfermode(this.xfermode);
            // DST_IN keeps the image only where the mask is opaque, which turns the corners
            // outside the rounded rectangle transparent.
            bitmapCanvas.drawBitmap(this.roundMask, 0.0f, 0.0f, localPaint);
            localPaint.setXfermode(null);
            canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
            this.cachedBitmap = new WeakReference<>(bitmap);
        }
        if (this.text != null) {
            Rect rect = new Rect(0, 0, getWidth(), getHeight());
            Paint paint = new Paint(1);
            paint.setStrokeWidth(3.0f);
            TypedValue.applyDimension(1,
                    (int) TypedValue.applyDimension(1, 8.0F, getContext().getResources().getDisplayMetrics()),
                    getContext().getResources().getDisplayMetrics());
            paint.setTextSize(textSize);
            String text = this.text;
            paint.setColor(Color.TRANSPARENT);
            canvas.drawRect(rect, paint);
            paint.setColor(Color.WHITE);
            Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
            // Centers the text vertically from the font metrics: with height 100, top -20 and
            // bottom 5, (100 - 5 + 20) / 2 gives baseline 57 in integer math.
            float baseline = (float) ((rect.bottom + rect.top - fontMetricsInt.bottom - fontMetricsInt.top) / 2);
            // Center alignment makes drawText's x the middle of the text, which is placed at the
            // view's center.
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(text, rect.centerX(), baseline, paint);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void setImageRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    public void setText(String text) {
        // Only stores the text; it appears at the next redraw, which this setter does not request.
        this.text = text;
    }

    public void setTextColor(int color) {
    }
}
