package app.novel;

import android.util.Log;
import android.view.View;

import java.util.ArrayList;

public final class ChapterMenuClickListener implements View.OnClickListener {
   public final NovelChapterActivity activity;
   /**
    * True from the start of a menu load until its result comes back.
    */
   public volatile boolean loading;

   public ChapterMenuClickListener(NovelChapterActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      int isVip = activity.isVip;
      int pageOffset = activity.pageOffset;
      int maxChapterIndex = activity.maxChapterIndex;
      String bookId = activity.bookId;
      ArrayList menuItems = activity.menuItems;
      // Read before the list's size: a load that has ended by then has filled the list.
      boolean running = loading;
      // A non-empty menu is shown at once. An empty one shows a wait message and, unless a load
      // is still running, starts ChapterTitleLoader with this same menuItems list.
      if (menuItems.size() > 0) {
         activity.showChapterMenu(activity.activity, menuItems);
      } else {
         activity.runOnUiThread(new ShowMessageRunnable(activity, "正在获取小说章节菜单\n\n请稍后…"));
         if (!running) {
            loading = true;
            final ChapterLoadListener listener = new ChapterLoadListener(activity);
            new ChapterTitleLoader(activity.activity, isVip, pageOffset, maxChapterIndex, bookId, "Chapter_Menu", menuItems, new ChapterTitleLoader.ChapterLoadCallback() {
               @Override
               public void onChaptersLoaded(int newChapterIndex, int dataRecordCount) {
                  loading = false;
                  listener.onChaptersLoaded(newChapterIndex, dataRecordCount);
               }
            });
         }
      }

      Log.i("NovelChapterActivity", "点书名，弹出书本菜单");
   }
}
