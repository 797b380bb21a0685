/*
 * Keeps the last OAID limit flag delivered through the Bundle form of onResult, for isLimited to
 * read.
 */
package com.lorradex.oaid;

import android.os.Bundle;

import com.lorradex.annotations.Metadata;
import com.lorradex.ipc.IResultCallback;

@Metadata(version = {0,1,18,233})
public class OaidLimitListener extends IResultCallback.ResultCallback {

    // volatile, so a value written on the callback thread is seen by other threads calling
    // isLimited.
    public volatile boolean limitState = false;

    @Override
    public void onResult(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) { }

    @Override
    public void onResult(int code, Bundle extras) {
        // A non-zero code or a null Bundle leaves the earlier value in place.
        if (code == 0 && extras != null) {
            limitState = extras.getBoolean("oa_id_limit_state");
        }
    }

    public boolean isLimited() {
        return limitState;
    }
}
