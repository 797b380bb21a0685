/*
 * Holds an id and a list of Pattern2 entries built from JSON. The array constructor parses its
 * entries at once. The object constructor reads the id and url, then parses cached data if any
 * exists. On a cache miss it requests the url asynchronously, stores the result under the id and
 * parses it in the callback, so the pattern list may still be empty when the constructor returns.
 */
package com.adsdk.model;

import android.text.TextUtils;

import com.lorradex.el.CacheManager;
import com.lorradex.bridge.RequestListener;
import com.lorradex.bridge.Response;
import com.lorradex.pr.Pattern2;
import com.lorradex.uf.CacheStore;
import com.lorradex.vlh.HttpClient;
import com.lorradex.zs.Metadata;

import java.util.ArrayList;
import java.util.List;

import ul.JSONArray;
import ul.JSONObject;

@Metadata({0, 1, 347, 217})
public class PatternConfig {

    public List<Pattern2> patterns = new ArrayList<>();
    public String id;
    public String url;

    public PatternConfig(String id, JSONArray array) {
        this.id = id;
        addPatterns(array);
    }

    public PatternConfig(JSONObject json) {
        // A null object leaves id and url null and the pattern list empty.
        if (json == null) return;
        this.id = json.x("id");
        this.url = json.x("url");
        fetchPatterns();
    }

    // Expects an object holding a "pattern" array. A parse error ends the loop, but entries added
    // before it remain in the list.
    private void parsePatterns(String data) {
        if (TextUtils.isEmpty(data)) return;
        try {
            JSONObject json = new JSONObject(data);
            JSONArray array = json.e("pattern");
            for (int i=0;i<array.f();i++) {
                patterns.add(new Pattern2(array.d(i)));
            }
        } catch (Exception ignored) { }
    }

    // Uses the cached pattern data when present, otherwise downloads it and caches it under the id.
    private void fetchPatterns() {
        String cacheData = readCache(id);
        if (!TextUtils.isEmpty(cacheData)) {
            parsePatterns(cacheData);
        } else if (!TextUtils.isEmpty(url)) {
            HttpClient.get(url).enqueue(new RequestListener() {

                @Override
                public void onSuccess(Response response) {
                    try {
                        if (response != null && response.isSuccessful()) {
                            if (response.getUrl() == null) return;
                            CacheStore cache = CacheManager.getInstance();
                            // The value returned by getUrl() is what gets cached and parsed as the
                            // pattern data.
                            String data = response.getUrl();
                            cache.put(id, data);
                            parsePatterns(data);
                        }
                    } catch (Exception ignored) { }
                }

                // A failed request changes nothing, so the list stays empty.
                @Override
                public void onFailure(int code, String reason, Throwable throwable) {

                }
            });
        }

    }

    // Returns null for an empty id or a missing cache instance, and an empty string when no entry
    // exists; fetchPatterns treats all of these as a miss.
    private String readCache(String id) {
        if (TextUtils.isEmpty(id)) return null;
        CacheStore cache = CacheManager.getInstance();
        if (cache == null) {
            return null;
        }
        return cache.get(id, "");
    }

    private void addPatterns(JSONArray array) {
        if (array == null || array.f() == 0) {
            return;
        }

        try {
            for (int i=0;i<array.f(); i++) {
                patterns.add(new Pattern2(array.d(i)));
            }
        } catch (Exception ignored) {

        }
    }

    // Returns this object's own list, which the network callback may still add to.
    public List<Pattern2> getPatterns() {
        return patterns;
    }

    public String getId() {
        return id;
    }
}
