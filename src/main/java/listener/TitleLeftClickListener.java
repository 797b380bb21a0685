package listener;

import android.app.Activity;

import com.xm.ui.widget.XTitleBar;

/** The title bar's back button of a screen: closes it. */
public final class TitleLeftClickListener implements XTitleBar.OnLeftClickListener {
    public final Activity activity;

    public TitleLeftClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick() {
        activity.finish();
    }
}
