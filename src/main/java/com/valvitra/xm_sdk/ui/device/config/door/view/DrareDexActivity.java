package com.valvitra.xm_sdk.ui.device.config.door.view;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.valvitra.neteye_ds.R;
import com.xm.ui.widget.ListSelectItem;
import com.xm.ui.widget.XTitleBar;

import app.device2.PendingRequest;
import app.door.config.DrareDexCallback;
import app.door.config.DrareDexPresenter;
import app.door.config.DrareDexSelectCallback;
import base.BaseActivity;
import doorview.DrareDexView;
import draredex.DoorParamCallback;
import draredex.DoorShutDownCallback;
import draredex.DrareDexBackListener;
import draredex.OpenContactListener;
import draredex.RefreshFirstListener;
import draredex.RefreshSecondListener;

/**
 * A door lock's settings ("devId"): its shut-down option ("System.ManageShutDown") and its
 * Camera.ParamEx option, each read from the device and picked from a list; the contacts page.
 */
public class DrareDexActivity extends BaseActivity<DrareDexPresenter> implements DrareDexView {
    public XTitleBar xmTitleBar;
    public ListSelectItem<View, Integer> shutDownItem;
    public ListSelectItem<View, Integer> paramExItem;

    @Override
    public DrareDexPresenter createPresenter() {
        return new DrareDexPresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_door_lock);
        xmTitleBar = findViewById(R.id.layoutTop);
        xmTitleBar.setTitleText(getString(R.string.door_lock_title));
        xmTitleBar.setLeftClick(new DrareDexBackListener(this));
        String[] options = {getString(R.string.door_option_off), getString(R.string.door_option_on)};
        shutDownItem = findViewById(R.id.lsi_door_shut_down);
        shutDownItem.getExtraSpinner().setData(options, new Integer[]{0, 1});
        shutDownItem.setOnClickListener(new RefreshFirstListener(this));
        shutDownItem.setOnExtraSpinnerItemListener(new DoorShutDownCallback(this));
        paramExItem = findViewById(R.id.lsi_door_param_ex);
        paramExItem.getExtraSpinner().setData(options, new Integer[]{0, 1});
        paramExItem.setOnClickListener(new RefreshSecondListener(this));
        paramExItem.setOnExtraSpinnerItemListener(new DoorParamCallback(this));
        findViewById(R.id.btn_door_contact).setOnClickListener(new OpenContactListener(this));

        showLoading();
        PendingRequest shutDown = PendingRequest.create(new DrareDexCallback(presenter));
        shutDown.configName = "System.ManageShutDown";
        shutDown.channel = -1;
        presenter.deviceModel.requestConfig(shutDown);
        PendingRequest paramEx = PendingRequest.create(new DrareDexSelectCallback(presenter));
        paramEx.configName = "Camera.ParamEx";
        paramEx.channel = 0;
        presenter.deviceModel.requestConfig(paramEx);
    }

    /** The shut-down option the device holds (DrareDexCallback). */
    public void onDrareDexResult(int mode, boolean success) {
        showOption(shutDownItem, mode, success);
    }

    /** The Camera.ParamEx option the device holds (DrareDexSelectCallback). */
    public void onDoorAbilityResult(int mode, boolean success) {
        showOption(paramExItem, mode, success);
    }

    private void showOption(ListSelectItem<View, Integer> item, int value, boolean success) {
        hideLoading();
        if (!success) {
            showToast(getString(R.string.door_failed));
            return;
        }
        item.getExtraSpinner().setValue(value);
        item.showRightText(true);
        item.setRightText(item.getExtraSpinner().getSelectedName());
    }
}
