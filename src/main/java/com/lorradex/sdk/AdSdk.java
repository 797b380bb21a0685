/*
 * Static facade over the SDK. Version, channel and app id are read-only lookups, while
 * initialization state and the manager come from DispatchAdSdkInitializerHolder. The log-level and
 * paid-user setters forward to that manager and do nothing when it is null.
 */
package com.lorradex.sdk;

import android.os.Bundle;
import android.util.SparseArray;

import com.lorradex.annotations.Metadata;
import com.lorradex.config.SdkConstants;
import com.lorradex.manager.AdManager;

@Metadata(data={0, 1, 516, 57})
public class AdSdk {
    public static String getVersion() {
        return "7.8.1.4";
    }

    public static AdManager getAdManager() {
        return DispatchAdSdkInitializerHolder.getCsjManger();
    }

    public static boolean isInitialized() {
        return DispatchAdSdkInitializerHolder.isInitSuccess();
    }

    public static String getChannel() {
        return SdkConstants.channel;
    }

    public static int getAppId() {
        return SdkConstants.appId;
    }

    public static void setLogLevel(int logLevel) {
        AdManager adManager = getAdManager();
        if (adManager != null) {
            adManager.setLogLevel(logLevel);
        }
    }

    // The flag reaches the manager only through updateConfig, so the setting is lost if
    // getAdManager returns null at call time.
    public static void setPaidUser(boolean paid) {
        AdManager adManager = getAdManager();
        if (adManager != null) {
            // Passes the paid flag to the manager as a bundle keyed by SparseArray
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_paid", paid);
            if (!bundle.keySet().isEmpty()) {
                adManager.updateConfig(SparseArray.class, bundle);
            }
        }
    }
}
