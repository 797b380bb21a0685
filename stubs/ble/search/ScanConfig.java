/*
 * Replacement for a class of the Bluetooth LE library of which the project holds a partial copy
 * (ble/, ble2/; no registry serves the library). Own code written from its callers in this
 * project, with only the members they use; it does the real work on Android's Bluetooth API.
 * The README names it.
 */
package ble.search;

import app.listener.ProgressListener;

/**
 * Scan settings of the Bluetooth search.
 */
public final class ScanConfig {

    /**
     * What a scanner reports to while it runs: start, each event, error and stop.
     */
    public interface ScanCallback extends ProgressListener {
    }
}
