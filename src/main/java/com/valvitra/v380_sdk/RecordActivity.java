package com.valvitra.v380_sdk;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.valvitra.neteye_ds.R;

import app.channel2.DeviceSelectDialog;

/**
 * The records of the V380 cameras in LocalDefines._severInfoListData (DeviceLogin puts the one to
 * show there): the record-file picker DeviceSelectDialog fills the screen.
 */
public class RecordActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_v380_record);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.layoutRecordContent, new DeviceSelectDialog()).commitNow();
        }
    }
}
