/*
 * Marker view whose marker is a ThumbnailTextView with white 12 dp text inside a 60 by 60 dp box.
 * Its inner TextView gets 10 dp of bottom padding. Sizes in dp are converted to pixels, through
 * DpConverter or TypedValue.
 */
package app.view.marker;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;

import app.widget.ThumbnailTextView;

import util.DpConverter;

public final class TextMarkerView extends MarkerView<ThumbnailTextView> {

@Override
public final void initView(Context context) {
    ThumbnailTextView thumbnailTextView = new ThumbnailTextView(context);
    this.marker = thumbnailTextView;
    thumbnailTextView.setTextColor(Color.WHITE);
    // 12 dp in pixels, truncated to an int.
    this.marker.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12.0f, getContext().getResources().getDisplayMetrics()));
    // The padding goes on the inner TextView returned by getTextView, not on the ThumbnailTextView
    // itself.
    this.marker.getTextView().setPadding(0, 0, 0, DpConverter.dpToPx(getContext(), 10.0f));
    // A 60 by 60 dp box, top-left.
    LayoutParams layoutParams = new LayoutParams(DpConverter.dpToPx(getContext(), 60.0f), DpConverter.dpToPx(getContext(), 60.0f), Gravity.TOP | Gravity.LEFT);
    addView(this.marker, layoutParams);
}

public TextMarkerView(Context context) {
    super(context);
}

}
