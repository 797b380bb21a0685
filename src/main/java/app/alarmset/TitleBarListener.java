/*
 * Title-bar right-click listener whose handler does nothing, so right clicks have no effect.
 */
package app.alarmset;

import com.xm.ui.widget.XTitleBar;

public final class TitleBarListener implements XTitleBar.OnRightClickListener {

    @Override
    public final void onRightClick() {
        // no-op
    }
}
