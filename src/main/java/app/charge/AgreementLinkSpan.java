/*
 * Handles taps on the membership agreement link inside the payment confirm dialog. It opens the
 * agreement screen from the dialog's context, then ticks the dialog's agreement checkbox. Because
 * setChecked(true) only notifies the box's change listener when the box was unchecked, a second
 * tap changes nothing.
 */
package app.charge;

import android.content.Context;
import android.content.Intent;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;

import com.valvitra.ui.MembershipAgreementActivity;
import com.valvitra.ui.PaymentConfirmDialog;

/**
 * 协议链接点击事件处理类
 */
public final class AgreementLinkSpan extends ClickableSpan {

    public final PaymentConfirmDialog outer;

    public AgreementLinkSpan(final PaymentConfirmDialog dialog) {
        super();
        this.outer = dialog;
    }

    /**
     * 点击服务协议的事件
     */
    @Override
    public void onClick(final View view) {
        final PaymentConfirmDialog outer = this.outer;
        Log.i("PaymentConfirmationDialog", "会员服务协议");
        final Context context = outer.context;
        context.startActivity(new Intent(context, MembershipAgreementActivity.class));
        // 设置复选框选中
        outer.agreementCheck.setChecked(true);
    }
}
