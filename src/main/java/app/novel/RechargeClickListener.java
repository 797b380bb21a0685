/*
 * Click handler on the coin label that logs the tap and opens BuyReadCoinsDialog, with the shared
 * StoragePaths.coinBalance in its message.
 */
package app.novel;

import android.util.Log;
import android.view.View;

import app.wechat.StoragePaths;

public final class RechargeClickListener implements View.OnClickListener {
   public final NovelChapterActivity activity;

   public RechargeClickListener(NovelChapterActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      Log.i("NovelChapterActivity", "点阅读币，弹出充值框");
      String message = "用户剩余电子币资金 RemainingMoney = " + StoragePaths.coinBalance;
      // The dialog's context is activity.activity, the same context BalanceCheckThread uses for
      // its recharge dialog.
      new BuyReadCoinsDialog(this.activity.activity, message).show();
   }
}
