/*
 * Persists device information and the launch time in the cache, and builds fields showing whether
 * device identifiers changed. Two JSON snapshots are stored encrypted through the encrypt_service
 * found via AutoService. A failed load yields an empty object, and a failed save is silently
 * dropped. putDeviceDiff and putRequestContext compare old and new ids with isDifferent, and only
 * on a change do they pass both ids and the last and current device or request context to the
 * target. The launch time is held in a volatile field, with Long.MIN_VALUE marking it as not yet
 * loaded, and elapsedSinceLaunch measures from it.
 */
package com.lorradex.device;

import android.text.TextUtils;

import com.lorradex.annotations.Metadata;
import com.lorradex.cache.CacheManager;
import com.lorradex.core.AutoService;
import com.lorradex.crypto.Decryptor;

import ul.JSONObject;

@Metadata(
    version = {0, 1, 420, 57}
)
public final class DeviceInfoHelper {
   // Long.MIN_VALUE means the value has not been loaded from the cache yet
   public static volatile long cachedLaunchTime = Long.MIN_VALUE;

   // After this, the next getLaunchTime call reads from the cache again.
   public static void resetCachedLaunchTime() {
      cachedLaunchTime = Long.MIN_VALUE;
   }

   public static JSONObject loadDeviceInfo() {
      try {
         // An empty default means a missing entry returns an empty object without calling the
         // decryptor.
         String encrypted = CacheManager.getInstance().getString("dev6103", "");
         if (TextUtils.isEmpty(encrypted)) {
            return new JSONObject();
         } else {
            // The service lookup, the cast, the decryption or the parse can each throw, and the
            // catch turns any of these into an empty object.
            String json = ((Decryptor)AutoService.getService("encrypt_service")).decrypt(encrypted);
            return TextUtils.isEmpty(json) ? new JSONObject() : new JSONObject(json);
         }
      } catch (Throwable e) {
         return new JSONObject();
      }
   }

   public static void saveDeviceInfo(JSONObject info) {
      try {
         // A null argument is stored as an empty object, so it overwrites the previous snapshot.
         JSONObject source = info == null ? new JSONObject() : info;
         String json = source.toString();
         String encrypted = ((Decryptor)AutoService.getService("encrypt_service")).encrypt(json);
         CacheManager.getInstance().putString("dev6103", encrypted);
      } catch (Throwable e) {
      }
   }

   // This is the same encrypted round trip as loadDeviceInfo, under its own cache key.
   public static JSONObject loadLastDevice() {
      try {
         String encrypted = CacheManager.getInstance().getString("dev6104", "");
         if (TextUtils.isEmpty(encrypted)) {
            return new JSONObject();
         } else {
            String json = ((Decryptor)AutoService.getService("encrypt_service")).decrypt(encrypted);
            return TextUtils.isEmpty(json) ? new JSONObject() : new JSONObject(json);
         }
      } catch (Throwable e) {
         return new JSONObject();
      }
   }

   public static void saveLastDevice(JSONObject device) {
      try {
         JSONObject source = device == null ? new JSONObject() : device;
         String json = source.toString();
         String encrypted = ((Decryptor)AutoService.getService("encrypt_service")).encrypt(json);
         CacheManager.getInstance().putString("dev6104", encrypted);
      } catch (Throwable e) {
      }
   }

   // Returns null for null info, whereas copyDevice returns an empty object.
   public static JSONObject getDevice(JSONObject info) {
      if (info == null) {
         return null;
      } else {
         JSONObject device = info.v("device");
         return device;
      }
   }

   public static JSONObject copyDevice(JSONObject info) {
      if (info == null) {
         return new JSONObject();
      } else {
         JSONObject device = getDevice(info);
         // A null device section becomes an empty object through deepCopy.
         return deepCopy(device);
      }
   }

   public static JSONObject copyJson(JSONObject json) {
      return deepCopy(json);
   }

   private static JSONObject deepCopy(JSONObject json) {
      if (json == null) {
         return new JSONObject();
      } else {
         try {
            // Copies by passing toString output to the string constructor; any failure yields an
            // empty object.
            return new JSONObject(json.toString());
         } catch (Throwable e) {
            return new JSONObject();
         }
      }
   }

   public static void putIfValid(JSONObject target, String key, String value) {
      // A null target, an empty key or an empty value each make this call do nothing.
      if (target != null) {
         if (!TextUtils.isEmpty(key)) {
            if (!TextUtils.isEmpty(value)) {
               target.A(value, key);
            }
         }
      }
   }

   public static void putLastAbDeviceId(JSONObject target) {
      if (target != null) {
         // This reads the ab device id, while putLastDeviceIds fills the same key from the
         // settings device id.
         putIfValid(target, "last_ab_device_id", DeviceIdStore.getAbDeviceId());
      }
   }

   public static void putLastDeviceIds(JSONObject target) {
      if (target != null) {
         putIfValid(target, "last_did", DeviceIdStore.getDid());
         putIfValid(target, "last_ab_device_id", DeviceIdStore.getSettingsDeviceId());
      }
   }

