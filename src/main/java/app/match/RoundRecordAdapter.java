/*
 * Lays out a sequence of record cells from a list of maps, each carrying a char matrix under
 * "data" and a display string under "time". The first and last columns/2 positions are bound as
 * hidden cells, so real records sit between blank padding on both ends, and the last visible
 * record is flagged. Each cell's width is the total item width divided by the column count.
 * Holders report clicks and long clicks back to the adapter through the AdapterView listener
 * interfaces, passing a null parent.
 */
package app.match;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvitra.neteye_ds.R;
import com.xm.ui.widget.XMRecordView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class RoundRecordAdapter extends RecyclerView.Adapter
        implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    public static final class RoundViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnLongClickListener {

        public LinearLayout container;
        public XMRecordView recordView;

        /**
         * Both listeners are the adapter itself, as passed in onCreateViewHolder.
         */
        public final AdapterView.OnItemClickListener itemClickListener;
        public final AdapterView.OnItemLongClickListener itemLongClickListener;

        public RoundViewHolder(View view, AdapterView.OnItemClickListener listener,
                        AdapterView.OnItemLongClickListener longListener) {
            super(view);
            this.itemClickListener = listener;
            this.itemLongClickListener = longListener;

            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (itemClickListener != null) {
                // The layout position is the one on screen and can differ from the adapter
                // position while updates are pending. The AdapterView argument is null because no
                // AdapterView is involved.
                int pos = getLayoutPosition();
                itemClickListener.onItemClick(null, view, pos, getItemId());
            }
        }

        @Override
        public boolean onLongClick(View view) {
            if (itemLongClickListener != null) {
                int pos = getLayoutPosition();
                itemLongClickListener.onItemLongClick(null, view, pos, getItemId());
            }
            // Returning false leaves the long press unconsumed, so the view can still deliver a
            // normal click when the touch ends.
            return false;
        }
    }


    public final int hours;
    public final int columns;
    public final int itemWidth;
    public final List<Map<String, Object>> records;
    public final LayoutInflater inflater;

    public RoundRecordAdapter(Context context, ArrayList records, int itemWidth, int columns, int hours) {
        this.records = records;
        this.itemWidth = itemWidth;
        // A non-positive column count falls back to 4, which also keeps the width division in
        // onCreateViewHolder from dividing by zero.
        this.columns = columns <= 0 ? 4 : columns;
        // Converted to minutes (hours * 60) when used as the record view's time unit.
        this.hours = hours;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return records == null ? 0 : records.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RoundViewHolder roundHolder = (RoundViewHolder) holder;
        // Example with columns = 4 and 10 records: columns / 2 = 2, so positions 2 to 7 show data
        // and positions 0, 1, 8 and 9 are hidden padding; position 7 gets setLastTime(true). Odd
        // counts round down, so 5 columns also pad 2 cells on each side.
        if (position >= columns / 2 && position < getItemCount() - columns / 2) {
            // The time unit is set only when it differs, so rebinding a recycled view with the
            // same hours leaves it alone.
            if (roundHolder.recordView.getTimeUnit() != hours * 60) {
                roundHolder.recordView.setTimeUnit(hours * 60);
            }
            roundHolder.recordView.setData((char[][]) records.get(position).get("data"));
            roundHolder.recordView.setShowTime((String) records.get(position).get("time"));
            roundHolder.recordView.requestLayout();
            roundHolder.recordView.setShow(true);
            if ((position + 1) == getItemCount() - columns / 2) {
                roundHolder.recordView.setLastTime(true);
            } else {
                roundHolder.recordView.setLastTime(false);
            }

        } else {
            // A recycled holder may still carry an earlier record, so padding positions hide the
            // view explicitly.
            roundHolder.recordView.setShow(false);
            roundHolder.recordView.requestLayout();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View view = inflater.inflate(R.layout.match_league_round_item, parent, false);
        RoundViewHolder holder = new RoundViewHolder(view, this, this);
        holder.container = view.findViewById(R.id.match_league_roung_item_ll);
        holder.recordView = (XMRecordView) view.findViewById(R.id.imageView);
        TextView timeView = (TextView) view.findViewById(R.id.textView);
        // Integer division sets each cell's width; for example, an itemWidth of 1000 and 3 columns
        // give cells 333 pixels wide.
        holder.container.getLayoutParams().width = itemWidth / columns;
        return holder;
    }

    /**
     * Interface definition for a callback to be invoked when an adapter item
     * is clicked.
     * <p/>
     * 适配器条目的点击的回调接口
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * Interface definition for a callback to be invoked when an adapter item
     * is long clicked.
     * <p/>
     * 适配器条目的长按回调接口
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return false;
    }

}
