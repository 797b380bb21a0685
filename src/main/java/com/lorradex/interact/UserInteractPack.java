/*
 * Tracks one int state for a BusinessTask and defines the payload types it produces. The update
 * and query hooks move the state between 3 and 7, setDismissed, markClosed and markCancelled write
 * 8 to 11, and resolveState fills 1 or 2 from a package check. Every method that writes state is
 * synchronized. Response bodies become a NoiseConfig through parseResult. Three sensor events are
 * built with fluent builders whose submit passes them to BusinessEvent.report, while
 * ScreenLightEvent instead exposes a JSON snapshot through JsonSupplier.
 */
package com.lorradex.interact;

import com.lorradex.annotations.Metadata;
import com.lorradex.app.AppContext;
import com.lorradex.device.DeviceUtils;
import com.lorradex.event.EventContext;
import com.lorradex.log.Logger;
import com.lorradex.pitaya.BusinessEvent;
import com.lorradex.pitaya.BusinessTask;
import com.lorradex.pitaya.JsonSupplier;
import com.lorradex.utils.PackageUtils;

import ul.JSONObject;

@Metadata(value = {0, 1, 1168, 72})
public class UserInteractPack extends BusinessTask {
    // Starts at 0 and is volatile, so unsynchronized reads of this public field see the latest
    // write. Within this class, 1 and 2 come only from resolveState, 3 to 7 from the task hooks,
    // and 8 to 11 from the outcome setters.
    public volatile int state = 0;

    // Resolved through BusinessTask.getInstance keyed by this class, so callers share whatever
    // instance that lookup returns.
    public static UserInteractPack getInstance() {
        return BusinessTask.getInstance(UserInteractPack.class);
    }

    // States 4 and 7 block setDismissed and markClosed; markCancelled skips this check and can
    // overwrite them.
    private boolean canUpdate() {
        int cs = state;
        return cs != 7 && cs != 4;
    }

    // From any state other than 4 or 7, true gives 9 and false gives 10. For example, state 6 with
    // setDismissed(false) becomes 10, while state 4 stays 4.
    public synchronized void setDismissed(boolean isDismissed) {
        if (canUpdate()) {
            if (isDismissed) {
                state = 9;
            } else {
                state = 10;
            }
        }
    }

    // Unconditional, so even 4 and 7 become 11.
    public synchronized void markCancelled() {
        state = 11;
    }

    // Writes 8 unless the state is 4 or 7.
    public synchronized void markClosed() {
        if (canUpdate()) {
            state = 8;
        }
    }

    @Override
    public String getBusinessName() {
        return "ad_user_interact";
    }

    @Override
    public String getSettingKey() {
        return "ad_user_interact_pack";
    }

    @Override
    public synchronized void beforeUpdate() {
        if (state == 4) {
            return;
        }
        state = 5;
    }

    @Override
    public synchronized void onUpdateResult(boolean result) {
        if (result) {
            if (state >= 4 && state != 6) {
                return;
            }
            state = 4;
        } else if (state < 4) {
            state = 3;
        }
    }

    @Override
    public Object parseResult(JSONObject body, EventContext eventContext) {
        return createEvent(body, eventContext);
    }

    @Override
    public synchronized void onQueried(boolean queryResult) {
        super.onQueried(queryResult);
        if (queryResult) {
            state = 7;
            return;
        }
        int cs = state;
        if (cs < 4 || cs == 5) {
            state = 6;
        }
    }

    // Builds a NoiseConfig even for a null body; in that case every field keeps its default.
    public NoiseConfig createEvent(JSONObject body, EventContext eventContext) {
        return new NoiseConfig(body);
    }

    // States 3 and above are returned untouched. Below 3, an installed and enabled package gives
    // 2, and an installed but disabled package gives 1, which lowers an earlier 2. A package that
    // is not installed leaves the state as it is, so 0 stays 0.
    public synchronized int resolveState() {
        if (state >= 3) {
            return state;
        }
        String pkg = "com.byted.csj.ext";
        if (PackageUtils.isInstalled(pkg)) {
            state = 1;
            if (PackageUtils.isEnabled(pkg)) {
                state = 2;
            }
        }
        return state;
    }

    @Metadata(value = {0, 1, 1168, 17})
    public static class NoiseConfig {
        public JSONObject config;
        public double closeDesire;
        public int closeState;
        public String noiseModule;

