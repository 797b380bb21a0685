/*
 * Screen where the user types a camera's serial number, login name and password, or fills in the
 * serial number by scanning a code. onClick starts the scanner with request code 1, and
 * onActivityResult copies its result extra into the serial number field. On login, an eight-digit
 * serial is saved to the device database, a device list refresh is broadcast, and
 * DeviceLogin.login is started with a V380LoginListener for that device id.
 */
package com.valvitra.neteye_ds;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.activity.result.d_2;
import androidx.appcompat.app.AppCompatActivity;

import com.valvitra.xm_sdk.ui.activity.scanqrcode.CaptureActivity;
import com.xm.ui.widget.XTitleBar;

import app.dbsync.DeviceDatabase;
import app.dbsync.V380LoginListener;

import app.wechat.AppUtils;

import app.channel2.DeviceLogin;

public class V380DevCalvoTorActivity extends AppCompatActivity implements View.OnClickListener {

    public XTitleBar titleBar;
    /**
     * The input fields are bound in onCreate and stay null until setContentView has run.
     */
    public EditText deviceSnInput;

    public EditText loginNameInput;
    public EditText loginPasswordInput;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1 is the request code used when onClick starts the scanner.
        if (requestCode == 1) {
            // A cancelled scan, or one without data or a result extra, leaves the current field
            // text as it was.
            if (resultCode == Activity.RESULT_OK && data != null) {
                String result = data.getStringExtra("result");

                if (result != null) {
                    if (deviceSnInput != null) {
                        deviceSnInput.setText(result);
                    }
                }
            }
        }
    }

    private void showToast(String msg) {
        Toast.makeText(this,msg,Toast.LENGTH_LONG).show();
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        // One listener serves both buttons, and the view id tells them apart.
        if (id == R.id.btnScanCode) {

            Intent intent = new Intent();
            intent.setClass(V380DevCalvoTorActivity.this, CaptureActivity.class);
            startActivityForResult(intent, 1);

        } else if (id == R.id.devLoginBtn) {

            // Trimmed and lower-cased only for the format check. For example, " 12345678 " passes,
            // while "1234567" or "a2345678" shows the toast.
            String deviceSn = deviceSnInput.getText().toString().trim().toLowerCase();
            // Eight digits, as the message below asks (the login reads the number as one).
            if (deviceSn.matches("[0-9]{8}")) {

                // devId and devName are both read from the serial number field again through
                // d_2.textOf, not taken from deviceSn.
                String devId = d_2.textOf(deviceSnInput);
                String devName =  d_2.textOf(deviceSnInput);
                String devUserName = d_2.textOf(loginNameInput);
                String devPassword = d_2.textOf(loginPasswordInput);
                // devState, devIp and devType appear only in the log line below. saveDevice is
                // given its own literal values.
                String devState = "0";
                String devIp = "";
                int devType = 0;
                // The password is masked in the log, while the user name is written as typed.
                Log.i("V380DevSnConnectActivity", "V380：devId = " + devId + "，devState = " + devState + "，devName = " + devName + "，Manufacturer = V380，devUserName = " + devUserName + "，devPassword = ******" + "，devIp = " + devIp + "，devType = " + devType);

                // The device is saved, and the list refresh is broadcast, before DeviceLogin.login
                // is called, so neither depends on the login result.
                DeviceDatabase.saveDevice(this, devId, "", 0, devName, devUserName, devPassword, "V380", "V380", "");

                Log.i("V380DevSnConnectActivity", "v380摄像头预览, devId= " + devId);

                AppUtils.sendRefreshDeviceListBroadcast(this);

                DeviceLogin.login(this, devId, devUserName, devPassword, new V380LoginListener(this,devId));
            } else
                showToast("请输入正确的序列号，长度位8位纯数字");
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, so this call has to come first.
        this.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_v380_dev_sn_connect);

        titleBar = findViewById(R.id.layoutTop);

        // The title bar's back button only finishes this screen.
        titleBar.setLeftClick(new XTitleBar.OnLeftClickListener() {
            @Override
            public final void onLeftClick() {
                Log.i("V380DevSnConnectActivity", "点左侧返回按钮");
                finish();
            }
        });
        titleBar.setBottomTip("输入V380摄像头的序列号、登录用户名、登录密码");

        deviceSnInput = findViewById(R.id.editDeviceSN);
        loginNameInput = findViewById(R.id.editDeviceLoginName);
        loginPasswordInput = findViewById(R.id.editDeviceLoginPasswd);

        Button devLoginBtn = findViewById(R.id.devLoginBtn);
        devLoginBtn.setOnClickListener(this);

        // Clears the serial number field each time the screen is created, and a scan result fills
        // it later through onActivityResult.
        deviceSnInput.setText("");

        ImageButton btnScanCode = findViewById(R.id.btnScanCode);
        btnScanCode.setOnClickListener(this);

    }
}
