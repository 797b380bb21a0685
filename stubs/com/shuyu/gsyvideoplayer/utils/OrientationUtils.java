/*
 * STAND-IN for GSYVideoPlayer's rotation helper (see video/StandardGSYVideoPlayer): the
 * full-screen button turns the activity between portrait and landscape.
 */
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class OrientationUtils {
    public final Activity activity;
    public final StandardGSYVideoPlayer player;
    /** The orientation asked for: ActivityInfo.SCREEN_ORIENTATION_PORTRAIT or _LANDSCAPE (0). */
    public int screenType = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    public OrientationUtils(Activity activity, StandardGSYVideoPlayer player) {
        this.activity = activity;
        this.player = player;
    }

    /** Turns to landscape from portrait, and back. */
    public void resolveByClick() {
        screenType = screenType == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        activity.setRequestedOrientation(screenType);
    }

    public int getScreenType() {
        return screenType;
    }

    /** Follows no sensor, so there is nothing to let go. */
    public void releaseListener() {
    }
}
