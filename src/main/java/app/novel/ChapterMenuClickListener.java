package app.novel;

import android.util.Log;
import android.view.View;

import java.util.ArrayList;

public final class ChapterMenuClickListener implements View.OnClickListener {
   public final NovelChapterActivity activity;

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
      // A non-empty menu is shown at once. An empty one shows a wait message and starts
      // ChapterTitleLoader with this same menuItems list, so every click with an empty menu starts
      // a new load.
      if (menuItems.size() > 0) {
         activity.showChapterMenu(activity.activity, menuItems);
      } else {
         activity.runOnUiThread(new ShowMessageRunnable(activity, "正在获取小说章节菜单\n\n请稍后…"));
         new ChapterTitleLoader(activity.activity, isVip, pageOffset, maxChapterIndex, bookId, "Chapter_Menu", menuItems, new ChapterLoadListener(activity));
      }

      Log.i("NovelChapterActivity", "点书名，弹出书本菜单");
   }
}
