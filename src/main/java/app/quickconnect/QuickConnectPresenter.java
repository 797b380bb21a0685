/*
 * Presenter for the quick-connect screen that holds state shared with its helper classes: the
 * WifiAdmin built from the view, the last scan result written by ScanResultSource, and the
 * Disposable that ScanResultConsumer disposes and clears. Its manager is the NetManager singleton.
 */
package app.quickconnect;

import android.net.wifi.ScanResult;

import com.valvitra.xm_sdk.ui.device.add.quick.view.DevQuickConnectActivity;

import com.valvitra.v380_sdk.WifiAdmin;
import contract.ConnectView;
import manager.BaseManager;
import base.BasePresenter;
import app.net.NetManager;
import io.reactivex.disposables.Disposable;

/**
 * QuickConnectPresenter — MVP presenter for the quick-add device workflow.
 */
public final class QuickConnectPresenter extends BasePresenter implements NetManager.NetCallback {
    public final WifiAdmin wifiHelper;
    public final ConnectView view;
    public ScanResult lastScanResult;
    public Disposable disposable;

    public QuickConnectPresenter(ConnectView view) {
        this.view = view;
        // The cast means only a DevQuickConnectActivity can construct this presenter; any other
        // ConnectView throws here.
        this.wifiHelper = new WifiAdmin((DevQuickConnectActivity) view);
    }

    @Override
    public final BaseManager getManager() {
        return NetManager.getInstance();
    }
}
