/*
 * Holds one device request: the config name, channel, timeout, command id and payload the handler
 * sends, plus the callbacks to notify when the reply arrives. DeviceConfigHandler stores it by
 * configName and may add more callbacks to it while it is pending.
 */
package app.device2;

import java.util.HashMap;
import java.util.Map;

import app.net.NetManager;
import retrofit2.Call;

public final class PendingRequest<T> {
    public T value;
    public int channel;
    public String configName;
    public int timeout;
    public int cmdId;
    public String payload;
    public Call watcher;
    public boolean enabled;
    /**
     * String[] keys hash by identity, so arrays with equal contents from separate requests stay
     * separate entries.
     */
    public HashMap<String[], NetManager.ChannelCallback> callbacks;

    public PendingRequest(NetManager.ChannelCallback channelCallback, String... keys) {
        this.enabled = true;
        if (this.callbacks == null) {
            this.callbacks = new HashMap<>();
        }
        this.callbacks.put(keys, channelCallback);
    }

    /**
     * Returns null for a null callback, so no request is built.
     */
    public static PendingRequest create(NetManager.ChannelCallback channelCallback, String... keys) {
        if (channelCallback == null) {
            return null;
        }
        return new PendingRequest<>(channelCallback, keys);
    }

    /**
     * Returns the value of the first entry in the map's iteration order, or null when the map is
     * empty.
     */
    public final NetManager.ChannelCallback getCallback() {
        if (!this.callbacks.isEmpty()) {
            for (Map.Entry<String[], NetManager.ChannelCallback> entry : this.callbacks.entrySet()) {
                if (entry != null) {
                    return entry.getValue();
                }
            }
        }
        return null;
    }

    public final void enable() {
        this.enabled = true;
    }

    public final Object getValue() {
        return this.value;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }
}
