package api;

import http.HttpGet;
import http.QueryParam;

import pay.PayConfig;

import text.PasswordTextWatcher;

public interface QueryApi {
    /**
     * Sends B and the timestamp T as query parameters on the query request.
     */
    @HttpGet("query?")
    PasswordTextWatcher<PayConfig> query(@QueryParam("B") String b, @QueryParam("T") long timestamp);
}
