/*
 * RecyclerView adapter for the novel home list. Each SectionBase item's sequence field picks one
 * of seven row layouts, and binding casts the item to the class that row expects. Title, body and
 * recent-read rows each hold a nested horizontal RecyclerView that gets a new layout manager and
 * adapter on every bind. Book rows fill in the name, chapter and word counts, sort and cover; the
 * cover loads through Glide, and a BookCoverUpdater thread stores its path. A tap on a book row
 * records the position on NovelBookActivity, then opens the chapter screen, warns that WeChat is
 * missing, or shows the WeChat privacy dialog.
 */
package app.novel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvitra.neteye_ds.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valvitra.utils.ResizableImageView;

import app.dbsync.DeviceDatabase;
import app.charge.WeixinLogonPrivacyDialog;
import app.wechat.ImageUtils;
import app.wechat.WeiXinUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 多条目列表适配器
 * 支持标题行、内容行、书籍条目、列表头尾等多种视图类型
 */
public final class NovelListAdapter extends RecyclerView.Adapter {
   /** 列表数据源 */
   public List<SectionBase> items;
   /** 上下文环境 */
   public final Context context;
   /** 布局填充器 */
   public LayoutInflater inflater;
   /** 条目点击监听器 */
   public NovelListAdapter.ItemClickListener itemListener;

   /**
    * 构造函数
    * @param context 上下文环境
    * @param items 列表数据源
    */
   public NovelListAdapter(Context context, ArrayList items) {
      // The caller's list is kept by reference, not copied, so changes made to it appear after a
      // notify call; UpdateListRunnable replaces this field with the activity's list.
      this.context = context;
      this.items = items;
   }

   /**
    * 获取列表项总数
    * @return 数据项数量
    */
   @Override
   public final int getItemCount() {
      // Copied to a local so the null check and size() read the same reference; a null list counts
      // as zero rows.
      List<SectionBase> items = this.items;
      return items == null ? 0 : items.size();
   }

   /**
    * 获取指定位置的视图类型
    * @param position 列表位置
    * @return 视图类型编码
    */
   @Override
   public final int getItemViewType(int position) {
      if (this.items.size() > 0) {
         // Each item's viewType picks the layout in onCreateViewHolder() and must be one of the
         // codes handled there.
         return this.items.get(position).sequence;
      }
      // This point is reached only when the list is empty, where the size 0 is logged and type 0
      // returned; no case in onCreateViewHolder handles 0.
      Log.i("打印适配器中数据的大小", "" + this.items.size());
      return 0;
   }

   /**
    * 绑定视图持有者到列表项
    * @param holder 视图持有者
    * @param position 列表位置
    */
   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      // The holder classes are separate final types, so exactly one of these independent if blocks
      // matches a given holder. Each block casts the item at position to its own item class, so
      // the item's class must agree with its sequence code, or the cast throws ClassCastException.
      if (holder instanceof NovelListAdapter.TitleRowHolder) {
         TitleItem titleItem = (TitleItem) this.items.get(position);
         NovelListAdapter.TitleRowHolder rowHolder = (NovelListAdapter.TitleRowHolder) holder;
         // A new horizontal layout manager and adapter are set on each bind, replacing whatever a
         // recycled holder carried from its previous row.
         LinearLayoutManager manager = new LinearLayoutManager(this.context, RecyclerView.HORIZONTAL, false);
         RecyclerView titleRecycler = rowHolder.titleRecycler;
         titleRecycler.setLayoutManager(manager);
         titleRecycler.setAdapter(new TitleAdapter());
      }

      if (holder instanceof NovelListAdapter.RecentHolder) {
         ChapterSection section = (ChapterSection) this.items.get(position);
         NovelListAdapter.RecentHolder recentHolder = (NovelListAdapter.RecentHolder) holder;
         LinearLayoutManager manager = new LinearLayoutManager(this.context, RecyclerView.HORIZONTAL, false);
         RecyclerView recentRecycler = recentHolder.recentRecycler;
         recentRecycler.setLayoutManager(manager);
         List<BookInfo> books = section.books;
         // The recent-read row lists the section's books through ReadRecordAdapter, which receives
         // the section's own list.
         recentRecycler.setAdapter(new ReadRecordAdapter(books));
      }

