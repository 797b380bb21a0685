package app.view.marker;

import android.content.Context;
import android.widget.TextView;

import com.valvitra.neteye_ds.R;

public final class LabelMarkerView extends MarkerView<TextView> {

@Override
public final void initView(Context context) {
    this.marker = new TextView(context);
    this.marker.setTextColor(-1);
    // Gravity 17 centres the text. -2 wraps content, and 51 pins the view top-left.
    this.marker.setGravity(17);
    this.marker.setBackgroundColor(getResources().getColor(R.color.cover_gray));
    addView(this.marker, new LayoutParams(-2, -2, 51));
}

public LabelMarkerView(Context context) {
    super(context);
}

public void setOtherContent(String content) {
    this.marker.setText(content);
}

public void setProgressText(int progress) {
    // Appends a percent sign, so 42 shows as "42%".
    this.marker.setText(progress +"%");
}
}
