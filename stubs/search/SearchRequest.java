/*
 * Replacement for a class of the Bluetooth LE library of which the project holds a partial copy
 * (ble/, ble2/; no registry serves the library). Own code written from its callers in this
 * project, with only the members they use; it does the real work on Android's Bluetooth API.
 * The README names it.
 */
package search;

import java.util.ArrayList;

/**
 * A Bluetooth search: its steps, run one after the other.
 */
public final class SearchRequest {
    public ArrayList<SearchRequestItem> items;
}
