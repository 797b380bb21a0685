/*
 * Shows book categories in a RecyclerView menu and applies the tapped category to
 * NovelBookActivity. Each row shows the category name and a count label. A tap resets the
 * activity's paging, clears its lists, reloads recent books and the first page for the new
 * sortKey, and then dismisses the picker dialog. The listener field is read at tap time, so it can
 * be set after rows are created, and taps do nothing while it is null.
 */
package app.novel;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.valvitra.neteye_ds.R;

import java.util.ArrayList;
import java.util.List;

public final class SortMenuAdapter extends RecyclerView.Adapter {
    public final List<BookSort> items;              // 存储要显示的数据
    /**
     * Must be null or a PickerCallback, since each tap casts it.
     */
    public OnSortSelectedListener listener;

    // 构造方法，传入数据
    public SortMenuAdapter(ArrayList<BookSort> items) {
        this.items = items;
    }

    // 创建ViewHolder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 加载item布局
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_sort_menu, parent, false);
        return new SortViewHolder(view);
    }

    // 绑定数据到ViewHolder
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") int position) {
        SortViewHolder holder = (SortViewHolder) viewHolder;
        BookSort sortItem = items.get(position);
        String sortName = sortItem.sortName;
        holder.titleView.setText(sortName);
        String sortSub = sortItem.subSort;
        // A null sub-category is shown as empty, so the label never reads "null".
        if(sortSub == null) sortSub = "";

        String displaySort;
        int bookCount = sortItem.count;
        // Example: a count of 12 gives "【12本】" with no sub-category and "X【12本】" with sub-category
        // "X".
        if(sortSub.isEmpty()) {
            displaySort = "【" + bookCount + "本】";
        }else{
            displaySort = sortSub + "【" + bookCount + "本】";
        }

        holder.countView.setText(displaySort);

    }

    // 返回数据总数（避免空指针）
    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
        return items == null ? 0 : items.size();
    }

    // ViewHolder类，持有视图引用
    public final class SortViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final TextView countView;

        /**
         * Being an inner class, the holder reaches the adapter's current listener through
         * SortMenuAdapter.this when a tap happens.
         */
        public SortViewHolder(View itemView) {
            super(itemView);
            ConstraintLayout rootLayout = itemView.findViewById(R.id.ConstraintLayout_rootView);
            titleView = itemView.findViewById(R.id.tv_sort);
            countView = itemView.findViewById(R.id.tv_total_books);

            // 设置点击监听
            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    OnSortSelectedListener listener = SortMenuAdapter.this.listener;
                    if (listener != null) {
                        // 获取当前点击的item位置（0–ItemCount）
                        int position = getAdapterPosition();
                        // A holder that is being removed or not yet laid out reports NO_POSITION,
                        // and the tap is ignored.
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        // The listener must be a PickerCallback or this cast throws. The
                        // tapped category is read from its items, not from this adapter's
                        // items.
                        PickerCallback handler = (PickerCallback) listener;
                        Log.i("NovelBookActivity", "mRecyclerView点了一下 position = " + position);
                        BookSort sortItem = (BookSort) handler.items.get(position);
                        String subSort = sortItem.subSort;
                        Log.i("NovelBookActivity",
                                "选中分类： Sort = " + sortItem.sortName + " SubSort = "
                                        + (subSort == null ? "" : subSort) + " TotalBooks =  " + sortItem.count);
                        NovelBookActivity activity = handler.host;
                        activity.sortKey = sortItem.sortName;
                        // 选择“全部小说”时不按分类过滤
                        if (activity.sortKey.equals("全部小说")) {
                            activity.sortKey = "";
                        }
                        // The lists are cleared and the page reset before the header is added and
                        // loading starts, so the new category's books do not mix with the old
                        // ones.
                        activity.pageIndex = 0;
                        activity.items.clear();
                        activity.loadedBooks.clear();
                        activity.addHeaderItem();
                        handler.recyclerView.scrollToPosition(0);
                        activity.loadRecentBooks();
                        activity.loadBooks(activity.pageIndex, activity.sortKey);
                        handler.dialog.dismiss();
                    }
                }
            });

        }
    }

    // 分类点击监听
    public interface OnSortSelectedListener {
    }
}