      if (holder instanceof NovelListAdapter.BodyHolder) {
         BookHeaderItem headerItem = (BookHeaderItem) this.items.get(position);
         NovelListAdapter.BodyHolder bodyHolder = (NovelListAdapter.BodyHolder) holder;
         LinearLayoutManager manager = new LinearLayoutManager(this.context, RecyclerView.HORIZONTAL, false);
         RecyclerView bodyRecycler = bodyHolder.bodyRecycler;
         bodyRecycler.setLayoutManager(manager);
         bodyRecycler.setAdapter(new ImageAdapter());
      }

      if (holder instanceof NovelListAdapter.BookHolder) {
         // A 1002 row must hold a BookItem; the rest of this block reads fields from its BookInfo.
         BookInfo book = ((BookItem) this.items.get(position)).book;
         NovelListAdapter.BookHolder bookHolder = (NovelListAdapter.BookHolder) holder;
         String name = book.bookName;
         bookHolder.nameView.setText(name);
         String bookId = book.getBookId();
         int totalChapters = book.totalChapters;
         String spliceKey = book.spliceKey;
         int totalWords = book.totalWords;
         // Example: bookId 12, totalChapters 350, spliceKey 章 and totalWords 1234567 give
         // 12.共350章，123万（1234567）字. The ten-thousands figure uses integer division, so 1234567 /
         // 10000 = 123, and under 10000 words it shows 0万.
         String chaptersText = bookId + ".共" + totalChapters + spliceKey + "，" + totalWords / 10000 + "万（" + totalWords + "）字";
         bookHolder.chaptersView.setText(chaptersText);
         // The tag shows only when recommend is positive.
         bookHolder.recommendView.setVisibility(book.recommend <= 0 ? View.GONE : View.VISIBLE);
         String subtitle = book.subtitle;
         // A null subtitle counts as empty, so only the sort shows. Otherwise sort A with subtitle
         // B shows as A【B】.
         boolean subtitleEmpty = (subtitle == null ? "" : subtitle).isEmpty();
         TextView sortView = bookHolder.sortView;
         String sort = book.sort;
         if (subtitleEmpty) {
            sortView.setText(sort);
         } else {
            sortView.setText(new StringBuilder().append(sort).append("【").append(subtitle == null ? "" : subtitle).append("】").toString());
         }

         String coverPath = book.getCoverPath();
         // An empty cover path selects the bundled default image. Any other path is appended to
         // the CDN base URL and loaded over the network.
         boolean noCover = coverPath.equals("");
         Context context = this.context;
         ResizableImageView coverView = bookHolder.coverView;
         if (!noCover) {
            String coverUrl = "https://cdn.example//novel/images/".concat(coverPath);
            // DiskCacheStrategy.ALL caches both the downloaded and the transformed image on disk.
            // empty_photo shows until the load ends, the thumb drawable serves as a quick preview,
            // and the result is centre-cropped with ImageUtils' rounded options.
            Glide.with(context)
                  .load(coverUrl).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.empty_photo).centerCrop()
                  .thumbnail(Glide.with(context).load(R.drawable.thumb)).apply(ImageUtils.getRoundedOptions(context)).into(coverView);
            // A new writer thread starts on every bind of a book with a cover, including rebinds
            // of the same row while scrolling.
            new BookCoverUpdater(this, book).start();
         } else {
            Glide.with(context).load(R.mipmap.novel_carefully_chosen).into(coverView);
         }
      }

      if (holder instanceof NovelListAdapter.HeaderHolder) {
         // Header, foot and split rows all show a MessageWrapper's message, so their items must be
         // MessageWrapper instances.
         MessageWrapper textItem = (MessageWrapper) this.items.get(position);
         ((NovelListAdapter.HeaderHolder) holder).headerView.setText(textItem.message);
      }

      if (holder instanceof NovelListAdapter.FootHolder) {
         MessageWrapper textItem = (MessageWrapper) this.items.get(position);
         ((NovelListAdapter.FootHolder) holder).footView.setText(textItem.message);
      }

      if (holder instanceof NovelListAdapter.SplitHolder) {
         MessageWrapper textItem = (MessageWrapper) this.items.get(position);
         ((NovelListAdapter.SplitHolder) holder).splitView.setText(textItem.message);
      }
   }

   /**
    * 创建视图持有者
    * @param viewType 视图类型
    * @param parent 父视图
    * @return 视图持有者
    */
   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      RecyclerView.ViewHolder holder;
      // The inflater is created once, from the first parent's context, and reused for all later
      // rows.
      if (this.inflater == null) {
         this.inflater = LayoutInflater.from(parent.getContext());
      }

      View itemView;
      // Each code selects one layout and holder class: 1000 title, 1001 body, 1002 book, 1004
      // recent-read, 1005 split, 1006 header, 1007 foot.
      switch (viewType) {
      case 1000:
         itemView = this.inflater.inflate(R.layout.listitem_title, parent, false);
         holder = new NovelListAdapter.TitleRowHolder(itemView);
         break;
      case 1001:
         itemView = this.inflater.inflate(R.layout.listitem_body, parent, false);
         holder = new NovelListAdapter.BodyHolder(itemView);
         break;
      case 1002:
         itemView = this.inflater.inflate(R.layout.item_novel_book_vertical, parent, false);
         holder = new NovelListAdapter.BookHolder(itemView);
         break;
      case 1004:
         itemView = this.inflater.inflate(R.layout.listitem_novel_readed, parent, false);
         holder = new NovelListAdapter.RecentHolder(itemView);
         break;
      case 1005:
         itemView = this.inflater.inflate(R.layout.listitem_split_line, parent, false);
         holder = new NovelListAdapter.SplitHolder(itemView);
         break;
      case 1006:
         itemView = this.inflater.inflate(R.layout.listitem_header, parent, false);
         holder = new NovelListAdapter.HeaderHolder(itemView);
         break;
      case 1007:
         itemView = this.inflater.inflate(R.layout.listitem_foot, parent, false);
         holder = new NovelListAdapter.FootHolder(itemView);
         break;
      default:
         // Any code outside these cases, 1003 included, produces no holder.
         holder = null;
         break;
      }

      return holder;
   }

   /**
    * 底部视图持有者
    * 显示列表结尾提示信息
    */
   public final class FootHolder extends RecyclerView.ViewHolder {
      public final TextView footView;

      public FootHolder(View itemView) {
         super(itemView);
         this.footView = (TextView) itemView.findViewById(R.id.tv_foot);
      }
   }

   /**
    * 列表头部视图持有者
    * 显示列表顶部提示信息
    */
   public final class HeaderHolder extends RecyclerView.ViewHolder {
      public final TextView headerView;

      public HeaderHolder(View itemView) {
         super(itemView);
         this.headerView = (TextView) itemView.findViewById(R.id.tv_header);
      }
   }

   /**
    * 分隔行视图持有者
    */
   public final class SplitHolder extends RecyclerView.ViewHolder {
      public final TextView splitView;

      public SplitHolder(View itemView) {
         super(itemView);
         this.splitView = (TextView) itemView.findViewById(R.id.tv_split);
      }
   }

   /**
    * 单本书籍视图持有者
    * 显示书籍封面、名称、章节等信息
    */
   public final class BookHolder extends RecyclerView.ViewHolder {
      /** 章节总数视图 */
      public final TextView chaptersView;
      /** 书籍封面视图 */
      public final ResizableImageView coverView;
      /** 推荐标签视图 */
      public final TextView recommendView;
      /** 书籍名称视图 */
      public final TextView nameView;
      /** 书籍分类视图 */
      public final TextView sortView;

      public BookHolder(View itemView) {
         super(itemView);
         View rootView = itemView.findViewById(R.id.root_view);
         this.coverView = (ResizableImageView) itemView.findViewById(R.id.img_novel_cover);
         this.recommendView = (TextView) itemView.findViewById(R.id.tv_recommend);
         this.nameView = (TextView) itemView.findViewById(R.id.tv_novel_book_name);
         this.chaptersView = (TextView) itemView.findViewById(R.id.tv_total_chapters);
         this.sortView = (TextView) itemView.findViewById(R.id.tv_novel_sort);
         // The listener sits on root_view, so a tap anywhere on the row's root counts.
         rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clickedView) {
               // itemListener is read at tap time, so a listener set after this holder was built
               // still applies. With none set, taps do nothing.
               NovelListAdapter.ItemClickListener listener = NovelListAdapter.this.itemListener;
               if (listener != null) {
                  int position = BookHolder.this.getAdapterPosition();
                  // The adapter position is NO_POSITION while the row is being removed or a layout
                  // is pending, so such taps are dropped.
                  if (position == RecyclerView.NO_POSITION) {
                     return;
                  }
                  // The listener must be a NovelBookCallback, because its activity supplies both
                  // the items list and the static instance used below. The position indexes
                  // activity.items, which UpdateListRunnable also sets as this adapter's list, so
                  // both refer to the same entries.
                  NovelBookCallback callback = (NovelBookCallback) listener;
                  Log.w("NovelBookActivity", "setOnItemClickListener : " + position);
                  NovelBookActivity activity = callback.activity;
                  activity.selectedPosition = position;
                  BookInfo book = ((BookItem) activity.items.get(position)).book;
                  StringBuilder builder = new StringBuilder("看小说： ").append(book.getBookId()).append(" ");
                  String bookName = book.bookName;
                  ApiHelper.logBuilder(builder, bookName, "NovelBookActivity");
                  // When WeChat login info exists, the book's fields go in a Bundle under fixed
                  // keys to NovelChapterActivity. The keys must match what that activity reads.
                  if (DeviceDatabase.getWeiXinInfo(NovelBookActivity.instance) != null) {
                     Intent intent = new Intent(NovelBookActivity.instance, NovelChapterActivity.class);
                     Bundle bundle = new Bundle();
                     bundle.putString("BookID", book.getBookId());
                     bundle.putString("BookName", bookName);
                     bundle.putString("Author", book.author);
                     bundle.putString("Sort", book.sort);
                     bundle.putString("Splic_Key", book.spliceKey);
                     String cover = book.bookCover;
                     // A null cover becomes an empty string, and every literal "null" inside the
                     // text is removed, so "a/null.jpg" becomes "a/.jpg".
                     bundle.putString("BookCover", cover != null ? cover.replace("null", "") : "");
                     bundle.putInt("TotalChapters", book.totalChapters);
                     bundle.putInt("TotalWords", book.totalWords);
                     bundle.putInt("isVIP", book.isVip);
                     bundle.putInt("Recommend", book.recommend);
                     intent.putExtras(bundle);
                     NovelBookActivity.instance.startActivity(intent);
                  } else if (!WeiXinUtil.isWeiXinInstalled(NovelBookActivity.instance)) {
                     Log.e("NovelBookActivity", "你的手机上还没有安装微信");
                     AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(NovelBookActivity.instance);
                     dialogBuilder.setIcon(R.drawable.warning);
                     dialogBuilder.setTitle("提示");
                     dialogBuilder.setMessage("没有安装微信\n\n无法完成账号授权和购买服务");
                     NoOpClickListener cancelListener = new NoOpClickListener();
                     dialogBuilder.setNegativeButton("取消", cancelListener);
                     dialogBuilder.create().show();
                  } else {
                     new WeixinLogonPrivacyDialog(NovelBookActivity.instance, new PrivacyCallback()).show();
                  }
               }
            }
         });
      }
   }

   /**
    * A type with no methods; the book-row click code casts it to NovelBookCallback to reach the
    * activity.
    */
   public interface ItemClickListener {
   }

   /**
    * 内容行视图持有者
    */
   public final class BodyHolder extends RecyclerView.ViewHolder {
      public final RecyclerView bodyRecycler;

      public BodyHolder(View itemView) {
         super(itemView);
         this.bodyRecycler = (RecyclerView) itemView.findViewById(R.id.rv_body);
      }
   }

   /**
    * 最近阅读视图持有者
    * 显示用户最近阅读的书籍列表
    */
   public final class RecentHolder extends RecyclerView.ViewHolder {
      public final RecyclerView recentRecycler;

      public RecentHolder(View itemView) {
         super(itemView);
         ConstraintLayout rootView = (ConstraintLayout) itemView.findViewById(R.id.root_view);
         this.recentRecycler = (RecyclerView) itemView.findViewById(R.id.rv_recently_read);
      }
   }

   /**
    * 标题行视图持有者
    */
   public final class TitleRowHolder extends RecyclerView.ViewHolder {
      public final RecyclerView titleRecycler;

      public TitleRowHolder(View itemView) {
         super(itemView);
         this.titleRecycler = (RecyclerView) itemView.findViewById(R.id.rv_title);
      }
   }
}
