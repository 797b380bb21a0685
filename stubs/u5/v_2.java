/*
 * Stand-in for the ad SDK's context holder (obfuscated name u5.v_2): the application context
 * that AdSdk.init was given. Not the maker's code; the README names it.
 */
package u5;

import android.content.Context;

public final class v_2 {

    static Context context;

    /** The application context, or null before AdSdk.init. */
    public static Context a() {
        return context;
    }

    /** Kept by AdSdk.init. */
    public static void a(Context applicationContext) {
        context = applicationContext;
    }
}
