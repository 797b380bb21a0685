package com.valvitra.xm_sdk.ui.device.config.serialport.view;

import android.os.Bundle;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.valvitra.neteye_ds.R;
import com.xm.ui.widget.XTitleBar;

import app.serialport.SerialPortPresenter;
import app.serialport2.CloseSerialPortClickListener;
import app.serialport2.OpenSerialPortClickListener;
import app.serialport2.WriteSerialPortClickListener;
import app.serialportview.SerialPortView;
import base.BaseActivity;

/**
 * The serial port of a device ("devId"): open and close it, write the typed text to it, and the
 * data it sends, as hex, one line a receipt (SerialDataListener).
 */
public class SerialPortActivity extends BaseActivity<SerialPortPresenter> implements SerialPortView {
    public XTitleBar titleBar;
    public TextView portStateView;
    public EditText dataInput;
    public TextView receivedDataView;
    /** Every receipt so far, as shown in receivedDataView. */
    public final StringBuilder receivedData = new StringBuilder();

    @Override
    public SerialPortPresenter createPresenter() {
        return new SerialPortPresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_serial_port);
        titleBar = findViewById(R.id.layoutTop);
        titleBar.setTitleText(getString(R.string.serial_port_title));
        titleBar.setLeftClick(this);
        portStateView = findViewById(R.id.tv_serial_port_state);
        dataInput = findViewById(R.id.et_serial_port_data);
        receivedDataView = findViewById(R.id.tv_serial_port_received);
        findViewById(R.id.btn_serial_port_open).setOnClickListener(new OpenSerialPortClickListener(this));
        findViewById(R.id.btn_serial_port_close).setOnClickListener(new CloseSerialPortClickListener(this));
        findViewById(R.id.btn_serial_port_write).setOnClickListener(new WriteSerialPortClickListener(this));
        setPortOpened(false);
    }

    /** Shows whether the device's serial port is open. */
    public void setPortOpened(boolean opened) {
        portStateView.setText(opened ? R.string.serial_port_opened : R.string.serial_port_closed);
    }
}
