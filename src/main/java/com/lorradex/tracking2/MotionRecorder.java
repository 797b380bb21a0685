/*
 * Records how the user handles an ad. It captures touch gestures inside an ad layout and, while
 * listening, linear acceleration, gyroscope and game rotation vector samples, each kept in its own
 * fixed-size VolatileBuffer. The constructor uses the sensor config and the ad's sample mode to
 * decide whether touch recording, a one-shot layout event and sensor capture run. onEventReady
 * starts the sensors and may encode an event after the next layout. stopListening unregisters,
 * stores the buffer snapshots and reports the orientation change against the bounds given to
 * setRect. Results go to DataStore under the task id: index 0 for the layout event, 1 for touches,
 * 2 for sensor data.
 */
package com.lorradex.tracking2;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.adsdk.model.AdMetrics;
import com.adsdk.model.AdModel;
import com.lorradex.annotations.Metadata;
import com.lorradex.app.AppContext;
import com.lorradex.config.SensorConfig;
import com.lorradex.display.DimenUtil;
import com.lorradex.element.Element;
import com.lorradex.helper.AdPriceHelper;
import com.lorradex.interact.DelayedNoiseTask;
import com.lorradex.interact.NoiseTaskCallbacks;
import com.lorradex.interact.RotationCache;
import com.lorradex.sensor.SensorManagerWrapper;
import com.lorradex.settings.AdConfig;
import com.lorradex.store.DataStore;
import com.lorradex.utils.AdUtils;

import java.util.ArrayList;
import java.util.List;

import ul.JSONObject;
import ul.a_2;

@Metadata(value = {0, 1, 1023, 39})
public class MotionRecorder {

    public final SensorConfig config;
    public EventEncoder eventEncoder;
    public final String taskId;
    public final String sceneName;
    // Chosen per ad in the constructor, where 0 in the ad config falls back to
    // AdPriceHelper.defaultSampleMode; it selects the three config flags and is saved with each
    // rotation.
    public int sampleMode;
    // Gates onTouch; true only if the constructor passed its metrics and config checks and the
    // config enables this sample mode.
    public volatile boolean enabled;
    // Gates startListening; besides the config flag it needs all three sensor types on the device.
    public volatile boolean available;
    // Cleared by the first onEventReady, so the layout event is armed at most once per recorder.
    public volatile boolean pendingLayout;
    public int mode; // 0 = stop once all buffers are full, otherwise keep overwriting the oldest samples
    // Capacity of each of the three buffers, read when listening starts; 0 or less means listening
    // never starts.
    public int bufferSize;
    public int sensorDelay;
    public volatile VolatileBuffer accelBuffer;
    public volatile VolatileBuffer gyroBuffer;
    public volatile VolatileBuffer deviceBuffer;
    // Non-null exactly while listening, so it doubles as the guard against registering twice in
    // startListening and stopping twice in stopListening.
    public volatile SensorEventListener sensorListener;

    // rotation tracking
    public float[] rotationMatrix;
    public float[] orientation;
    // 360 marks "no reading yet": yaw and roll are reduced below 360 and pitch is clamped to 90,
    // so a real reading never equals it. The initial fields keep the first reading and the others
    // keep the latest.
    public float pitch = 360f, initialPitch = 360f;
    public float roll = 360f, initialRoll = 360f;
    public float yaw = 360f, initialYaw = 360f;
    // Timestamp in nanoseconds of the first sensor event of any type; every sample's ts is
    // measured from it in milliseconds.
    public long firstTimestamp = -1;

    // target bounds (x, y, width, height)
    public int[] rect;
    // Passed through unchanged to updateClosePosition.
    public boolean applyInsets;

    // touch tracking
    public long touchStartTime = -1;
    // Built on ACTION_DOWN, completed on a qualifying UP or CANCEL, then set to null by
    // flushTouch.
    public volatile JSONObject touchRecord;
    // Every ACTION_MOVE point since the last ACTION_DOWN; thinned out by sampleMoves when the
    // gesture is recorded.
    public final List<JSONObject> moves = new ArrayList<>();

