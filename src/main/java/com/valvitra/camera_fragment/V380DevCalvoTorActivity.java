/*
 * Collects a device serial, login name and password, rejects serials whose trimmed length is not
 * 8, stores the device through DBHelper, refreshes the device list and then starts a V380SDK_Utils
 * login that closes the screen only on success. A QR path launches CaptureActivity with request
 * code 1 and copies its "result" extra into the serial field. Tapping the finish text closes the
 * screen without saving anything.
 */
package com.valvitra.camera_fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.valvitra.neteye_ds.R;
import com.valvitra.qrcode.android.CaptureActivity;
import com.valvitra.utils.DBHelper;
import com.valvitra.utils.MM_Utils;
import com.valvitra.v380_sdk.V380SDK_Utils;

/**
 * One onClick serves the login button, the scan button and the finish text, telling them apart by
 * view id.
 */
public class V380DevCalvoTorActivity extends AppCompatActivity  implements View.OnClickListener {

    private static final String TAG= "V380DevSnConnect";

    private Context mContext;
    private EditText devSNEdit;
    private EditText devLoginNameEdit;
    private EditText devLoginPasswdEdit;
    private Button devLoginBtn;

    private ImageButton scanQrCodeBtn;
    private TextView TV_Finish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_v380_dev_sn_connect);
        // The activity itself is kept as the context handed to DBHelper, MM_Utils and the login
        // SDK.
        mContext=this;
        devSNEdit =(EditText)findViewById(R.id.editDeviceSN);
        devLoginNameEdit =(EditText)findViewById(R.id.editDeviceLoginName);
        devLoginPasswdEdit =(EditText)findViewById(R.id.editDeviceLoginPasswd);
        devLoginBtn=(Button)findViewById(R.id.devLoginBtn);
        devLoginBtn.setOnClickListener(this);
        devSNEdit.setText("");
        scanQrCodeBtn=(ImageButton)this.findViewById(R.id.btnScanCode);
        scanQrCodeBtn.setOnClickListener(this);
        // The scan button is wired to the click handler but hidden straight away.
        scanQrCodeBtn.setVisibility(View.GONE);

        TV_Finish=(TextView)findViewById(R.id.tv_finish);
        TV_Finish.setOnClickListener(this);
    }



    /**
     * Request code 1 must match the check in onActivityResult, or the scanned serial is ignored.
     */
    private void startScanQrCode() {
        Intent intent = new Intent();
        intent.setClass(this, CaptureActivity.class);
        startActivityForResult(intent, 1);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_finish: {
                finish();
                break;
            }
            case R.id.devLoginBtn:{

                // The trimmed, lowercased copy is used only for the length check; SaveDevive
                // rereads the field trimmed but not lowercased.
                String device_id=devSNEdit.getText().toString().trim().toLowerCase();
                // Only the length is tested, so "abcd1234" passes while " 1234567 " trims to 7
                // characters and shows the toast.
                if(device_id.isEmpty()||device_id.length()!=8){
                    Toast.makeText(this,"请输入正确的序列号，长度位8位纯数字",Toast.LENGTH_LONG).show();
                    return;
                }
                SaveDevive();

                break;
            }
            case R.id.btnScanCode:{

                Log.i(TAG,"通过扫描二维码添加摄像头");
                startScanQrCode();

                break;
            }
        }
    }


    /**
     *  将设备存入厂商表，只存SN，其他为空
     *  然后发送登录设备消息
     */
    public void SaveDevive() {
        // Both the id and the name come from the serial field, so the stored id and name are the
        // same text.
        String devId= devSNEdit.getText().toString().trim();
        String devSN= devSNEdit.getText().toString().trim();
        String devUserName=devLoginNameEdit.getText().toString().trim();
        String devPassword=devLoginPasswdEdit.getText().toString().trim();
        // The password is written to the log as "***".
        Log.i(TAG, "V380："+"devId = "+devId+"，devState = 0"+"，devName = "+devSN+"，Manufacturer = "+ "V380"+"，devUserName = "+devUserName+"，devPassword = "+"***"+"，devIp = "+""+"，devType = 0");
        //保存到设备表
        DBHelper.SaveDeviveToDB(mContext, devId, "", 0, devSN, devUserName, devPassword, "V380", "V380", "", "");

        Log.i(TAG, "v380摄像头预览, devId= "+devId);
        // The list is refreshed right after the database write, before the login result is known.
        MM_Utils.RefreshDeviceList(mContext);

        //发送登陆设备消息，登录成功后关闭界面
        V380SDK_Utils.V380DeviceLogin(mContext, devId, devUserName, devPassword, new V380SDK_Utils.OnLoginListener() {
            @Override
            public void OnSuccess() {
                Log.i(TAG, "登录设备成功，v380摄像头预览, devId= " + devId);
                // The outer activity is finished from the callback; on failure only a warning is
                // logged and the form keeps its values.
                V380DevCalvoTorActivity.this.finish();

            }

            @Override
            public void OnFaile() {
                Log.w(TAG, "登录设备失败，v380摄像头预览, devId= "+devId);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other request code or result code, such as a cancelled scan, leaves the serial field
        // unchanged.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data!=null) {
                String result = data.getStringExtra("result");
                // A missing "result" extra returns without touching the field.
                if(result==null ||devSNEdit==null){
                    return;
                }
                devSNEdit.setText(result);
            }
        }
    }

}
