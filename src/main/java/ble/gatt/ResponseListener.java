/*
 * Listener specialised to deliver GattServiceList results, adding no methods of its own.
 */
package ble.gatt;

import ble2.GattServiceList;

public interface ResponseListener extends Listener<GattServiceList> {
}
