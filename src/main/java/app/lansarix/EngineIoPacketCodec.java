/*
 * Converts Engine.IO-style packets between objects and wire form. PACKET_TYPES maps type names to
 * the numbers 0 to 6, and the static block fills the reverse map once. Binary data is encoded as
 * one type byte followed by the bytes. Other data becomes the type number as text plus the data,
 * optionally rewritten so that each char holds one UTF-8 byte. Decoding reverses this and returns
 * the shared ERROR_PACKET for malformed input.
 */
package app.lansarix;

import androidx.activity.m_2;

import utf8.Utf8Codec;
import utf8.Utf8Exception;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public final class EngineIoPacketCodec {
    /**
     * Number of decimal digits in Integer.MAX_VALUE, which is 10.
     */
    public static final int MAX_INT_LENGTH = String.valueOf(Integer.MAX_VALUE).length();
    public static final HashMap<String, Integer> PACKET_TYPES = new HashMap<String, Integer>() {
        {
            put("open", 0);
            put("close", 1);
            put("ping", 2);
            put("pong", 3);
            put("message", 4);
            put("upgrade", 5);
            put("noop", 6);
        }
    };
    /**
     * Filled in the static block with number-to-name entries; for example, 4 maps to "message".
     * Its size of 7 bounds the valid decoded types.
     */
    public static final HashMap PACKET_TYPE_NAMES = new HashMap();
    public static final EngineIoPacket<String> ERROR_PACKET;
    public static final Utf8Codec.Options UTF8_OPTIONS;

    public interface EncodeCallback<T> {
        void onEncoded( final Serializable arg0 );
    }

    static {
        for( Map.Entry<String, Integer> entry : PACKET_TYPES.entrySet() ) {
            EngineIoPacketCodec.PACKET_TYPE_NAMES.put( entry.getValue(), entry.getKey() );
        }
        ERROR_PACKET = new EngineIoPacket<>("error", "parser error");
        UTF8_OPTIONS = new Utf8Codec.Options();
        // These non-strict options are passed both to isValidScalar when encoding and to
        // Utf8Codec.decode when decoding.
        EngineIoPacketCodec.UTF8_OPTIONS.strict = false;
    }

    public static void encodePacket( final EngineIoPacket packet, final boolean utf8Encode, final EncodeCallback encodeCallback ) throws Utf8Exception {
        if (packet.data instanceof byte[]) {
            final byte[] raw = (byte[])packet.data;
            final byte[] data = new byte[raw.length + 1];
            // For example, type "message" with data {1, 2} gives {4, 1, 2}. An unknown type makes
            // get return null, and byteValue then throws NullPointerException.
            data[0] = EngineIoPacketCodec.PACKET_TYPES.get(packet.type).byteValue();
            System.arraycopy(raw, 0, data, 1, raw.length);
            encodeCallback.onEncoded(data);
            return;
        } else {
            // The type number becomes its decimal digit, for example "4" for "message". Null data
            // leaves only that digit.
            String s = "" + EngineIoPacketCodec.PACKET_TYPES.get(packet.type);
            if (packet.data != null) {
                StringBuilder builder = m_2.startQuery(s);
                String body = String.valueOf( packet.data );
                if (utf8Encode) {
                    body = encodeAsUpdf16( body );
                }
                s = builder.append(body).toString();
            }
            encodeCallback.onEncoded(s);
        }
    }

    /**
     * Turns each code point into its UTF-8 bytes and stores each byte as one char, so U+00E9
     * becomes the two chars 0xC3 0xA9. Code points below 0x80 pass through unchanged. Each branch
     * writes the lead byte and any middle continuation bytes, and the line after the branches adds
     * the last continuation byte.
     */
    private static String encodeAsUpdf16( final String s ) throws Utf8Exception {
        final boolean strict = EngineIoPacketCodec.UTF8_OPTIONS.strict;
        final int[] codePoints = Utf8Codec.toCodePoints(s);
        int index = -1;
        final int length = codePoints.length;
        final StringBuilder sb = new StringBuilder();
        while (++index < length) {
            int codePoint = codePoints[index];
            final StringBuilder encoded = new StringBuilder();
            if ((codePoint & 0xFFFFFF80) == 0x0) {
                encoded.append(Character.toChars(codePoint));
            }
            else {
                if ((codePoint & 0xFFFFF800) == 0x0) {
                    encoded.append(Character.toChars(codePoint >> 6 & 0x1F | 0xC0));
                }
                else if ((codePoint & 0xFFFF0000) == 0x0) {
                    // invalid scalar values are replaced by U+FFFD
                    if (!Utf8Codec.isValidScalar(codePoint, strict)) {
                        codePoint = 65533;
                    }
                    encoded.append(Character.toChars(codePoint >> 12 & 0xF | 0xE0));
                    encoded.append(Character.toChars(codePoint >> 6 & 0x3F | 0x80));
                }
                else if ((codePoint & 0xFFE00000) == 0x0) {
                    encoded.append(Character.toChars(codePoint >> 18 & 0x7 | 0xF0));
                    encoded.append(Character.toChars(codePoint >> 12 & 0x3F | 0x80));
                    encoded.append(Character.toChars(codePoint >> 6 & 0x3F | 0x80));
                }
                encoded.append(Character.toChars(codePoint & 0x3F | 0x80));
            }
            sb.append(encoded.toString());
        }
        return sb.toString();
    }

    /**
     * Splits off the first byte as the type and copies the rest as data; for example, {4, 1, 2}
     * gives ("message", {1, 2}). A type byte with no name gives a null type, and an empty array
     * throws ArrayIndexOutOfBoundsException.
     */
    public static EngineIoPacket<byte[]> decodeBinaryPacket( final byte[] array ) {
        final byte b = array[0];
        final byte[] array2 = new byte[array.length - 1];
        System.arraycopy( array, 1, array2, 0, array2.length );
        return new EngineIoPacket<>( (String) EngineIoPacketCodec.PACKET_TYPE_NAMES.get( Integer.valueOf( b ) ), array2 );
    }

    public static EngineIoPacket<String> decodePacket( String s, final boolean utf8Decode ) {
        if (s == null)
        {
            return EngineIoPacketCodec.ERROR_PACKET;
        }
        int numericValue = -1;
        try {
            // The type is read from the first char before any UTF-8 decoding. A non-digit char
            // gives a negative value or one of 10 and above, and the range check below rejects
            // both.
            numericValue = Character.getNumericValue(s.charAt(0));
        }
        catch (IndexOutOfBoundsException ex) {
            // an empty string keeps the invalid type -1
        }
        if (utf8Decode) {
            try {
                s = Utf8Codec.decode(s, EngineIoPacketCodec.UTF8_OPTIONS);
            }
            catch (Utf8Exception e) {
                return EngineIoPacketCodec.ERROR_PACKET;
            }
        }

        if (numericValue < 0 || (numericValue >= EngineIoPacketCodec.PACKET_TYPE_NAMES.size() ) ) {
            return EngineIoPacketCodec.ERROR_PACKET;
        }

        // Example: "4hello" gives ("message", "hello"), while "2" alone gives ("ping", null).
        if (s.length() > 1) {
            return new EngineIoPacket<>((String) EngineIoPacketCodec.PACKET_TYPE_NAMES.get(Integer.valueOf(numericValue)), s.substring(1));
        }
        return new EngineIoPacket<>((String) EngineIoPacketCodec.PACKET_TYPE_NAMES.get(Integer.valueOf(numericValue)), null);
    }
}
