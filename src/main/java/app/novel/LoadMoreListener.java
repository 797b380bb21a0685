/*
 * Loads the next chapter page when the list reaches its end. The page offset is raised first, then
 * loadChapters gets the new page and the highest chapter index so far. Example: offset 0 and
 * maxChapterIndex 20 request page 1 starting at index 20.
 */
package app.novel;

import android.util.Log;

import refresh.LoadMoreCallback;

public final class LoadMoreListener implements LoadMoreCallback {
    public final NovelChapterActivity activity;

    public LoadMoreListener(NovelChapterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        // 翻到下一页
        activity.pageOffset++;
        Log.w(
                "NovelChapterActivity",
                "滚动到底部，加载更多：Page = "
                        + activity.pageOffset
                        + " ,Start_Chapter_Index = "
                        + activity.maxChapterIndex);
        activity.loadChapters(
                activity.isVip,
                activity.pageOffset,
                activity.maxChapterIndex,
                activity.bookId); // 加载更多回目内容
        activity.refreshLayout.setLoading(false); // 停止加载动画
    }
}
