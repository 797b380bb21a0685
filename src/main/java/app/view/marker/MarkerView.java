/*
 * Frame layout holding one marker child, which a subclass creates in initView; the constructor
 * calls initView. The view takes the width given by its parent and the marker's height. It places
 * the marker around floatOffset, and setFloatOffset moves an already laid-out marker without a new
 * layout pass.
 */
package app.view.marker;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public abstract class MarkerView<T extends View> extends FrameLayout {
    public int floatOffset;
    public T marker;

    public abstract void initView(Context context);

    public MarkerView(Context context) {
        super(context);
        initView(context);
    }

    public T getMarker() {
        return this.marker;
    }

    public int getSubViewHeight() {
        T t = this.marker;
        if (t != null) {
            return t.getHeight();
        }
        return 0;
    }

    public int getSubViewWidth() {
        T t = this.marker;
        if (t != null) {
            return t.getWidth();
        }
        return 0;
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        T t = this.marker;
        // Example: a measured width of 100 with left padding 10 gives halfWidth 45, so a
        // floatOffset of 200 puts the marker's left edge at 155.
        int halfWidth = (t.getMeasuredWidth() - t.getPaddingLeft()) / 2;
        int markerLeft = this.floatOffset - halfWidth;
        t.layout(markerLeft, 0, t.getMeasuredWidth() + markerLeft, this.marker.getMeasuredHeight());
    }

    public void setFloatOffset(int offset) {
        this.floatOffset = offset;
        T t = this.marker;
        int halfWidth = (t.getMeasuredWidth() - t.getPaddingLeft()) / 2;
        // Shifts by the difference from the current left edge, which reaches the same left edge
        // that onLayout computes.
        t.offsetLeftAndRight((this.floatOffset - halfWidth) - t.getLeft());
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures the marker first, so its measured height is ready to use as this view's height.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int sz_w = MeasureSpec.getSize(widthMeasureSpec);
        T t = this.marker;
        int sz_h = t.getMeasuredHeight();
        setMeasuredDimension(sz_w, sz_h);
    }

}
