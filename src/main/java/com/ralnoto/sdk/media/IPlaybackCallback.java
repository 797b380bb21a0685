package com.ralnoto.sdk.media;

/**
 * What a playing recording reports to its screen: the time reached, and the end message.
 */
public interface IPlaybackCallback {
    void setTime(long timestamp);

    void onReceiveFinishMSG(int param);
}
