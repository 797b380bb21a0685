package app.devicelist;

import com.valvitra.neteye_ds.mm_fragment.AddDeviceActivity;
import com.xm.ui.widget.XTitleBar;

/**
 * Finishes the add-device activity when the title bar's back button is clicked.
 */
public final class FinishTitleBarListener implements XTitleBar.OnLeftClickListener {
    public final AddDeviceActivity activity;

    public FinishTitleBarListener(AddDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLeftClick() {
        activity.finish();
    }
}