        public NoiseConfig(JSONObject config) {
            if (config == null) {
                return;
            }
            // Any exception outside the is_close read is swallowed, leaving the fields set before
            // the failure and keeping the rest at their defaults.
            try {
                this.noiseModule = config.y("noise_module", "");
                int isClose = 0;
                // This inner catch keeps closeState at 0 when the is_close read throws, without
                // abandoning close_desire or the stored body.
                try {
                    isClose = config.d("is_close");
                } catch (Exception e) {

                }
                this.closeState = isClose;
                this.closeDesire = config.r("close_desire", 0.0d);
                // Stored last, so a non-null config means every earlier read in this constructor
                // completed.
                this.config = config;
            } catch (Exception e2) {

            }
        }

        // True only when closeState is exactly 1; the default 0 or any other value counts as not
        // closed.
        public boolean isClosed() {
            return this.closeState == 1;
        }

        public double getCloseDesire() {
            return this.closeDesire;
        }

        public int getCloseState() {
            return this.closeState;
        }

        public JSONObject getConfig() {
            return this.config;
        }
    }

    @Metadata(value = {0, 1, 1168, 1353})
    public static class LinearAccelerationEvent extends BusinessEvent {
        public final double x;
        public final double y;
        public final double z;
        public final String unionKey;
        public final long timestamp;

        private LinearAccelerationEvent(LinearAccelerationEventBuilder builder) {
            this.x = builder.x;
            this.y = builder.y;
            this.z = builder.z;
            this.unionKey = builder.unionKey;
            this.timestamp = builder.timestamp;
        }

        @Override
        public String getName() {
            return "sensor_linear_acceleration";
        }

        @Override
        public JSONObject getPayload() {
            JSONObject result = new JSONObject();
            // Keys are written in x, y, z, union_key, ts order. If one write throws, the message
            // is logged and the object is returned holding only the earlier keys.
            try {
                result.B("x", this.x);
                result.B("y", this.y);
                result.B("z", this.z);
                result.A(this.unionKey, "union_key");
                result.C("ts", this.timestamp);
                return result;
            } catch (Exception e) {
                Logger.error("PitayaAdUserInteractBusiness", e.getMessage());
                return result;
            }
        }

        @Metadata(value = {0, 1, 1168, 1982})
        public static class LinearAccelerationEventBuilder {
            private double x;
            private double y;
            private double z;
            private String unionKey;
            private long timestamp;

            public LinearAccelerationEventBuilder setX(double x1) {
                this.x = x1;
                return this;
            }

            public LinearAccelerationEventBuilder setY(double y1) {
                this.y = y1;
                return this;
            }

            public LinearAccelerationEventBuilder setZ(double z1) {
                this.z = z1;
                return this;
            }

            public LinearAccelerationEventBuilder setUnionKey(String unionKey1) {
                this.unionKey = unionKey1;
                return this;
            }

            public LinearAccelerationEventBuilder setTimestamp(long timestamp1) {
                this.timestamp = timestamp1;
                return this;
            }

            public void submit() {
                // Each call creates and reports a new event, so calling submit twice reports two
                // events.
                BusinessEvent.report(new LinearAccelerationEvent(this));
            }
        }
    }

    @Metadata(value = {0, 1, 1168, 1402})
    public static class GyroscopeEvent extends BusinessEvent {
        public final double x;
        public final double y;
        public final double z;
        public final String unionKey;
        public final long timestamp;

        private GyroscopeEvent(GyroscopeEventBuilder builder) {
            this.x = builder.x;
            this.y = builder.y;
            this.z = builder.z;
            this.unionKey = builder.unionKey;
            this.timestamp = builder.timestamp;
        }

        @Override
        public String getName() {
            return "sensor_gyroscope";
        }

        @Override
        public JSONObject getPayload() {
            JSONObject result = new JSONObject();
            try {
                result.B("x", this.x);
                result.B("y", this.y);
                result.B("z", this.z);
                result.A(this.unionKey, "union_key");
                result.C("ts", this.timestamp);
                return result;
            } catch (Exception e) {
                Logger.error("PitayaAdUserInteractBusiness", e.getMessage());
                return result;
            }
        }

        @Metadata(value = {0, 1, 1168, 1658})
        public static class GyroscopeEventBuilder {
            private double x;
            private double y;
            private double z;
            private String unionKey;
            private long timestamp;

            public GyroscopeEventBuilder setX(double x1) {
                this.x = x1;
                return this;
            }

            public GyroscopeEventBuilder setY(double y1) {
                this.y = y1;
                return this;
            }

            public GyroscopeEventBuilder setZ(double z1) {
                this.z = z1;
                return this;
            }

            public GyroscopeEventBuilder setUnionKey(String unionKey1) {
                this.unionKey = unionKey1;
                return this;
            }

            public GyroscopeEventBuilder setTimestamp(long timestamp1) {
                this.timestamp = timestamp1;
                return this;
            }

            public void submit() {
                BusinessEvent.report(new GyroscopeEvent(this));
            }
        }
    }

