package com.valvitra.mm_neteye;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import app.wechat.HttpUtils2;

// 通过 AlarmManager 定时唤醒服务，每次启动后发送几次心跳
@SuppressLint("Registered")
public class AlarmService extends Service {
    public static Context mContext;
    public static String ACTION_ALARM = "action_alarm";
    private final String TAG = "AlarmService";
    int beatCount = 0;
    private long startTime;
    private long runTime;

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Kept static so the heartbeat thread and the alarm setup can both reach the service after
        // it is created.
        mContext = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.w(TAG, "==================== AlarmService 闹钟服务 onStartCommand ==========");
        // The heartbeat runs on its own thread, so the next alarm is scheduled right away instead
        // of after the 15 s of beats.
        startHeartBeat(mContext);

        StartAlarmManager();

        return super.onStartCommand(intent, flags, startId);
    }

    // 发送心跳日志弹窗
    private void startHeartBeat(Context context) {
        Log.i(TAG, "startHeartBeat() onStartCommand");
        startTime = System.currentTimeMillis();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // beatCount is shared with StartAlarmManager, which resets it to 0 on every start command.
                // Each start therefore gives three beats 5 s apart, about 15 s in all.
                while (beatCount < 3) { // 心跳 3 次
                    try {
                        Thread.sleep(5000);//休眠5秒
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    beatCount++;

                    // Whole seconds since this start. For example, 15000 ms gives 15 s, shown as
                    // "0.25" minutes.
                    runTime = (System.currentTimeMillis() - startTime) / 1000;
                    String TestString = TAG + " 闹钟服务 心跳 " + beatCount + " 次, 已运行 " + runTime + " 秒，即 \u001b[40;31m" + String.format("%.2f", (float) runTime / 60) + "\u001b[0m 分钟";
                    Log.i(TAG, TestString);

                    HttpUtils2.heartBeat(mContext, "鉴权getProfiles",TestString);
                }
            }
        }).start();
    }

    private void StartAlarmManager() {
        beatCount = 0;
        Log.w(TAG, "AlarmManager 闹钟唤醒服务");
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent intentAction = new Intent(mContext, AlarmService.class);
        intentAction.setAction(ACTION_ALARM);

        // Request code 0 with the same action is reused on every call, so FLAG_UPDATE_CURRENT
        // replaces the earlier PendingIntent. Only one alarm is pending at a time.
        PendingIntent pi = PendingIntent.getService(mContext, 0, intentAction, PendingIntent.FLAG_UPDATE_CURRENT);
        Log.w(TAG, ">= M  AlarmManager 闹钟唤醒服务 API = " + Build.VERSION.SDK_INT);
        // Exact alarms fire once. Rescheduling on each start keeps the chain going every 300000 ms
        // (5 * 60 * 1000), and the alarm may fire while the device is idle.
        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 5 * 60 * 1000, pi);  //5分钟 触发一次
    }

    // 点亮屏幕并解锁
    public void wakeUpAndUnlock(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(POWER_SERVICE);
        boolean screenOn = pm.isScreenOn();   // 如果为true，则表示屏幕“亮”了，否则屏幕“暗”了
        if (!screenOn) {
            Log.d(TAG, "点亮屏幕");
            //获取电源管理器对象
            @SuppressLint("InvalidWakeLockTag")
            PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "bright");
            //点亮屏幕
            wl.acquire(10000);
            //任务结束后释放
            wl.release();
        } else {
            Log.d(TAG, "屏幕已亮，不用重复点亮");
        }
        //屏幕解锁
        KeyguardManager km = (KeyguardManager) context.getSystemService(KEYGUARD_SERVICE);
        @SuppressLint("InvalidWakeLockTag")
        KeyguardManager.KeyguardLock kl = km.newKeyguardLock("unLock");
        //解锁
        kl.reenableKeyguard();
        //获取解锁
        kl.disableKeyguard();
    }
}
