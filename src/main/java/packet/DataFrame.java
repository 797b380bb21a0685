package packet;

import androidx.activity.n_2;

/**
 * Data packet made of a length, a type and the raw payload bytes.
 */
public final class DataFrame {
    /** Payload length, printed as {@code @Len}. */
    public int size;

    /** Raw payload bytes. */
    public byte[] data;

    /** Packet type; the payload of types 8 and 9 is printed as characters. */
    public int type;

    /**
     * Each byte is masked with 0xFF, so bytes print as 00..FF rather than sign-extended. For
     * example, byte -1 prints as "FF ", not "FFFFFFFF ".
     */
    @Override
    public final String toString() {
        StringBuilder ret        = new StringBuilder();
        StringBuilder dataString = new StringBuilder();
        ret.append(String.format("@Len = %02X, @Type = 0x%02X", size, type));

        String format;
        // For types 8 and 9, each byte becomes one character with code point 0..255. Every other
        // type is printed as space-separated hex pairs.
        if (type == 9 || type == 8) {
            format = "%c";
        } else {
            format = "%02X ";
        }
        ret.append(" -> ");
        // A null data array or a formatting failure discards the partial text and appends
        // n_2.toHexString(data) instead.
        try {
            for (byte value : data) {
                dataString.append(String.format(format, value & 0xFF));
            }
            ret.append(dataString.toString());
        } catch (Exception exception) {
            ret.append(n_2.toHexString(data));
        }
        return ret.toString();
    }
}
