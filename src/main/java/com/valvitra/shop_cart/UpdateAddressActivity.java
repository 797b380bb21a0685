/*
 * Shows the cart's stored addresses in a list so the user can pick one. A pick returns the row's
 * position to the caller as the "addressIndex" extra with RESULT_OK. The notExiting flag links the
 * lifecycle methods: onResume sets it true, and the back or home key, the title's back label and
 * an address pick set it false. onPause starts AntiHijackingService only while the flag is still
 * true.
 */
package com.valvitra.shop_cart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.valvitra.neteye_ds.R;
import com.valvitra.utils.AntiHijackingService;

import app.shopcart.AddressAdapter;
import app.shopcart.AddressClickListener;
import app.shopcart.CartManager;

// 更改地址
public class UpdateAddressActivity extends Activity {
	
	/**
	 * Static handle to the most recently created instance, assigned in onCreate.
	 */
	public	static  UpdateAddressActivity 	instance = null;
	public	UpdateAddressActivity			HostActivity;
	public TextView titleCenter,titleLeft;
	public	ListView addressList;
	public AddressAdapter addressAdapter;	//	地址适配类
	// 非按返回/主页键、标题返回或选择地址离开时为 true
	public boolean notExiting = true;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_updateaddress);
		this.instance = this;
		HostActivity = this;
		
		titleLeft = (TextView)findViewById(R.id.title_left);
		titleCenter = (TextView)findViewById(R.id.title_center);
		addressList = (ListView)findViewById(R.id.updateAddressListView);
		
		Button btnNewAddress = (Button)findViewById(R.id.btn_new_address);
		AddressClickListener newAddress = new AddressClickListener(this);
		btnNewAddress.setOnClickListener(newAddress);
		
		titleLeft.setText(R.string.checkOut);
		titleCenter.setText(R.string.updateAddress);
		
		titleLeft.setOnClickListener(new TitleBackClickListener());
		addressList.setOnItemClickListener(new AddressItemClickListener());
		// Without addresses no adapter is set, so the list stays empty and no item click can fire.
		if(CartManager.addresses != null) {
			addressAdapter = new AddressAdapter(this,CartManager.addresses);
			addressList.setAdapter(addressAdapter);
		}
	}
	

	@Override
	public final void onDestroy() {
		super.onDestroy();
	}	
	
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down of a press counts; auto-repeat events (repeat count above zero)
		// leave the flag unchanged.
		if((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) && event.getRepeatCount() == 0) {
			notExiting = false;
		}		
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public final void onPause() {
		// 非正常离开时启动防劫持服务
		if(notExiting == true) {
			Intent intent = new Intent(HostActivity,AntiHijackingService.class);						
			startService(intent);
		}
		super.onPause();
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Reset on every return to the foreground, so each later pause counts as an unexpected
		// leave unless back, home, the title's back or an address is pressed again.
		notExiting = true;
	}
	
	public final class TitleBackClickListener implements View.OnClickListener {
		@Override
		public final void onClick(View v) {
			// This listener is only attached to titleLeft, so the check passes for that view.
			if(v.getId() == R.id.title_left) {
				notExiting = false;
				UpdateAddressActivity.this.finish();
			}
		}
	}
	
    // 选择地址项，返回所选地址的索引
    public final class AddressItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent addressIntent = new Intent();
			// Zero-based row position, e.g. tapping the third row sends 2.
			addressIntent.putExtra("addressIndex", position);
			
			// The result is set before finish() so it reaches the caller, and clearing the flag
			// stops the following onPause from starting the service.
			setResult(Activity.RESULT_OK, addressIntent);
			notExiting = false;
			finish();
		}
    }
    
}
