/*
 * Carries one parsed ad response: a message, timestamp, count, title, an extra JSON payload and
 * the list of ad models. The count is stored on its own and is not kept in step with the size of
 * items.
 */
package com.adsdk.model;

import java.util.ArrayList;
import java.util.List;

import ul.JSONObject;

public class AdResponse {

    public String message; //返回信息
    public long timestamp;//时间戳
    public int count; //数量
    public JSONObject payload; //额外信息

    public String title; //标题

    public List<AdModel> items;//广告集合

    public AdResponse() {
        // Starts as an empty list so addItem works right after construction.
        items = new ArrayList<>();
    }

    public List<AdModel> getItems() {
        return items;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public JSONObject getPayload() {
        return payload;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void addItem(AdModel ad) {
        this.items.add(ad);
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Replaces the list itself; passing null here makes later addItem calls throw
     * NullPointerException.
     */
    public void setItems(List<AdModel> items) {
        this.items = items;
    }

    public void setPayload(JSONObject payload) {
        this.payload = payload;
    }
}
