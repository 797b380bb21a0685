package com.valvitra.utils.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import refresh.LoadMoreCallback;

/**
 * A SwipeRefreshLayout around a RecyclerView: pulling down refreshes (setOnRefreshListener), and
 * scrolling up past the last row loads more (setOnLoadListener). One load runs at a time: the
 * layout sets loading before it calls the listener, and the listener clears it with
 * setLoading(false).
 */
public class RecyclerRefreshLayout extends SwipeRefreshLayout {
    public LoadMoreCallback loadListener;
    public boolean loading = false;
    public RecyclerView recyclerView;

    public RecyclerRefreshLayout(@NonNull Context context) {
        super(context);
    }

    public RecyclerRefreshLayout(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLoadListener(LoadMoreCallback listener) {
        loadListener = listener;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RecyclerView) {
                recyclerView = (RecyclerView) child;
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                        // Only an upward pull (dy > 0) that leaves no row below the screen loads.
                        if (dy > 0 && !view.canScrollVertically(1)) {
                            loadMore();
                        }
                    }
                });
            }
        }
    }

    /** Asks the listener for the next page, unless a load or a refresh is running. */
    public void loadMore() {
        if (loadListener == null || loading || isRefreshing()) {
            return;
        }
        loading = true;
        loadListener.onLoadMore();
    }
}
