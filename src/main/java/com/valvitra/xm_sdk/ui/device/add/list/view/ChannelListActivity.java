/*
 * Shows one row per channel of the device whose id the presenter holds. onCreate casts the
 * presenter to the DevListModelFactory made by createPresenter to read devId. It then looks the
 * device up in DeviceManager and builds the row texts from that device's ChannelCountResult.
 */
package com.valvitra.xm_sdk.ui.device.add.list.view;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.channel.ChannelListAdapter;
import app.crypto.BinaryCodec;
import app.device.DeviceInfo;
import app.device.DeviceManager;
import com.valvitra.neteye_ds.R;
import com.xm.ui.widget.XTitleBar;

import devicelist.DevListModelFactory;
import devconfig.ChannelCountResult;

import java.util.ArrayList;

import base.BaseActivity;
import base.BasePresenter;
import listener.TitleLeftClickListener;

public class ChannelListActivity extends BaseActivity implements ChannelListAdapter.ChannelListListener {
    public ChannelListAdapter adapter;

    public RecyclerView recyclerView;
    public XTitleBar titleBar;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_list);

        recyclerView = findViewById(R.id.rv_channel_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        titleBar = findViewById(R.id.layoutTop);
        titleBar.setLeftClick(new TitleLeftClickListener(this));
        titleBar.setBottomTip(getClass().getName());

        adapter = new ChannelListAdapter(this);
        recyclerView.setAdapter(adapter);

        ArrayList<String> channels = new ArrayList<>();
        DeviceManager deviceManager = DeviceManager.getInstance();
        DevListModelFactory model = (DevListModelFactory) presenter;
        DeviceInfo deviceInfo = deviceManager.getDevice(model.devId);
        // If the device is unknown, or it has no key bundle or no count result, the adapter is
        // never given items here.
        if (deviceInfo != null && deviceInfo.keyBundle != null) {
            ChannelCountResult countResult = deviceInfo.keyBundle.countResult;
            if (countResult != null) {
                // data must hold at least channelCount entries. A row reads the channel label, a colon
                // and the index, plus the decoded name in parentheses when its bytes exist. For
                // example, index 2 with name bytes gives "<label>:2(name)".
                for (int i = 0; i < countResult.channelCount; ++i) {
                    byte[] chName = countResult.data[i];
                    String channelName = getString(R.string.channel) + ":" + i;
                    if (chName != null)
                        channelName += "(" + BinaryCodec.readUtf8String(chName) + ")";
                    channels.add(channelName);
                }
                // The built list replaces the adapter's items in one step, and then a single full
                // redraw is asked for.
                adapter.items = channels;
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public final BasePresenter createPresenter() {
        // onCreate casts the presenter to this type to read devId, so the two must match.
        return new DevListModelFactory();
    }

}
