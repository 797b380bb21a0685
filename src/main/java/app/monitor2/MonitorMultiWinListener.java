/*
 * Reacts to a window being selected in the monitor's multi-window layout by collapsing the fisheye
 * install menu if it is visible. The selected index is not used. Every other listener method is
 * empty, and e returns false.
 */
package app.monitor2;

import android.view.View;

import com.xm.activity.device.monitor.view.XMMonitorActivity;
import com.xm.ui.media.MultiWinLayout;

import app.briderio.touch.BriderioHost;
import com.xm.ui.widget.FisheyeMenuView;
import monitorui.MonitorModel;

/** 监控页多窗口布局的事件监听 */
public final class MonitorMultiWinListener implements MultiWinLayout.OnMultiWndListener {
    private final XMMonitorActivity activity;
    public MonitorMultiWinListener(XMMonitorActivity activity) { this.activity = activity; }

    public void a() {

    }

    public void b() {

    }

    public void c() {

    }

    public void d() {

    }

    public boolean e() {
        return false;
    }

    /**
     * The only active callback. It closes the briderio menu when that menu is visible, and does
     * nothing without a briderio host or menu.
     */
    @Override
    public void onSelectedWnd(int index) {
        // The presenter is cast to MonitorModel, and its playView may be null, for example before
        // playback is set up.
        BriderioHost host = ((MonitorModel) ((XMMonitorActivity) this.activity).presenter).playView;
        boolean menuShowing = false;
        if (host != null) {
            View menu = host.fisheyeMenu;
            if (menu != null && menu.getVisibility() == View.VISIBLE) {
                menuShowing = true;
            }
        }
        if (menuShowing) {
            // playView is read and null-checked a second time before the collapse call.
            BriderioHost menuHost = ((MonitorModel) ((XMMonitorActivity) this.activity).presenter).playView;
            if (menuHost != null) {
                FisheyeMenuView fisheyeMenu = menuHost.fisheyeMenu;
                if (fisheyeMenu != null) {
                    fisheyeMenu.collapseInstallMenu();
                }
            }
        }
    }

    public void g() {

    }

    public void h() {

    }

    public void i() {

    }
}
