/*
 * Handles pull-to-refresh on the reading screen by starting a BalanceRefreshThread, with
 * activity.isLoading as the guard that this listener sets and that thread clears when it finishes.
 */
package app.novel;

import android.util.Log;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 阅读页面下拉刷新监听器
 * 功能：
 *   - 用户下拉时刷新阅读余额
 *   - 防止重复触发加载
 */
public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = "NovelChapterActivity";

    public final NovelChapterActivity activity;

    public RefreshListener(NovelChapterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        // 检查是否正在加载
        if (activity.isLoading) {
            return;
        }

        activity.isLoading = true;

        // 章节列表存在时，刷新余额与加载数据
        if (activity.chapterList != null) {
            Log.i(TAG, "============== 下拉刷新 ============== ");
            new BalanceRefreshThread(this).start();
        }

        // 停止刷新动画
        activity.refreshLayout.setRefreshing(false);
    }
}
