/*
 * Replacement for a class of the Bluetooth LE library of which the project holds a partial copy
 * (ble/, ble2/; no registry serves the library). Own code written from its callers in this
 * project, with only the members they use; it does the real work on Android's Bluetooth API.
 * The README names it.
 */
package search;

/**
 * One step of a Bluetooth search: its kind (2: Bluetooth LE) and how long it runs, in ms.
 */
public final class SearchRequestItem {
    public int type;
    public int duration;
}
