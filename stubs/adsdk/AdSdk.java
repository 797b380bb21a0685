/*
 * Stand-in for the ad SDK's start-up (its readable name adsdk.AdSdk): init keeps the
 * configuration where the start (u5.u.b_2.a.yb) reads it. Not the maker's code; the README
 * names it.
 */
package adsdk;

import android.content.Context;

import u5.u;
import u5.v_2;

public final class AdSdk {

    private AdSdk() {
    }

    public static void init(Context context, AdSdkConfig config) {
        v_2.a(context.getApplicationContext());
        u.a = config;
    }

    /** Told when the start fails. */
    public interface InitListener {
        void onInitFail(int code, String msg);
    }
}
