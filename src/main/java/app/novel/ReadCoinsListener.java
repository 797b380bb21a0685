/*
 * NovelDbHelper callback that only logs the remaining reading-coin count it receives.
 */
package app.novel;

import android.util.Log;

public final class ReadCoinsListener implements NovelDbHelper.Callback {
   public ReadCoinsListener() {
   }

   @Override
   public final void onResult(String coins) {
      Log.w("Buy_ReadCoins_Dlg", "用户登录，剩余阅读币：" + coins);
   }
}
