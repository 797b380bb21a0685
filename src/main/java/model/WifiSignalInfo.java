package model;

/** A device's Wi-Fi signal, as its "WifiRouteInfo" config tells it. */
public final class WifiSignalInfo {
    public int level;
}
