/*
 * Hashes strings with MD5 and writes each digest as lowercase hex, two characters per byte.
 */
package onvif.discovery;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Utils {
    public static final String[] hexDigits = new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};

    static {
        // Probes once whether MD5 is available; the result is ignored.
        try {
            MessageDigest.getInstance("MD5");
        }
        catch(NoSuchAlgorithmException unused_ex) {
        }
    }

    public static String md5(String str) {
        String s = null;
        try {
            s = new String(str);
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // The bytes use the platform default charset; a null str throws inside the try, so the
            // method returns null.
            s = Md5Utils.toHex(messageDigest.digest(s.getBytes()));
        }
        catch(Exception unused_ex) {
        }

        return s;
    }

    public static String toHex(byte[] bytes) {
        StringBuffer buffer = new StringBuffer();
        for(int i = 0; i < bytes.length; ++i) {
            int value = bytes[i];
            // Java bytes are signed, so -1 becomes 255 and prints as "ff"; a byte of 10 gives high
            // 0 and low 10, printed as "0a".
            if(value < 0) {
                value += 256;
            }

            int high = value / 0x10;
            int low = value % 0x10;
            buffer.append(Md5Utils.hexDigits[high] + Md5Utils.hexDigits[low]);
        }

        return buffer.toString();
    }
}
