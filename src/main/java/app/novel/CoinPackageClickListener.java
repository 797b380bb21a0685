/*
 * Handles a tap in the coin package list. It looks up the package by row position in
 * BuyReadCoinsDialog's static coins array, logs its title and its price with the currency sign
 * removed, then dismisses the dialog.
 */
package app.novel;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

public final class CoinPackageClickListener implements AdapterView.OnItemClickListener {
   public final BuyReadCoinsDialog dialog;

   public CoinPackageClickListener(BuyReadCoinsDialog buyReadCoinsDialog) {
      this.dialog = buyReadCoinsDialog;
   }

   @Override
   public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
      Log.i("Buy_ReadCoins_Dlg", "onItemClick:" + position + " 套餐：" + BuyReadCoinsDialog.coins[position].title + " 单价：" + BuyReadCoinsDialog.coins[position].price.replace("￥", ""));
      dialog.dismiss();
   }
}
