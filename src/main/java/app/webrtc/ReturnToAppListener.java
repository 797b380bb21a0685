package app.webrtc;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.valvitra.webrtc.webrtcmodule.WebRTCService;

import java.util.Iterator;
import java.util.List;

public final class ReturnToAppListener implements View.OnClickListener {
    public final WebRTCService service;

    public ReturnToAppListener(WebRTCService service) {
        this.service = service;
    }

    @Override
    public final void onClick(View view) {
        Log.i("WebRTCService", "\u8fd4\u56de\u524d\u53f0\u9875\u9762");

        // This uses the static service instance rather than the field, so the instance must be set
        // when clicked.
        Context serviceContext = WebRTCService.instance;

        ActivityManager activityManager = (ActivityManager) serviceContext.getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningTaskInfo> tasks;
        if (activityManager != null) {
            // At most 100 tasks are scanned. Since API 21 getRunningTasks returns only the
            // caller's own tasks.
            tasks = activityManager.getRunningTasks(100);
        } else {
            tasks = null;
        }

        // Bring the first task whose top activity belongs to this app to the front
        if (tasks != null) {
            Iterator<ActivityManager.RunningTaskInfo> iterator = tasks.iterator();
            while (iterator.hasNext()) {
                ActivityManager.RunningTaskInfo info = iterator.next();
                if (info.topActivity != null) {
                    String topPkg = info.topActivity.getPackageName();
                    String ourPkg = serviceContext.getPackageName();
                    // Tasks are matched by package name, and the first match ends the search.
                    if (topPkg.equals(ourPkg)) {
                        // Flags 0 requests no extra move behaviour.
                        activityManager.moveTaskToFront(info.id, 0);
                        return;
                    }
                }
            }
        }
    }
}
