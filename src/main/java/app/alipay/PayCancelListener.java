/*
 * Positive-button handler for the success dialog that carries a purchase message; a click only
 * writes a log line.
 */
package app.alipay;

import android.content.DialogInterface;
import android.util.Log;

public final class PayCancelListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Log.i("AliPayUtils", "点确认，支付操作已取消 Alert_Pay_Failed_In_Thread");
    }
}
