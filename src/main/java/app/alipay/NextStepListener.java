package app.alipay;

import android.content.DialogInterface;
import android.util.Log;

/**
 * The "next" button of the paid dialog: the payment is done and pay_finish_broadcast has already
 * told the screens, so it only closes the dialog.
 */
public final class NextStepListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Log.i("AliPayUtils", "付费成功，下一步");
    }
}
