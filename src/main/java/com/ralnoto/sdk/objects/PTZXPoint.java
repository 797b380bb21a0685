package com.ralnoto.sdk.objects;

/**
 * A PTZ preset point of the app's shared state, kept by its index.
 */
public class PTZXPoint {
}
