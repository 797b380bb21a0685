/*
 * Stats event, type 1, category 3. It is built either fresh from an event type and source, taking
 * the next value of a shared stats counter and a timestamp in seconds, or restored from stored
 * JSON by reading the type, timestamp and stats_index back out of it. buildEventJson() needs
 * eventSource and adSdkInfo (set through bind()), then assembles top-level fields, a device block
 * and an event_extra string. That string merges the interceptor's result with any existing extra
 * and adds the index, SDK session id and creation time.
 */
package com.lorradex.event;

import android.os.Build;
import android.text.TextUtils;

import com.lorradex.adlog.AdLogger;
import com.lorradex.annotation.Metadata;
import com.lorradex.core.AutoService;
import com.lorradex.interceptor.EventInterceptor;
import com.lorradex.log.EventContext;
import com.lorradex.log.EventSource;
import com.lorradex.sdk.AppLogService;
import com.lorradex.sdk.DeviceInfo2;
import com.lorradex.uploader.BaseUploader;

import ul.JSONObject;

@Metadata(version = {0, 1, 1012, 218})
public class StatsEvent extends BaseEvent {
  public JSONObject extra;
  public EventInterceptor interceptor;
  public String eventType;
  public EventSource eventSource;
  public long statsIndex;
  public long timestamp;

  // Any exception stops filling and returns the fields added so far.
  private JSONObject buildDeviceInfo() {
    JSONObject object = new JSONObject();
    DeviceInfo2 deviceInfo = eventSource.getDeviceInfo();
    EventContext eventContext = eventSource.getEventContext();
    try {
      object.z(1, "os");
      String key;
      String deviceId;
      // In "privacy" mode the device id goes under "imei_md5" and comes from BaseUploader;
      // otherwise the raw value goes under "imei".
      if (TextUtils.equals(eventContext.getConfig().getMode(), "privacy")) {
        key = "imei_md5";
        deviceId = BaseUploader.getDeviceId();
      } else {
        key = "imei";
        deviceId = deviceInfo.getImei((Boolean) null);
      }
      object.A(deviceId, key);
      AppLogService appLogService = (AppLogService) AutoService.getService("embed_applog");
      object.A(appLogService.getOaid(false), "oaid");
      object.A(deviceInfo.getModel(), "model");
      object.A(deviceInfo.getAndroidId(), "android_id");
      object.A(Build.MANUFACTURER, "vendor");
      object.A(adSdkInfo.getPackageName(), "package_name");
      object.A(deviceInfo.getUserAgent(false), "ua");
      object.A(appLogService.getDeviceId(), "applog_did");
      // Only the first address is used; an empty array throws, the exception is caught, and "ip"
      // is left out.
      object.A(
          ((DeviceInfo2) AutoService.getService("device_info_new"))
              .getIpAddresses(false)[0],
          "ip");
    } catch (Exception ignored) {
    }
    return object;
  }

  @Override
  public byte getType() {
    return (byte) 1;
  }

  @Override
  public long getEventIndex() {
    return statsIndex;
  }

  @Override
  public byte getCategory() {
    return (byte) 3;
  }

  @Override
  public String getEventName() {
    return eventType;
  }

  @Override
  public JSONObject buildEventJson(String sessionId) {
    // Restored events have no eventSource, so they keep their stored json instead of being
    // rebuilt.
    if (eventSource == null || adSdkInfo == null) {
      return json;
    }
    JSONObject object = new JSONObject();
    try {
      object.E(eventType, "type");
      object.E(object.t("error_code"), "error_code");
      object.E(adSdkInfo.getAdSdkVersion(), "ad_sdk_version");
      object.E(adSdkInfo.getAppVersion(), "app_version");
      object.E(timestamp, "timestamp");
      object.E(adSdkInfo.getAppId(), "appid");
      object.E(adSdkInfo.isPlugin(), "is_plugin");
      object.E(Build.VERSION.SDK_INT, "os_api");
      object.E(getNetworkCode(), "conn_type");
      object.E(buildDeviceInfo(), "device_info");
      try {
        object.E(eventSource.getEventContext().getConfig().getPluginVersion(), "plugin_version");
      } catch (Exception ignored) {
      }
      if (interceptor != null) {
        // The interceptor's return value replaces any extra already held, so a restored or earlier
        // extra is lost when an interceptor is set.
        extra = interceptor.intercept(object);
      }
      String eventExtra = object.x("event_extra");
      JSONObject currentExtra = extra;
      JSONObject parsedExtra = null;
      if (!TextUtils.isEmpty(eventExtra)) {
        parsedExtra = new JSONObject(eventExtra);
      }
      // Keys from parsedExtra are copied over currentExtra; when both are null the merge yields a
      // new empty object.
      extra = mergeJson(parsedExtra, currentExtra);
      // These keys are written after the merge, so they override same-named keys from either
      // source.
      extra.E(statsIndex, "stats_index");
      extra.E(
          ((AdLogger) AutoService.getServiceWith("ad_log", adSdkInfo))
              .getSessionId(),
          "sdk_session_id");
      extra.E(adSdkInfo.isCsj() ? 1 : 0, "csj_type");
      extra.E(System.currentTimeMillis(), "create_ts");
      // The extra is stored as a JSON string, not as a nested object, matching how the restoring
      // constructor parses it.
      object.E(extra.toString(), "event_extra");
    } catch (Exception ignored) {
    }
    return object;
  }

  public void setInterceptor(EventInterceptor eventInterceptor) {
    interceptor = eventInterceptor;
  }

  public StatsEvent(String type, EventSource source) {
    super((String) null, (JSONObject) null);
    eventType = type;
    eventSource = source;
    // Each fresh StatsEvent takes the next value of a counter shared by all stats events, so
    // indexes reflect creation order.
    statsIndex = EventCounters.sStatsEventIndex.incrementAndGet();
    // Milliseconds divided by 1000, truncated; for example 12345678 ms gives 12345.
    timestamp = System.currentTimeMillis() / 1000;
  }

  public StatsEvent(String id, JSONObject eventJson) {
    super(id, eventJson);
    if (eventJson != null) {
      eventType = eventJson.x("type");
      timestamp = eventJson.w("timestamp");
      String eventExtra = eventJson.x("event_extra");
      // If event_extra is missing or unparsable, the exception is swallowed and extra stays null
      // while statsIndex stays 0.
      try {
        extra = new JSONObject(eventExtra);
        statsIndex = extra.w("stats_index");
      } catch (Exception ignored) {
      }
    }
  }
}
