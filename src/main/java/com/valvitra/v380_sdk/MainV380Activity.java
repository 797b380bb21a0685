package com.valvitra.v380_sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.media.HSMediaPlayer;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.media.LoginHelper;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.objects.LoginParam;
import com.valvitra.neteye_ds.R;

import app.channel2.MainConfirmClickListener;
import app.channel2.MainLoginCallback;

/**
 * The V380 device screen: a device's number, user and password, logged in to with
 * LoginHelper.loginDevice; on success the live player opens (the fisheye one for camera types 1
 * and 2), on failure a notice says why.
 */
public class MainV380Activity extends Activity implements View.OnClickListener {
    /** Handler message (arg1) of a login result; arg2 is the result code (256 success). */
    public static final int MSG_LOGIN_RESULT = 16;

    public EditText deviceIdInput;
    public EditText userInput;
    public EditText passwordInput;

    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.arg1 != MSG_LOGIN_RESULT) {
                return;
            }
            if (msg.arg2 == 256) {
                LoginHandle handle = msg.getData().getParcelable("device_param");
                LocalDefines.Device_LoginHandle = handle;
                int camType = handle.getCamType();
                Intent intent = new Intent(MainV380Activity.this,
                        camType == HSMediaPlayer.CAMTYPE_WALL || camType == HSMediaPlayer.CAMTYPE_CEIL ? NVPlayerPlayFishEyeActivity.class : NVPlayerPlayActivity.class);
                intent.putExtras(msg.getData());
                startActivity(intent);
            } else {
                new AlertDialog.Builder(MainV380Activity.this).setTitle(R.string.alert_title_login_failed)
                        .setMessage(failureText(msg.arg2))
                        .setPositiveButton(R.string.alert_btn_OK, new MainConfirmClickListener(MainV380Activity.this))
                        .show();
            }
        }
    };

    private int failureText(int result) {
        switch (result) {
            case -259:
                return R.string.notice_Result_VerifyFailed;
            case -260:
                return R.string.notice_Result_UserNoExist;
            case -261:
                return R.string.notice_Result_PWDError;
            case -262:
                return R.string.notice_Result_Old_Version;
            case -257:
                return R.string.notice_Result_BadResult;
            default:
                return R.string.notice_Result_ConnectServerFailed;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_v380);
        deviceIdInput = findViewById(R.id.etV380DeviceId);
        userInput = findViewById(R.id.etV380User);
        passwordInput = findViewById(R.id.etV380Password);
        findViewById(R.id.btnV380Login).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String id = deviceIdInput.getText().toString().trim();
        int deviceId;
        try {
            deviceId = Integer.parseInt(id);
        } catch (NumberFormatException e) {
            deviceIdInput.setError(getString(R.string.v380_bad_device_id));
            return;
        }
        DeviceInfo device = new DeviceInfo(-1, deviceId, id, GlobalConfiguration.sDeviceDefaultIP, 8800,
                userInput.getText().toString(), passwordInput.getText().toString(), "", "",
                Defines.SERVER_SAVE_TYPE_ADD);
        LoginHelper.loginDevice(this, new LoginParam(device, 0), new MainLoginCallback(this));
    }
}
