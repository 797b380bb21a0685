/*
 * Receives the ad SDK's failed-start callback. On failure it clears the global ready flag and
 * writes the error code and message to the info log.
 */
package adinit;

import android.content.Context;
import android.util.Log;

import com.valvitra.neteye_ds.DsActivity;

import adsdk.AdSdk;

import global.AppGlobals;

/**
 * Start-up listener of the 穿山甲 ad SDK; logs a failed start.
 */
public final class TtAdInitListener implements AdSdk.InitListener {

    public final Context context;

    public TtAdInitListener(DsActivity activity) {
        this.context = activity;
    }

    @Override
    public final void onInitFail(int code, String msg) {
        // Cleared before logging, so any code that reads AppGlobals.adSdkReady sees the SDK as not
        // started.
        AppGlobals.adSdkReady = false;
        Log.i("穿山甲 TTAdManagerHolder",
                "启动穿山甲广告SDK fail: " + " code = " + code + " msg = " + msg);
    }

}
