/*
 * RecyclerView adapter that shows one chapter per row: a bracketed page number, the title and the
 * body text. Binding first uses the chapter's cached content, then falls back to the local
 * database. If both are empty it starts a ChapterFetchThread that later posts the downloaded text
 * to the same holder. Text found in memory or the database reaches the content view through a
 * posted SetTextTask, and the chapters list is assigned from outside after construction.
 */
package app.novel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.valvitra.neteye_ds.R;

import java.util.List;

public class ChapterAdapter extends RecyclerView.Adapter {

 public final Context context;
 /**
  * Null until assigned. While null, getItemCount() reports 0 rows.
  */
 public List<ChapterInfo> chapters;


 public ChapterAdapter(Context context) {
  this.context = context;
 }


 @Override
 public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
  LayoutInflater inflater = LayoutInflater.from(parent.getContext());
  View view = inflater.inflate(R.layout.item_chapter, parent, false);
  return new ChapterViewHolder(view);
 }

 // 得到章节的页码
 public int getChapterPage(int position)  {
  int chapterPage = 0;
  if(chapters == null) {return chapterPage;}
  else
  {
   try
   {
    chapterPage = chapters.get(position).chapterPage;
   }
   catch (Exception e)
   {
    Log.i("ChapterAdapter", "setRealReadTime 出错：" + e.getMessage());
    e.printStackTrace();
   }
  }
  return chapterPage;
 }

 // 得到章节的索引
 public int getChapterIndex(int position)  {
  int ChapterIndex = 0;
  if(chapters == null) {return ChapterIndex;}
  else
  {
   try {ChapterIndex = chapters.get(position).chapterIndex;}
   catch (Exception e)
   {
    Log.i("ChapterAdapter", "setRealReadTime 出错：" + e.getMessage());
    e.printStackTrace();
   }
  }
  return ChapterIndex;
 }

 @Override
 public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") int position) {

  ChapterViewHolder holder = (ChapterViewHolder) viewHolder;
  ChapterInfo itemInfo = chapters.get(position);
  int pageIndex = itemInfo.chapterPage;
  // Pages are stored from 0 and shown from 1, so chapterPage 0 displays as [1].
  String NO = String.valueOf("[" + String.valueOf(pageIndex + 1) + "]");
  holder.pageView.setText(NO);
  holder.titleView.setText(itemInfo.title);

  Context m_context = context;
  ChapterHolderCallback ItemListener = new ChapterHolderCallback(holder);
  String bookChapter = null;

  // The content check and database load for a chapter run under a lock on that chapter object, so
  // concurrent binds of the same item do them one at a time.
  synchronized (itemInfo)
  {
   if(itemInfo.content == null || itemInfo.content.isEmpty())
   {
    itemInfo.content = NovelDbHelper.getChapterContent(context, itemInfo.bookId, String.valueOf(itemInfo.chapterPage), itemInfo.bookSortId);
    if(itemInfo.content == null || itemInfo.content.isEmpty())
    {
     // Clears text left over from a recycled row before the background fetch fills it in.
     holder.contentView.setText("");
     new ChapterFetchThread(itemInfo, m_context, ItemListener).start();
    }
    else
    {
     bookChapter = itemInfo.content;
     holder.contentView.post(new SetTextTask(ItemListener, bookChapter));
    }
   }
   else
   {
    bookChapter = itemInfo.content;
    holder.contentView.post(new SetTextTask(ItemListener, bookChapter));
   }
  }
 }

 @Override
 public int getItemCount() {
  return chapters == null ? 0 : chapters.size();
 }

 public class ChapterViewHolder extends  RecyclerView.ViewHolder {

  public final TextView pageView;
  public final TextView titleView;
  public final TextView contentView;

  public ChapterViewHolder(View itemView) {
   super(itemView);
   ConstraintLayout ConLayout = itemView.findViewById(R.id.ConstraintLayout_rootView);
   pageView = itemView.findViewById(R.id.tv_chapter_page);
   titleView = itemView.findViewById(R.id.tv_chapter_title);
   contentView = itemView.findViewById(R.id.tv_chapter_content);
  }
 }
}
