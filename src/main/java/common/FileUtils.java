package common;

import java.io.File;

/**
 * File helpers of the XM image caches.
 */
public final class FileUtils {

    /** Whether a file is at path; false for no path. */
    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }
}
