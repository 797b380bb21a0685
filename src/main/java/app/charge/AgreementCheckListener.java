/*
 * Ties the payment confirm dialog's confirm button to the agreement checkbox. Checking the box
 * enables the button at full opacity, and unchecking disables it and dims it to half opacity.
 */
package app.charge;

import android.widget.CompoundButton;

import com.valvitra.ui.PaymentConfirmDialog;

/**
 * 实现复选框状态变化监听器
 */
public final class AgreementCheckListener implements CompoundButton.OnCheckedChangeListener {

	public final PaymentConfirmDialog outer;

	public AgreementCheckListener(final PaymentConfirmDialog dialog) {
		this.outer = dialog;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		final PaymentConfirmDialog outer = this.outer;
		outer.confirmButton.setEnabled(isChecked);
		outer.confirmButton.setAlpha(isChecked  ? 1.0f : 0.5f);
	}
}
