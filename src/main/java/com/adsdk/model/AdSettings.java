/*
 * Mutable record of one ad's settings and lifecycle state: unit and session ids, a request id, a
 * set of timestamps from init to reward, result and error codes, retry count, priority, eCPM,
 * duration, flags and extra JSON. Every accessor reads or writes a single public field with no
 * checks or derived values, so direct field access and the accessors are interchangeable. Nothing
 * enforces an order among the timestamp fields; each stays 0 until something writes it.
 */
package com.adsdk.model;

import org.json.JSONObject;

public class AdSettings {

    public String adUnit;
    public String sessionId;

    /**
     * The request id is a long that defaults to 0, so 0 cannot be told apart from an id that was
     * never set.
     */
    public long requestId;
    public long cacheTime;
    /**
     * cacheTime and expireTime are stored as given; no code here compares them with the other
     * timestamps or checks expiry.
     */
    public long expireTime;

    public long initTime;
    public long createTime;
    public long lastUpdate;

    /**
     * loadTime has a setter but no getter in this class; it is read through the public field.
     */
    public long loadTime;
    public long fetchTime;
    public long downloadTime;

    public long startTime;
    public long impressionTime;

    public long clickTime;
    public long showTime;
    public long pauseTime;
    public long stopTime;
    public long endTime;
    public long playTime;

    public long dismissTime;
    public long closeTime;
    public long rewardTime;

    /**
     * These numeric codes default to 0 except policy, which the constructor sets to 1.
     */
    public int layoutType;
    public int resultCode;
    public int errorCode;
    public int retryCount;
    public int priority;

    /**
     * eCPM is a double; getEcpm and setEcpm pass it through without rounding or range checks.
     */
    public double ecpm;
    public long duration;

    public boolean ready;
    public int status;
    public int policy;

    /**
     * enabled starts true and muted starts false, so a new instance is enabled and unmuted.
     */
    public boolean enabled;
    public boolean muted;

    /**
     * testMode has no accessor and is reachable only through the field.
     */
    public boolean testMode;

    /**
     * Uses org.json's JSONObject, unlike the ul.JSONObject held by AdResponse and read by
     * PlayableConfig, so extras cannot be handed between them without converting.
     */
    public JSONObject extras;

    /**
     * Only these three fields get explicit values; all others keep the Java defaults of 0, false
     * or null.
     */
    public AdSettings() {
        testMode = false;
        enabled = true;
        policy = 1;
    }

    public String getAdUnit() {
        return adUnit;
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getPolicy() {
        return policy;
    }

    public int getStatus() {
        return status;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public long getDuration() {
        return duration;
    }

    public double getEcpm() {
        return ecpm;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * Returns the stored object itself, so changes the caller makes to it show up in this
     * instance.
     */
    public JSONObject getExtras() {
        return extras;
    }

    public boolean isMuted() {
        return muted;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isEnabled() {
        return enabled;
    }


    public long getRequestId() {
        return requestId;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public long getInitTime() {
        return initTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    public long getFetchTime() {
        return fetchTime;
    }

    public long getDownloadTime() {
        return downloadTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getImpressionTime() {
        return impressionTime;
    }

    public long getClickTime() {
        return clickTime;
    }

    public long getShowTime() {
        return showTime;
    }

    public long getDismissTime() {
        return dismissTime;
    }

    public long getCloseTime() {
        return closeTime;
    }

    public long getRewardTime() {
        return rewardTime;
    }

    public long getPauseTime() {
        return pauseTime;
    }

    public long getStopTime() {
        return stopTime;
    }

    public long getPlayTime() {
        return playTime;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public void setAdUnit(String adUnit) {
        this.adUnit = adUnit;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setEcpm(double ecpm) {
        this.ecpm = ecpm;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setPolicy(int policy) {
        this.policy = policy;
    }

    /**
     * Stores the reference as given; null is accepted and getExtras then returns null.
     */
    public void setExtras(JSONObject extras) {
        this.extras = extras;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    public void setFetchTime(long fetchTime) {
        this.fetchTime = fetchTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }

    public void setInitTime(long initTime) {
        this.initTime = initTime;
    }

    public void setImpressionTime(long impressionTime) {
        this.impressionTime = impressionTime;
    }

    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }

    public void setDismissTime(long dismissTime) {
        this.dismissTime = dismissTime;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public void setDownloadTime(long downloadTime) {
        this.downloadTime = downloadTime;
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setCloseTime(long closeTime) {
        this.closeTime = closeTime;
    }

    public void setClickTime(long clickTime) {
        this.clickTime = clickTime;
    }

    public void setRewardTime(long rewardTime) {
        this.rewardTime = rewardTime;
    }

    public void setPauseTime(long pauseTime) {
        this.pauseTime = pauseTime;
    }

    public void setStopTime(long stopTime) {
        this.stopTime = stopTime;
    }

    /**
     * duration is a long stored as given; this class sets no unit for it.
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

}
