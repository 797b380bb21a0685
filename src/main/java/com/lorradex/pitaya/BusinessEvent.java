/*
 * Subclasses supply an event name and a JSON payload; the static report method hands both to
 * ReportUtil and ignores a null event.
 */
package com.lorradex.pitaya;

import com.lorradex.annotations.Metadata;
import com.lorradex.report.ReportUtil;

import ul.JSONObject;

@Metadata(value = {0, 1, 833, 72})
public abstract class BusinessEvent {
    public abstract String getName();
    public abstract JSONObject getPayload();

    public static void report(BusinessEvent event) {
        if (event == null) return;
        ReportUtil.report(event.getName(), event.getPayload());
    }
}
