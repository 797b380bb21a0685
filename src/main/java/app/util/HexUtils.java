package app.util;

/** Hex text: the digits, and hex text read back as a number or as bytes. */
public final class HexUtils {
    public static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    /** e.g. "1f" gives 31; either letter case. */
    public static int hexToInt(String hex) {
        return Integer.parseInt(hex, 16);
    }

    /** Each two digits one byte, e.g. "4142" gives {0x41, 0x42}. */
    public static byte[] hexToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
