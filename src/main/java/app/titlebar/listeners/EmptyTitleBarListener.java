/*
 * Title-bar right-click listener whose handler is empty, so a right click does nothing.
 */
package app.titlebar.listeners;

import com.xm.ui.widget.XTitleBar;

public final class EmptyTitleBarListener implements XTitleBar.OnRightClickListener {

    @Override
    public final void onRightClick() {
        // Empty
    }
}
