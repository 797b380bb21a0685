/*
 * Feeds AddressItem rows to the address dialog's spinners. Each row view is a horizontal pair of
 * text views: the name is shown and the id is kept hidden. The dialog builds a new adapter every
 * time it refills a spinner level.
 */
package address;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public final class AddressAdapter extends BaseAdapter {
    public final Context context;
    public final List<AddressItem> items;

    /**
     * The raw ArrayList is stored as the item list without a check or a copy, so every element
     * must be an AddressItem or getView fails with a ClassCastException.
     */
    public AddressAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Positions double as ids, so an id stays tied to its item only while the list is
        // unchanged.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A new AddressItemView is built on each call, and convertView is ignored.
        return new AddressItemView(this.context, this.items.get(position));
    }

    public final class AddressItemView extends LinearLayout {
        public AddressItemView(Context context, AddressItem addressItem) {
            super(context);
            // Each cell is 200 px wide and wraps its content in height.
            setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.MarginLayoutParams WC_W = new LinearLayout.LayoutParams(200, LinearLayout.LayoutParams.WRAP_CONTENT);
            WC_W.setMargins(1, 1, 1, 1);
            TextView tView = new TextView(context);
            tView.setText(addressItem.name);
            addView(tView, WC_W);
            LinearLayout.MarginLayoutParams WC_W2 = new LinearLayout.LayoutParams(200, LinearLayout.LayoutParams.WRAP_CONTENT);
            WC_W2.setMargins(1, 1, 1, 1);
            TextView tView2 = new TextView(context);
            tView2.setText(addressItem.id);
            addView(tView2, WC_W2);
            // The id view is GONE, so it takes no space and only the name shows in the row.
            tView2.setVisibility(View.GONE);
        }
    }
}
