/*
 * Rebuilds the book list on pull-to-refresh. The list is cleared, and the header and recent books
 * are added back. When a loaded-books list exists, it is emptied and paging restarts at 0 with the
 * current sortKey.
 */
package app.novel;

import android.util.Log;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;

public final class NovelBookRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final NovelBookActivity activity;

    public NovelBookRefreshListener(NovelBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // ✅ 清空整个列表
        activity.items.clear();

        // 重新添加头部内容
        activity.addHeaderItem();

        activity.loadRecentBooks();
        // 下拉刷新时调用加载方法
        ArrayList<BookInfo> loadedBooks = activity.loadedBooks; // 获取已加载的小说信息列表
        if (loadedBooks != null) {
            Log.i("NovelBookActivity", "============== 下拉刷新 ============== ");
            activity.pageIndex = 0;
            loadedBooks.clear();
            activity.loadBooks(activity.pageIndex, activity.sortKey);
        }
        // The refresh indicator is stopped as soon as these calls return.
        activity.refreshLayout.setRefreshing(false); // 停止刷新动画
    }
}
