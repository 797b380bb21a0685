package monitorui;

import android.view.View;

import com.xm.activity.device.monitor.view.XMMonitorActivity;

import app.net.NetManager;
import base.BasePresenter;
import manager.BaseManager;
import preview.RealPlayView;
import qh.MonitorView;

/**
 * The model of the XM demo live view: the device (devId), its two play views (playView in the
 * play window, extraView in the screen's extra surface, both on streamType: 0 main, 1 sub)
 * and the zoom bar's state. Up to zoomThreshold the zoom scales the play window's picture (mode
 * 0); from the threshold on it belongs to the second sensor, whose extra surface then shows
 * (mode 1).
 */
public final class MonitorModel extends BasePresenter {
    public final MonitorView monitorView;
    public RealPlayView playView;
    public RealPlayView extraView;
    public int streamType;

    /** The zoom bar's last value (progress × 0.4). */
    public float zoomValue;
    /** The zoom from which the second sensor takes over. */
    public float zoomThreshold = 5.0f;
    /** 0: the play window's picture is scaled; 1: the second sensor's picture shows. */
    public int zoomMode;

    public MonitorModel(MonitorView monitorView) {
        this.monitorView = monitorView;
    }

    @Override
    public BaseManager getManager() {
        return NetManager.getInstance();
    }

    /** The zoom of device devId changed: the extra surface shows in mode 1 only. */
    public void notifyZoomChanged(String devId) {
        if (devId == null || !devId.equals(this.devId)
                || !(monitorView instanceof XMMonitorActivity)) {
            return;
        }
        View extraSurface = ((XMMonitorActivity) monitorView).extraSurface;
        if (extraSurface != null) {
            extraSurface.setVisibility(zoomMode == 1 ? View.VISIBLE : View.GONE);
        }
    }
}
