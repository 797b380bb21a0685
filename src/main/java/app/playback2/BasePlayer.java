/*
 * An abstract player host that turns SDK messages into listener callbacks and playback actions.
 * For four message ids it loads raw bytes from the subclass. It cuts them into five-character
 * frames and records two flags per byte in the shared DeviceManager's capabilityFlags. It then
 * hands the frames, or null, to the Callback listener. Other ids report a state change, pause on a
 * first result, or stop the FunSDK playback handle and update status. Every message then passes to
 * BriderioHost.handleMessage. Subclasses supply the bytes and stream start and keep the
 * PlaybackListener methods abstract.
 */
package app.playback2;

import android.os.Message;
import android.view.ViewGroup;

import app.device.DeviceManager;
import app.briderio.touch.BriderioHost;
import app.message.MessageContent;
import com.lib.FunSDK;
import options.LiveOptions;
import options.MediaOptions;
import record.RecordPresenter;

import java.util.TreeMap;

public abstract class BasePlayer extends BriderioHost<LiveOptions, BriderioHost.Callback> implements PlaybackListener {
    /**
     * A process-wide DeviceManager singleton, so every player writes into the same capabilityFlags
     * map.
     */
    public final DeviceManager tracker = DeviceManager.getInstance();

    public BasePlayer(ViewGroup viewGroup, LiveOptions liveOptions) {
        super(viewGroup, liveOptions);
    }

    /**
     * Called only after a non-negative result for ids 5102, 5131, 6200 or 6203. Returning null
     * makes the listener receive onDataReady(null).
     */
    public abstract byte[] loadFrameData();

    public abstract void startStream(String id, String name, RecordPresenter recordPresenter);

