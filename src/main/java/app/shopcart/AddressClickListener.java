package app.shopcart;

import android.view.View;

import com.valvitra.shop_cart.UpdateAddressActivity;

import address.AddressDialog;

/**
 * Class listening to the address button click
 */
public final class AddressClickListener implements View.OnClickListener {

	public final UpdateAddressActivity activity;

	/**
	 * Constructor intended to inject the parent activity
	 * 
	 * @param activity
	 */
	public AddressClickListener(UpdateAddressActivity activity) {
		this.activity = activity;
	}

	/**
	 * Override of the click processing method.
	 */
	@Override
	public final void onClick(View view) {
		// Each click builds a new AddressDialog for the injected activity. No dialog is kept
		// between clicks.
		new AddressDialog(activity).show();

	}

}
