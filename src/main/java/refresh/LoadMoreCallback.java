package refresh;

/** Told when a pull-up list (com.valvitra.utils.base.RecyclerRefreshLayout) reaches its end. */
public interface LoadMoreCallback {
    void onLoadMore();
}
