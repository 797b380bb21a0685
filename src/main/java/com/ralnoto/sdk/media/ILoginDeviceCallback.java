package com.ralnoto.sdk.media;

/**
 * The result of LoginHelper.loginDevice: the login handle (nResult 256 on success), or null.
 */
public interface ILoginDeviceCallback {
    void onLogin(LoginHandle loginHandle);
}
