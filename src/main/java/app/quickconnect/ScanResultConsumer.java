/*
 * Handles the value emitted by ScanResultSource. It first disposes and clears the presenter's
 * pending subscription. The Integer 0 placeholder, meaning no scan result matched the current
 * SSID, gives a network-error toast. For a real ScanResult, a frequency in MHz outside 4900–5900
 * writes the current SSID into the screen's Wi-Fi name field and refreshes the view; a frequency
 * inside that range gives a frequency-support toast.
 */
package app.quickconnect;

import android.net.wifi.ScanResult;
import android.text.TextUtils;
import android.widget.Toast;

import com.lib.FunSDK;
import com.valvitra.xm_sdk.ui.device.add.quick.view.DevQuickConnectActivity;

import com.valvitra.v380_sdk.WifiAdmin;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * ScanResultConsumer — Consumes Wi-Fi scan results or errors.
 */
public final class ScanResultConsumer implements Consumer<Object> {
    public final QuickConnectPresenter presenter;

    public ScanResultConsumer(QuickConnectPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object result) {
        // Disposing on arrival makes one emission end the subscription, and nulling the field
        // keeps a later call from disposing it again.
        Disposable disposable = presenter.disposable;
        if (disposable != null) {
            disposable.dispose();
            presenter.disposable = null;
        }
        DevQuickConnectActivity view;
        if (result instanceof Integer && ((Integer) result).intValue() == 0) {
            view = (DevQuickConnectActivity) presenter.view;
            Toast.makeText(view, FunSDK.TS("Network_Error"), Toast.LENGTH_LONG).show();
        } else {
            // Any value other than Integer 0 is taken to be a ScanResult; another type makes this
            // cast throw.
            ScanResult scanResult = (ScanResult) result;
            int frequency = scanResult.frequency;
            // Only networks outside the 5 GHz band are accepted
            if (frequency <= 4900 || frequency >= 5900) {
                view = (DevQuickConnectActivity) presenter.view;
                // The SSID is read again through the view's presenter rather than taken from the
                // emitted scan result.
                WifiAdmin wifiAdmin = ((QuickConnectPresenter) view.presenter).wifiHelper;
                String current = wifiAdmin.getCurrentSSID();
                // When TextUtils.isEmpty is true for the SSID, the name field keeps its old text. updateView
                // runs either way.
                boolean isEmpty = TextUtils.isEmpty(current);
                if (!isEmpty) {
                    view.wifiNameView.setText(current);
                }
                view.updateView();
            } else {
                view = (DevQuickConnectActivity) presenter.view;
                Toast.makeText(view, FunSDK.TS("Frequency_support"), Toast.LENGTH_LONG).show();
            }
        }
    }
}
