/*
 * Serializes the process name, the plugin package name and the URI string into JSON, and returns
 * null when the package name is null or empty.
 */
package com.lorradex.process;

import android.net.Uri;
import android.text.TextUtils;

import com.lorradex.annotations.Metadata;

import org.json.JSONObject;

@Metadata(version = {0, 1, 1032, 39})
public class PluginProcessInfo {
  public static String buildInfoJson(String processName, String pluginPkgName, Uri uri) {
    if (pluginPkgName == null) {
      return null;
    }
    if (!TextUtils.isEmpty(pluginPkgName)) {
      JSONObject object = new JSONObject();
      try {
        object.put("process_name", processName);
        object.put("plugin_pkg_name", pluginPkgName);
        // A missing URI is written as an empty string, so the "uri" key is always present.
        object.put("uri", uri != null ? uri.toString() : "");
      } catch (Throwable ignored) {
      }
      return object.toString();
    }
    return null;
  }
}
