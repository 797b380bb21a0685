/*
 * Replacement for a class of the Bluetooth LE library of which the project holds a partial copy
 * (ble/, ble2/; no registry serves the library). Own code written from its callers in this
 * project, with only the members they use; it does the real work on Android's Bluetooth API.
 * The README names it.
 */
package ble.base;

import app.listener.ProgressListener;
import ble.search.ScanConfig;

/**
 * State shared by the scanners: the adapter they scan with and the callback of the running scan.
 */
public abstract class BaseScanner {
    /** The kind of scan (3: Bluetooth LE). */
    public final int type;
    public Object adapter;
    /** The running scan's callback; null while no scan runs. */
    public ProgressListener listener;

    public BaseScanner(int type) {
        this.type = type;
    }

    public void start(ScanConfig.ScanCallback callback) {
        listener = callback;
        if (callback != null) callback.onStart();
    }

    /** Ends the running scan and tells its callback once. */
    public void stop() {
        ProgressListener running = listener;
        listener = null;
        if (running != null) running.onStop();
    }

    public void destroy() {
        listener = null;
    }
}
