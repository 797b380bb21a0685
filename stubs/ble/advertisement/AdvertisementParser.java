/*
 * Replacement for a class of the Bluetooth LE library of which the project holds a partial copy
 * (ble/, ble2/; no registry serves the library). Own code written from its callers in this
 * project, with only the members they use; it does the real work on Android's Bluetooth API.
 * The README names it.
 */
package ble.advertisement;

import java.util.Arrays;
import java.util.HashMap;

import packet.DataFrame;

/**
 * Splits a Bluetooth LE scan record into its advertisement structures (a length byte, a type
 * byte, then length - 1 bytes of data), keyed by type; a later structure of a type replaces an
 * earlier one. Reading stops at a zero length or where the record ends.
 */
public final class AdvertisementParser {
    public final HashMap<Integer, DataFrame> frames = new HashMap<>();

    public AdvertisementParser(byte[] scanRecord) {
        if (scanRecord == null) return;
        int pos = 0;
        while (pos < scanRecord.length) {
            int length = scanRecord[pos] & 0xFF;
            if (length == 0 || pos + 1 + length > scanRecord.length) break;
            DataFrame frame = new DataFrame();
            frame.size = length;
            frame.type = scanRecord[pos + 1] & 0xFF;
            frame.data = Arrays.copyOfRange(scanRecord, pos + 2, pos + 1 + length);
            frames.put(frame.type, frame);
            pos += length + 1;
        }
    }
}
