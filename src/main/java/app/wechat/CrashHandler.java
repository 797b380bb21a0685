/*
 * Takes over exceptions that no thread catches. It starts CrashActivity with the exception message
 * from a separate thread that has its own Looper, and waits until that start has been tried. It
 * then passes the throwable to the handler it replaced. If there was none, it finishes every
 * collected activity and ends the process. There is one shared instance, and init must run before
 * a crash so that context is set.
 */
package app.wechat;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;

import com.valvitra.utils.CrashActivity;

import java.util.concurrent.CountDownLatch;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,有该类来接管程序,并记录发送错误报告.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * 程序的Context对象
     */
    public Context context;
    /**
     * 系统默认的UncaughtException处理类
     */
    public Thread.UncaughtExceptionHandler defaultHandler;
    /**
     * CrashHandler实例
     */
    public static final CrashHandler instance = new CrashHandler();

    public static CrashHandler getInstance() {
        return instance;
    }

    /**
     * Installs this handler as the default for uncaught exceptions, keeping the one it replaces
     * as defaultHandler so that uncaughtException can hand the throwable on. A second call only
     * takes the new context.
     */
    public final void init(Context context) {
        this.context = context;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current != this) {
            defaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public final void uncaughtException(Thread thread, final Throwable throwable) {
        // Counted down in the finally block, so await returns even when starting the activity
        // throws.
        final CountDownLatch launched = new CountDownLatch(1);
        try {
            new Thread() {
                @Override
                public final void run() {
                    // Gives the helper thread a message queue. Looper.loop at the end keeps the
                    // thread serving that queue and does not return.
                    Looper.prepare();
                    try {
                        Intent intent = new Intent(context, CrashActivity.class); // 从捕获异常的页面（Activity）启动新的 Activity
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Only the message is passed on, not the stack trace. For a throwable with
                        // no message, the extra is null.
                        intent.putExtra("exceptionOfCrash", throwable.getMessage());
                        context.startActivity(intent);
                    } finally {
                        launched.countDown();
                    }
                    Log.w("CrashHandler", "捕获到异常：" + throwable.getMessage());
                    Looper.loop();
                }
            }.start();
            // Blocks the crashing thread until the launch attempt has finished. An interrupt here
            // is printed, and handling goes on to the steps below.
            launched.await();
        } catch (Exception e){
            e.printStackTrace();
        }
        throwable.printStackTrace();
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        } else {
            // Without an earlier handler, the tracked activities are closed first. Then the
            // process kills itself, and System.exit(1) is the last resort.
            ActivityCollector.finishAll();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }

    static {
        //获取存储卡路径
        final String SDCARD_BASE = Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
