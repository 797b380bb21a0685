package notification;

import android.app.NotificationManager;
import android.content.Context;

/**
 * The app's access to the system's notification service, e.g. to learn whether the user allows
 * this app's notifications.
 */
public final class NotificationHelper {
    public final NotificationManager notificationManager;

    public NotificationHelper(Context context) {
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
