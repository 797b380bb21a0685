/*
 * Stand-in for the ad SDK's start-up configuration (its readable name adsdk.AdSdkConfig).
 * Not the maker's code; the README names it.
 */
package adsdk;

public class AdSdkConfig {

    /** The app's id with the ad service. */
    public String appId;

    /** The app's name. */
    public String appName;
}
