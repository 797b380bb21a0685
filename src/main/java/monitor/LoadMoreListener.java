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
     * loadImages reads pageIndex on its background thread. This request may see the value before
     * or after the increment below.
     */
    @Override
    public void onLoadMore() {

        fragment.loadImages(fragment.activity, false);

        Log.d("lc.e", "==============上拉加载更多:============ 第 " + fragment.pageIndex + " 页");
        fragment.pageIndex++;
        fragment.refreshLayout.setLoading(false);
    }
}
