/*
 * Wraps a JSON report object, putting an empty object in place of null, so getJson never returns
 * null.
 */
package com.lorradex.ub;

import com.lorradex.annotations.Metadata;

import org.json.JSONObject;

@Metadata(data = {0, 1, 1107, 72})
public class ChainReport {
    public final JSONObject json;

    public ChainReport(JSONObject json) {
        this.json = json == null ? new JSONObject() : json;
    }

    public JSONObject getJson() {
        return json;
    }
}
