package app.alarmset;

import com.xm.ui.widget.XTitleBar;

/**
 * Title bar callback whose single method does nothing.
 */
public final class TitleBarListener implements XTitleBar.g_2 {

    @Override
    public final void t() {
        // no-op
    }
}
