/*
 * Waits two seconds, then starts a DebuggerWatchdog on its own thread named isUnderTracedThread.
 * MainApplication runs this task on a separate thread, so the wait never blocks startup.
 */
package com.valvitra.neteye_ds;

import android.util.Log;

import app.wechat.DebuggerWatchdog;
import app.wechat.DebugUtils;

public final class DebugCheckTask implements Runnable {

    // 延迟 2 秒后启动反跟踪检测线程
    @Override
    public final void run() {

        try {
            Thread.sleep(2000);

            MainApplication application = MainApplication.instance;
            int checkIntervalMs = DebugUtils.checkIntervalMs;

            Log.i("DebuggerUtils", "*******  不是 Debug 模式，可以正常运行，启动两个线程，检测是否有so动态注入、是否被动态跟踪 ");
            Thread isUnderTracedThread = new Thread(new DebuggerWatchdog() , "isUnderTracedThread");
            isUnderTracedThread.start();

        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
