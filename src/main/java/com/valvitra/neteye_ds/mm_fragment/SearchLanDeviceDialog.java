/*
 * A progress dialog that, once created, runs a LAN device search on its own thread and closes
 * itself after at most 60 seconds. The search thread prepares a Looper, starts ONVIF discovery on
 * a separate thread, starts a FunSDK search with a listener bound to this dialog, and runs a
 * DeviceLogin scan whose results it saves to DeviceDatabase. It then reports to the listener given
 * at construction and sends a refresh broadcast. dismiss quits the search thread's Looper, and the
 * volatile searchLooper and dismissed fields make that work whichever of the two threads gets
 * there first.
 */
package com.valvitra.neteye_ds.mm_fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.lib.FunSDK;
import com.ralnoto.sdk.tools.AlroNorUDPScanner;
import com.valvitra.neteye_ds.R;

import account.manager.AccountManager;
import app.channel2.DeviceLogin;
import app.devicelist.LanSearchResultListener;
import app.dbsync.DeviceDatabase;
import app.net.NetManager;
import app.wechat.AppUtils;
import onvif.DeviceDiscoveryThread;
import onvif.discovery.OnvifDiscoveryCallback;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;

public final class SearchLanDeviceDialog extends ProgressDialog {

	public final String message;
	/**
	 * Each dialog reports its own search to the listener it was built with.
	 */
	public final SearchResultListener resultListener;
	public final AccountManager accountManager;
	/**
	 * searchLanDevices raises this once for the FunSDK search and once for the scan, lowers it
	 * once after the scan, and passes the result to the listener.
	 */
	public int pendingSearches = 0;

	public final Context context;

	/**
	 * Written by the search thread and read by dismiss on another thread; volatile makes the write
	 * visible across threads.
	 */
	private volatile Looper searchLooper;
	private volatile boolean dismissed = false;

	public SearchLanDeviceDialog(FragmentActivity activity, SearchResultListener resultListener) {
		super(activity, R.style.CustomDialog);
		this.context = activity;
		this.message = "搜索局域网内的摄像头";
		this.resultListener = resultListener;
		accountManager = AccountManager.getInstance();
	}

	@Override
	public final void dismiss() {
		super.dismiss();
		// dismissed is set before searchLooper is read. So either this sees the Looper and quits
		// it, or the search thread sees the flag and quits its own Looper.
		dismissed = true;
		Looper looper = searchLooper;
		if (looper != null) {
			looper.quit();
		}
	}

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setCancelable(true);  //允许取消此dialog
		this.setCanceledOnTouchOutside(false);  //不可点击dialog的外部区域
		this.setContentView(R.layout.search_lan_device);
		final TextView messageView = findViewById(R.id.tv_load_dialog);
		messageView.setText(this.message);
		final WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(lp);

		new Thread(){
			@Override
			public void run() {
				Log.i("SearchLanDeviceView", "SearchLanDeviceView() 搜索局域网内的设备");
				// The search gets its own thread with a Looper so Looper-bound callbacks can be
				// created there. Looper.loop() blocks until the dialog is dismissed.
				Looper.prepare();   //营造Looper环境，否则run in the UI thread报错
				searchLooper = Looper.myLooper();
				// Handles a dismiss that happened before searchLooper was set. Quitting now makes
				// Looper.loop() below return at once instead of blocking, though searchLanDevices
				// still runs once.
				if (dismissed) {
					searchLooper.quit();
				}
				// Runs on this background thread, so the scan and database writes inside it keep
				// the UI thread free.
				searchLanDevices();
				Looper.loop();      //营造Looper环境，否则run in the UI thread报错
			}
		}.start();

