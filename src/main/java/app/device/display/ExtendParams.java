/*
 * Carries the parsed config and the secondary aid that SdkMonitorAdapter.init hands to
 * SDKMonitorUtils.initMonitor as its SDKMonitor.IGetExtendParams argument.
 */
package app.device.display;

import com.bytedance.framwork.core.sdkmonitor.SDKMonitor;

import ul.JSONObject;

final class ExtendParams implements SDKMonitor.IGetExtendParams {
    final JSONObject config;
    final String secondaryAid;

    public ExtendParams(JSONObject config, String secondaryAid) {
        super();
        this.config = config;
        this.secondaryAid = secondaryAid;
    }
}