   public static void putDeviceDiff(JSONObject target, DeviceInfoHelper.DeviceDiff diff) {
      if (target != null) {
         if (diff != null) {
            // flags are stored as 1 / 0
            int didChanged = isDifferent(diff.lastDid, diff.did) ? 1 : 0;
            // Example: last "a" and new "b" give 1; an empty new id gives 0 whatever the last one
            // was.
            int abChanged = isDifferent(diff.lastAbDeviceId, diff.abDeviceId) ? 1 : 0;
            target.z(didChanged, "did_diff");
            target.z(abChanged, "ab_device_id_diff");
            // Both ids are passed only for an identifier that changed, with null turned into an
            // empty string.
            if (didChanged != 0) {
               target.A(nullToEmpty(diff.did), "did");
               target.A(nullToEmpty(diff.lastDid), "last_did");
            }

            if (abChanged != 0) {
               target.A(nullToEmpty(diff.abDeviceId), "ab_device_id");
               target.A(nullToEmpty(diff.lastAbDeviceId), "last_ab_device_id");
            }

            if (didChanged != 0 || abChanged != 0) {
               // Prefers the explicit currentDevice; otherwise it copies the device section out of
               // diff.device instead of reusing that object.
               JSONObject currentDevice = diff.currentDevice != null ? diff.currentDevice : copyDevice(diff.device);
               JSONObject lastDevice = diff.lastDevice != null ? diff.lastDevice : new JSONObject();
               target.A(lastDevice, "last_device");
               target.A(currentDevice != null ? currentDevice : new JSONObject(), "current_device");
            }
         }
      }
   }

   public static void putRequestContext(JSONObject target, JSONObject currentRequestContext, String lastAbDeviceId, String currentAbDeviceId) {
      if (target != null) {
         // Gives milliseconds since the stored launch time, or -1 when no launch time is stored or
         // the clock is behind it.
         long abLaunchSpan = elapsedSinceLaunch(System.currentTimeMillis());
         target.C("last_update", abLaunchSpan);
         int abChanged = isDifferent(lastAbDeviceId, currentAbDeviceId) ? 1 : 0;
         target.z(abChanged, "ab_device_id_diff");
         if (abChanged != 0) {
            // The current context is copied, while the last one is read back from the encrypted
            // entry that saveDeviceInfo writes.
            JSONObject currentContext = copyJson(currentRequestContext);
            JSONObject lastContext = loadDeviceInfo();
            target.A(nullToEmpty(currentAbDeviceId), "ab_device_id");
            target.A(nullToEmpty(lastAbDeviceId), "last_ab_device_id");
            target.A(lastContext, "last_request_context");
            target.A(currentContext, "current_request_context");
         }
      }
   }

   // An empty new value counts as no change. Example: (null, "x") gives true, while ("x", "x") and
   // ("x", "") give false.
   public static boolean isDifferent(String oldValue, String newValue) {
      return TextUtils.isEmpty(newValue) ? false : !TextUtils.equals(oldValue, newValue);
   }

   private static String nullToEmpty(String value) {
      return value == null ? "" : value;
   }

   public static String getAbDeviceId(JSONObject info) {
      if (info == null) {
         return null;
      } else {
         return getStringOrNull(info, "ab_device_id");
      }
   }

   // Prefers ab_device_id and falls back to settings_device_id; empty values count as missing, so
   // the result can be null.
   public static String getDeviceId(JSONObject info) {
      if (info == null) {
         return null;
      }
      String abDeviceId = getStringOrNull(info, "ab_device_id");
      if (!TextUtils.isEmpty(abDeviceId)) {
         return abDeviceId;
      } else {
         String settingsDeviceId = getStringOrNull(info, "settings_device_id");
         return settingsDeviceId;
      }
   }

   private static String getStringOrNull(JSONObject info, String key) {
      String value = info.x(key);
      return TextUtils.isEmpty(value) ? null : value;
   }

   public static long getLaunchTime() {
      long time = cachedLaunchTime;
      // A stored 0 is also kept in the field, so the cache is read once until setLaunchTime or
      // resetCachedLaunchTime is called.
      if (time != Long.MIN_VALUE) {
         return time;
      } else {
         try {
            return cachedLaunchTime = CacheManager.getInstance().getLong("dev6105", 0L);
         } catch (Throwable e) {
            return 0L;
         }
      }
   }

   public static void setLaunchTime(long time) {
      // Zero and negative times are ignored, and elapsedSinceLaunch treats a launch time of 0 or
      // less as absent.
      if (time > 0L) {
         cachedLaunchTime = time;

         // The field is set before the cache write, so a failed write still leaves the value in
         // memory.
         try {
            CacheManager.getInstance().putLong("dev6105", time);
         } catch (Throwable e) {
         }

      }
   }

   // Example: a launch at 1000 with timeMillis 4500 gives 3500, and timeMillis 900 gives -1.
   public static long elapsedSinceLaunch(long timeMillis) {
      long launchTime = getLaunchTime();
      if (launchTime <= 0L) {
         return -1L;
      } else {
         long span = timeMillis - launchTime;
         return span < 0L ? -1L : span;
      }
   }

   // Holds, in final fields, the old and new did and ab device id plus the device snapshots for
   // putDeviceDiff; device is used only when currentDevice is null.
   @Metadata(
      version = {0, 1, 420, 31}
   )
   public static final class DeviceDiff {
      public final JSONObject device;
      public final String lastDid;
      public final String did;
      public final String lastAbDeviceId;
      public final String abDeviceId;
      public final JSONObject lastDevice;
      public final JSONObject currentDevice;

      public DeviceDiff(JSONObject device, String lastDid, String did, String lastAbDeviceId, String abDeviceId, JSONObject lastDevice, JSONObject currentDevice) {
         this.device = device;
         this.lastDid = lastDid;
         this.did = did;
         this.lastAbDeviceId = lastAbDeviceId;
         this.abDeviceId = abDeviceId;
         this.lastDevice = lastDevice;
         this.currentDevice = currentDevice;
      }
   }
}