		//设置最长超60秒执行dismiss，时间到后自动结束弹窗
		new Thread(){
			@Override
			public void run() {
				try {
					// 60000 ms is 60 s. An earlier dismiss does not stop this thread, so dismiss
					// can run a second time.
					Thread.sleep(60000);  //使一个线程暂停，转到等待（wait）状态（阻塞）。1000毫秒等于1秒
					Log.i("SearchLanDeviceView","超时60秒，关闭。SearchLanDeviceView() 搜索局域网内的设备");
					dismiss();
				} catch (InterruptedException e){
					e.printStackTrace();
				}
			}
		}.start();
	}

	void searchLanDevices(){
		Log.i("SearchLanDeviceView","搜索局域网Onvif设备");

		//搜索其它设备

		AppUtils.getGatewayIp(context);

		// 取局域网的广播地址
		String board = Build.BOARD;
		// These build fields are used only in the log line below.
		String product = Build.PRODUCT;
		String model = Build.MODEL;
		Log.i("AppUtils", "主板BOARD：" + board + " PRODUCT：" + product + " MODEL：" + model);
		// The broadcast address of the Wi-Fi network (DHCP address and netmask); without DHCP info
		// it is the V380 setting GlobalConfiguration.sLanBroadcastAddress.
		String broadCastAddr = null;
		// On UnknownHostException broadCastAddr stays null, and ONVIF discovery is still started
		// with that null address.
		try {
			broadCastAddr = AlroNorUDPScanner.getBroadcastAddress(context).getHostAddress();
		} catch (UnknownHostException e) {
			Log.e("AppUtils", "UnknownHostException：" + e.getMessage());
		}
		//搜索设备自动保存Onvif到数据库
		Log.i("SearchLanDeviceView",  "搜索Onvif设备， 广播地址：" + broadCastAddr);
		// 搜索Onvif设备
		new DeviceDiscoveryThread(context, broadCastAddr, new OnvifDiscoveryCallback(new LanSearchResultListener(this))).start();

		Log.i("SearchLanDeviceView","搜索局域网雄迈设备");
		// The ONVIF discovery is not counted; the counter covers only the FunSDK search and the
		// scan below.
		++this.pendingSearches;
		// 搜索雄迈设备
		NetManager.getInstance().setOnSearchCallback(new DeviceSearchListener(this));
		// The search callback is installed before the search call, so no result can arrive without
		// a listener.
		FunSDK.DevSearchDevice(NetManager.getInstance().getLong(), 0, 0);


		//搜索V380设备
		++this.pendingSearches;
		// The loop below runs only after this call returns its list. Each entry's devState must be
		// a non-null Integer, because the cast to int unboxes it.
		ArrayList<HashMap<String, Object>>lanDevices = DeviceLogin.scanLanDevices();
		for (int i = 0; i < lanDevices.size(); i++) {
			Log.i("SearchLanDeviceView", "V380：devId = " + lanDevices.get(i).get("devId"));
			String devId = (String) (lanDevices.get(i).get("devId"));
			String devName = (String) (lanDevices.get(i).get("devName"));
			int devState = (int) (lanDevices.get(i).get("devState"));
			String devIp = (String) (lanDevices.get(i).get("devIp"));
			String Manufacturer = (String) (lanDevices.get(i).get("Manufacturer"));
			String devUserName = (String) (lanDevices.get(i).get("devUserName"));
			String devPassword = (String) (lanDevices.get(i).get("devPassword"));
			// The log text is built in a StringBuilder; each device is then saved to
			// DeviceDatabase with the fixed brand string and an empty last argument.
			StringBuilder sb = new StringBuilder();
			sb.append("V380：devId = ").append(devId).append("，devState = ").append(devState).append("，devName = ").append(devName).append("，Manufacturer = ")
					.append(Manufacturer).append("，devUserName = ").append(devUserName).append("，devIp = ").append(devIp);
			Log.i("SearchLanDeviceView",  sb.toString());

			//跟据搜索到的设备保存到数据库
			DeviceDatabase.saveDevice(this.context, devId,
					devIp, devState, devName,
					devUserName, devPassword, Manufacturer,"V380","");  // 保存的设备品牌
		}

		// If nothing else has changed pendingSearches, the count goes 0, then +1 for FunSDK, +1
		// for the scan and -1 here, so 1 is reported. The listeners in this package act only on
		// zero or less.
		--this.pendingSearches;
		resultListener.onSearchResult(this.pendingSearches, "V380");
		// Sent on every run, after the listener call and after every scan result has been saved.
		AppUtils.sendRefreshDeviceListBroadcast(context);

	}

	@Override
	public final void show() {
		super.show();
	}

	/**
	 * searchCount is the sender's pending-search count after its own update, and deviceBrand names
	 * the search that is reporting.
	 */
	public interface SearchResultListener {
		void onSearchResult(int searchCount, String deviceBrand);
	}

}
