/*
 * Shows the logout toast from a worker thread 200 ms after WeiXinReceiver starts it. A Looper is
 * prepared and run because Toast needs one on the calling thread.
 */
package com.valvitra.neteye_ds;

import android.os.Looper;
import android.widget.Toast;

public class WeiXinLogOutThread extends Thread {
    @Override
    public void run() {
        try {
            sleep(200);
            if (Looper.myLooper() == null) {Looper.prepare();}
            Toast.makeText(DsActivity.instance, "微信登录授权 注销!!!", Toast.LENGTH_SHORT).show();
            Looper.loop();

        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
