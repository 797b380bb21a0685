package app.shopcart;

import android.content.DialogInterface;

import com.valvitra.shop_cart.ShopCartActivity;

// 移除商品对话框监听函数
public final class RemoveItemsListener implements DialogInterface.OnClickListener {
    public final ShopCartActivity activity;
    public final String[] selectedIndexes;

    public RemoveItemsListener(ShopCartActivity shopcart, String[] selectedIndexes) {
        activity = shopcart;
        this.selectedIndexes = selectedIndexes;
    }

    @Override
    public final void onClick(DialogInterface arg0, int arg1) {
        // activity.cartItems is CartManager.cartItems itself, so each index is removed once, the
        // highest first so that the lower ones still point at their rows. A non-numeric entry
        // throws NumberFormatException.
        for (int i = selectedIndexes.length - 1; i >= 0; i--) {
            int index = Integer.valueOf(selectedIndexes[i]);
            CartManager.cartItems.remove(index);
        }
        // toggleAll runs with allChecked false, then the flag is set back to true.
        activity.allChecked = false;
        ShopCartActivity.toggleAll(activity);
        activity.allChecked = true;
    }
}
