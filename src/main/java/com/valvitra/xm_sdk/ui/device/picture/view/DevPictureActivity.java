package com.valvitra.xm_sdk.ui.device.picture.view;

import android.os.Bundle;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valvitra.neteye_ds.R;
import com.xm.ui.widget.XTitleBar;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import base.BaseActivity;
import base.BasePresenter;

/**
 * The device's pictures: the snapshots the live view saved for "devId" (files named after the
 * device in the app's xm folder), newest first.
 */
public class DevPictureActivity extends BaseActivity<BasePresenter> {
    public XTitleBar titleBar;
    public final ArrayList<String> pictures = new ArrayList<>();

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_xm_info);
        titleBar = findViewById(R.id.layoutTop);
        titleBar.setTitleText(getString(R.string.dev_picture));
        titleBar.setLeftClick(this);
        String devId = getIntent().getStringExtra("devId");
        File[] files = new File(getExternalFilesDir(null), "xm").listFiles();
        if (files != null && devId != null) {
            for (File file : files) {
                if (file.getName().startsWith(devId + "_") && file.getName().endsWith(".jpg")) {
                    pictures.add(file.getName());
                }
            }
        }
        String[] names = pictures.toArray(new String[0]);
        Arrays.sort(names, java.util.Collections.reverseOrder());
        ((TextView) findViewById(R.id.tv_info)).setText(names.length == 0
                ? getString(R.string.dev_picture_none) : "");
        ((ListView) findViewById(R.id.lv_items)).setAdapter(
                new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }
}
