package com.valvitra.xm_sdk.ui.device.config.door.view;

import android.os.Bundle;
import android.view.Window;

import com.valvitra.neteye_ds.R;
import com.xm.ui.widget.XTitleBar;

import app.device2.PendingRequest;
import app.door.config.ContactSearchCallback;
import app.door.config.ContactSettingPresenter;
import base.BaseActivity;
import doorview.ContactSettingView;
import draredex.ContactBackListener;
import draredex.GuestPasswordListener;
import draredex.ManagerPasswordListener;
import draredex.OwnerPasswordListener;
import draredex.SendUnlockListener;
import draredex.UnlockPasswordListener;

/**
 * A door lock's contacts ("devId"): its contact config (CONTACT_CONFIG, a list of
 * lock.DoorManagerInfo) searched on start; the owner, manager and guest password pages; unlock,
 * plain or with a typed password. The unlock buttons work once a contact is loaded.
 */
public class DrareDexContactActivity extends BaseActivity<ContactSettingPresenter> implements ContactSettingView {
    /** The name of the door lock's contact config. */
    public static final String CONTACT_CONFIG = "DoorLock.Contacts";

    public XTitleBar xmTitleBar;

    @Override
    public ContactSettingPresenter createPresenter() {
        return new ContactSettingPresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_door_contact);
        xmTitleBar = findViewById(R.id.layoutTop);
        xmTitleBar.setTitleText(getString(R.string.door_contact_title));
        xmTitleBar.setLeftClick(new ContactBackListener(this));
        findViewById(R.id.btn_door_owner_pwd).setOnClickListener(new OwnerPasswordListener(this));
        findViewById(R.id.btn_door_manager_pwd).setOnClickListener(new ManagerPasswordListener(this));
        findViewById(R.id.btn_door_guest_pwd).setOnClickListener(new GuestPasswordListener(this));
        findViewById(R.id.btn_door_unlock).setOnClickListener(new SendUnlockListener(this));
        findViewById(R.id.btn_door_unlock_pwd).setOnClickListener(new UnlockPasswordListener(this));
        setUnlockEnabled(false);

        showLoading();
        PendingRequest request = PendingRequest.create(new ContactSearchCallback(presenter));
        request.configName = CONTACT_CONFIG;
        request.channel = -1;
        presenter.deviceModel.requestConfig(request);
    }

    /** The contact search's result (ContactSearchCallback): the contacts are in the presenter. */
    public void onContactListResult(boolean success) {
        hideLoading();
        if (!success) {
            showToast(getString(R.string.door_failed));
        }
        setUnlockEnabled(success && presenter.contacts != null && !presenter.contacts.isEmpty());
    }

    /** The device's answer to an unlock (ContactSaveCallback, ContactUpdateCallback). */
    public void onContactSaveResult(boolean success) {
        hideLoading();
        showToast(getString(success ? R.string.door_done : R.string.door_failed));
    }

    private void setUnlockEnabled(boolean enabled) {
        findViewById(R.id.btn_door_unlock).setEnabled(enabled);
        findViewById(R.id.btn_door_unlock_pwd).setEnabled(enabled);
    }
}
