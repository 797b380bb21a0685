package app.view.marker;

import android.content.Context;
import android.util.TypedValue;

import app.widget.ThumbnailTextView;

import util.DpConverter;

public final class TextMarkerView extends MarkerView<ThumbnailTextView> {

@Override
public final void initView(Context context) {
    ThumbnailTextView thumbnailTextView = new ThumbnailTextView(context);
    this.marker = thumbnailTextView;
    // -1 is opaque white.
    thumbnailTextView.setTextColor(-1);
    // Unit 1 is dip, so this is 12 dp in pixels, truncated to an int.
    this.marker.setTextSize((int) TypedValue.applyDimension(1, 12.0f, getContext().getResources().getDisplayMetrics()));
    this.marker.getTextView().setPadding(0, 0, 0, DpConverter.dpToPx(getContext(), 10.0f));
    // A 60 by 60 dp box; gravity 51 is top-left.
    LayoutParams layoutParams = new LayoutParams(DpConverter.dpToPx(getContext(), 60.0f), DpConverter.dpToPx(getContext(), 60.0f), 51);
    addView(this.marker, layoutParams);
}

protected TextMarkerView() {
    super(null);
}

}
