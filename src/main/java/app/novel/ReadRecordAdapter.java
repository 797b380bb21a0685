/*
 * RecyclerView adapter for the horizontal reading-record list. Each row shows a book's name, its
 * progress as chapter counts and a percentage, the category with an optional bracketed subtitle,
 * and a cover loaded with Glide. Each row also gets listeners that open the book or delete its
 * record. The items list is held by reference: reloadRecords only redraws, so callers must change
 * items first.
 */
package app.novel;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.wechat.ImageUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valvitra.neteye_ds.R;
import com.valvitra.utils.ResizableImageView;

import java.util.List;

/**
 * 阅读记录列表适配器
 * 用于阅读记录区域的水平滚动列表，显示小说封面、名称、阅读进度、分类等信息
 */
public final class ReadRecordAdapter extends RecyclerView.Adapter {

    /**
     * Taken from the first parent in onCreateViewHolder() if still null, then reused for every row.
     */
    public Context context; // 上下文对象
    /**
     * Created once from context on the first onCreateViewHolder call.
     */
    public LayoutInflater inflater; // 布局加载器
    /**
     * A null list is treated as empty by getItemCount.
     */
    public List<BookInfo> items; // 数据列表


    public ReadRecordAdapter(List<BookInfo> items) {
        this.items = items;
    }

    /** Shows items again after they were replaced (a record deleted). */
    public final void reloadRecords() {
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() { // 获取条目数量
        return items == null ? 0 : items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { // 绑定视图
        ReadRecordViewHolder viewHolder = (ReadRecordViewHolder) holder;
        BookInfo bookInfo = items.get(position); // 根据位置获取对应数据
        String bookName = bookInfo.bookName; // 获取名称
        viewHolder.bookNameView.setText(bookName); // 书籍名称

        // 显示进度 及 进度百分比
        int readChapters = bookInfo.lastReadChapter; // 已读的最大章节数量
        int totalChapters = bookInfo.totalChapters; // 总章节数量

        // The division is done in double. For 45 of 120 chapters it gives 37.5, shown as 37%. With
        // 0 total chapters it gives Infinity, or NaN when 0 chapters were read, and the int cast
        // below turns these into Integer.MAX_VALUE or 0.
        double progress = (readChapters / (double) totalChapters) * 100;
        Log.v("ReadRecordAdapter", "阅读进度：" + String.valueOf(progress) + "%"); // 输出日志

        String ChapterName = bookInfo.spliceKey;
        // For 45 of 120 with the unit 章, this gives "已读45章，共120章" followed by a new line and
        // "进度：37%".
        String ProgressBarTxt = "已读" + readChapters + ChapterName + "，共" + totalChapters + ChapterName + "\n进度：" + String.valueOf((int) progress) + "%"; // 进度文字
        viewHolder.totalChaptersView.setText(ProgressBarTxt); // 章节数量

        String sort = bookInfo.subtitle;
        // A null subtitle counts as empty, so only the category name is shown.
        if (sort == null) { // 检查是否为空
            sort = ""; // 设置默认值
        }

        String sortName = bookInfo.sort;
        if (sort.isEmpty()) { // 没有 sort，不显示【】部份
            viewHolder.sortView.setText(sortName);
        } else { // 加载 sort 数据
            viewHolder.sortView.setText(sortName + "【" + sort + "】"); // 小说分类
        }

        String bookCover = bookInfo.getCoverPath(); // 获取封面文件名
        RequestBuilder requestBuilder;
        // An empty cover name loads a local drawable instead of a remote image.
        if (!bookCover.equals("")) { // 如果封面参数不为空
            // 封面地址
            String imageuri = "https://images.example//novel/images/" + bookCover;

            // The remote cover keeps its original downloaded data in Glide's disk cache. It shows
            // a placeholder and a thumbnail drawable while loading, then is center-cropped with
            // rounded options.
            requestBuilder = Glide.with(context) // 绑定上下文
                    .load(imageuri) // 加载网络图片
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .placeholder(R.drawable.empty_photo) // 默认
                    .centerCrop()
                    .thumbnail(Glide.with(context).load(R.drawable.thumb))
                    .apply(ImageUtils.getRoundedOptions(context)); // 加载图片参数
        } else {
            requestBuilder = Glide.with(context) // 绑定上下文
                    .load(R.mipmap.novel_readed); // 默认
        }
        requestBuilder.into(viewHolder.coverImage); // 封面图

        // list Item 点击监听
        BookOpenClickListener openClickListener = new BookOpenClickListener(this, bookInfo);
        viewHolder.rootView.setOnClickListener(openClickListener); // 为控件添加点击监听事件

        DeleteRecordClickListener deleteClickListener = new DeleteRecordClickListener(this, bookInfo);
        viewHolder.deleteImage.setOnClickListener(deleteClickListener);

    }

    /**
     * 创建视图持有者
     * @param viewType 视图类型
     * @param parent 父视图
     * @return RecyclerView.ViewHolder 视图持有者实例
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) { // 创建视图持有者实例
        // Filled from the first parent and then reused for every later row.
        if (context == null) { // 如果上下文为null
            context = parent.getContext(); // 从parent获取上下文
        }
        if (inflater == null) { // 如果加载器为null
            inflater = LayoutInflater.from(context); // 使用上下文创建加载器
        }
        View view = inflater.inflate(R.layout.item_novel_book_horizontal, parent, false);
        RecyclerView.ViewHolder viewHolder = new ReadRecordViewHolder(view);
        return viewHolder; // 返回视图持有者实例
    }

    /**
     * Holds the six views of one row, looked up once when the row is created.
     */
    public final class ReadRecordViewHolder extends RecyclerView.ViewHolder {
        public final ConstraintLayout rootView; // 根节点 整个 item
        public final ImageView deleteImage; // 删除标记
        public final ResizableImageView coverImage; // 小说封面图片
        public final TextView bookNameView; // 小说名称
        public final TextView totalChaptersView; // 阅读进度
        public final TextView sortView; // 小说分类

        public ReadRecordViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.root_view); // 整个列表项
            // 初始化删除标记
            deleteImage = itemView.findViewById(R.id.img_delete);
            coverImage = itemView.findViewById(R.id.img_novel_cover); // 小说封面
            bookNameView = itemView.findViewById(R.id.tv_novel_book_name); // 小说名称
            totalChaptersView = itemView.findViewById(R.id.tv_total_chapters); // 阅读进度
            sortView = itemView.findViewById(R.id.tv_novel_sort); // 小说分类

        }

    }
}
