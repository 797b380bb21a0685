package app.shopcart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvitra.neteye_ds.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Address list adapter class to show various addresses.
 * 
 */
public final class AddressAdapter extends BaseAdapter {

	public final int layoutId;
	/**
	 * The raw ArrayList from the constructor is stored unchecked. An element that is not an
	 * AddressItem fails with ClassCastException when its row is bound.
	 */
	public final List<AddressItem> items;
	public final LayoutInflater inflater;
	
	/**
	 * Class to hold the various address items views.
	 */
	public final class AddressViewHolder {
		
		public TextView userName;
		public TextView phone;
		public TextView probableAddress;
		public TextView detailAddress;

	}

	/**
	 * Constructor intending to setup the adapter items, set the default layout item Id and get a reference to the layout inflater object.
	 * 
	 * @param context Address updater current application context.
	 * @param addresses items to show on the list view.
	 */
	public AddressAdapter(Context context, ArrayList addresses) {
		// The reference is kept, not copied, so later changes to that list appear after
		// notifyDataSetChanged.
		this.items = addresses;
		this.layoutId = R.layout.updateaddress_item;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Get number of items to show.
	 */
	@Override
	public final int getCount() {
		return items.size();
	}

	/**
	 * Get a reference to a list item given its position.
	 * 
	 * @param position position in the list of the required item.
	 */
	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * Get a reference to a list item Id, given its position. In this case, the position is returned as the item Id.
	 * 
	 * @param position position in the list of the required item.
	 */
	@Override
	public final long getItemId(int position) {
		// Ids are positions, so they are not stable when the list changes.
		return position;
	}

	/**
	 * Get a reference to an initialized address list item's view.
	 * 
	 * @param position position in the list of the address item.
	 * @param convertView address item view to be initialized.
	 * @param parent parent view for the initialized address view.
	 */
	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {
		AddressViewHolder holder;
		View view;

		AddressItem address = items.get(position);
		// Recycled rows reuse the holder stored in the tag, so findViewById runs only once per
		// inflated row.
		if (convertView == null) {
			holder = new AddressViewHolder();
			view = inflater.inflate(layoutId, null);
			holder.userName = view.findViewById(R.id.ItemUserName);
			holder.phone = view.findViewById(R.id.ItemPhone);
			holder.probableAddress = view.findViewById(R.id.ProbablyItemAddress);
			holder.detailAddress = view.findViewById(R.id.detailItemAddress);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (AddressViewHolder) view.getTag();
		}

		// Initialize address item view with values.
		holder.userName.setText(address.contactName);
		holder.phone.setText(address.contactPhone);
		holder.probableAddress.setText(address.fullArea);
		holder.detailAddress.setText(address.detailAddr);
		return view;
	}
}
