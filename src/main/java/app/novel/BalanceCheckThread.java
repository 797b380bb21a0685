/*
 * Background thread that saves the reader's current chapter and page as a read record and gets
 * back the coin balance, which it stores in the shared StoragePaths.coinBalance. If that balance
 * is zero or less and the reader is past chapter 10, it posts a coin-label update and a recharge
 * dialog to the UI thread. The database work stays off the UI thread, and only the view changes go
 * through runOnUiThread.
 */
package app.novel;

import android.util.Log;

import app.wechat.StoragePaths;

public final class BalanceCheckThread extends Thread {
   public final ChapterScrollListener holder;

   public BalanceCheckThread(ChapterScrollListener scrollListener) {
      this.holder = scrollListener;
   }

   @Override
   public final void run() {
      ChapterScrollListener scrollListener = this.holder;
      NovelChapterActivity activity = scrollListener.activity;
      // The activity's own activity field serves as the Context for the database write.
      NovelChapterActivity context = activity.activity;
      String bookId = activity.bookId;
      String bookName = activity.bookName;
      String author = activity.author;
      String spliceKey = activity.splicKey;
      String sort = activity.sort;
      String bookCover = activity.bookCover;
      int isVip = activity.isVip;
      int recommend = activity.recommend;
      int totalChapters = activity.totalChapters;
      // readingPosition is an adapter position; the chapter adapter turns it into a chapter index
      // here and into a page within that chapter in the save call below.
      int chapterIndex = activity.chapterAdapter.getChapterIndex(activity.readingPosition);
      NovelChapterActivity current = scrollListener.activity;
      int remainingMoney = NovelDbHelper.saveReadRecord(context, bookId, bookName, author, spliceKey, sort, bookCover, isVip, recommend, totalChapters, chapterIndex, current.chapterAdapter.getChapterPage(current.readingPosition));
      // A result of -1 skips everything else: the shared balance keeps its old value and no prompt
      // appears.
      if (remainingMoney != -1) {
         StoragePaths.coinBalance = remainingMoney;
         Log.i("NovelChapterActivity", "用户剩余电子币资金 RemainingMoney = " + StoragePaths.coinBalance
               + " 当前阅读章节：" + current.chapterAdapter.getChapterIndex(current.readingPosition));
         // 余额不足且已读到第 10 章之后时提示充值
         if (StoragePaths.coinBalance <= 0 && current.chapterAdapter.getChapterIndex(current.readingPosition) > 10) {
            Log.w("NovelChapterActivity", "当前阅读章节：" + current.chapterAdapter.getChapterIndex(current.readingPosition)
                  + "，付费章节，阅读币不足，请充值");
            // Views may be touched only on the UI thread, so the label text and the dialog are
            // posted there.
            current.runOnUiThread(new Runnable() {
               @Override
               public final void run() {
                  BalanceCheckThread thread = BalanceCheckThread.this;
                  // The balance is read again when the posted Runnable runs, so the label shows
                  // the shared value at that moment.
                  thread.holder.activity.coinView.setText(StoragePaths.coinBalance + "阅读币，点这充值");
                  new BuyReadCoinsDialog(thread.holder.activity.activity,
                        "用户剩余电子币资金 RemainingMoney = " + StoragePaths.coinBalance).show();
               }
            });
         }
      }
   }
}
