/*
 * Dispatches runnables by the flag value 8 in DeviceInfo2 flags, comparing the current Looper with
 * MainHandler's looper so that code already on the main thread runs inline instead of being
 * posted.
 */
package com.lorradex.bin;

import android.os.Looper;
import com.lorradex.annotations.Metadata;
import com.lorradex.executor.BackgroundExecutor;
import com.lorradex.util.MainHandler;
import com.lorradex.settings.DeviceInfo2;

/**
 * UI 线程切换工具。
 *
 * 标志位（flags 位 3）控制是否在主线程执行回调。
 */
@Metadata(value = {0, 1, 498, 21})
public class UiThreads {

    /**
     * 标志开启且当前不在主线程时投递到主线程，否则直接执行。
     */
    public static void runOnMainLooper(Runnable runnable) {
        if (useMainThread() && Looper.myLooper() != MainHandler.getHandler().getLooper()) {
            MainHandler.getHandler().post(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * 标志开启时：主线程直接执行，非主线程切主线程；否则交给后台执行器。
     */
    public static void runOnMainOrBackground(Runnable r) {
        if (useMainThread()) {
            if (Looper.myLooper() == MainHandler.getHandler().getLooper()) r.run();
            else MainHandler.getHandler().post(r);
        } else {
            // With the flag off, the runnable always goes to the background executor, even from
            // the main thread.
            BackgroundExecutor.execute(r);
        }
    }

    public static boolean useMainThread() { return (DeviceInfo2.getInstance().getFlags() & 8) == 8; }
}
