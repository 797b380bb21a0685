/*
 * Exposes static entry points that pass device setup, status reads, analytics start and engine
 * stop to one shared SdkApi instance. The remaining static methods have empty bodies and touch no
 * state.
 */
package com.lorradex.facade;

import android.content.Context;

import com.lorradex.annotations.Metadata;

@Metadata(value = {0, 1, 57, 57})
public class Sdk {

    // Created once when the class loads; every forwarding method below goes through this same
    // instance.
    public static final SdkApi api = new SdkImpl();

    public static void initDevice(Context context) {
        api.initDevice(context);
    }

    public static void attach(Context context) {
    }

    public static void bind(Context context) {
    }

    public static int getStatus() {
        return api.getStatus();
    }

    public static void startAnalytics() {
        api.startAnalytics();
    }

    public static void stopEngine() {
        api.stopEngine();
    }

    public static void release() {
    }

    public static void setEnabled(boolean z) {
    }

    public static void reset() {
    }

}
