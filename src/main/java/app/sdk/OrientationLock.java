/*
 * Tracks which activities asked for a fixed orientation and hands the screen back to the sensor.
 * lockLandscape and lockPortrait record the activity's hash code in a shared map and set the fixed
 * orientation. If system auto-rotate is on, they also schedule a task that switches that activity
 * to sensor orientation after two seconds. releaseLock removes the entry and, once the map is
 * empty, cancels any pending task and sets sensor orientation. At most one restore task is
 * pending, because scheduling cancels the previous one. Access to the map is synchronized;
 * restoreTask and handler are not.
 */
package app.sdk;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.provider.Settings;

import java.util.HashMap;

import base.BaseActivity;

/******************************************************************************
 * 屏幕方向管理器
 ******************************************************************************/
public final class OrientationLock {
    public static OrientationLock instance;

    /** The one manager, made on first use. */
    public static OrientationLock getInstance() {
        if (instance == null) {
            instance = new OrientationLock();
        }
        return instance;
    }

    /**
     * Keys are activity hash codes, and the value is always true, so only the key's presence
     * matters.
     */
    public final HashMap<Integer, Boolean> lockedActivities = new HashMap<>();

    /**
     * Holds only the most recently scheduled task; handler is the Handler it was posted to.
     */
    public Runnable restoreTask;
    public Handler handler;

    /**
     * 在 Android 设置中查询自动旋转是否开启，并据此调度传感器旋转。
     *
     *
     * @param activity 目标 Activity
     */
    public final void scheduleSensorRotation(final Activity activity) {
        try {
            // mode stays 0 when the activity is null or the setting is missing, and then no
            // restore task is scheduled.
            int mode = 0;
            if (activity != null) {
                try {
                    mode = Settings.System.getInt(activity.getContentResolver(),
                            "accelerometer_rotation");
                } catch (android.provider.Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                }
            }
            if (mode == 1) {
                // Cancels the earlier pending restore, so a lock from another activity cannot
                // switch its screen after a newer lock.
                if (restoreTask != null && handler != null) {
                    handler.removeCallbacks(restoreTask);
                }

                class RestoreRunnable implements Runnable{
                    @Override
                    public void run() {
                        // Runs while the activity is still in lockedActivities, so with
                        // auto-rotate on a lock lasts about two seconds rather than until
                        // releaseLock.
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                        // Reads both fields when it runs. If a newer task has replaced them by
                        // then, this cancels that newer pending task.
                        handler.removeCallbacks(restoreTask);
                    }
                }

                // new Handler() binds to the calling thread's Looper. On a thread without one it
                // throws, the outer catch prints it, and nothing is scheduled.
                handler = new Handler();
                restoreTask = new RestoreRunnable();

                //2秒后恢复为传感器方向
                handler.postDelayed(restoreTask, 2000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 锁定为横屏方向。
     *
     *
     * @param activity 目标 Activity
     */
    public final void lockLandscape(BaseActivity activity) {
        try {
            synchronized (lockedActivities) {
                // The entry is recorded before the orientation changes, so a releaseLock for this
                // activity already finds it.
                lockedActivities.put(activity.hashCode(), true);
            }
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            scheduleSensorRotation(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 锁定为竖屏方向。
     *
     *
     * @param activity 目标 Activity
     */
    public final void lockPortrait(Activity activity) {
        try {
            synchronized (lockedActivities) {
                lockedActivities.put(activity.hashCode(), true);
            }
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            scheduleSensorRotation(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 释放方向锁定（与 lockLandscape / lockPortrait 配对使用）。
     *
     *
     * @param activity 目标 Activity
     */
    public final void releaseLock(Activity activity) {
        try {
            synchronized (lockedActivities) {
                // Removing an activity that was never locked is a no-op, but the empty check below
                // still runs.
                if (lockedActivities.containsKey(activity.hashCode())) {
                    lockedActivities.remove(activity.hashCode());
                }
                // Sensor orientation comes back only when no locks remain. If another activity
                // still holds one, this activity keeps its fixed orientation.
                if (lockedActivities.isEmpty()) {
                    if (restoreTask != null && handler != null) {
                        handler.removeCallbacks(restoreTask);
                        restoreTask = null;
                        handler = null;
                    }
                    // Only the activity passed in is switched; other activities are not touched.
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
