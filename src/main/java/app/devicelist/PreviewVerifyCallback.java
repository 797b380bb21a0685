/*
 * Closes the adapter's waiting popup when a DeviceLogin login ends, whether it succeeds or fails.
 * The popup is reached through the click listener that started the preview, and nothing else is
 * done.
 */
package app.devicelist;

import app.channel2.DeviceLogin;

/** V380摄像头登录结束后，关闭等待对话框。 */
public final class PreviewVerifyCallback implements DeviceLogin.LoginCallback {
    public final PreviewClickListener clickListener;

    public PreviewVerifyCallback(final PreviewClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onSuccess(){
        DeviceListAdapter controller = clickListener.controller;
        controller.dismissDialog();
    }

    @Override
    public void onFailure() {
        DeviceListAdapter controller = clickListener.controller;
        controller.dismissDialog();
    }
}
