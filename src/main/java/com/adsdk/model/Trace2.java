/*
 * Records trace data for one load: url, status, phase, times and response. startTiming opens a
 * TimingRecord; finishTiming sets its count, reports it through TimingUtil and clears it, so each
 * startTiming yields at most one report. putTiming and removeTiming write cst_-prefixed keys to
 * the CacheStore instance fetched with an empty name, and only when upEnable is true.
 */
package com.adsdk.model;

import android.os.Bundle;

import java.util.List;

import com.lorradex.annotation.Keep;
import com.lorradex.cache.CacheStore;
import com.lorradex.config.AdConfig;
import com.lorradex.helper.AdPriceHelper;
import com.lorradex.timing.TimingUtil;

import ul.JSONObject;
import ul.a_2;

/**
 * 单次加载的追踪信息
 */
@Keep(ids = {0, 1, 347, 572})
public class Trace2 {

    public String key;
    public a_2 response = null;
    public JSONObject payload = null;
    public String url;
    public int status = -1;
    public int phase = -1;
    public String name;
    public int level = 1;
    public int errorCode;
    public Bundle params;
    public int httpStatus;
    public int retryCount;
    public long createdAt = System.currentTimeMillis();
    public long updatedAt = System.currentTimeMillis();
    public TimingUtil.TimingRecord timing;
    public int netType = -1;
    public long startTime;
    public long endTime;
    public long cost;
    public CacheStore cache = CacheStore.getInstance("");
    public boolean enabled = false;
    public int sampleCount = 0;
    public String traceId = AdPriceHelper.generateId();
    public int flags = 0;

    public String getTraceId(){
        return traceId;
    }

    /**
     * @return 部分信息的copy
     */
    public Trace2 copy() {
        // Copies only the fields set below and shares response by reference; key, payload, params,
        // flags and others keep defaults, and the copy generates its own traceId.
        Trace2 trace = new Trace2();
        trace.status = status;
        trace.phase = phase;
        trace.response = response;
        trace.level = level;
        trace.createdAt = createdAt;
        trace.endTime = endTime;
        trace.cost = cost;
        trace.startTime = startTime;
        trace.netType = netType;
        trace.url = url;
        return trace;
    }

    public void startTiming(int platform, String adId, int level, AdConfig config) {
        this.timing = new TimingUtil.TimingRecord(platform, adId, level, System.currentTimeMillis(), config);
    }

    /**
     * 请求结果
     *
     * @param object 返回的结果，为 List 时按其大小计数
     * @param type   结果类型
     */
    public void finishTiming(Object object, int type) {
        // Null counts 0 and any other object counts 1, unless it is a List; a three-element list
        // counts 3.
        int count = object != null ? 1 : 0;
        try {
            if (object instanceof List) {
                count = ((List) object).size();
            }
        } catch (Exception exception) {
        }
        if (timing != null) {
            timing.setCount(count);
            TimingUtil.report(timing, type);
            // Clearing the record makes a repeated finishTiming report nothing until startTiming
            // runs again.
            timing = null;
        }
    }

    public void setTraceId(String traceId){
        this.traceId = traceId;
    }

    public void putTiming(String timingName, long time, boolean upEnable) {
        // putTiming("load", 120, true) stores 120 under cst_load; with upEnable false nothing is
        // written.
        if (upEnable)
            if (this.cache != null && timingName != null)
                this.cache.put("cst_" + timingName, time);
    }

    public void removeTiming(String key, boolean upEnable) {
        if (upEnable)
            if (this.cache != null && key != null)
                this.cache.remove("cst_" + key);
    }


}
