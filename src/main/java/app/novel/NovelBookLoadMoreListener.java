/*
 * Pull-up load-more handler. It empties the last loaded batch, asks the book activity for the page
 * at pageIndex with the current sortKey, then ends the refresh layout's loading state.
 */
package app.novel;

import android.util.Log;

import refresh.LoadMoreCallback;

public final class NovelBookLoadMoreListener implements LoadMoreCallback {
   public final NovelBookActivity activity;

   public NovelBookLoadMoreListener(NovelBookActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onLoadMore() {
      Log.i("NovelBookActivity", "=============上拉加载更多:============ global_Start_NovelID = " + activity.pageIndex);
      activity.loadedBooks.clear();
      activity.loadBooks(activity.pageIndex, activity.sortKey);
      // setLoading(false) runs as soon as loadBooks returns, so if that load is asynchronous the
      // indicator ends before its data arrives.
      activity.refreshLayout.setLoading(false);
   }
}
