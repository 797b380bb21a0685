package app.devicelist;

import com.valvitra.neteye_ds.mm_fragment.AddDeviceActivity;
import com.xm.ui.widget.XTitleBar;

/**
 * Finishes the add-device activity when the title bar invokes m.
 */
public final class FinishTitleBarListener implements XTitleBar.f_2 {
    public final AddDeviceActivity activity;

    public FinishTitleBarListener(AddDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void m() {
        activity.finish();
    }
}
