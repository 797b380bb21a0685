/*
 * Wraps android.util.Log at four levels and prefixes each tag with NV_SDK_. On every call,
 * GlobalConfiguration.outputLog decides whether the message goes to Logcat, and
 * GlobalConfiguration.saveLog separately decides whether a "tag: msg" line is queued in
 * SaveLogToDisk.
 */
package com.ralnoto.sdk.tools;

import android.util.Log;

import com.ralnoto.sdk.GlobalConfiguration;

public class LogUtils {

    public static void i(String tag, String msg) {
        // TEST_log becomes NV_SDK_TEST_log, and the prefixed tag is also the one written into the
        // saved line.
        tag = "NV_SDK_" + tag;
        if (GlobalConfiguration.outputLog) {
            Log.i(tag, msg);
        }
        if (GlobalConfiguration.saveLog) {
            SaveLogToDisk.getInstance().addLogInfo(tag + ": " + msg);
        }
    }

    public static void d(String tag, String msg) {
        tag = "NV_SDK_" + tag;
        if (GlobalConfiguration.outputLog) {
            Log.d(tag, msg);
        }
        if (GlobalConfiguration.saveLog) {
            SaveLogToDisk.getInstance().addLogInfo(tag + ": " + msg);
        }
    }

    public static void e(String tag, String msg) {
        tag = "NV_SDK_" + tag;
        if (GlobalConfiguration.outputLog) {
            Log.e(tag, msg);
        }
        if (GlobalConfiguration.saveLog) {
            SaveLogToDisk.getInstance().addLogInfo(tag + ": " + msg);
        }
    }

    public static void w(String tag, String msg) {
        tag = "NV_SDK_" + tag;
        if (GlobalConfiguration.outputLog) {
            Log.w(tag, msg);
        }
        if (GlobalConfiguration.saveLog) {
            SaveLogToDisk.getInstance().addLogInfo(tag + ": " + msg);
        }
    }
}