    @Metadata(value = {0, 1, 1168, 916})
    public static class EulerAnglesEvent extends BusinessEvent {
        public final double pitch;
        public final double roll;
        public final double yaw;
        public final String unionKey;
        public final long timestamp;

        private EulerAnglesEvent(EulerAnglesEventBuilder builder) {
            this.pitch = builder.pitch;
            this.roll = builder.roll;
            this.yaw = builder.yaw;
            this.unionKey = builder.unionKey;
            this.timestamp = builder.timestamp;
        }

        @Override
        public String getName() {
            return "sensor_euler_angles";
        }

        @Override
        public JSONObject getPayload() {
            JSONObject result = new JSONObject();
            // Yaw is written before pitch and roll, so after a mid-way failure the logged, partly
            // filled object can hold yaw without the other two angles.
            try {
                result.B("yaw", this.yaw);
                result.B("pitch", this.pitch);
                result.B("roll", this.roll);
                result.A(this.unionKey, "union_key");
                result.C("ts", this.timestamp);
                return result;
            } catch (Exception e) {
                Logger.error("PitayaAdUserInteractBusiness", e.getMessage());
                return result;
            }
        }

        @Metadata(value = {0, 1, 1168, 2021})
        public static class EulerAnglesEventBuilder {
            private double pitch;
            private double roll;
            private double yaw;
            private String unionKey;
            private long timestamp;

            public EulerAnglesEventBuilder setPitch(double pitch1) {
                this.pitch = pitch1;
                return this;
            }

            public EulerAnglesEventBuilder setRoll(double roll1) {
                this.roll = roll1;
                return this;
            }

            public EulerAnglesEventBuilder setYaw(double yaw1) {
                this.yaw = yaw1;
                return this;
            }

            public EulerAnglesEventBuilder setUnionKey(String unionKey1) {
                this.unionKey = unionKey1;
                return this;
            }

            public EulerAnglesEventBuilder setTimestamp(long timestamp1) {
                this.timestamp = timestamp1;
                return this;
            }

            public void submit() {
                BusinessEvent.report(new EulerAnglesEvent(this));
            }
        }
    }

    @Metadata(value = {0, 1, 1168, 167})
    public static class ScreenLightEvent implements JsonSupplier {
        public final ScreenLightEventBuilder builder;

        private ScreenLightEvent(ScreenLightEventBuilder builder2) {
            this.builder = builder2;
        }

        @Override
        public JSONObject getJson() {
            // ts and battery_ratio are read on each getJson call rather than at build, so two
            // calls can differ. A failure logs the message and returns the keys written so far.
            JSONObject result = new JSONObject();
            try {
                result.B("screen_light", this.builder.screenLight);
                result.A(this.builder.closePos, "close_pos");
                result.A(this.builder.xRotation, "x_rotation");
                result.A(this.builder.yRotation, "y_rotation");
                result.A(this.builder.zRotation, "z_rotation");
                result.z(this.builder.slotType, "slot_type");
                result.A(this.builder.unionKey, "union_key");
                result.C("ts", System.currentTimeMillis());
                result.B("battery_ratio", DeviceUtils.BatteryInfo.getBatteryRatio(AppContext.getContext()));
            } catch (Exception e) {
                Logger.error("PitayaAdUserInteractBusiness", e.getMessage());
            }
            return result;
        }

        @Metadata(value = {0, 1, 1168, 866})
        public static class ScreenLightEventBuilder {
            private String zRotation;
            private String yRotation;
            private String xRotation;
            private String unionKey;
            private double screenLight;
            private String closePos;
            private int slotType;

            public ScreenLightEventBuilder setZRotation(String zRotation2) {
                this.zRotation = zRotation2;
                return this;
            }

            public ScreenLightEventBuilder setYRotation(String yRotation2) {
                this.yRotation = yRotation2;
                return this;
            }

            public ScreenLightEventBuilder setXRotation(String xRotation2) {
                this.xRotation = xRotation2;
                return this;
            }

            public ScreenLightEventBuilder setScreenLight(double screenLight2) {
                this.screenLight = screenLight2;
                return this;
            }

            public ScreenLightEventBuilder setClosePos(String pos) {
                this.closePos = pos;
                return this;
            }

            public ScreenLightEventBuilder setUnionKey(String unionKey2) {
                this.unionKey = unionKey2;
                return this;
            }

            public ScreenLightEventBuilder setSlotType(int slotType2) {
                this.slotType = slotType2;
                return this;
            }

            public ScreenLightEvent build() {
                // Every event built here shares this builder, so events from one builder all
                // reflect its current fields.
                return new ScreenLightEvent(this);
            }
        }
    }
}
