package com.valvitra.v380_sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnoto.sdk.tools.DeviceScanner;
import com.valvitra.neteye_ds.R;

import java.util.List;

import app.channel2.SmartLinkCancelClickListener;
import app.channel2.SmartLinkConfirmClickListener;
import app.channel2.SmartLinkListShowListener;
import app.channel2.SmartLinkTextWatcher;
import app.channel2.WifiEnableClickListener;

/**
 * Wi-Fi set-up of a V380 camera by SmartLink: the Wi-Fi network (picked from the networks in
 * range) and its password are sent to a camera in set-up mode (DeviceScanner.startSmartConnection).
 */
public class SmartLinkQuickWifiConfigActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
    public WifiAdmin wifiAdmin;
    public List<ScanResult> scanResults;
    public boolean isRunning;
    public View nextButton;
    public TextView ssidText;
    public EditText passwordInput;
    public ProgressDialog progressDialog;
    public Dialog wifiListDialog;
    public ImageView backImageView;
    public ListView wifiListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smartlink_wifi_config);
        wifiAdmin = new WifiAdmin(this);
        ssidText = findViewById(R.id.tvSmartLinkSsid);
        passwordInput = findViewById(R.id.etSmartLinkPassword);
        nextButton = findViewById(R.id.btnSmartLinkNext);
        ssidText.setText(wifiAdmin.getCurrentSSID());
        ssidText.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        nextButton.setEnabled(false);
        passwordInput.addTextChangedListener(new SmartLinkTextWatcher(this));
    }

    @Override
    public void onClick(View v) {
        if (v == backImageView) {
            wifiListDialog.dismiss();
        } else if (v.getId() == R.id.tvSmartLinkSsid) {
            scanResults = wifiAdmin.getScanResults();
            wifiListDialog = new Dialog(this);
            wifiListDialog.setContentView(R.layout.dialog_wifi_list);
            wifiListDialog.setOnShowListener(new SmartLinkListShowListener(this));
            wifiListDialog.show();
        } else if (v.getId() == R.id.btnSmartLinkNext) {
            if (!wifiAdmin.wifiManager.isWifiEnabled()) {
                new AlertDialog.Builder(this).setMessage(R.string.v380_wifi_off)
                        .setPositiveButton(R.string.alert_btn_OK, new WifiEnableClickListener(this))
                        .setNegativeButton(android.R.string.cancel, new SmartLinkCancelClickListener(this)).show();
                return;
            }
            startConfig(ssidText.getText().toString(), passwordInput.getText().toString());
        }
    }

    /** Sends the network to the camera on a worker thread and reports the result. */
    private void startConfig(final String ssid, final String password) {
        isRunning = true;
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(getString(R.string.wifi_start));
        progressDialog.setButton(android.content.DialogInterface.BUTTON_NEGATIVE, getString(android.R.string.cancel),
                new SmartLinkCancelClickListener(this));
        progressDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final int result = DeviceScanner.startSmartConnection(0, ssid, password);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showResult(result);
                    }
                });
            }
        }).start();
    }

    private void showResult(int result) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (!isRunning) {
            DeviceScanner.stopSmartConnection();
            return;
        }
        isRunning = false;
        if (result < 0) {
            DeviceScanner.stopSmartConnection();
            new AlertDialog.Builder(this).setMessage(R.string.v380_wifi_config_failed)
                    .setPositiveButton(R.string.alert_btn_OK, null).show();
        } else {
            new AlertDialog.Builder(this).setMessage(R.string.v380_wifi_config_sent)
                    .setPositiveButton(R.string.alert_btn_OK, new SmartLinkConfirmClickListener(this)).show();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ssidText.setText(scanResults.get(position).SSID);
        wifiListDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (isRunning) {
            isRunning = false;
            DeviceScanner.stopSmartConnection();
        }
        super.onDestroy();
    }

    /** The networks in range, one row each: the name in the row's view of the first id. */
    public class WifiListAdapter extends BaseAdapter {
        private final List<ScanResult> results;
        private final int[] to;

        public WifiListAdapter(List<ScanResult> results, String[] from, int[] to) {
            this.results = results;
            this.to = to;
        }

        @Override
        public int getCount() {
            return results.size();
        }

        @Override
        public Object getItem(int position) {
            return results.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView != null ? convertView
                    : LayoutInflater.from(SmartLinkQuickWifiConfigActivity.this).inflate(R.layout.item_wifi_list, parent, false);
            ((TextView) row.findViewById(to[0])).setText(results.get(position).SSID);
            return row;
        }
    }
}
