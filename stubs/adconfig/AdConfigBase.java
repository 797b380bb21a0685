/*
 * Stand-in for a configuration base of the ad SDK (adconfig.AdConfigBase). The app's one
 * subclass, adinit.TtAdBaseHolder, declares nothing, so it has no members. Not the maker's
 * code; the README names it.
 */
package adconfig;

public class AdConfigBase {
}
