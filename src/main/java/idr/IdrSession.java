package idr;

import com.lib.FunSDK;

import log.AppLog;

/**
 * Keeps one low-power device awake: each execute sends it a wake-up; count is how many more
 * rounds of the queue it stays in.
 */
public final class IdrSession {
    public final String sn;
    public int count;

    public IdrSession(String sn) {
        this.sn = sn;
    }

    /** Sends the device a wake-up. */
    public void execute() {
        int result = FunSDK.DevWakeUp(0, sn, 0);
        AppLog.log("[APP_IDR]->", "wakeup_" + sn + "_" + result);
    }
}