    // view touch tracking
    public View touchedView;
    // The main flag given with ACTION_DOWN.
    public boolean withinTarget;

    // receives the bounds once they are known
    public NoiseTaskCallbacks overlayListener;

    /** Fixed-size ring buffer of samples; once full it either drops new samples or overwrites the oldest. */
    @Metadata(value = {0, 1, 1023, 33})
    public static final class VolatileBuffer {
        // head is the slot of the oldest sample and count is how many are stored (0 to capacity),
        // so the newest is at (head + count - 1) % capacity.
        public final JSONObject[] entries;
        public int head, count;
        public final int capacity;

        // Capacity must be positive, since insert and snapshot take the modulo by it;
        // startListening only builds buffers after checking bufferSize > 0.
        private VolatileBuffer(int capacity) {
            this.capacity = capacity;
            this.entries = new JSONObject[capacity];
        }

        // Walks count slots starting at head, wrapping with the modulo, and hands each to result.o
        // oldest first. For example, capacity 3, head 1 and count 3 visit slots 1, 2, 0.
        private synchronized a_2 snapshot() {
            a_2 result = new a_2();
            for (int i = 0; i < this.count; i++) {
                int idx = (this.head + i) % this.capacity;
                JSONObject item = this.entries[idx];
                result.o(item);
            }
            return result;
        }

        // Null items are ignored. With mergeMode a full buffer drops the new item; otherwise the
        // new item replaces the oldest at head and head moves on, so count stays at capacity.
        // Example: capacity 3 holding A, B, C with head 0, inserting D gives slots D, B, C, head
        // 1, and a snapshot of B, C, D.
        private synchronized void insert(JSONObject item, boolean mergeMode) {
            if (item == null) return;
            if (mergeMode) {
                if (this.count >= this.capacity) return;
                int idx = (this.head + this.count) % this.capacity;
                this.entries[idx] = item;
                this.count++;
            } else {
                if (this.count < this.capacity) {
                    int idx = (this.head + this.count) % this.capacity;
                    this.entries[idx] = item;
                    this.count++;
                } else {
                    this.entries[this.head] = item;
                    this.head = (this.head + 1) % this.capacity;
                }
            }
        }

        // Consulted only for the mode 0 stop in handleSensor.
        private synchronized boolean checkFull() {
            return this.count >= this.capacity;
        }
    }

    // taskId, sceneName and config are always set. Every later early return leaves enabled,
    // available and pendingLayout false, so such a recorder records nothing.
    public MotionRecorder(AdModel ad) {
        this.taskId = ad.getTaskId();
        this.sceneName = ad.getSceneName();
        AppContext host = AppContext.getInstance();
        this.config = host.getSensorConfig();
        if (!AdMetrics.isEnabled(ad)) return;

        AdConfig model = ad.getAdConfig();
        if (this.config == null || model == null || !this.config.isValid()) return;

        int type = this.config.getMode();
        this.mode = type;
        int raw = model.getSampleMode();
        this.sampleMode = raw == 0 ? AdPriceHelper.defaultSampleMode(ad) : raw;

        this.enabled = this.config.isEnabled(this.sampleMode);
        this.pendingLayout = this.config.isPendingLayout(this.sampleMode);
        this.available = this.config.isAvailable(this.sampleMode) && hasRequiredSensors();
    }

