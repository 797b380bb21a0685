/*
 * Binds chapter titles into a `RecyclerView` menu, marks chapters with an index above 20 with a
 * leading symbol, and highlights the row at `scrollPosition`. A tap casts `listener` to
 * `MenuDialogCallback` and reads the chapter from that callback's own `chapters` list, so that
 * list must match this adapter's order. The chapter reloads when the coin balance is positive or
 * its index is 20 or less; otherwise a paid-chapter notice appears. The callback's dialog is
 * dismissed in both cases.
 */
package app.novel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.wechat.AppUtils;
import app.wechat.StoragePaths;
import com.valvitra.neteye_ds.R;

import java.util.List;

public final class ChapterMenuAdapter extends RecyclerView.Adapter {

    public final Context context;
    /**
     * Set by the caller after construction; while it is null the menu shows no rows.
     */
    public List<ChapterInfo> chapters;
    /**
     * Fixed at construction, so changing the highlighted row needs a new adapter.
     */
    public final int scrollPosition;

    public ChapterMenuAdapter(NovelChapterActivity activity, int scrollPosition) {
        context = activity;
        this.scrollPosition = scrollPosition;
    }

    // Number of chapters shown in the menu
    @Override
    public int getItemCount() {
        return (chapters != null) ? chapters.size() : 0;
    }

    /**
     * Declares no methods; the click handler casts `listener` to `MenuDialogCallback`, so any
     * other implementation throws `ClassCastException` on tap.
     */
    public interface ChapterSelectListener { }
    public ChapterSelectListener listener;

    // Binds a chapter row; the row at scrollPosition is highlighted
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        ChapterViewHolder ChapterViewHolder = (ChapterViewHolder) holder;
        ChapterInfo chapter = chapters.get(position);

        // Index 21 and above gets the marker, the same cutoff at which the click handler requires
        // a positive coin balance.
        if (chapter.chapterIndex > 20) {
            ChapterViewHolder.titleView.setText("\uD83D\uDD12" + chapter.title);
        } else {
            ChapterViewHolder.titleView.setText(chapter.title);
        }

        // Both branches set the colour and drawable because holders are recycled; without the
        // reset, a reused row would stay blue with the check icon.
        if (position == scrollPosition) {
            Log.d("NovelChapterMenuAdapter", "位置相同，设为绿色字体 position = " + position + " scrollToPosition = " + scrollPosition);
            ChapterViewHolder.titleView.setTextColor(Color.BLUE);
            Drawable checked = ContextCompat.getDrawable(context, R.mipmap.checked);
            ChapterViewHolder.titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, checked);
            // The highlighted row is retitled without the marker, even when its index is above 20.
            ChapterViewHolder.titleView.setText(chapter.title);
        } else {
            ChapterViewHolder.titleView.setTextColor(Color.BLACK);
            ChapterViewHolder.titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    // Creates the holder for one chapter row
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChapterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chapter_menu, parent, false));
    }

    public final class ChapterViewHolder extends RecyclerView.ViewHolder {

        public final TextView titleView;

        public ChapterViewHolder(View itemView) {
            super(itemView);
            ConstraintLayout rootView = itemView.findViewById(R.id.ConstraintLayout_rootView);
            titleView = itemView.findViewById(R.id.tv_chapter_title);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener, taps do nothing and the menu stays open.
                    if (listener != null) {
                        MenuDialogCallback chapterSelectListener = (MenuDialogCallback) listener;
                        int position = getAdapterPosition();
                        // `NO_POSITION` comes back while the row is being removed or laid out
                        // again, so the tap is ignored instead of indexing the list with -1.
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        Log.i("NovelChapterActivity", "mRecyclerView点了一下 position = " + position);
                        ChapterInfo info = (ChapterInfo) chapterSelectListener.chapters.get(position);
                        StringBuilder builder = new StringBuilder("选中章节： ").append(info.author)
                                .append(" BookID = ").append(info.bookId).append(" ChapterID =  ").append(info.bookSortId)
                                .append(" ChapterTitle =  ");
                        ApiHelper.logBuilder(builder, info.title, "NovelChapterActivity");
                        // Any positive balance is enough and no coins are deducted here: index 25
                        // with a balance of 0 shows the notice, while a balance of 1 loads it.
                        if (StoragePaths.coinBalance > 0 || !(info.chapterIndex > 20)) {
                            // The offset is reset to 0, the chosen index is stored and
                            // `chapterList` is cleared before `loadChapters` runs with these
                            // values and the activity's `isVip` and `bookId`.
                            chapterSelectListener.activity.pageOffset = 0;
                            chapterSelectListener.activity.maxChapterIndex = info.chapterIndex;
                            Log.w("NovelChapterActivity", "移动到选定标题，重新加载内容：Page = "
                                    + chapterSelectListener.activity.pageOffset +" ,Start_Chapter_Index = "
                                    + chapterSelectListener.activity.maxChapterIndex);
                            chapterSelectListener.activity.chapterList.clear();
                            chapterSelectListener.activity.loadChapters(chapterSelectListener.activity.isVip,chapterSelectListener.activity.pageOffset, chapterSelectListener.activity.maxChapterIndex, chapterSelectListener.activity.bookId);
                        } else {
                            AppUtils.showTypedDialog(chapterSelectListener.context, "Info", androidx.activity.result.d_2.startBuilder("√", info.title, "\n\n♥本章为付费章节，请购买阅读币，或者选择免费章节阅读").toString());
                        }
                        // Runs after either branch, so the menu closes whether the chapter loaded
                        // or the notice was shown.
                        chapterSelectListener.dialog.dismiss();
                    }
                }});

        }
    }

}
