/*
 * A list adapter that shows each CommandItem in items as one row with its text prefixed by
 * "[demo]# ". Rows are reused through a ViewHolder kept in the view tag, so the text view is
 * looked up only once per inflated row. Callers fill the public items list directly, and it holds
 * CommandItem objects, since getView casts each one. After changing it, the host must call
 * notifyDataSetChanged for the list to show the change. Ids equal positions, so they shift when
 * items are inserted or removed.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvitra.neteye_ds.R;

import java.util.ArrayList;

public final class DeviceCommandAdapter extends BaseAdapter {
    public final LayoutInflater inflater;
    /**
     * A raw list. getView casts each element to CommandItem and throws ClassCastException for any
     * other type.
     */
    public final ArrayList items = new ArrayList();

    public static final class CommandItem {
        public final String text;

        public CommandItem(String text) {
            this.text = text;
        }
    }

    public final class ViewHolder {
        public TextView commandText;
    }

    public DeviceCommandAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        return this.items.size();
    }

    @Override // android.widget.Adapter
    public final Object getItem(int position) {
        // Returns null for an out-of-range position instead of throwing. getView has no such
        // check.
        if (position < 0 || position >= this.items.size()) {
            return null;
        }
        return this.items.get(position);
    }

    @Override // android.widget.Adapter
    public final long getItemId(int position) {
        return position;
    }

    @Override // android.widget.Adapter
    public final View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        CommandItem commandItem = (CommandItem) this.items.get(position);
        if (view == null) {
            view = this.inflater.inflate(R.layout.layout_device_com_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.commandText = (TextView) view.findViewById(R.id.txtCommand);
            // Storing the holder in the tag lets a recycled row skip findViewById on the else
            // branch below.
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        TextView textView = viewHolder.commandText;
        // For example, an item with text "reboot" is shown as "[demo]# reboot".
        StringBuilder sb = new StringBuilder("[demo]# ");
        sb.append(commandItem.text);
        textView.setText(sb.toString());
        return view;
    }
}