    @Override
    public void handleMessage(Message msg, MessageContent messageContent) {
        MediaOptions options = this.options;
        switch (msg.what) {
            case 5102:
            case 5131:
            case 6200:
            case 6203: {
                int result = msg.arg1;
                // A negative result reports the error and then null data, both only when a
                // listener is set.
                if (result < 0) {
                    BriderioHost.Listener listener = this.listener;
                    if (listener != null) {
                        ((BriderioHost.Callback) listener).onError(options, msg.what, result);
                        ((BriderioHost.Callback) this.listener).onDataReady(null);
                    }
                } else {
                    byte[] frameData = loadFrameData();
                    if (frameData != null) {
                        // Holds at most 144 frames of 5 bytes, so bytes past 720 are not framed.
                        // With 12 bytes, frames 0 and 1 are filled, the last 2 bytes are dropped
                        // and slots 2–143 stay null.
                        char[][] frames = new char[144][];
                        int frameIndex = 0;
                        for (int offset = 0; offset + 5 <= frameData.length && frameIndex < frames.length; offset += 5) {
                            frames[frameIndex] = new char[]{(char) frameData[offset], (char) frameData[offset + 1], (char) frameData[offset + 2], (char) frameData[offset + 3], (char) frameData[offset + 4]};
                            frameIndex++;
                        }
                        // Each byte yields two flags: the low nibble at an even key, the high nibble at the next odd key
                        boolean hasFlag = false;
                        for (int index = 0; index < frameData.length; index++) {
                            byte value = frameData[index];
                            int key = index * 2;
                            // The shift is signed, so a byte like 0xF0 (-16) gives high -1. That
                            // is still non-zero, so the high flag counts as set.
                            int high = value >> 4;
                            // A byte is active when either nibble is non-zero. For example, 0x05
                            // at index 3 stores true at key 6 and false at key 7.
                            int active = (high == 0 && (value & 15) == 0) ? 0 : 1;
                            boolean lowSet;
                            if ((value & 15) != 0) {
                                lowSet = true;
                            } else {
                                lowSet = false;
                            }
                            int firstKey;
                            if (lowSet && active == 1) {
                                firstKey = key;
                            } else {
                                firstKey = 0;
                            }
                            DeviceManager deviceManager = this.tracker;
                            // The map is created on first use. put replaces any value already
                            // stored at the same key by an earlier message.
                            if (deviceManager.capabilityFlags == null) {
                                deviceManager.capabilityFlags = new TreeMap<>();
                            }
                            deviceManager.capabilityFlags.put(key, lowSet);
                            key++;
                            boolean highSet;
                            if (high != 0) {
                                highSet = true;
                            } else {
                                highSet = false;
                            }
                            if (highSet && active == 1 && firstKey == 0) {
                                firstKey = key;
                            }
                            if (deviceManager.capabilityFlags == null) {
                                deviceManager.capabilityFlags = new TreeMap<>();
                            }
                            deviceManager.capabilityFlags.put(key, highSet);
                            if (active <= 0) {
                                firstKey = -1;
                            }
                            // For an active byte firstKey is always 0 or higher, so hasFlag ends
                            // true exactly when some byte is non-zero. An all-zero buffer sends
                            // null even though frames were built.
                            if (!hasFlag && firstKey >= 0) {
                                hasFlag = true;
                            }
                        }
                        BriderioHost.Listener listener = this.listener;
                        if (listener != null) {
                            ((BriderioHost.Callback) listener).onDataReady(hasFlag ? frames : null);
                        }
                    } else {
                        BriderioHost.Listener listener = this.listener;
                        if (listener != null) {
                            ((BriderioHost.Callback) listener).onDataReady(null);
                        }
                    }
                }
                break;
            }
            case 5500: {
                BriderioHost.Listener listener = this.listener;
                if (listener != null) {
                    ((BriderioHost.Callback) listener).onStateChanged(options, 20);
                    break;
                }
                break;
            }
            case 5501:
            case 5511: {
                int result = msg.arg1;
                // playHandle is the handle passed to FunSDK. A negative result with playHandle 0 falls
                // through to the pause check.
                if (result < 0 && ((LiveOptions) options).playHandle != 0) {
                    BriderioHost.Listener listener = this.listener;
                    if (listener != null) {
                        ((BriderioHost.Callback) listener).onError(options, msg.what, result);
                    }
                    // Playback is stopped after the error is reported, even when no listener
                    // received it.
                    stopPlayback();
                    break;
                } else {
                    // Reached for a non-negative result, or a negative one with no handle. Only
                    // options whose index is 1 are paused, and the rest fall through with no
                    // action.
                    LiveOptions liveOptions = (LiveOptions) options;
                    if (liveOptions.index == 1) {
                        // Pauses the current handle and then reports status 0.
                        FunSDK.MediaPause(liveOptions.playHandle, 0, 0);
                        updateStatus(0);
                        break;
                    }
                }
                break;
            }
            case 5509:
                if (options != null) {
                    LiveOptions liveOptions = (LiveOptions) options;
                    if (liveOptions.playHandle != 0) {
                        FunSDK.MediaStop(liveOptions.playHandle);
                        // Zeroing the handle makes a repeated 5509 a no-op. It also makes
                        // setPlaySpeed skip until a new handle is set.
                        liveOptions.setPlayHandle(0);
                        liveOptions.paused = false;
                        updateStatus(16);
                        break;
                    }
                }
                break;
        }
        // Runs for every message, handled above or not, after the local handling.
        super.handleMessage(msg, messageContent);
    }

    /**
     * Acts only with a live handle and a speed that differs from the stored one.
     */
    public final void setPlaySpeed(int speed) {
        MediaOptions options = this.options;
        if (options != null) {
            LiveOptions liveOptions = (LiveOptions) options;
            if (liveOptions.playHandle != 0 && liveOptions.playSpeed != speed) {
                // Only -3 to 3 is stored. A value outside that range keeps the old speed, which is
                // still sent to the SDK. For example, asking for 5 while at 1 sends 1 again.
                if (speed <= 3 && speed >= -3) {
                    liveOptions.playSpeed = speed;
                } else {
                    System.out.println("播放速度在-8到8之间");
                }
                FunSDK.MediaSetPlaySpeed(liveOptions.playHandle, liveOptions.playSpeed, 0);
            }
        }
    }
}
