/*
 * Keeps one shared static list of activities; finishAll empties that list and calls finish on
 * every activity it held.
 */
package app.wechat;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Activity 管理工具类
 */
public final class ActivityCollector {

    public static final ArrayList activities = new ArrayList();

    /**
     * 销毁所有Activity
     */
    public static void finishAll() {
        // 遍历副本，避免在遍历过程中修改列表
        for (Iterator it = new ArrayList(activities).iterator(); it.hasNext(); ) {
            Activity activity = (Activity) it.next();
            if (activities.contains(activity)) {
                activities.remove(activity);
            }
            // Each activity is taken off the live list before finish is called, so it is no longer
            // listed when it finishes.
            activity.finish();
        }
    }
}
