package utils;

/** The timestamp a request to the XM cloud API is signed and sent with. */
public final class TimeUtils {

    /** The current time in milliseconds, as text. */
    public static String currentTime() {
        return String.valueOf(System.currentTimeMillis());
    }
}
