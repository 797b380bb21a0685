/*
 * Waits ten seconds and then sends message -1 to the activity's handler, unless SubmitOrderThread
 * has set paying by then.
 */
package app.shopcart;

import android.os.Message;
import android.util.Log;

import com.valvitra.shop_cart.ShopCartActivity;

/* ********************* 提交订单超时线程 ********************* */
public final class SubmitTimeoutThread extends Thread {
    public final ShopCartActivity activity;

    public SubmitTimeoutThread(ShopCartActivity shopcart) {
        activity = shopcart;
    }

    @Override
    public final void run() {
        try {
            Log.i("SubmitOrder", "HttpPost：线程ID = " + Thread.currentThread().getId());
            Thread.sleep(10 * 1000);

            // paying is checked just once, after the sleep.
            if (!activity.paying) {
                Message message = new Message();
                message.what = -1;
                activity.messageHandler.sendMessage(message);
            }
        } catch (Exception e) {
            Log.i("Thread.sleep", "false");
            e.printStackTrace();
        }
    }
}
