/*
 * Supplies the JSON parameters that BusinessTask.query passes to the service.
 */
package com.lorradex.pitaya;

import org.json.JSONObject;

public interface JsonSupplier {
    JSONObject getJson();
}
