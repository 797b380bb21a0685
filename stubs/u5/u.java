/*
 * Stand-in for the ad SDK's entry (obfuscated name u5.u): it keeps the start-up configuration,
 * makes ad loaders and starts the SDK. An ad service is not rebuilt here: the SDK starts, and
 * every load answers that there is no ad to give (see t_2). Not the maker's code; the README
 * names it.
 */
package u5;

import android.content.Context;

import adsdk.AdSdk;
import adsdk.AdSdkConfig;

public final class u {

    /** The configuration that AdSdk.init keeps; null until then. */
    public static AdSdkConfig a;

    private static final u MANAGER = new u();

    /** The ad manager. */
    public static u a() {
        return MANAGER;
    }

    /** A loader for the given context. */
    public t_2 createAdNative(Context context) {
        return new t_2(context);
    }

    /** The SDK's start. */
    public static final class b_2 {

        public static final b_2 a = new b_2();

        /** The code of a start without init. */
        static final int NOT_INITIALIZED = 1;

        /**
         * Starts the SDK with the configuration that init kept. There is nothing to start here;
         * a missing configuration or context is a failed start, told to the listener.
         */
        public void yb(Context context, AdSdkConfig config, AdSdk.InitListener listener) {
            if (context == null || config == null) {
                listener.onInitFail(NOT_INITIALIZED, "not initialized");
            }
        }
    }
}