    // Follows one gesture: DOWN resets state and stores the start point, MOVE appends points, and
    // UP or CANCEL closes the record. Any exception, including one from the view lookup, is
    // swallowed, so touch handling never throws to the caller.
    public void onTouch(ViewGroup layout, MotionEvent evt, boolean main) {
        if (!this.enabled) return;
        try {
            switch (evt.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    this.touchedView = findTouchedView(layout, evt.getX(), evt.getY());
                    this.withinTarget = main;
                    this.touchStartTime = evt.getEventTime();
                    this.touchRecord = new JSONObject();
                    // buildTouchJson measures ts from touchStartTime, which must be set just
                    // above; the "began" point therefore always has ts 0.
                    this.touchRecord.E(buildTouchJson(evt), "began");
                    this.moves.clear();
                    break;
                case MotionEvent.ACTION_MOVE:
                    this.moves.add(buildTouchJson(evt));
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    View touchedView = this.touchedView;
                    // A gesture that lifts over the same view it started on, with main true at
                    // both DOWN and lift, is not recorded; its record stays until the next DOWN
                    // replaces it. Any other lift adds the end point and up to
                    // getMoveSampleCount() sampled moves, then flushes.
                    if (touchedView != null && touchedView.equals(findTouchedView(layout, evt.getX(), evt.getY())) && this.withinTarget && main) {
                        break;
                    } else {
                        if (this.touchRecord != null && this.config != null) {
                            this.touchRecord.E(buildTouchJson(evt), "ended");
                            this.touchRecord.E(sampleMoves(this.moves, this.config.getMoveSampleCount()), "moves");
                        }
                        flushTouch();
                        break;
                    }
            }
        } catch (Exception e) {
            // ignore
        }
    }

