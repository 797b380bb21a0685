package callback;

import caps.Callback;

/**
 * Answers a capability request of caps.DeviceCapsHandler; its type argument chooses the answer
 * (Boolean: the first cap asked, device.DeviceAbility: the device, else the abilities map).
 */
public interface CapsCallback<T> extends Callback<T> {
}
