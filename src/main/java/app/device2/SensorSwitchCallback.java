/*
 * Receives the outcome of the OPSensorSwitch command that SensorSwitchManager sends, and prints
 * success, or failure with its error code, to standard output.
 */
package app.device2;

import app.net.NetManager;

public final class SensorSwitchCallback implements NetManager.ChannelCallback<Object> {
    public final SensorSwitchManager manager;

    public SensorSwitchCallback(SensorSwitchManager sensorSwitchManager) {
        this.manager = sensorSwitchManager;
    }

    @Override // app.net.NetManager.ChannelCallback
    public final void onFailed(int what, int errorCode, String str, String str2) {
        // errorCode is the reply's message.arg1, as passed by dispatchResult.
        System.out.println("switchSensor:onFailed:" + errorCode);
        if (this.manager.callback != null) {
            this.manager.callback.getClass();
        }
    }

    @Override // app.net.NetManager.ChannelCallback
    public final void onSuccess(int what, Object obj, String str) {
        System.out.println("switchSensor:onSuccess");
        if (this.manager.callback != null) {
            this.manager.callback.getClass();
        }
    }
}
