package com.valvitra.v380_sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.media.LoginHelper;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.setting.DeviceNetworkSetting;
import com.ralnoto.sdk.setting.NetworkConfigInfo;
import com.valvitra.neteye_ds.R;

import app.channel2.InputEnableWatcher;
import app.channel2.ResetFlagClickListener;
import app.channel2.ResultOkClickListener;
import app.channel2.WifiConnectClickListener;

/**
 * Wi-Fi set-up of a V380 camera in AP mode: the phone is on the camera's own hotspot, logs in to
 * it there (LoginHelper.getLoginHandleByAP) and sends it the home network and its password
 * (DeviceNetworkSetting.setNetworkConfig).
 */
public class APConfigActivity extends Activity implements View.OnClickListener {
    public WifiAdmin wifiHelper;
    public boolean wifiDialogShown;
    public ProgressDialog progressDialog;
    public Button confirmButton;
    public EditText deviceIdInput;
    public EditText devicePasswordInput;
    public EditText ssidInput;
    public EditText passwordInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ap_config);
        wifiHelper = new WifiAdmin(this);
        deviceIdInput = findViewById(R.id.etApDeviceId);
        devicePasswordInput = findViewById(R.id.etApDevicePassword);
        ssidInput = findViewById(R.id.etApSsid);
        passwordInput = findViewById(R.id.etApPassword);
        confirmButton = findViewById(R.id.btnApConfirm);
        confirmButton.setEnabled(false);
        confirmButton.setOnClickListener(this);
        passwordInput.addTextChangedListener(new InputEnableWatcher(this));
    }

    @Override
    public void onClick(View v) {
        if (!wifiHelper.wifiManager.isWifiEnabled()) {
            if (!wifiDialogShown) {
                wifiDialogShown = true;
                new AlertDialog.Builder(this).setMessage(R.string.v380_wifi_off)
                        .setPositiveButton(R.string.alert_btn_OK, new WifiConnectClickListener(this))
                        .setNegativeButton(android.R.string.cancel, new ResetFlagClickListener(this)).show();
            }
            return;
        }
        final int deviceId;
        try {
            deviceId = Integer.parseInt(deviceIdInput.getText().toString().trim());
        } catch (NumberFormatException e) {
            deviceIdInput.setError(getString(R.string.v380_bad_device_id));
            return;
        }
        final String devicePassword = devicePasswordInput.getText().toString();
        final String ssid = ssidInput.getText().toString();
        final String password = passwordInput.getText().toString();
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(getString(R.string.wifi_start));
        progressDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                DeviceInfo device = new DeviceInfo(-1, deviceId, String.valueOf(deviceId), GlobalConfiguration.sDeviceDefaultIP,
                        8800, "admin", devicePassword, "", "", Defines.SERVER_SAVE_TYPE_ADD);
                LoginHandle handle = LoginHelper.getLoginHandleByAP(device);
                NetworkConfigInfo result = handle != null && handle.getnResult() == 256
                        ? DeviceNetworkSetting.setNetworkConfig(handle, device, 1, ssid, password) : null;
                final boolean ok = result != null && result.getnResult() == 256;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        new AlertDialog.Builder(APConfigActivity.this)
                                .setMessage(ok ? R.string.v380_wifi_config_sent : R.string.v380_wifi_config_failed)
                                .setPositiveButton(R.string.alert_btn_OK, ok ? new ResultOkClickListener(APConfigActivity.this) : null)
                                .show();
                    }
                });
            }
        }).start();
    }
}
