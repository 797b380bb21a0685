/*
 * Base for loggable events that carry a local id, a creation time, priority, session and delivery
 * fields, and an event JSON built lazily. Subclasses supply buildEventJson(). getJson() calls it
 * only while json is still null, passing the current session id, so setSessionId() and bind() must
 * run before the first getJson() to affect the built JSON. toJsonString() packages the local id,
 * the event JSON and the type byte into one string. The network helpers read the type code from
 * the "device_info_new" service.
 */
package com.lorradex.event;

import android.text.TextUtils;

import com.lorradex.annotation.Metadata;
import com.lorradex.core.AutoService;
import com.lorradex.log.Event;
import com.lorradex.log.EventContext;
import com.lorradex.sdk.AdSdkInfo;
import com.lorradex.sdk.DeviceInfo2;

import java.util.Iterator;
import java.util.UUID;

import ul.JSONObject;

@Metadata(version = {0, 1, 1012, 72})
public abstract class BaseEvent implements Event {
  public AdSdkInfo adSdkInfo;
  public EventContext context;
  public long createTime;
  public long deliveryTime;
  public volatile JSONObject json;
  public String localId;
  public int priority;
  public String sessionId;

  public abstract JSONObject buildEventJson(String sessionId);

  public BaseEvent(String id, JSONObject eventJson) {
    String uuid;
    // A null or empty id gets a random UUID, so a freshly created event always has a non-empty
    // localId.
    if (TextUtils.isEmpty(id)) {
      uuid = UUID.randomUUID().toString();
    } else {
      uuid = id;
    }
    localId = uuid;
    json = eventJson;
    createTime = System.currentTimeMillis();
  }

  public static String getNetworkType() {
    int networkType = ((DeviceInfo2) AutoService.getService("device_info_new")).getNetworkType(60000L);
    // A code of 0 reports "unknown"; any other code is named by networkName.
    return networkType != 0 ? networkName(networkType) : "unknown";
  }

  // Maps a network type code to the name used in reports
  public static String networkName(int i) {
    // Traced: 2 gives "2g", 3 "3g", 4 "wifi", 5 "4g", 6 "5g"; every other code, including 1, gives
    // "mobile".
    return i != 2
        ? i != 3
            ? i != 4
                ? i != 5 ? i != 6 ? "mobile" : "5g" : "4g"
                : "wifi"
            : "3g"
        : "2g";
  }

  @Override
  public int getPriority() {
    return priority;
  }

  @Override
  public String getLocalId() {
    return localId;
  }

  @Override
  public String toJsonString() {
    // Returns null only if localId was cleared through the public field after construction.
    if (TextUtils.isEmpty(localId)) {
      return null;
    }
    JSONObject object = new JSONObject();
    // An exception here is swallowed, and whatever was added before it is still serialized.
    try {
      object.A(localId, "localId");
      object.A(getJson(), "event");
      object.z(getType(), "type");
    } catch (Throwable ignored) {
    }
    return object.toString();
  }

  @Override
  public void setPriority(int i) {
    priority = i;
  }

  public void setSessionId(String str) {
    sessionId = str;
  }

  @Override
  public long getCreateTime() {
    return createTime;
  }

  public String getSessionId() {
    return sessionId;
  }

  @Override
  public long getDeliveryTime() {
    return deliveryTime;
  }

  // Normalizes the raw network type code for the "conn_type" field
  public int getNetworkCode() {
    int networkType = ((DeviceInfo2) AutoService.getService("device_info_new")).getNetworkType(60000L);
    // Traced: raw 1 becomes 0, 4 becomes 1, 5 becomes 4, 6 stays 6, and any other code passes
    // through unchanged, for example 2 stays 2.
    if (networkType != 1) {
      if (networkType != 4) {
        if (networkType != 5) {
          if (networkType != 6) {
            return networkType;
          }
          return 6;
        }
        return 4;
      }
      return 1;
    }
    return 0;
  }

  @Override
  public JSONObject getJson() {
    // Double-checked build: json is volatile, and the lock is the class object, so every event
    // instance shares one lock while building.
    if (json == null) {
      synchronized (BaseEvent.class) {
        if (json == null) {
          json = buildEventJson(getSessionId());
        }
      }
    }
    return json;
  }

  public JSONObject mergeJson(JSONObject source, JSONObject target) {
    // A null target is replaced by a new object; a null source returns the target untouched.
    if (target == null) {
      target = new JSONObject();
    }
    if (source == null) {
      return target;
    }
    try {
      // Each source key is written into target under the same name, so source values win on
      // clashes; an exception stops the copy part way through.
      Iterator keys = source.k();
      while (keys.hasNext()) {
        String key = (String) keys.next();
        target.A(source.a(key), key);
      }
    } catch (Exception ignored) {
    }
    return target;
  }

  @Override
  public void setDeliveryTime(long j) {
    deliveryTime = j;
  }

  public void bind(AdSdkInfo adSdkInfo, EventContext eventContext) {
    this.adSdkInfo = adSdkInfo;
    context = eventContext;
  }
}
