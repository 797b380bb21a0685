/*
 * Mediation event, type 3, category 2. A fresh event takes the next value of the shared mediation
 * counter. A restored one reads its name, extra and index from the stored JSON, where the extra is
 * the string at params.event_extra. buildEventJson() writes the event name, lets the interceptor
 * replace extra, and merges any existing extra into params.event_extra as a string. It then adds a
 * "datetime" stamp in the default time zone. On failure it appends the exception text as
 * "v3_err_msg" inside an event_extra that already exists.
 */
package com.lorradex.event;

import android.text.TextUtils;

import com.lorradex.annotation.Metadata;
import com.lorradex.interceptor.EventInterceptor;
import com.lorradex.sdk.DeviceInfo2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import ul.JSONObject;

@Metadata(version = {0, 1, 1012, 67})
public class V3Event extends BaseEvent {
  public DeviceInfo2 deviceInfo;
  public String eventName;
  public long eventIndex;
  public JSONObject extra;
  public EventInterceptor interceptor;

  public V3Event(String name, DeviceInfo2 info) {
    super((String) null, (JSONObject) null);
    eventName = name;
    deviceInfo = info;
    eventIndex = EventCounters.sMediationEventIndex.incrementAndGet();
  }

  public V3Event(String id, JSONObject eventJson) {
    super(id, eventJson);
    try {
      // The extra is parsed before the name is read, so a missing params or event_extra leaves
      // eventName null and eventIndex 0.
      extra = new JSONObject(eventJson.v("params").x("event_extra"));
      eventName = eventJson.x("event");
      eventIndex = extra.t("eventIndex");
    } catch (Exception ignored) {
    }
  }

  @Override
  public byte getType() {
    return (byte) 3;
  }

  @Override
  public long getEventIndex() {
    return eventIndex;
  }

  @Override
  public byte getCategory() {
    return (byte) 2;
  }

  @Override
  public String getEventName() {
    return eventName;
  }

  @Override
  public JSONObject buildEventJson(String sessionId) {
    // Unbound events return the stored json, which is null for freshly created ones.
    if (adSdkInfo == null) {
      return json;
    }
    JSONObject object = new JSONObject();
    JSONObject parsedExtra = null;
    try {
      object.E(eventName, "event");
      if (interceptor != null) {
        extra = interceptor.intercept(object);
      }
      JSONObject params = object.v("params");
      if (params == null) {
        params = new JSONObject();
      }
      if (params != null) {
        String eventExtra = params.x("event_extra");
        JSONObject currentExtra = extra;
        if (!TextUtils.isEmpty(eventExtra)) {
          parsedExtra = new JSONObject(eventExtra);
        }
        // Keys from the existing params extra override same-named keys from the interceptor's
        // result.
        extra = mergeJson(parsedExtra, currentExtra);
        params.E(extra.toString(), "event_extra");
      }
      object.E(params, "params");
      object.E(
          new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()), "datetime");
    } catch (Exception e) {
      // The error note is recorded only when params already holds a non-empty event_extra;
      // otherwise the failure leaves no trace.
      try {
        JSONObject params = object.v("params");
        if (params != null) {
          String eventExtra = params.x("event_extra");
          if (!TextUtils.isEmpty(eventExtra)) {
            JSONObject errorExtra = new JSONObject(eventExtra);
            errorExtra.E(e.toString(), "v3_err_msg");
            params.E(errorExtra.toString(), "event_extra");
          }
        }
      } catch (Throwable ignored) {
      }
    }
    return object;
  }

  public void setInterceptor(EventInterceptor eventInterceptor) {
    interceptor = eventInterceptor;
  }
}
