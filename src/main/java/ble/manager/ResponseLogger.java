/*
 * Logs each response code and its data; data must be an Integer or null, or the cast throws.
 */
package ble.manager;

import android.util.Log;

import ble.gatt.ResponseListener2;

public final class ResponseLogger implements ResponseListener2 {
    @Override
    public final void onResponse2(int code, Object data) {
        Log.d("BleManager", "onResponse() called with: code = [" + code + "], data = [" + (Integer) data + "]");
    }
}
