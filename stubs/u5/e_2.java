/*
 * Stand-in for the ad SDK's loaded splash ad (obfuscated name u5.e_2). The stand-in has no ad
 * to give, so it makes none; the type lets the app's code compile and run. Not the maker's
 * code; the README names it.
 */
package u5;

import ads.SplashAd;

public interface e_2 extends SplashAd {

    /** The mediation side of the ad; destroy releases it. */
    MediationManager getMediationManager();

    interface MediationManager {
        void destroy();
    }
}
