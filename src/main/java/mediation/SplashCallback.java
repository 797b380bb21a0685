package mediation;

import com.valvitra.gromore.MediationSplashActivity;

import ads.SplashAd;

/**
 * Keeps the activity for splash interactions. No callback is overridden here.
 */
public final class SplashCallback implements SplashAd.InteractionCallback {
    public final MediationSplashActivity activity;

    public SplashCallback(MediationSplashActivity activity) {
        this.activity = activity;
    }
}