    // Sensors are started on every call, and startListening returns early if already running. The
    // layout event is armed only while pendingLayout is true. The flag is cleared before the view
    // check, so a null view cancels it for good.
    public void onEventReady(Element element) {
        startListening();
        if (this.pendingLayout) {
            this.pendingLayout = false;
            View view = element.getView();
            if (view == null) return;
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removes itself first so the event is encoded on one layout pass only, once
                    // the view has been laid out.
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    sendEvent(element);
                }
            });
        }
    }

    // If bounds are already known, the listener is told at once and not kept. Otherwise it is
    // kept, and setRect calls it when a four-element rect arrives. Passing null drops any kept
    // listener.
    public void setOverlayListener(NoiseTaskCallbacks listener) {
        if (listener == null) {
            this.overlayListener = null;
            return;
        }
        int[] rect = this.rect;
        if (rect == null || rect.length != 4) {
            this.overlayListener = listener;
            return;
        }
        listener.updateClosePosition(rect[0], rect[1], rect[2], rect[3], this.applyInsets);
    }

    // Stores the bounds even when malformed, but only a four-element array is passed to the kept
    // listener; reportOrientation later reads the same array.
    public void setRect(int[] location, boolean applyInsets) {
        this.rect = location;
        this.applyInsets = applyInsets;
        NoiseTaskCallbacks listener = this.overlayListener;
        if (listener != null && location != null && location.length == 4) {
            listener.updateClosePosition(location[0], location[1], location[2], location[3], applyInsets);
        }
    }

    // The encoder is built from this recorder and kept in eventEncoder. A null payload stores
    // nothing, and any exception is swallowed.
    private void sendEvent(Element element) {
        try {
            EventEncoder encoder = new EventEncoder(this);
            this.eventEncoder = encoder;
            JSONObject payload = encoder.encode(element);
            if (payload == null) return;
            DataStore.put(this.taskId, 0, payload);
        } catch (Exception ignored) {
        }
    }

    // There are three guards: sensors available, not already listening, and config present. The
    // rotation arrays are allocated before the bufferSize check, so a size of 0 or less leaves
    // them allocated with no listener, and a later call tries again.
    public void startListening() {
        if (!this.available) return;
        if (this.sensorListener != null) return;
        SensorConfig cfg = this.config;
        if (cfg == null) return;

        this.rotationMatrix = new float[9];
        this.orientation = new float[3];

        this.bufferSize = cfg.getBufferSize();
        if (this.bufferSize <= 0) return;

        this.accelBuffer = new VolatileBuffer(this.bufferSize);
        this.gyroBuffer = new VolatileBuffer(this.bufferSize);
        this.deviceBuffer = new VolatileBuffer(this.bufferSize);

        this.sensorDelay = this.config.getSensorDelay();

        // One listener serves all three sensors; handleSensor tells them apart by sensor type.
        this.sensorListener = new SensorEventListener() {
            @Override public void onSensorChanged(SensorEvent event) { handleSensor(event); }
            @Override public void onAccuracyChanged(Sensor s, int a) {}
        };
        // All three sensors are registered with the same delay from the config.
        SensorManagerWrapper sm = SensorManagerWrapper.getInstance(AppContext.getContext());
        sm.registerListener(sensorListener, sm.getSensor(Sensor.TYPE_LINEAR_ACCELERATION), sensorDelay);
        sm.registerListener(sensorListener, sm.getSensor(Sensor.TYPE_GYROSCOPE), sensorDelay);
        sm.registerListener(sensorListener, sm.getSensor(Sensor.TYPE_GAME_ROTATION_VECTOR), sensorDelay);
    }

    // Clears sensorListener before unregistering, so a second call, including one made from
    // handleSensor for a late event, returns at once. The three snapshots are stored under index
    // 2, with null for a missing buffer, and orientation is reported even if storing failed.
    public void stopListening() {
        if (this.sensorListener == null) return;
        SensorEventListener listener = this.sensorListener;
        this.sensorListener = null;
        SensorManagerWrapper sm = SensorManagerWrapper.getInstance(AppContext.getContext());
        sm.unregisterListener(listener);
        try {
            JSONObject payload = new JSONObject();
            payload.E(snapshotOf(this.accelBuffer), "accelerometer");
            payload.E(snapshotOf(this.gyroBuffer), "gyro");
            payload.E(snapshotOf(this.deviceBuffer), "device");
            DataStore.put(this.taskId, 2, payload);
        } catch (Exception ignored) {
        }
        reportOrientation();
    }

    // Gyroscope samples reuse buildAccelJson because both carry x, y and z. A rotation event with
    // fewer than three values returns before the full check.
    private void handleSensor(SensorEvent event) {
        int type = event.sensor.getType();
        if (this.firstTimestamp < 0) {
            this.firstTimestamp = event.timestamp;
        }
        switch (type) {
            case Sensor.TYPE_LINEAR_ACCELERATION:
                bufferSample(this.accelBuffer, buildAccelJson(event));
                break;
            case Sensor.TYPE_GYROSCOPE:
                bufferSample(this.gyroBuffer, buildAccelJson(event));
                break;
            case Sensor.TYPE_GAME_ROTATION_VECTOR:
                if (event.values != null && event.values.length >= 3) {
                    bufferSample(this.deviceBuffer, buildRotationJson(event));
                    break;
                }
                return;
            default:
                break;
        }

        // In mode 0, listening stops once each of the three buffers is full. A missing buffer
        // counts as not full, so listening then keeps running.
        if (this.mode == 0 && isBufferFull(this.accelBuffer) && isBufferFull(this.gyroBuffer) && isBufferFull(this.deviceBuffer)) {
            stopListening();
        }
    }

    // Mode 0 selects insert's drop-new policy; any other mode overwrites the oldest sample.
    private void bufferSample(VolatileBuffer buffer, JSONObject json) {
        if (buffer != null && json != null) {
            buffer.insert(json, this.mode == 0);
        }
    }

    private boolean isBufferFull(VolatileBuffer buffer) {
        return buffer != null && buffer.checkFull();
    }

    private a_2 snapshotOf(VolatileBuffer buffer) {
        return buffer == null ? null : buffer.snapshot();
    }

    // Values are rounded to two decimals: 1.23456 becomes round(123.456) / 100 = 1.23. ts is the
    // nanoseconds since firstTimestamp divided by 1,000,000, so 2,500,000 ns gives 2 ms. An error
    // while filling still returns the partly filled object.
    private JSONObject buildAccelJson(SensorEvent event) {
        if (event == null) return null;
        JSONObject result = new JSONObject();
        try {
            result.B("x", Math.round(event.values[0] * 100.0) / 100.0);
            result.B("y", Math.round(event.values[1] * 100.0) / 100.0);
            result.B("z", Math.round(event.values[2] * 100.0) / 100.0);
            result.C("ts", (event.timestamp - this.firstTimestamp) / 1000000L);
        } catch (Exception ignored) {
        }
        return result;
    }

    // Converts the rotation vector to azimuth, pitch and roll in degrees. Yaw and roll are shifted
    // from -180..180 into 0..360, so -90 becomes 270, and pitch is clamped to -90..90. The first
    // reading fills the initial fields and each reading updates the current ones. Returns null
    // when startListening has not allocated the arrays.
    private JSONObject buildRotationJson(SensorEvent event) {
        if (event == null || this.rotationMatrix == null || this.orientation == null) return null;
        float[] values = event.values;
        if (values != null && values.length >= 3) {
            SensorManager.getRotationMatrixFromVector(this.rotationMatrix, values);
            SensorManager.getOrientation(this.rotationMatrix, this.orientation);
            float azimuthDeg = (float) Math.toDegrees(this.orientation[0]);
            float pitchDeg = (float) Math.toDegrees(this.orientation[1]);
            float rollDeg = (float) Math.toDegrees(this.orientation[2]);
            float yawVal = (azimuthDeg + 360.0f) % 360.0f;
            float pitchVal = Math.max(-90.0f, Math.min(90.0f, pitchDeg));
            float rollVal = (rollDeg + 360.0f) % 360.0f;
            if (this.initialYaw == 360.0f) this.initialYaw = yawVal;
            if (this.initialPitch == 360.0f) this.initialPitch = pitchVal;
            if (this.initialRoll == 360.0f) this.initialRoll = rollVal;
            this.yaw = yawVal;
            this.pitch = pitchVal;
            this.roll = rollVal;
            JSONObject result = new JSONObject();
            try {
                result.B("pitch", Math.round(pitchVal * 100.0) / 100.0);
                result.B("roll", Math.round(rollVal * 100.0) / 100.0);
                result.B("yaw", Math.round(yawVal * 100.0) / 100.0);
                result.C("ts", (event.timestamp - this.firstTimestamp) / 1000000L);
            } catch (Exception ignored) {
            }
            return result;
        }
        return null;
    }

    // Each delta is the latest reading minus the first, in degrees, with no wrap handling: yaw
    // going from 350 to 10 gives a tilt of -340.
    private void reportOrientation() {
        float horizontal = this.pitch - this.initialPitch;
        float vertical = this.roll - this.initialRoll;
        float tilt = this.yaw - this.initialYaw;
        try {
            // The stored JSON for this task gets the bounds and screen size first. If any angle is
            // still at 360, the method returns here, before rotations are added or saved.
            JSONObject stored = DelayedNoiseTask.loadJson(this.taskId);
            if (stored != null) {
                stored.E(this.rect[0], "x");
                stored.E(this.rect[1], "y");
                stored.E(this.rect[2], "width");
                stored.E(this.rect[3], "height");
                stored.E(DimenUtil.getScreenWidth((Context) null), "screen_width");
                stored.E(DimenUtil.getScreenHeight((Context) null), "screen_height");
            }

            if (this.pitch == 360.0f || this.roll == 360.0f || this.yaw == 360.0f || this.initialPitch == 360.0f || this.initialRoll == 360.0f || this.initialYaw == 360.0f) {
                return;
            }

            if (stored != null) {
                stored.E(horizontal, "x_rotate");
                stored.E(vertical, "y_rotate");
                stored.E(tilt, "z_rotate");
            }
        } catch (Exception ignored) {
        }

        // An explicit false for the scene skips saving, and an explicit true saves even a change
        // under one degree.
        Boolean shouldRecord = AdUtils.get(this.sceneName, Boolean.class);
        if (shouldRecord != null && !shouldRecord) return;

        if (this.rect == null || this.rect.length < 4) {
            // Missing or short bounds are saved as zeros.
            this.rect = new int[]{0, 0, 0, 0};
        }

        // without an explicit setting, only rotations of at least one degree are saved
        if (shouldRecord == null && Math.abs(horizontal) < 1.0f && Math.abs(vertical) < 1.0f && Math.abs(tilt) < 1.0f) {
            return;
        }
        RotationCache.getInstance().saveRotation(this.rect[0], this.rect[1], this.rect[2], this.rect[3], horizontal, vertical, tilt, this.sampleMode);
    }

    // nums is the pointer count. x and y are stored as two-decimal strings, so 123.456 becomes
    // "123.46", and ts is the milliseconds since the gesture's DOWN.
    private JSONObject buildTouchJson(MotionEvent event) {
        JSONObject result = new JSONObject();
        try {
            result.z(event.getPointerCount(), "nums");
            result.A(String.format("%.2f", event.getX()), "x");
            result.A(String.format("%.2f", event.getY()), "y");
            result.C("ts", event.getEventTime() - this.touchStartTime);
        } catch (Exception ignored) {
        }
        return result;
    }

    // Returns null for an empty list. With 30 moves and maxPoints 10, indices 2,5,…,29 are
    // taken. With 15 moves indices 0,2,3,5,…,14 are taken, spread over the whole gesture.
    private a_2 sampleMoves(List<JSONObject> list, int maxPoints) {
        if (list.isEmpty()) return null;
        int size = list.size();
        int step = 0;
        // step is only used as a flag for size > maxPoints; the indices themselves come from the
        // scaled formula below.
        if (size > maxPoints) {
            step = size / maxPoints;
        }
        a_2 result = new a_2();
        if (step > 0) {
            for (int i = 0; i < maxPoints; i++) {
                // The long cast keeps (i + 1) * size from overflowing. Since i + 1 is at most
                // maxPoints, the index is at most size - 1.
                int index = (int) ((long) (i + 1) * size / maxPoints) - 1;
                if (index < size) {
                    result.o(list.get(index));
                }
            }
        } else {
            int limit = Math.min(size, maxPoints);
            for (int i = 0; i < limit; i++) {
                result.o(list.get(i));
            }
        }
        return result;
    }

    // Scans children from last to first, so views drawn on top win. A visible hit child is
    // returned at once if clickable, and for a group the deepest match inside replaces it first. A
    // non-clickable group hit becomes the fallback, which later hits further down the list
    // overwrite. Non-clickable leaf views are ignored, and null is returned if nothing qualifies.
    private View findTouchedView(ViewGroup container, float x, float y) {
        int count = container.getChildCount();
        View fallback = null;
        for (int idx = count - 1; idx >= 0; idx--) {
            View child = container.getChildAt(idx);
            if (child.getVisibility() == View.VISIBLE && containsPoint(x, y, child)) {
                if (child instanceof ViewGroup) {
                    View nested = findTouchedView((ViewGroup) child, x, y);
                    if (nested != null) {
                        child = nested;
                    }
                    if (child.isClickable()) {
                        return child;
                    }
                    fallback = child;
                } else if (child.isClickable()) {
                    return child;
                }
            }
        }
        return fallback;
    }

    // Edges are inclusive. The point is compared with the view's left, top, right and bottom as
    // its parent lays it out.
    private boolean containsPoint(float x, float y, View view) {
        return x >= (float) view.getLeft() && x <= (float) view.getRight() && y >= (float) view.getTop() && y <= (float) view.getBottom();
    }

    // Touch records for a task collect in one a_2 under index 1. The first flush creates and
    // stores it, and later flushes pass the record to the stored instance's o.
    private void flushTouch() {
        Object existing = DataStore.get(this.taskId, 1);
        if (existing instanceof a_2) {
            ((a_2) existing).o(this.touchRecord);
        } else {
            a_2 newEntry = new a_2();
            newEntry.o(this.touchRecord);
            DataStore.put(this.taskId, 1, newEntry);
        }
        this.touchRecord = null;
    }

    // All three sensor types must exist; if any is missing, sensor capture is off for this
    // recorder.
    private boolean hasRequiredSensors() {
        SensorManagerWrapper manager = SensorManagerWrapper.getInstance(AppContext.getContext());
        Sensor accel = manager.getSensor(Sensor.TYPE_LINEAR_ACCELERATION);
        Sensor gyro = manager.getSensor(Sensor.TYPE_GYROSCOPE);
        Sensor rotation = manager.getSensor(Sensor.TYPE_GAME_ROTATION_VECTOR);
        return accel != null && gyro != null && rotation != null;
    }
}
