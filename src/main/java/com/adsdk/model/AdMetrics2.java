/*
 * Plain mutable record of one ad's pricing and identity values (eCPM, floor, priority, type,
 * revenue, bid token and ad unit id), each kept in a public field with getter/setter pairs that do
 * no validation.
 */
package com.adsdk.model;

import android.text.TextUtils;

import com.lorradex.annotations.Metadata;

@Metadata({0, 1, 347, 108})
public class AdMetrics2 {

    // Fields are public, so code can write them directly without the setters; both ways change the
    // same storage.
    public double ecpm;
    public double ecpmFloor;
    public int priority;
    public int type;
    public double revenue;
    public String token;
    public String adUnitId;

    public double getEcpm() {
        return ecpm;
    }

    public double getEcpmFloor() {
        return ecpmFloor;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setEcpmFloor(double ecpmFloor) {
        this.ecpmFloor = ecpmFloor;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public double getRevenue() {
        return revenue;
    }

    public String getToken() {
        return token;
    }

    // Returns false for both a null token and an empty one, so callers need no separate null
    // check.
    public boolean hasToken() {
        return !TextUtils.isEmpty(token);
    }

    public int getPriority() {
        return priority;
    }

    public void setRevenue(double revenue) {
        this.revenue = revenue;
    }

    public int getType() {
        return type;
    }

    public void setEcpm(double ecpm) {
        this.ecpm = ecpm;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

}
