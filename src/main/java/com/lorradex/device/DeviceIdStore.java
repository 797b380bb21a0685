/*
 * Keeps three device identifiers in static fields that are backed by cache entries. Each getter
 * returns its field when it is non-empty; otherwise it loads the value from the cache, using
 * fallbackId when the cache has none. Each setter writes to the cache and the field only for a
 * non-empty value that differs from the current one. The did value lives in the separate store
 * from CacheManager.getDidStore(), and every setDid call also passes it to TrackingManager.
 */
package com.lorradex.device;

import android.text.TextUtils;

import com.lorradex.annotations.Metadata;
import com.lorradex.cache.CacheManager;
import com.lorradex.tracking.TrackingManager;

@Metadata(
   version = {0, 1, 420, 21}
)
public class DeviceIdStore {
   // All three getters use this value on a cache miss; it has no initializer, so it is null unless
   // assigned.
   public static String fallbackId;
   public static volatile String abDeviceId;
   public static volatile String settingsDeviceId;
   public static volatile String did;

   public static String getAbDeviceId() {
      if (!TextUtils.isEmpty(abDeviceId)) {
         return abDeviceId;
      } else {
         // The field keeps whatever is loaded, even fallbackId; if that is empty, the next call
         // reads the cache again.
         abDeviceId = CacheManager.getInstance().getString("dev6101", fallbackId);
         return abDeviceId;
      }
   }

   public static void setAbDeviceId(String newDeviceId) {
      if (!TextUtils.isEmpty(newDeviceId)) {
         // An equal value is skipped, so repeated sets cause no extra cache writes.
         if (!TextUtils.equals(newDeviceId, abDeviceId)) {
            CacheManager.getInstance().putString("dev6101", newDeviceId);
            abDeviceId = newDeviceId;
         }
      }
   }

   public static String getSettingsDeviceId() {
      if (!TextUtils.isEmpty(settingsDeviceId)) {
         return settingsDeviceId;
      } else {
         // This is the same lazy load as getAbDeviceId, under its own cache key.
         settingsDeviceId = CacheManager.getInstance().getString("dev6102", fallbackId);
         return settingsDeviceId;
      }
   }

   public static void setSettingsDeviceId(String newDeviceId) {
      if (!TextUtils.isEmpty(newDeviceId)) {
         if (!TextUtils.equals(newDeviceId, settingsDeviceId)) {
            CacheManager.getInstance().putString("dev6102", newDeviceId);
            settingsDeviceId = newDeviceId;
         }
      }
   }

   public static String getDid() {
      if (!TextUtils.isEmpty(did)) {
         return did;
      } else {
         did = CacheManager.getDidStore().getString("did", fallbackId);
         return did;
      }
   }

   public static void setDid(String newDid) {
      // The id is forwarded before it is checked, so TrackingManager also receives null or empty
      // ids.
      if (TrackingManager.getInstance() != null) {
         TrackingManager.getInstance().setDid(newDid);
      }

      if (!TextUtils.isEmpty(newDid)) {
         // The emptiness check above rules out null, so this equals call cannot throw.
         if (!newDid.equals(did)) {
            CacheManager.getDidStore().putString("did", newDid);
            did = newDid;
         }
      }
   }
}
