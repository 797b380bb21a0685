package com.valvitra.xm_sdk.ui.device.config.door.view;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.valvitra.neteye_ds.R;
import com.xm.ui.widget.XTitleBar;

import java.util.Collections;

import app.device2.PendingRequest;
import app.door.config.ContactSettingModel;
import app.net.NetManager;
import app.response.ResponseReader;
import base.BaseActivity;
import doorview.ContactModelHost;
import draredex.PasswordBackListener;
import lock.DoorManagerInfo;

/**
 * A door lock password ("devId"; "managerType" 0 owner, 1 manager, 2 guest; "managerList" the
 * lock's contact, or none): the typed password is put in the contact, which is saved to the
 * device's contact config.
 */
public class DrareDexPasswordActivity extends BaseActivity<ContactSettingModel> implements ContactModelHost {
    private static final int[] TITLES = {R.string.door_owner_pwd, R.string.door_manager_pwd, R.string.door_guest_pwd};

    public XTitleBar xmTitleBar;
    public EditText passwordText;
    public int managerType;
    public DoorManagerInfo managerInfo;

    @Override
    public ContactSettingModel createPresenter() {
        return new ContactSettingModel(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_door_password);
        managerType = getIntent().getIntExtra("managerType", 0);
        managerInfo = (DoorManagerInfo) getIntent().getSerializableExtra("managerList");
        if (managerInfo == null) {
            managerInfo = new DoorManagerInfo();
        }
        xmTitleBar = findViewById(R.id.layoutTop);
        xmTitleBar.setTitleText(getString(TITLES[managerType]));
        xmTitleBar.setLeftClick(new PasswordBackListener(this));
        passwordText = findViewById(R.id.et_door_password);
        findViewById(R.id.btn_door_password_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePassword(passwordText.getText().toString());
            }
        });
    }

    public void savePassword(String password) {
        if (managerType == 0) {
            managerInfo.ownerPassword = password;
        } else if (managerType == 1) {
            managerInfo.managerPassword = password;
        } else {
            managerInfo.guestPassword = password;
        }
        showLoading();
        PendingRequest request = PendingRequest.create(new NetManager.ChannelCallback<Object>() {
            @Override
            public void onSuccess(int msgId, Object result, String devId) {
                hideLoading();
                showToast(getString(R.string.door_password_saved));
                finish();
            }

            @Override
            public void onFailed(int msgId, int errorId, String devId, String extra) {
                hideLoading();
                showToast(getString(R.string.door_failed));
            }
        });
        request.configName = DrareDexContactActivity.CONTACT_CONFIG;
        request.channel = -1;
        request.payload = ResponseReader.encodeRequest(request.configName, "0x08",
                Collections.singletonList(managerInfo));
        presenter.deviceModel.setConfig(request);
    }
}
