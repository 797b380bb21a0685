/*
 * Marker view whose marker is a TextView with white text on the cover_gray colour. initView builds
 * it and is called from the MarkerView constructor. Text is set either as given or as a
 * percentage, so 42 shows as "42%".
 */
package app.view.marker;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.valvitra.neteye_ds.R;

public final class LabelMarkerView extends MarkerView<TextView> {

@Override
public final void initView(Context context) {
    this.marker = new TextView(context);
    this.marker.setTextColor(Color.WHITE);
    // The text is centred; the view wraps its content, pinned top-left.
    this.marker.setGravity(Gravity.CENTER);
    this.marker.setBackgroundColor(getResources().getColor(R.color.cover_gray));
    addView(this.marker, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));
}

public LabelMarkerView(Context context) {
    super(context);
}

public void setOtherContent(String content) {
    this.marker.setText(content);
}

public void setProgressText(int progress) {
    this.marker.setText(progress +"%");
}
}
