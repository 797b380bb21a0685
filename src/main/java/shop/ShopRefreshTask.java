/*
 * Runs after shop data loads: it rebinds every row, stops the pull-to-refresh spinner, and, if a
 * progress dialog exists, dismisses it 5 ms later.
 */
package shop;

import android.os.Handler;

import com.valvitra.shop.ShopActivity;

public final class ShopRefreshTask implements Runnable {
    public final ShopActivity activity;

    public ShopRefreshTask(ShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.adapter.notifyDataSetChanged();
        //下面这句是停止刷新的动画
        activity.refreshLayout.setRefreshing(false);
        if (activity.progressDialog != null) {
            // new Handler() binds to the calling thread's Looper, so this task must run on a
            // thread that has one, normally the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    activity.progressDialog.dismiss();
                }
            }, 5);
        }
    }
}
