package com.lorradex.pitaya;

import ul.JSONObject;

public interface JsonSupplier {
    /**
     * Query parameters. BusinessTask calls this once per query, when the query is dispatched.
     */
    JSONObject getJson();
}
