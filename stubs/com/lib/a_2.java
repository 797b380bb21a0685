/*
 * Stand-in for the XM camera SDK's activity lifecycle callbacks (com.lib.a_2): it keeps the
 * activity in front, which the SDK's dialogs and prompts show on. Not the vendor's code; the
 * README names it.
 */
package com.lib;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class a_2 implements Application.ActivityLifecycleCallbacks {

    /** The resumed activity, or null when none is in front. */
    public static Activity current;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        current = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (current == activity) {
            current = null;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
