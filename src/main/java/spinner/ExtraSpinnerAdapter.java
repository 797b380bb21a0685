package spinner;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvitra.neteye_ds.R;

import java.util.List;

import listener.ExtraSpinnerCallback;
import model.ExtraSpinnerItem;

/**
 * The list of an ExtraSpinner: one row a choice, the selected one marked; a tap on a row is
 * handed to callback.
 */
public final class ExtraSpinnerAdapter<T> extends RecyclerView.Adapter<ExtraSpinnerAdapter.RowHolder> {

    /** Told the choice picked in an ExtraSpinner. */
    public interface ExtraSpinnerItemListener<T> {
        void onItemSelected(int position, T data, String text);
    }

    public List<ExtraSpinnerItem<T>> items;
    public int selectedPosition;
    public ExtraSpinnerCallback callback;

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RowHolder(row);
    }

    @Override
    public void onBindViewHolder(final RowHolder holder, int position) {
        TextView row = (TextView) holder.itemView;
        row.setText(items.get(position).name);
        row.setTextColor(row.getResources().getColor(
                position == selectedPosition ? R.color.theme_color : R.color.xm_text_color));
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onItemClick(holder.getAdapterPosition());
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
