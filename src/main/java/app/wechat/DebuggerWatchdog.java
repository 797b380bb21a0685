/*
 * Runs forever. It sleeps for checkIntervalMs while DebugUtils.checkEnabled is true and for 10 s
 * otherwise. After either sleep it runs both checks, and it exits the process if a debugger is
 * attached or a tracer is found.
 */
package app.wechat;

import android.os.Debug;
import android.util.Log;

public final class DebuggerWatchdog implements Runnable {
    @Override
    public void run(){
        do {
            try {
                do {
                    //动态启用或关闭 调试 检测功能
                    if (DebugUtils.checkEnabled) {
                        //动态调试功能启用，则按调试间隔检测时长定时检测
                        Thread.sleep(DebugUtils.checkIntervalMs);
                    } else {
                        //动态调试功能关闭,则定时长10秒钟检测动态调试功是否开启
                        Thread.sleep(10 * 1000L);
                    }
                    if (Debug.isDebuggerConnected()) {
                        Log.e("DebuggerUtils", "*******  已被动态调试  ！！！");
                        System.exit(0);
                    }
                    if (DebugUtils.isBeingTraced()) {
                        Log.e("DebuggerUtils", "******* 已被其他恶意进程跟踪  ！！！");
                        System.exit(0);
                    }
                } while (true);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } while (true);
    }
}
