/*
 * Builds the add-device screen: a title bar, a tappable text that starts a LAN search, and two
 * setting rows whose nested RecyclerViews hold fixed menus, plus two more rows that get listeners
 * but are then hidden. Each tap goes to a listener object built with this activity or with the
 * menu text list, so the actual behaviour lives in those listeners. onCreate publishes the
 * activity through sInstance, and onResume refreshes the title bar's right-hand text from
 * DeviceManager's login state.
 */
package com.valvitra.neteye_ds.mm_fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.channel.ItemSetAdapter;
import app.device.DeviceManager;
import app.devicelist.AddDeviceItemClickListener;
import app.devicelist.AddDeviceMenuListener;
import app.devicelist.FinishTitleBarListener;
import app.devicelist.OpenAboutClickListener;
import app.devicelist.OpenDeviceListClickListener;
import app.devicelist.SdkHomeClickListener;
import app.devicelist.V380ClickListener;
import app.devicelist.WifiSearchClickListener;

import com.valvitra.neteye_ds.R;
import com.xm.ui.widget.ItemSetLayout;
import com.xm.ui.widget.XTitleBar;

import java.util.ArrayList;

public class AddDeviceActivity extends AppCompatActivity {

    public XTitleBar titleBar;
    public TextView searchLanView;
    public RecyclerView deviceList;
    public RecyclerView v380List;

    /**
     * Holds the most recently created instance, set in onCreate; nothing in this class clears it,
     * so it can still point at an activity that has been destroyed.
     */
    public static AddDeviceActivity sInstance;

	/**
	 * Never assigned in this class, but AddDeviceSearchCallback dismisses it when a search reports
	 * a count of zero or less, so code that shows a search dialog must store it here first.
	 */
	public SearchLanDeviceDialog searchDialog;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android throws when a window feature is
		// requested after content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_add_device);
		sInstance = this;

		titleBar = findViewById(R.id.layoutTop);
		titleBar.setBottomTip("支持雄迈、v380、Onvif等方案商的设备");
		titleBar.setLeftClick(new FinishTitleBarListener(this));

		searchLanView = findViewById(R.id.tv_set_dev_search_lan);
		searchLanView.setText("搜索" + getString(R.string.add_dev_by_router));
		searchLanView.setOnClickListener(new WifiSearchClickListener(this));

		ItemSetLayout setDevXm = findViewById(R.id.item_set_dev_xm);
		setDevXm.setOnClickListener(new SdkHomeClickListener());
		// Both rows contain a child with the same id item_set_lv, so the lookup is scoped to each
		// row rather than to the activity to get the right list.
		deviceList = setDevXm.findViewById(R.id.item_set_lv);  //children view
		// The same list instance goes to the adapter and to its click listener, so both see the
		// entries in this order.
		ArrayList<String> xmMenuText = new ArrayList<>();
		xmMenuText.add(getString(R.string.add_dev_by_input_sn));
		xmMenuText.add("设备安装演示");
		xmMenuText.add("添加设备演示");
		// 根据menu设置adapter
		ItemSetAdapter xmSetAdapter = new ItemSetAdapter(xmMenuText, new AddDeviceItemClickListener(xmMenuText));
		deviceList.setLayoutManager(new LinearLayoutManager(this));
		deviceList.setAdapter(xmSetAdapter);

		ItemSetLayout setDevV380 = findViewById(R.id.item_set_dev_v380);
		setDevV380.setOnClickListener(new V380ClickListener());
		v380List = setDevV380.findViewById(R.id.item_set_lv);  //children view
		ArrayList<String> v380MenuText = new ArrayList<>();
		v380MenuText.add(getString(R.string.add_dev_by_input_sn));
		ItemSetAdapter v380SetAdapter = new ItemSetAdapter(v380MenuText, new AddDeviceMenuListener(v380MenuText));
		v380List.setLayoutManager(new LinearLayoutManager(this));
		v380List.setAdapter(v380SetAdapter);

		ItemSetLayout setDevList = findViewById(R.id.item_set_list);
        // These rows get their listeners before they are hidden, so making them visible again is
        // enough to make them work.
        setDevList.setOnClickListener(new OpenDeviceListClickListener());
		ItemSetLayout setDevAbout = findViewById(R.id.item_set_about);
		setDevAbout.setOnClickListener(new OpenAboutClickListener());

        //测试隐藏
        setDevList.setVisibility(View.GONE);
        setDevAbout.setVisibility(View.GONE);
	}

	@Override
	public final void onResume() {
		super.onResume();
		Log.i("AddDeviceActivity", "onResume");
		// The right-hand text changes only if the bar already shows some. An active login shows
		// the DeviceManager username, status 2 shows the local-login string, and any other state
		// leaves the text as it was.
		if (! (titleBar.getRightTitleText() == null)){
		    if (DeviceManager.getInstance().isActiveStatus()){
				titleBar.setRightTitleText(DeviceManager.getInstance().username);
			}else if (DeviceManager.getInstance().status == 2){
				titleBar.setRightTitleText(this.getString(R.string.login_by_local));
			}
        }
	}

}
