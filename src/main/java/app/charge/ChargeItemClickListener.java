/*
 * Handles a tap on a whole row of the charge list. It looks up that row's plan in the shared
 * ChargeDialog.items array, logs its title and its price without the ￥ sign, and closes the dialog
 * without starting a payment.
 */
package app.charge;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import logging.LogHelper;

public final class ChargeItemClickListener implements AdapterView.OnItemClickListener {

	public final ChargeDialog dialog;

	public ChargeItemClickListener(final ChargeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> arg, final View view, final int position, long arg3) {
		final ChargeDialog.ChargeItem item = ChargeDialog.items[position];
		Log.i("Charge_Dialog", LogHelper.buildMessage("onItemClick:", position, " 套餐：").append(item.title).append(" 单价：").append(item.price.replace("￥", "")).toString());
		this.dialog.dismiss();
	}
}
