package ads;

import android.content.Context;
import android.content.Intent;

import com.valvitra.gromore.MediationSplashActivity;
import com.valvitra.neteye_ds.R;

import adsdk.AdSdk;
import adsdk.AdSdkConfig;

/**
 * The ad SDK's state for the main screen. init configures the SDK once a process; the main
 * screen then starts it; later, loadAd shows a splash ad.
 */
public final class TtAdManagerHolder {

    /** Set by init. */
    public static boolean initialized;

    /** Set by the main screen once it has started the SDK. */
    public static boolean started;

    private TtAdManagerHolder() {
    }

    /** Gives the SDK its configuration; the start reads it. */
    public static void init(Context context) {
        AdSdkConfig config = new AdSdkConfig();
        config.appId = context.getString(R.string.ad_app_id);
        config.appName = context.getString(R.string.app_name);
        AdSdk.init(context, config);
        initialized = true;
    }

    /** Loads and shows a splash ad on its own screen, which ends when there is none to show. */
    public static void loadAd(Context context) {
        context.startActivity(new Intent(context, MediationSplashActivity.class));
    }
}
