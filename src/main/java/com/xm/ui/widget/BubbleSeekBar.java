/*
 * A SeekBar that owns a MarkerWindow holding a LabelMarkerView, and keeps the bar's size and
 * current thumb where they can be read.
 */
package com.xm.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

import app.view.marker.LabelMarkerView;
import app.view.marker.MarkerWindow;

public class BubbleSeekBar extends AppCompatSeekBar {
    public final MarkerWindow bubbleHelper;
    public Drawable thumb;

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        bubbleHelper = new MarkerWindow(context);
        bubbleHelper.marker = new LabelMarkerView(context);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The new size is stored in the marker window's point before the SeekBar handles the
        // change.
        bubbleHelper.point.set(w, h);
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void setThumb(Drawable drawable) {
        super.setThumb(drawable);
        // Stored after super accepts it, so the field holds the thumb the SeekBar was last given.
        thumb = drawable;
    }
}
