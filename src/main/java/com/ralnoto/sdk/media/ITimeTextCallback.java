package com.ralnoto.sdk.media;

/**
 * The time of the frame on screen, as text, for the player's screen.
 */
public interface ITimeTextCallback {
    void setTimeText(String timeText);
}
