/*
 * Callbacks for device config, state, progress, device change and setting events. Every method has
 * an empty default body, so implementers override only the ones they need.
 */
package app.listener2;

import model.FileInfo;
import model.Setting;

public interface DeviceListener {
    default void onConfigLoaded(FileInfo fileInfo) {
    }

    default void onStateChanged(int state, boolean enabled) {
    }

    default void onProgress(int progress) {
    }

    default void onDeviceChanged(FileInfo fileInfo) {
    }

    default void onEvent(Setting setting) {
    }
}
