/*
 * Lists the shared CartManager.cartItems for checkout, with one inflated checkout_item row per
 * item showing store, description, size, count, unit price and line total. Rows are recycled
 * through a ViewHolder kept in each view's tag. Every call reads the shared list directly, so the
 * adapter holds no copy of its own.
 */
package app.shopcart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.valvitra.neteye_ds.R;

public final class CheckoutAdapter extends BaseAdapter {
    public final int layoutId;
    public final LayoutInflater inflater;

    public CheckoutAdapter(Context context) {
        layoutId = R.layout.checkout_item;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount() {
        return CartManager.cartItems.size();
    }

    @Override
    public final Object getItem(int position) {
        return CartManager.cartItems.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        CartItem item = (CartItem) CartManager.cartItems.get(position);
        // A fresh row is inflated and its TextViews are cached in a holder stored as the tag; a
        // recycled row reuses that holder.
        if (convertView == null) {
            holder = new ViewHolder();
            view = inflater.inflate(layoutId, null);
            holder.storeName = (TextView) view.findViewById(R.id.storeName);
            holder.price = (TextView) view.findViewById(R.id.checkOut_price);
            holder.description = (TextView) view.findViewById(R.id.checkOut_description);
            holder.number = (TextView) view.findViewById(R.id.checkOut_number);
            holder.singlePrice = (TextView) view.findViewById(R.id.checkOut_singlePrice);
            holder.size = (TextView) view.findViewById(R.id.checkout_size);
            EditText leaveWorld = (EditText) view.findViewById(R.id.leaveWorld);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) convertView.getTag();
        }
        // The line total is count times unit price; for example, 2 × 12.5 shows as ￥25.0.
        double totalPrice = item.count * item.price;
        holder.storeName.setText(item.storeName);
        holder.price.setText("￥" + totalPrice);
        holder.description.setText(item.description);
        // The count is shown with the 件 measure word, for example "2件".
        holder.number.setText(item.count + "件");
        holder.size.setText(item.size);
        holder.singlePrice.setText("￥" + item.price);
        return view;
    }

    public final class ViewHolder {
        public TextView number, price, description, storeName, size, singlePrice;
    }
}
