/*
 * Keeps a map of IdrSession objects keyed by device serial number in idrManager, driven by start
 * intents that carry an "sn" and an "operation" extra. onCreate puts the service in the foreground
 * with a low-importance notification and registers it on EventBus. onStartCommand runs a one-off
 * session, adds or refreshes a queued session, or removes one; all map access locks on the map
 * itself. When a removal leaves the map empty, QUEUE_EMPTY is posted and onEvent answers it with
 * stopSelf, after which onDestroy unregisters and cancels the notification. InnerService reuses
 * the same channel and notification id, stays in the foreground for 200 ms and then stops itself.
 */
package com.manager.device.idr;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.lib.FunSDK;

import log.AppLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.UUID;

import idr.IdrManager;
import idr.IdrSession;

import util.DpConverter;

public final class IDRSleepService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Its sessions map is the state shared between the add and remove commands, and every use of
     * it here holds the map's own monitor.
     */
    public IdrManager idrManager;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @SuppressWarnings("depreciation")
    @Override
    public void onCreate() {
        super.onCreate();
        idrManager = new IdrManager();
        try {
            // This id is also the one cancelled in onDestroy and used by InnerService, so all
            // three places must keep the same value.
            int noticeId = Integer.MAX_VALUE - 1;
            NotificationChannel channel;
            Notification.Builder mBuilder;
            Notification notification = null;
            Intent mIntent;
            PendingIntent mPendingIntent;

            // 前台通知，保持服务在后台运行
            String id = "SleepService";
            channel = new NotificationChannel(id, FunSDK.TS("TR_Background_Sleep_Service"), NotificationManager.IMPORTANCE_LOW);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Without a NotificationManager, startForeground is skipped, but the service still
            // registers on EventBus below.
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);

                mBuilder = new Notification.Builder(getApplication());
                mBuilder.setChannelId(id);
                mBuilder.setContentText(FunSDK.TS("TR_Keep_Push_Service_Background_Tips"));
                mIntent = new Intent();
                String packageName = DpConverter.getPackageName(IDRSleepService.this);
                mIntent.setClassName(packageName, "com.xworld.MainActivity");
                // A random request code makes a distinct PendingIntent instead of updating one
                // created earlier with the same request code.
                mPendingIntent = PendingIntent.getActivity(this, UUID.randomUUID().hashCode(), mIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                mBuilder.setContentIntent(mPendingIntent);
                notification = mBuilder.getNotification();
                startForeground(noticeId, notification);
            }
        } catch (Exception e) {
            // Any failure while building the notification is only printed; the service keeps
            // running without foreground status.
            e.printStackTrace();
        }
        // 注册到事件总线
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 从事件总线注销
        EventBus.getDefault().unregister(this);
        // Same id as onCreate, so the foreground notification is removed along with the bus
        // registration.
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        mNotificationManager.cancel(Integer.MAX_VALUE - 1);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system passes a null intent when it recreates a sticky service, so no command runs
        // and the service just stays started.
        if (intent == null) {
            return START_STICKY;
        }
        String sn = intent.getStringExtra("sn");
        // A missing extra gives 0, which matches no case below, so only the handler is cleared.
        int operation = intent.getIntExtra("operation", 0);
        // Every callback and message queued on the handler is dropped before each command is
        // handled.
        handler.removeCallbacksAndMessages(null);
        switch (operation) {
            case DEFAULT_OPERATION: //执行操作
                // Unlike add and remove, this case neither checks sn for emptiness nor stores the
                // session in the map.
                new IdrSession(sn).execute();
                break;
            case ADDITION_OPERATION://add
                if (TextUtils.isEmpty(sn)) {
                    break;
                }
                synchronized (idrManager.sessions) {
                    // Adding an sn that is already queued keeps the same session and only sets its
                    // count back to 15, so two adds for one device leave one entry.
                    if (idrManager.sessions.containsKey(sn)) {
                        IdrSession session = idrManager.sessions.get(sn);
                        session.count = 15;
                        AppLog.log("[APP_IDR]->", "exist_" + sn + "_" + session.count);
                    } else {
                        AppLog.log("[APP_IDR]->", "add_" + sn);
                        IdrSession session = new IdrSession(sn);
                        session.count = 15;
                        idrManager.sessions.put(sn, session);
                    }
                    // Runs for both new and refreshed entries while the map is still locked.
                    idrManager.processQueue();
                }
                break;
            case REMOVE_OPERATION:// remove
                if (TextUtils.isEmpty(sn)) {
                    break;
                }
                synchronized (idrManager.sessions) {
                    // Removing an unknown sn changes nothing, but the emptiness check below still
                    // runs, so a remove on an empty map also posts QUEUE_EMPTY.
                    if (idrManager.sessions.containsKey(sn)) {
                        idrManager.sessions.remove(sn);
                        AppLog.log("[APP_IDR]->", "remove_" + sn);
                    }
                    // 队列为空时发出通知
                    if (idrManager.sessions.isEmpty()) {
                        // With EventBus's default posting thread mode, onEvent and so stopSelf run
                        // right here, still inside the lock.
                        EventBus.getDefault().post(QUEUE_EMPTY);
                    }
                }
                break;
        }
        // START_STICKY asks the system to recreate the service after it is killed, which is when
        // the null intent above arrives.
        return START_STICKY;
    }

    /**
     * Created with no Looper argument, so it is bound to the looper of the thread that constructs
     * the service.
     */
    public final Handler handler = new Handler();

    /** Posted on the event bus when the last session has left the queue. */
    public static final String QUEUE_EMPTY = "IDRSleepService_QUEUE_EMPTY";

    /** With no device left to keep awake, the service ends. */
    @Subscribe
    public void onEvent(String event) {
        // Every String posted on the bus reaches this subscriber, so only the exact QUEUE_EMPTY
        // value stops the service.
        if (QUEUE_EMPTY.equals(event)) {
            stopSelf();
        }
    }

    /**
     * Values read from the "operation" extra: 500 adds or refreshes, 501 removes, 502 runs a
     * session once.
     */
    private static final int DEFAULT_OPERATION = 502;
    private static final int ADDITION_OPERATION = 500;
    private static final int REMOVE_OPERATION = 501;

    public static final int DEFAULT_FLAGS = 0;

    /**
     * 辅助service：短暂以前台方式启动后立即停止
     */
    public static class InnerService extends Service {
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @SuppressWarnings("depreciation")
        @Override
        public void onCreate() {
            super.onCreate();
            try {
                int noticeId = Integer.MAX_VALUE - 1;
                NotificationChannel channel;
                Notification.Builder mBuilder;
                Notification notification = null;
                Intent mIntent;
                PendingIntent mPendingIntent;

                String id = "SleepService";
                channel = new NotificationChannel(id, FunSDK.TS("TR_Background_Sleep_Service"), NotificationManager.IMPORTANCE_LOW);
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(channel);

                    mBuilder = new Notification.Builder(getApplication());
                    mBuilder.setChannelId(id);
                    mBuilder.setContentTitle(FunSDK.TS("TR_Push_Service_Background"));
                    mBuilder.setContentText(FunSDK.TS("TR_Keep_Push_Service_Background_Tips"));
                    mIntent = new Intent();
                    String packageName = DpConverter.getPackageName(InnerService.this);
                    mIntent.setClassName(packageName, "com.xworld.MainActivity");
                    mPendingIntent = PendingIntent.getActivity(this, UUID.randomUUID().hashCode(), mIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                    mBuilder.setContentIntent(mPendingIntent);
                    notification = mBuilder.getNotification();
                    startForeground(noticeId, notification);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // After 200 ms it drops foreground status and removes the notification, clears the id
            // as well, and ends the service.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    stopForeground(true);
                    NotificationManager mNotificationManager = (NotificationManager)
                            InnerService.this.getSystemService(NOTIFICATION_SERVICE);
                    mNotificationManager.cancel(Integer.MAX_VALUE - 1);
                    InnerService.this.stopSelf();
                }
            }, 200);
        }
    }
}
