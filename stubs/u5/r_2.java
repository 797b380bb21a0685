/*
 * Stand-in for the ad SDK's load type of an ad slot (obfuscated name u5.r_2). Not the maker's
 * code; the README names it.
 */
package u5;

public enum r_2 {
    UNKNOWN
}
