package com.ralnoto.sdk.objects;

/**
 * A relay (MR) server entry of the app's shared state.
 */
public class MRServerInfo {
}
