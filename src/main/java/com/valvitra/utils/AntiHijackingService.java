/*
 * Shows a toast about 1.5 seconds after the service is first started, either when the foreground
 * process is not this app (notifications on) or when the top activity is one given class
 * (notifications off). onCreate stores the service in the static instance and reads the
 * notification setting once. onStartCommand queues HQTask on the handler and then calls stopSelf;
 * stopSelf does not remove the queued task, which reaches its Context through instance. HQTask
 * reads running processes and the top task only after the "Authorize" preference equals "YES".
 */
package com.valvitra.utils;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.valvitra.neteye_ds.R;

import java.lang.reflect.Field;
import java.util.List;

import app.wechat.AppUtils;
import app.wechat.DebugUtils;

import notification.NotificationHelper;

/**
 * 反界面劫持Service
 * onStartCommand()里面延时执行一次检测任务，读取当前运行进程和当前运行任务，如果本App已退到后台或通知权限被关闭，则弹出提示。
 */
public class AntiHijackingService extends Service {
    /**
     * Set in onCreate; HQTask uses it as the Context for the preference read and the first
     * ActivityManager lookup.
     */
    public static AntiHijackingService instance;

    /**
     * Created with the service, so it is bound to the main thread's looper and HQTask runs on the
     * main thread.
     */
    public final Handler handler = new Handler();
    public final HQTask checkTask = new HQTask();
    /**
     * Per service object: a later startService on the same object does not queue a second check.
     */
    public boolean started = false;
    // 当前App的通知权限是否已经打开
    public boolean isNotificationEnabled = false;

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onCreate()
    {
        super.onCreate();
        instance = this;

        // 获取用户是否打开了当前App的通知功能
        NotificationHelper notification = new NotificationHelper(this);
        // Read only once, so a change made in system settings is not seen until a new service
        // object is created.
        isNotificationEnabled = notification.notificationManager.areNotificationsEnabled();
        Log.i("AntiHijackingService", "-------create------- isNotificationEnabled = " + isNotificationEnabled);
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        // DragAndZoomImg calls startService on every onPause while it is visible; this flag keeps
        // those repeated calls from queueing more checks.
        if (!started) {
            started = true;

            Log.w("AntiHijackingService", "================= " + getString(R.string.app_name) + " 反界面劫持 " + "AntiHijackingService onStartCommand 是否有通知消息权限 =   " + isNotificationEnabled);
            // 启动反界面劫持检测
            DebugUtils.checkEnabled = false;
            // The check runs 1500 ms later rather than now, so it sees which process and task are
            // in front after the calling activity has paused.
            handler.postDelayed(checkTask, 1500);

            // 检测任务已提交，Service随即停止
            stopSelf();
        }

        // Asks the system to recreate the service if it is killed; stopSelf has already been
        // requested above.
        return START_STICKY;
    }

    /**
     * 检测任务
     */
    public final class HQTask implements Runnable {
        @Override
        public final void run() {
            String agreePrivacyAgreement = AppUtils.getPreference(instance, "Authorize");
            Log.i("AntiHijackingService", "是否同意隐私政策，Authorize = " + agreePrivacyAgreement);
            // 同意隐私政策，才可以使用反界面劫持功能。否则不要去读取运行的进程和运行的任务
            if (!agreePrivacyAgreement.isEmpty() && agreePrivacyAgreement.equals("YES")) {
                String runningActivityPackage = null;

                Field processState = null;
                Context mContext = AntiHijackingService.instance;

                try {
                    // processState is not a public field of RunningAppProcessInfo, so it is read
                    // by reflection; if the lookup throws, processState stays null.
                    processState = ActivityManager.RunningAppProcessInfo.class.getDeclaredField("processState");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ActivityManager am = (ActivityManager) mContext
                        .getSystemService(Context.ACTIVITY_SERVICE);
                // 查找处于前台且进程状态为2的进程
                List<RunningAppProcessInfo> appList = am
                        .getRunningAppProcesses();
                Log.i("AntiHijackingService", "进程数量 appList = " + appList.size());

                RunningAppProcessInfo foregroundInfo = null;
                for (RunningAppProcessInfo info : appList) {
                    // Only processes of foreground importance are checked, and the first one whose
                    // processState equals 2 is taken; break stops the search there.
                    if (info.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        Integer state = null;
                        try {
                            // If the field could not be read, the exception is caught, state stays
                            // null and this process is skipped.
                            state = processState.getInt(info);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.e("AntiHijackingService", info.processName + " 进程状态 state = " + state);
                        if (state != null && state == 2) {
                            foregroundInfo = info;
                            break;
                        }
                    }
                }

                if (foregroundInfo != null) {
                    // The process name is compared below with getPackageName, so a process named
                    // differently from the package never counts as this app.
                    runningActivityPackage = foregroundInfo.processName;
                }

                ActivityManager mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                List<ActivityManager.RunningTaskInfo> mList = mActivityManager.getRunningTasks(1);
                // Only one task is requested and the first entry is used; packageName is only
                // logged, and className drives the no-notification branch.
                ActivityManager.RunningTaskInfo mRunningTaskInfo = mList.get(0);
                String packageName = mRunningTaskInfo.topActivity.getPackageName();//包名
                String className = mRunningTaskInfo.topActivity.getClassName();
                Log.i("AntiHijackingService", getString(R.string.app_name) + " 已经进入后台运行," + "当前运行的程序为：packageName = " + packageName + " 当前界面为：" + className + "runningActivityPackage = " + runningActivityPackage);

                // For example, with notifications on and this app's own process found in front,
                // nothing is shown; if another app's process or none is found, the "moved to
                // background" toast appears.
                if (isNotificationEnabled) {
                    if (runningActivityPackage != null && runningActivityPackage.equals(getApplicationContext().getPackageName())) {
                        Log.i("AntiHijackingService", "有通知权限，本App的其它Activity 在运行，忽略");
                    } else {
                        Toast.makeText(getApplicationContext(), "注意：" + getString(R.string.app_name) + "已退出到后台运行", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // With notifications off, the toast is shown only when the top activity is
                    // exactly this class; any other class returns without a message.
                    if (!className.equals("com.valvitra.neteye_ds.DsActivity"))
                    {
                        return;
                    }

                    Log.i("AntiHijackingService", "你关闭了通知权限，本App的其它Activity 在运行，runningActivityPackage =  " + runningActivityPackage + " 当前界面为：" + className);
                    Toast.makeText(getApplicationContext(), "你关闭了" + getString(R.string.app_name) + " 发送通知消息的权限", Toast.LENGTH_SHORT).show();
                }
            } else {
                Log.i("AntiHijackingService", "没有同意隐私政策，不要去读取: 当前运行任务、当前运行进程，不进行反界面劫持检测。");
            }
        }
    }
}
