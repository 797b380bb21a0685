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

import log.VideoSize;

import app.util.functional.g_2;

import helper.ServerAddressHelper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;

import sl.b_2;
import sl.i_2;
import sl.k_2;
import sl.l;
import sl.m_2;
import sl.n_2;

import idr.IdrManager;
import idr.IdrSession;

import util.DpConverter;

/**
 * Foreground service driven by intent extras "sn" and "operation"; keeps sessions keyed by sn.
 */
public final class IDRSleepService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public IdrManager idrManager;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @SuppressWarnings("depreciation")
    @Override
    public void onCreate() {
        super.onCreate();
        idrManager = new IdrManager();
        try {
            // The same id is used by InnerService and cancelled in onDestroy; all three must stay
            // equal.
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
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);

                mBuilder = new Notification.Builder(getApplication());
                mBuilder.setChannelId(id);
                mBuilder.setContentText(FunSDK.TS("TR_Keep_Push_Service_Background_Tips"));
                mIntent = new Intent();
                String str = DpConverter.getPackageName(IDRSleepService.this);
                mIntent.setClassName(str, "com.xworld.MainActivity");
                // A random request code keeps this PendingIntent from matching an earlier one.
                mPendingIntent = PendingIntent.getActivity(this, UUID.randomUUID().hashCode(), mIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                mBuilder.setContentIntent(mPendingIntent);
                notification = mBuilder.getNotification();
                // Any failure above is only printed, so subscriber registration below still runs.
                startForeground(noticeId, notification);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 查找本类的订阅方法（带缓存），再注册到事件总线
        b_2 eventBus = b_2.b();
        // Methods are cached per class; the reflective scan runs only when no entry exists.
        ConcurrentHashMap methodCache = l.a;
        List subscriberMethods = (List) methodCache.get(IDRSleepService.class);
        if (subscriberMethods == null) {
            // 从复用池中取出一个查找状态，没有则新建
            l.a_2 findState = null;
            // Pool of four reusable state objects; a taken slot is nulled so no other thread gets
            // the same one.
            synchronized (l.b) {
                for (int i = 0; i < 4; i++) {
                    l.a_2 pooled = l.b[i];
                    if (pooled != null) {
                        findState = pooled;
                        l.b[i] = null;
                        break;
                    }
                }
            }
            if (findState == null) {
                findState = new l.a_2();
            }
            findState.e = IDRSleepService.class;
            findState.f = false;
            while (findState.e != null) {
                Method[] declaredMethods;
                try {
                    declaredMethods = findState.e.getDeclaredMethods();
                } catch (Throwable th) {
                    try {
                        // getMethods already includes inherited public methods, so f set below
                        // stops the superclass walk.
                        declaredMethods = findState.e.getMethods();
                    } catch (LinkageError error) {
                        String msg = ServerAddressHelper.concat("Could not inspect methods of ".concat(findState.e.getName()),
                                ". Please make this class visible to EventBus annotation processor to avoid reflection.");
                        throw new g_2(msg, error);
                    }
                    findState.f = true;
                }
                for (Method method : declaredMethods) {
                    int modifiers = method.getModifiers();
                    // public，且不是 abstract、static、bridge、synthetic
                    if ((modifiers & 1) != 0 && (modifiers & 0x1448) == 0) {
                        Class[] parameterTypes = method.getParameterTypes();
                        if (parameterTypes.length == 1) {
                            i_2 annotation = method.getAnnotation(i_2.class);
                            if (annotation != null) {
                                Class eventType = parameterTypes[0];
                                HashMap methodsByEventType = findState.b;
                                // On the first clash for an event type the stored Method is
                                // checked and then replaced by findState, so later clashes skip
                                // that check.
                                Object existing = methodsByEventType.put(eventType, method);
                                boolean add;
                                if (existing == null) {
                                    add = true;
                                } else {
                                    if (existing instanceof Method) {
                                        if (!findState.a(eventType, (Method) existing)) {
                                            throw new IllegalStateException();
                                        }
                                        methodsByEventType.put(eventType, findState);
                                    }
                                    add = findState.a(eventType, method);
                                }
                                if (add) {
                                    n_2 threadMode = annotation.threadMode();
                                    findState.a.add(new k_2(method, eventType, threadMode, annotation.priority(), annotation.sticky()));
                                }
                            }
                        }
                    }
                }
                // 继续查找父类，系统类除外
                String name;
                // The assignment moves e to the superclass; the walk ends at java., javax.,
                // android. or androidx. classes, or after the fallback.
                if (findState.f || (name = (findState.e = findState.e.getSuperclass()).getName()).startsWith("java.")
                        || name.startsWith("javax.") || name.startsWith("android.") || name.startsWith("androidx.")) {
                    findState.e = null;
                }
            }
            // Copied before clearing, since findState goes back to the pool and its list is
            // reused.
            ArrayList foundMethods = new ArrayList<>(findState.a);
            subscriberMethods = foundMethods;
            findState.a.clear();
            findState.b.clear();
            findState.c.clear();
            findState.d.setLength(0);
            findState.e = null;
            findState.f = false;
            // 把查找状态放回复用池
            synchronized (l.b) {
                for (int i = 0; i < 4; i++) {
                    if (l.b[i] == null) {
                        l.b[i] = findState;
                        break;
                    }
                }
            }
            // An empty result is never cached, so every onCreate rescans and throws again.
            if (foundMethods.isEmpty()) {
                throw new g_2("Subscriber " + String.valueOf(IDRSleepService.class)
                        + " and its super classes have no public methods with the @Subscribe annotation");
            }
            methodCache.put(IDRSleepService.class, subscriberMethods);
        }
        // Registered under the eventBus monitor, the same one onDestroy holds while removing.
        synchronized (eventBus) {
            for (k_2 subscriberMethod : (List<k_2>) subscriberMethods) {
                eventBus.i(this, subscriberMethod);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 从事件总线注销
        b_2 eventBus = b_2.b();
        synchronized (eventBus) {
            List eventTypes = (List) eventBus.b.get(this);
            if (eventTypes != null) {
                for (Class eventType : (List<Class>) eventTypes) {
                    List subscriptions = (List) eventBus.a.get(eventType);
                    if (subscriptions != null) {
                        int size = subscriptions.size();
                        for (int i = 0; i < size; i++) {
                            m_2 subscription = (m_2) subscriptions.get(i);
                            if (subscription.a == this) {
                                subscription.c = false;
                                subscriptions.remove(i);
                                // Stepping i and size back keeps the index on the element shifted
                                // into the removed slot.
                                i--;
                                size--;
                            }
                        }
                    }
                }
                // Removing this entry makes a second unregister take the warning branch.
                eventBus.b.remove(this);
            } else {
                eventBus.p.a(Level.WARNING,
                        "Subscriber to unregister was not registered before: " + String.valueOf(IDRSleepService.class));
            }
        }
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        mNotificationManager.cancel(Integer.MAX_VALUE - 1);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent comes with a sticky restart; nothing is done.
        if (intent == null) {
            return START_STICKY;
        }
        String sn = intent.getStringExtra("sn");
        // Missing operation gives 0, which matches no case; only the handler is cleared.
        int operation = intent.getIntExtra("operation", 0);
        // Clears every pending callback and message on the handler for each command.
        handler.removeCallbacksAndMessages(null);
        switch (operation) {
            case DEFAULT_OPERATION: //执行操作
                // Runs a one-off session without adding it to sessions; sn is not checked here.
                new IdrSession(sn).execute();
                break;
            case ADDITION_OPERATION://add
                if (TextUtils.isEmpty(sn)) {
                    break;
                }
                synchronized (idrManager.sessions) {
                    if (idrManager.sessions.containsKey(sn)) {
                        IdrSession session = (IdrSession) idrManager.sessions.get(sn);
                        // Re-adding an existing sn only resets its count to 15, so no duplicate
                        // session is created.
                        session.count = 15;
                        VideoSize.e("[APP_IDR]->", "exist_" + sn + "_" + session.count);
                    } else {
                        VideoSize.e("[APP_IDR]->", "add_" + sn);
                        IdrSession session = new IdrSession(sn);
                        session.count = 15;
                        idrManager.sessions.put(sn, session);
                    }
                    // processQueue runs while the sessions lock is still held.
                    idrManager.processQueue();
                }
                break;
            case REMOVE_OPERATION:// remove
                if (TextUtils.isEmpty(sn)) {
                    break;
                }
                synchronized (idrManager.sessions) {
                    if (idrManager.sessions.containsKey(sn)) {
                        idrManager.sessions.remove(sn);
                        VideoSize.e("[APP_IDR]->", "remove_" + sn);
                    }
                    // 队列为空时发出通知
                    if (idrManager.sessions.isEmpty()) {
                        b_2.b().e("IDRSleepService_QUEUE_EMPTY");
                    }
                }
                break;
        }
        return START_STICKY;
    }

    /**
     * Created during construction, so it uses the looper of the thread that builds the service.
     */
    public final Handler handler = new Handler();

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
                    String str = DpConverter.getPackageName(InnerService.this);
                    mIntent.setClassName(str, "com.xworld.MainActivity");
                    mPendingIntent = PendingIntent.getActivity(this, UUID.randomUUID().hashCode(), mIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                    mBuilder.setContentIntent(mPendingIntent);
                    notification = mBuilder.getNotification();
                    startForeground(noticeId, notification);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // After 200 ms leaves the foreground, cancels the shared id Integer.MAX_VALUE - 1 and
            // stops itself.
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
