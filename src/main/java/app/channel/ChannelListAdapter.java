/*
 * Shows channel names in a RecyclerView, one ListSelectItem row per string in items. Each holder
 * wires its own click listeners. A tap opens MMKJ_DevMonitorActivity with the row's position as
 * the channel id and the current row count. A long press is left unconsumed. Callers set items
 * directly, and a null list shows no rows.
 */
package app.channel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valvitra.neteye_ds.R;
import com.valvitra.xm_sdk.ui.device.add.list.view.ChannelListActivity;
import com.valvitra.xm_sdk.ui.device.preview.view.MMKJ_DevMonitorActivity;
import com.xm.ui.widget.ListSelectItem;

import java.util.List;

public final class ChannelListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * A public field with no notify call in this class, so whoever replaces it must refresh the
     * adapter.
     */
    public List<String> items;
    public final ChannelListListener listener;

    public ChannelListAdapter(ChannelListListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never asked to read from it.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders come only from onCreateViewHolder, which always builds a ChannelViewHolder, so
        // this cast holds.
        ChannelViewHolder viewHolder = (ChannelViewHolder)holder;
        String item = items.get(position);
        viewHolder.nameView.setTitle(item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = inflater.inflate(R.layout.adapter_channel_list, parent, false);
        return new ChannelViewHolder(view);
    }

    /* ============================ Entity ============================ */

    public interface ChannelListListener { }

    /* ============================ ViewHolder ============================ */

    public final class ChannelViewHolder extends RecyclerView.ViewHolder {

        public final ListSelectItem nameView;

        public ChannelViewHolder(View itemView) {
            super(itemView);

            // The listener must be a ChannelListActivity or the cast fails. The adapter position
            // becomes chnId, and the adapter's current size becomes chnCount.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // While a layout change is pending, getAdapterPosition can return
                        // RecyclerView.NO_POSITION (-1), and that value is passed on as chnId.
                        int position = getAdapterPosition();
                        ChannelListActivity activity = (ChannelListActivity)listener;
                        // The count comes from the activity's own adapter field. For example,
                        // tapping the third of five rows sends chnId 2 and chnCount 5.
                        activity.turnToActivityWithParams(MMKJ_DevMonitorActivity.class, new Object[][]{
                                {"chnId", position},
                                {"chnCount", activity.adapter.getItemCount()}
                        });
                    }
                }
            });

            // The adapter position is discarded. Returning false leaves the long press unconsumed.
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        getAdapterPosition();
                    }
                    return false;
                }
            });

            // Assigned once per holder, then retitled on every bind as rows are recycled.
            this.nameView = itemView.findViewById(R.id.lsi_channel_name);
        }
    }
}
