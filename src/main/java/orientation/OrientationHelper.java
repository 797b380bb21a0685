package orientation;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;
import android.view.View;

/**
 * Turns a player screen between portrait and landscape: by the full-screen button
 * (toggleOrientation) and by turning the phone (orientationListener, on while the screen lives).
 * screenType is the orientation asked for last.
 */
public final class OrientationHelper {
    public final Activity activity;
    public int screenType = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    public OrientationEventListener orientationListener;

    public OrientationHelper(Activity activity, View player) {
        this.activity = activity;
        orientationListener = new OrientationEventListener(activity) {
            private int sensedType = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

            @Override
            public void onOrientationChanged(int degrees) {
                if (degrees == ORIENTATION_UNKNOWN) {
                    return;
                }
                // Near upright is portrait; near a quarter turn either way is landscape.
                if (degrees < 30 || degrees > 330) {
                    onSensed(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else if ((degrees > 60 && degrees < 120) || (degrees > 240 && degrees < 300)) {
                    onSensed(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }

            private void onSensed(int type) {
                if (type != sensedType) {
                    sensedType = type;
                    setScreenType(type);
                }
            }
        };
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        }
    }

    public void toggleOrientation() {
        setScreenType(screenType == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    public void setScreenType(int type) {
        if (type != screenType) {
            screenType = type;
            activity.setRequestedOrientation(type);
        }
    }
}
