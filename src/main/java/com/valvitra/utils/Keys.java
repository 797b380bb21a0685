package com.valvitra.utils;

/**
 * The older version's shared values that the program keeps nowhere else: where the phone's IP
 * address lies (its district and coordinates) and the car-plate defaults of that place, which the
 * older main screen set from the server's location answer. The IP address, province and city
 * themselves are app.wechat.StoragePaths'. Unset (null or 0) until something sets them.
 */
public final class Keys {
    public static String District;
    public static double Lat;
    public static double Lng;
    /** The plate's province character, e.g. the first of CarNumberPrefix. */
    public static String ProvincePrefix;
    /** The province character and the city letter of the plate. */
    public static String CarNumberPrefix;
    public static int CarCodeLen;
    public static int CarEngineLen;
    public static String Hide_AI_Camera;

    private Keys() {
    }
}
