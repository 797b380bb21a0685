/*
 * On pull-to-refresh, returns to the first page and clears minRowId, then reloads; loadImages
 * clears the list when the page is 1.
 */
package monitor;

import android.util.Log;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

// 下拉刷新监听事件
/**
 * 下拉刷新监听事件
 */
public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final MonitorDemoFragment fragment;

    public RefreshListener (MonitorDemoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.pageIndex = 1;
        fragment.minRowId = 0;
        Log.d("lc.e", "下拉刷新…… 第 " + fragment.pageIndex + " 页");
        fragment.loadImages(fragment.activity, false);
    }


}
