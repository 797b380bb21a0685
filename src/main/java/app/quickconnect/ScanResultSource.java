/*
 * Looks up the scan result matching the currently connected SSID through the presenter's
 * WifiAdmin, stores it, possibly null, in lastScanResult, and emits it once. When nothing matches
 * it emits Integer 0 instead, because RxJava emitters reject null; ScanResultConsumer treats that
 * 0 as a network error.
 */
package app.quickconnect;

import android.net.wifi.ScanResult;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import com.valvitra.v380_sdk.WifiAdmin;

/**
 * ScanResultSource — Emits Wi-Fi scan result to the subscriber.
 */
public final class ScanResultSource implements ObservableOnSubscribe<Object> {
    public final QuickConnectPresenter presenter;

    public ScanResultSource(QuickConnectPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void subscribe(ObservableEmitter<Object> emitter) {
        WifiAdmin helper =
            this.presenter.wifiHelper;
        String currentWifi = helper.getCurrentSSID();
        ScanResult scanResult = helper.findScanResult(currentWifi);
        Object result = scanResult != null ? scanResult : Integer.valueOf(0);
        this.presenter.lastScanResult = scanResult;
        emitter.onNext(result);
    }
}
