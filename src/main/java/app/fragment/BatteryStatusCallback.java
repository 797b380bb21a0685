/*
 * Holds the WebRtcFragment for a BatteryMonitor callback; this class defines no callback behaviour
 * itself.
 */
package app.fragment;

import app.wechat.BatteryMonitor;

public final class BatteryStatusCallback implements BatteryMonitor.BatteryCallback {
    public final WebRtcFragment fragment;

    public BatteryStatusCallback(WebRtcFragment fragment) {
        this.fragment = fragment;
    }
}
