package app.channel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvitra.neteye_ds.R;

import java.util.HashMap;
import java.util.List;

/**
 * The rows of the XM account's device list: one a device, from the presenter's rows ("devId",
 * "devName", "devState": 0 offline). A tap logs in to the device, a long press asks to delete it.
 */
public final class DevListAdapter extends RecyclerView.Adapter<DevListAdapter.Holder> {

    public interface OnDevItemClickListener {
        void onDevItemClick(int position);

        void onDevItemLongClick(int position);
    }

    public List<HashMap<String, Object>> items;
    public final OnDevItemClickListener listener;

    public DevListAdapter(List<HashMap<String, Object>> items, OnDevItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dev_list, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        HashMap<String, Object> row = items.get(position);
        Object name = row.get("devName");
        holder.name.setText(String.valueOf(name != null ? name : row.get("devId")));
        Object state = row.get("devState");
        holder.state.setText(state instanceof Integer && (Integer) state != 0
                ? String.valueOf(row.get("devId"))
                : row.get("devId") + " " + holder.itemView.getContext().getString(R.string.dev_offline));
        holder.itemView.setOnClickListener(v -> {
            if (holder.getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                listener.onDevItemClick(holder.getBindingAdapterPosition());
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (holder.getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                listener.onDevItemLongClick(holder.getBindingAdapterPosition());
            }
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public final TextView name;
        public final TextView state;

        public Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_dev_name);
            state = itemView.findViewById(R.id.tv_dev_state);
        }
    }
}
