/*
 * Confirms the quantity dialog. The count from the adapter's edit field is written to the cart
 * item at the row stored in the TextView's tag, then message 1 carrying that TextView goes to the
 * adapter's handler.
 */
package app.shopcart;

import android.content.DialogInterface;
import android.os.Message;
import android.widget.TextView;

// 购买数量对话框监听函数
public final class ItemCountListener implements DialogInterface.OnClickListener {
    public final TextView view;
    public final ShopCartAdapter owner;

    public ItemCountListener(ShopCartAdapter shopcart, TextView textview) {
        owner = shopcart;
        view = textview;
    }

    @Override
    public final void onClick(DialogInterface arg0, int arg1) {
        // The row's position is kept as an Integer tag on the TextView.
        int position = (Integer) view.getTag();
        CartItem item = owner.items.get(position);
        // The dialog's field holds the count, typed or set by +/-; an empty entry keeps the last.
        try {
            owner.quantity = Integer.parseInt(owner.quantityEdit.getText().toString());
        } catch (NumberFormatException e) {
        }
        item.count = owner.quantity;
        Message msg = owner.handler.obtainMessage(1, view);
        owner.handler.sendMessage(msg);
    }
}
