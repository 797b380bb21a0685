/*
 * Passes each profiles result unchanged to the wrapped stream callback, so that callback can be
 * used wherever a ProfilesCallback is expected.
 */
package onvif.discovery;

import app.devicelist.OnvifStreamCallback;
import app.onvif.OnvifDevice;

import onvif.ProfilesThread;

public final class OnvifCallbackAdapter implements ProfilesThread.ProfilesCallback {
    public final ProfilesThread.ProfilesCallback callback;

    public OnvifCallbackAdapter(OnvifStreamCallback streamCallback) {
        this.callback = streamCallback;
    }

    @Override
    public final void onResult(boolean success, OnvifDevice device, String msg) {
        this.callback.onResult(success, device, msg);
    }
}
