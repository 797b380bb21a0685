/*
 * Implements SdkApi by handing each call to a separate subsystem: the device utilities receive the
 * context, while analytics and the engine are reached through their getInstance accessors.
 */
package com.lorradex.facade;

import android.content.Context;

import com.lorradex.analytics.Analytics;
import com.lorradex.annotations.Metadata;
import com.lorradex.device.DeviceUtils;
import com.lorradex.engine.Engine;

@Metadata(value = {0, 1, 57, 23})
public class SdkImpl implements SdkApi {

    @Override
    public void initDevice(Context context) {
        DeviceUtils.init(context);
    }

    @Override
    public int getStatus() {
        // Fixed value with no state consulted, so Sdk.getStatus always yields 0.
        return 0;
    }

    @Override
    public void startAnalytics() {
        Analytics.getInstance().start();
    }

    @Override
    public void stopEngine() {
        Engine.getInstance().stop();
    }
}
