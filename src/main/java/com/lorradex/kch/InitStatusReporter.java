/*
 * Watches one ad's lifecycle to decide, when the ad is shown, whether motion sensors should be
 * recorded for it, and builds an init-status event describing that decision. onAdShow stores the
 * ad record and runs checkAndReport, which sets the shared sensorRecorded and collectAccelerometer
 * flags. If recording is on, onAdShow also registers the app-state callback and starts the
 * collector. The callback then pauses the collector when the app goes to the background and
 * restarts it on return while the ad is alive. onAdDestroy marks the instance destroyed,
 * unregisters the callback, and stops and drops the collector, after which the handlers return
 * early.
 */
package com.lorradex.kch;

import android.hardware.Sensor;

import com.adsdk.model.AdMetrics;
import com.adsdk.model.AdModel;
import com.lorradex.gg.AdPriceHelper;
import com.lorradex.hh.SensorConfig;
import com.lorradex.kh.EventParams;
import com.lorradex.lv.AdLifecycleListener;
import com.lorradex.mr.AppContext;
import com.lorradex.interact.DelayedNoiseTask;
import com.lorradex.interact.UserInteractPack;
import com.lorradex.device.DeviceInfoHelper;
import com.lorradex.ofd.SensorManagerWrapper;
import com.lorradex.oh.PitayaInitState;
import com.lorradex.appstate.AppStateMonitor;
import com.lorradex.rm.ActivityTracker;
import com.lorradex.rm.SdkInitState;
import com.lorradex.ta.SensorCollector;
import com.lorradex.xb.AdDetailRecord;
import com.lorradex.xb.AdRecord;
import com.lorradex.xl.AdConfig;
import com.lorradex.zs.ClassMeta;

import ul.JSONObject;

@ClassMeta(codes = {0, 1, 250, 67})
public class InitStatusReporter implements AdLifecycleListener {
    // These flags are volatile so that every thread sees the latest values, since the lifecycle
    // handlers and the app-state callback share them.
    public volatile boolean destroyed = false;
    public volatile boolean sensorRecorded = false;
    public volatile boolean collectAccelerometer = false;
    // Created lazily by startSensorCollector and reused across background and foreground cycles;
    // onAdDestroy sets it to null.
    public SensorCollector loader;
    public AdDetailRecord adContext;
    public AppStateMonitor.AppStateListener callback = new AppStateMonitor.AppStateListener() {
        @Override
        public void onBackground() {
            // When the tracker reports that state changes are ignored, the collector is left
            // running as it is.
            if (ActivityTracker.getInstance().isStateChangeIgnored()) {
                return;
            }
            if (!destroyed) {
                stopSensorCollector();
            }
        }

        @Override
        public void onForeground() {
            if (ActivityTracker.getInstance().isStateChangeIgnored()) {
                return;
            }
            if (!destroyed) {
                // Restarts only if checkAndReport enabled recording, so foreground returns for ads
                // without recording do nothing.
                if (sensorRecorded) {
                    startSensorCollector();
                }
            }
        }

        @Override
        public void onAppStart() {

        }

        @Override
        public void onAppStop() {

        }
    };


    @Override
    public void onAdDestroy(AdDetailRecord adContext, EventParams eventParams) {
        com.lorradex.qyr.ParamValidator.validate(eventParams);
        // This guard makes destroy idempotent, so a second call neither removes the listener nor
        // stops the collector again.
        if (destroyed) {
            return;
        }
        destroyed = true;
        ActivityTracker.getInstance().getAppStateMonitor().removeListener(callback);
        stopSensorCollector();
        loader = null;
    }

    @Override
    public void onAdShow(AdDetailRecord adContext, EventParams eventParams) {
        com.lorradex.qyr.ParamValidator.validate(eventParams);
        if (destroyed) {
            return;
        }
        this.adContext = adContext;
        // Must run before the sensorRecorded check, because checkAndReport is what sets that flag
        // from the configs.
        checkAndReport();
        if (sensorRecorded) {
            // The listener is added only when recording, so background pauses apply only to ads
            // that collect sensor data.
            ActivityTracker.getInstance().getAppStateMonitor().addListener(callback);
            startSensorCollector();
        }
    }

    @Override
    public void onAdCreate(AdDetailRecord adContext, EventParams eventParams) {

    }

    @Override
    public void onAdRender(AdDetailRecord adContext, EventParams eventParams) {

    }

    @Override
    public void onAdClick(AdDetailRecord adContext, EventParams eventParams) {

    }

    @Override
    public void onAdSkip(AdDetailRecord adContext, EventParams eventParams) {

    }

    @Override
    public void onAdError(AdDetailRecord adContext, EventParams eventParams) {

    }


