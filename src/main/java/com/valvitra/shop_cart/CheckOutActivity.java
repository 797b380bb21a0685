package com.valvitra.shop_cart;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.ListView;

import com.valvitra.neteye_ds.R;

import app.shopcart.CheckoutAdapter;

/**
 * The checkout list that the cart's 结算 opens: each row of the cart with its count, unit price and
 * line total (app.shopcart.CheckoutAdapter). The cart hands on the checked rows' positions as
 * "shopIndex".
 */
public class CheckOutActivity extends Activity {

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_checkout);
		Log.i("CheckOut", "shopIndex = " + getIntent().getStringExtra("shopIndex"));
		ListView listView = findViewById(R.id.checkOutListView);
		listView.setAdapter(new CheckoutAdapter(this));
	}
}
