/*
 * Wraps a JSON payload and reads a performance URL from it. parse builds an instance from text
 * through wrap, and toString writes the held JSON back out, or "" when none is held.
 */
package com.adsdk.model;

import android.text.TextUtils;

import com.lorradex.annotation.Keep;

import ul.JSONObject;
import ul.b_2;

@Keep(ids = {0, 1, 347, 1564})
public class PerfPayload {

    public JSONObject json;

    public static PerfPayload parse(String payload){
        // Null or empty text, and text whose parsing throws b_2, both give null instead of an
        // instance.
        if(TextUtils.isEmpty(payload)){
            return null;
        }
        try {
            return wrap(new JSONObject(payload));
        } catch (b_2 e) {
        }
        return null;
    }

    public static PerfPayload wrap(JSONObject object){
        PerfPayload payload = new PerfPayload();
        payload.json = object;
        return payload;
    }

    @Override
    public String toString(){
        if(json == null){
            return "";
        }
        return json.toString();
    }

    public String getPerformanceUrl() {
        JSONObject jsObj = null;
        if (json != null) {
            jsObj = json.v("performance_js");
        }

        // Starts as "", so a null json or a null performance_js lookup returns "".
        String url = "";
        if (jsObj != null) {
            url = jsObj.x("url");
        }
        return url;
    }

}
