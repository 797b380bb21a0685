package com.valvitra.xm_sdk.ui.device.add.qrcode.view;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvitra.neteye_ds.R;
import com.xm.ui.widget.XTitleBar;

import app.device.DeviceInfo;
import app.qrcode2.BackClickListener;
import app.qrcode2.HotspotQrCodeClickListener;
import app.qrcode2.LocationSettingsClickListener;
import app.qrcode2.WifiQrCodeClickListener;
import app.qrrouterview.RouterSetupView;
import app.solnevex.RouterSetupPresenter;
import base.BaseActivity;

/**
 * Shows a QR code with the Wi-Fi's SSID, the password typed in, its encryption, the phone's IP
 * and MAC, so that a device scanning it joins the router; the pairing server then tells which
 * device joined, and it is added to the account.
 */
public class SetDevToRouterByQrCodeActivity extends BaseActivity<RouterSetupPresenter> implements RouterSetupView {
    public XTitleBar titleBar_;
    public EditText ssidInput;
    public EditText passwordInput;
    public ImageView qrCodeImage;
    public TextView resultText;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.funsdk_xm_activity_dev_to_router_by_qr_code);

        titleBar_ = findViewById(R.id.xb_set_dev_to_router);
        titleBar_.setTitleText(getString(R.string.set_dev_to_router_title));
        titleBar_.setLeftClick(new BackClickListener(this));
        ssidInput = findViewById(R.id.et_wifi_ssid);
        passwordInput = findViewById(R.id.et_wifi_pwd);
        qrCodeImage = findViewById(R.id.iv_qr_code);
        resultText = findViewById(R.id.tv_config_result);
        ssidInput.setText(presenter.wifiAdmin.getCurrentSSID());
        findViewById(R.id.btn_wifi_qr_code).setOnClickListener(new WifiQrCodeClickListener(this));
        findViewById(R.id.btn_hotspot_qr_code).setOnClickListener(new HotspotQrCodeClickListener(this));
        findViewById(R.id.btn_location_settings).setOnClickListener(new LocationSettingsClickListener(this));
    }

    @Override
    public final RouterSetupPresenter createPresenter() {
        return new RouterSetupPresenter(this);
    }

    /** The pairing server told which device joined the router: it is being added. */
    public final void onDevConfigured(DeviceInfo device) {
        resultText.setText(getString(R.string.set_dev_to_router_s) + " " + device.serialNumber);
        showLoading();
    }

    /** The account added the device (success), or not (result). */
    public final void onAddDevResult(int result, boolean success) {
        runOnUiThread(new app.qrcode2.ConfigResultRunnable(this, success, result));
    }

    @Override
    public final void onDestroy() {
        presenter.release();
        super.onDestroy();
    }
}
