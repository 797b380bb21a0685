package monitor;

import android.util.Log;

import refresh.LoadMoreCallback;

/**
 * 上拉加载更多监听事件
 */
public final class LoadMoreListener implements LoadMoreCallback {

    public final MonitorDemoFragment fragment;

    public LoadMoreListener(MonitorDemoFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * loadImages reads pageIndex on its background thread, so the page moves on before it starts,
     * and only when it is not dropped for a load that is still running.
     */
    @Override
    public void onLoadMore() {
        if (!MonitorDemoFragment.loading) {
            fragment.pageIndex++;
            fragment.loadImages(fragment.activity, false);
        }
        Log.d("lc.e", "==============上拉加载更多:============ 第 " + fragment.pageIndex + " 页");
        fragment.refreshLayout.setLoading(false);
    }
}
