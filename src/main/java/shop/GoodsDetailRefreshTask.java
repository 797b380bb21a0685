/*
 * Refreshes the goods detail list by telling the activity's adapter that its whole data set
 * changed, so each visible row is rebound.
 */
package shop;

import com.valvitra.shop.GoodsDetailActivity;

/**
 * Runnable that calls activity.adapter.notifyDataSetChanged() when it is run.
 */
public final class GoodsDetailRefreshTask implements Runnable {
    public final GoodsDetailActivity activity;

    public GoodsDetailRefreshTask(GoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.adapter.notifyDataSetChanged();
    }
}
