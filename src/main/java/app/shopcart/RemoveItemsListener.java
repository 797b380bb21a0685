package app.shopcart;

import android.content.DialogInterface;

import com.valvitra.shop_cart.ShopCartActivity;

// 移除商品对话框监听函数
public final class RemoveItemsListener implements DialogInterface.OnClickListener {
    public final ShopCartActivity activity;
    public final String[] selectedIndexes;

    public RemoveItemsListener(ShopCartActivity shopcart, String[] name) {
        activity = shopcart;
        selectedIndexes = name;
    }

    @Override
    public final void onClick(DialogInterface arg0, int arg1) {
        // Each index is removed from both the activity list and CartManager.cartItems to keep them
        // aligned. A non-numeric entry throws NumberFormatException.
        for (String selectedIndex : selectedIndexes) {
            int index = Integer.valueOf(selectedIndex);
            activity.cartItems.remove(index);
            CartManager.cartItems.remove(index);
        }
        // toggleAll runs with allChecked false, then the flag is set back to true.
        activity.allChecked = false;
        ShopCartActivity.toggleAll(activity);
        activity.allChecked = true;
    }
}
