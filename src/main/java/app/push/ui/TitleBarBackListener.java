/*
 * Title bar callback whose m() closes the push activity by calling finish on it.
 */
package app.push.ui;

import com.valvitra.xm_sdk.ui.device.push.view.DevPushActivity;
import com.xm.ui.widget.XTitleBar;

public final class TitleBarBackListener implements XTitleBar.f_2 {
    public final DevPushActivity activity;

    public TitleBarBackListener(DevPushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void m() {
        this.activity.finish();
    }
}