    private void checkAndReport() {
        AdRecord record = this.adContext;
        if (record == null) {
            return;
        }
        AdModel adModel = record.model;
        if (adModel == null) {
            return;
        }
        // Ads that fail this check get neither a report nor sensor recording, since sensorRecorded
        // stays false.
        if (!AdMetrics.shouldReport(adModel)) {
            return;
        }
        int adType = 0;
        int emptyType;
        boolean canCollectSensorEvent = false;
        AdModel model = adContext.model;
        SensorConfig sensorConfig = AppContext.getInstance().getSensorConfig();
        AdConfig adConfig = model.getAdConfig();
        String setting = model.getSetting();
        UserInteractPack interactPack = UserInteractPack.getInstance();
        boolean enable = interactPack.isEnabled();
        int noiseScenario = interactPack.getPackageState();
        boolean hasUpdate = interactPack.hasUpdate();

        if (sensorConfig == null || adConfig == null) {
            // 1: no sensor config, 2: sensor config present but no ad config
            emptyType = sensorConfig != null ? 2 : 1;
        } else {
            // A non-positive configured ad type falls back to one resolved from the model, so a
            // configured 0 is replaced by the AdPriceHelper value.
            adType = adConfig.getAdType();
            adType = adType > 0 ? adType : AdPriceHelper.resolveAdType(model);
            boolean needCollect = sensorConfig.isEnabledForAdType(adType);
            boolean available = hasRequiredSensors();
            collectAccelerometer = sensorConfig.isCollectAccelerometer();
            // Recording needs all four conditions. For example, with both sensors present but
            // hasUpdate false, canCollectSensorEvent is true yet sensorRecorded is false.
            sensorRecorded = needCollect && available && enable && hasUpdate;
            canCollectSensorEvent = available;
            emptyType = 0;
        }
        reportInitStatus(adType, setting, enable, hasUpdate, canCollectSensorEvent, emptyType, noiseScenario);
    }

    private boolean hasRequiredSensors() {
        SensorManagerWrapper manager = SensorManagerWrapper.getInstance(AppContext.getContext());
        // Both the game rotation vector and linear acceleration sensors must exist; a device
        // missing either one reports no available sensors.
        Sensor sensor = manager.getDefaultSensor(Sensor.TYPE_GAME_ROTATION_VECTOR);
        Sensor sensor2 = manager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION);
        return sensor != null && sensor2 != null;
    }

    private void startSensorCollector() {
        if (this.adContext == null) {
            return;
        }
        if (this.loader == null) {
            this.loader = new SensorCollector();
        }
        // Shares the collector through the ad record, and each restart attaches the same reused
        // instance again.
        adContext.sensorCollector = this.loader;
        this.loader.start(collectAccelerometer, false, true, adContext.model);
    }

    private void reportInitStatus(int adType, String setting, boolean enable, boolean hasUpdate, boolean canCollectSensorEvent, int emptyType, int noiseScenario) {
        // When no event object is created, nothing is filled in.
        JSONObject obj = DelayedNoiseTask.createEvent(setting);
        if (obj == null) {
            return;
        }
        // Any exception while filling fields is swallowed, so building the event never interrupts
        // onAdShow.
        try {
            obj.D("pitaya_init_success", PitayaInitState.isInitSuccess());
            obj.z(noiseScenario, "pkg_state");
            obj.z(com.lorradex.my.ExtPluginInfo.getCode(), "ext_plugin_code");
            obj.z(AppContext.getInstance().getSettingDelay(), "setting_delay");
            obj.C("last_setting_time", DeviceInfoHelper.getLastSettingTime());
            obj.z(emptyType, "empty_type");
            obj.z(adType, "ad_type");
            obj.D("is_enable", enable);
            obj.D("can_request_and_dl_ext", AppContext.getInstance().canRequestAndDownloadExt());
            obj.D("has_update", hasUpdate);
            // delt_init is the milliseconds elapsed since SDK init succeeded. For example, an init
            // at 1000 and a current time of 4000 give 3000, and it is 0 when no init time is
            // recorded.
            if (SdkInitState.sInitSuccessTime > 0L) {
                obj.C("delt_init", System.currentTimeMillis() - SdkInitState.sInitSuccessTime);
            } else {
                obj.z(0, "delt_init");
            }
            obj.D("can_collect_sensor_event", canCollectSensorEvent);
            obj.D("collect_accelerometer", collectAccelerometer);
            obj.D("is_sensor_event_recorded", sensorRecorded);
            String packageVersion = UserInteractPack.getInstance().getPackageVersion();
            obj.A(packageVersion, "package_version");
            AdModel model = adContext.model;
            if (model != null) {
                obj.B("aspect_ratio", model.getAspectRatio());
            }
        } catch (Exception ignore) {
        }
    }

    public void stopSensorCollector() {
        // Reads the field once into a local, so a concurrent reset to null by onAdDestroy cannot
        // land between the null check and the stop call.
        SensorCollector loader = this.loader;
        if (loader != null) {
            loader.stop();
        }
    }
}
