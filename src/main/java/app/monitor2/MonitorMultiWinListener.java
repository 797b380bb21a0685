package app.monitor2;

import android.view.View;

import com.xm.activity.device.monitor.view.XMMonitorActivity;
import com.xm.ui.media.MultiWinLayout;

import app.briderio.touch.BriderioHost;
import monitorui.MonitorModel;

/** 监控页多窗口布局的事件监听 */
public final class MonitorMultiWinListener implements MultiWinLayout.a_2 {
    private final XMMonitorActivity activity;
    public MonitorMultiWinListener(XMMonitorActivity activity) { this.activity = activity; }

    @Override
    public void a() {

    }

    @Override
    public void b() {

    }

    @Override
    public void c() {

    }

    @Override
    public void d() {

    }

    @Override
    public boolean e() {
        // Always reports the event as not consumed.
        return false;
    }

    /**
     * The only active callback. It closes the briderio menu when that menu is visible, and does
     * nothing without a briderio host or menu.
     */
    @Override
    public void f() {
        BriderioHost host = ((MonitorModel) ((XMMonitorActivity) this.activity).presenter).briderioHost;
        boolean menuShowing = false;
        if (host != null) {
            View menu = host.menuView;
            if (menu != null && menu.getVisibility() == View.VISIBLE) {
                menuShowing = true;
            }
        }
        if (menuShowing) {
            BriderioHost host2 = ((MonitorModel) ((XMMonitorActivity) this.activity).presenter).briderioHost;
            if (host2 != null) {
                com.xm.ui.widget.a_2 menu2 = host2.menuView;
                if (menu2 != null) {
                    menu2.h();
                }
            }
        }
    }

    @Override
    public void g() {

    }

    @Override
    public void h() {

    }

    @Override
    public void i() {

    }
}
