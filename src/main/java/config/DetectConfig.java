package config;

import java.util.LinkedHashMap;

/**
 * A device's "Detect.MotionDetect" or "Alarm.PIR" config (one entry of a channel's list) as its
 * JSON reply gives it (app.device2.DeviceConfigHandler reads the reply into it). The code names
 * none of its fields, so it keeps each of them, in the reply's order, under the name the device
 * gives it; written as JSON again, it is what the device sent.
 */
public final class DetectConfig extends LinkedHashMap<String, Object> {
}
