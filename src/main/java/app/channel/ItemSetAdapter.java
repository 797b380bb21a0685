package app.channel;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvitra.neteye_ds.R;

import java.util.List;

/**
 * The rows of a menu in an ItemSetLayout (the add-device screen's XM and V380 menus): one text a
 * row; a tap tells the listener the row's position.
 */
public final class ItemSetAdapter extends RecyclerView.Adapter<ItemSetAdapter.RowHolder> {

    /** Told the menu row that was tapped. */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public final List<String> items;
    public final OnItemClickListener listener;

    public ItemSetAdapter(List<String> items, OnItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        int padding = (int) (14 * parent.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setTextColor(parent.getResources().getColor(R.color.xm_text_color));
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RowHolder(row);
    }

    @Override
    public void onBindViewHolder(final RowHolder holder, int position) {
        ((TextView) holder.itemView).setText(items.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public static final class RowHolder extends RecyclerView.ViewHolder {
        public RowHolder(View itemView) {
            super(itemView);
        }
    }
}
