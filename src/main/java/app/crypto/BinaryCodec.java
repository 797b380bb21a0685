package app.crypto;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;

import org.apache.commons.lang3.StringEscapeUtils;

/**
 * Wire format: public instance fields in name order, little-endian, with no length prefixes or padding.
 * Array sizes come from arrays already allocated in the target, so reader and writer need the same
 * shapes.
 */
public final class BinaryCodec {

    /**
     * Returns its argument unchanged; the caller's cast does the typing.
     */
    private static Object _deref(Object outer) {
        return outer;
    }

    /**
     * index is a one-element array so the read cursor is shared through the whole recursion.
     */
    public static void fillArray(char nature, Object array, byte[] archive, int[] index, int dimensions) {
        // A null array reads nothing and leaves the cursor where it was.
        if (array == null) {
            return;
        }

        // Outer dimensions hold sub-arrays. Each one is filled in turn, in element order.
        if (dimensions != 1) {
            Object[] subOuter = ((Object[]) _deref(array));

            // Recursively fill array
            for (int i = 0; i < subOuter.length; i++) {
                fillArray(nature, subOuter[i], archive, index, dimensions - 1);
            }
        } else {
            // This is a leaf array. If it's an array of complex objects, it amounts to the same
            // as recursively running fillFields on each object. We make an exception for
            // byte arrays, which can be used to define buffers.
            if (nature == 'B') {
                byte[] buffer = ((byte[]) _deref(array));

                // Copies exactly buffer.length bytes. If the archive holds fewer, arraycopy
                // throws.
                System.arraycopy(archive, index[0], buffer, 0, buffer.length);
                index[0] += buffer.length;
            } else if (nature == 'I') {
                int[] buffer = ((int[]) _deref(array));

                // This is a simple array of integers
                for (int i = 0; i < buffer.length; i++) {
                    // Past the end of the archive readInt yields 0, but the cursor still advances
                    // by 4.
                    buffer[i] = readInt(index[0], archive);
                    index[0] += 4;
                }
            } else {
                // This is an array of a complex type, we recursively do fillFields on each element
                Object[] complex = ((Object[]) _deref(array));

                for (int i = 0; i < complex.length; i++) {
                    fillFields(complex[i], archive, index);
                }
            }
        }
    }

    /**
     * Returns 0 on success. On any exception it prints the trace and returns -1, leaving the
     * fields set so far and the cursor where it stopped. A null target, or one without public
     * fields, also ends in -1, since sortedFields then returns null.
     */
    public static int fillFields(Object target, byte[] archive, int[] index) {
        Field[] fields;

        try {
            fields = sortedFields(target);

            // Only instance fields are read
            for (int i = 0; i < fields.length; i++) {
                String upfieldName = fields[i].getName();
                if (Modifier.isStatic(fields[i].getModifiers())) {
                    // Nothing to do on this field
                    continue;
                } else {
                    String fieldName = upfieldName.substring(0, 1).toUpperCase() + upfieldName.substring(1);

                    // Get the name of the class which is used
                    String dclstr = fields[i].getGenericType().toString();
                    // Check if we received an array
                    if (dclstr.startsWith("class [")) {
                        // Example: "class [[I" gives nature 'I' and dimensions 2. The loop starts
                        // at 7, just past "class [", which already counts one dimension.
                        char nature = 0;
                        int dimensions = 1;

                        // Typenames for arrays look like: class [[[Ltest.Color; for a 3-dimensional array
                        // of test.Color. We just need to work out what underlying type is used, and
                        // how many '[' are before it.
                        for (int pos = 7; pos < dclstr.length(); pos++) {
                            nature = dclstr.charAt(pos);

                            if (nature != '[') {
                                break;
                            }
                            dimensions++;
                        }

                        fillArray(nature, fields[i].get(target), archive, index, dimensions);
                    } else {
                        Type fieldType = fields[i].getGenericType();

                        // Check the simple types first
                        if (fieldType == Integer.TYPE) {
                            // Each primitive advances the cursor by its width: int 4, byte 1,
                            // boolean 1, short 2, long 8, float 4.
                            fields[i].setInt(target, readInt(index[0], archive));
                            index[0] += 4;
                        } else if (fieldType == Byte.TYPE) {
                            fields[i].setByte(target, archive[index[0]]);
                            index[0]++;
                        } else if (fieldType == Boolean.TYPE) {
                            // Only the byte value 1 reads as true; any other value reads as false.
                            fields[i].setBoolean(target, archive[index[0]] == 1);
                            index[0]++;
                        } else if (fieldType == Short.TYPE) {
                            fields[i].setShort(target, readShort(index[0], archive));
                            index[0] += 2;

                        } else if (fieldType == Long.TYPE) {
                            fields[i].setLong(target, readLong(index[0], archive));
                            index[0] += 8;
                        } else if (fieldType == Float.TYPE) {
                            // The float is stored as its raw IEEE 754 bits in a little-endian int.
                            fields[i].setFloat(target, Float.intBitsToFloat(readInt(index[0], archive)));
                            index[0] += 4;
                        } else {
                            // This should be a complex type then, do a recursive search! A null
                            // one (e.g. ChannelStreamInfo.devInfoUser) holds no bytes.
                            if (fields[i].get(target) != null) {
                                fillFields(fields[i].get(target), archive, index);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // We got an exception, report it
            e.printStackTrace();
            return -1;
        }
        return 0;
    }

    /**
     * Reading starts at offset 0. Bytes after the last field are ignored. If fillFields reports
     * failure, an IllegalArgumentException is thrown.
     */
    public static void unpack(Object object, byte[] archive) {
        int[] index = {0};
        // Recursively fill the object.
        if (fillFields(object, archive, index) != 0) {
            throw new IllegalArgumentException("Archive could not be unpacked");
        }
    }


    /**
     * With a null archive, int, short, long and float fields are set to 0 while the cursor
     * advances by their widths. Byte, boolean and byte-array fields throw, so that object's fill
     * ends with -1.
     */
    public static void measureAll(Object[] objects) {
        int[] index = {0};
        for (int i = 0; i < objects.length; i++) {
            fillFields(objects[i], null, index);
        }
    }

    // Return an array of the public Fields sorted alphabetically, or null if there are none
    public static Field[] sortedFields(Object target) {
        // getFields includes inherited public fields and returns them in no set order. Sorting by
        // name keeps the byte layout the same from run to run.
        Field[] objects = target.getClass().getFields();

        if (objects != null && objects.length > 0) {
            int nbOfField = objects.length;
            Field[] result = new Field[nbOfField];
            // markup[i] is -1 while field i is still unplaced and 1 once it has been placed.
            int[] markup = new int[nbOfField];

            // Init the marker
            for (int i = 0; i < nbOfField; i++) {
                markup[i] = -1;
            }

            // Find the insertion order
            for (int i = 0; i < nbOfField; i++) {
                String minimum;
                int index;

                // Find the first field which is not tagged
                for (index = 0; index < nbOfField; index++) {
                    if (markup[index] == -1) {
                        break;
                    }
                }

                minimum = objects[index].getName();

                // Check all other objects and get the smallest minimum
                for (int j = 0; j < nbOfField; j++) {
                    if (markup[j] == -1) {
                        String name = objects[j].getName();
                        // Uses String.compareTo, so upper case sorts before lower case: "st_B"
                        // comes before "st_a". When two names are equal, the strict < keeps the
                        // earlier one.
                        if (name.compareTo(minimum) < 0) {
                            index = j;
                            minimum = name;
                        }
                    }

                }

                // We have the next field: tag it, append it to the result!
                markup[index] = 1;
                result[i] = objects[index];
            }
            return result;
        } else {
            return null;
        }
    }

    // Little Endian
    public static byte[] intToBytes(int i) {
        // Example: 0x12345678 gives bytes 78 56 34 12.
        byte[] result = new byte[4];

        result[3] = (byte) ((i >> 24) & 0xFF);
        result[2] = (byte) ((i >> 16) & 0xFF);
        result[1] = (byte) ((i >> 8) & 0xFF);
        result[0] = (byte) (i & 0xFF);
        return result;
    }

    // Also needs a separate version for writing arrays to a byte stream
    public static void writeArray(char nature, Object array, ByteArrayOutputStream baos, int dimensions) throws IOException {
        // A null array writes nothing, matching fillArray, which reads nothing for it.
        if (array == null) {
            return;
        }

        // No lengths are written, so the output size depends on the current array sizes.
        if (dimensions != 1) {
            Object[] subOuter = ((Object[]) _deref(array));

            // This is an n-dimensional array, subOuter is a
            // reference to the next array in the hierarchy.
            for (int i = 0; i < subOuter.length; i++) {
                writeArray(nature, subOuter[i], baos, dimensions - 1);
            }

        } else {
            if (nature == 'B') {
                byte[] buffer = ((byte[]) _deref(array));

                baos.write(buffer);
            } else if (nature == 'I') {
                int[] buffer = ((int[]) _deref(array));

                for (int i = 0; i < buffer.length; i++) {
                    baos.write(intToBytes(buffer[i]));
                }
            } else {
                // This is an array of a complex type, we recursively do writeFields on each element
                Object[] complex = ((Object[]) _deref(array));
                for (int i = 0; i < complex.length; i++) {
                    writeFields(complex[i], baos);
                }
            }
        }
    }

    /**
     * Exceptions are printed and swallowed. Bytes already written stay in baos, so the output can
     * stop partway.
     */
    public static void writeFields(Object target, ByteArrayOutputStream baos) {
        Field[] fields;

        try {
            // Collect the public fields in name order
            fields = sortedFields(target);

            // Only instance fields are written
            for (int i = 0; i < fields.length; i++) {
                String upfieldName = fields[i].getName();
                if (Modifier.isStatic(fields[i].getModifiers())) {
                    // Nothing to do on this field
                    continue;
                } else {
                    String fieldName = upfieldName.substring(0, 1).toUpperCase() + upfieldName.substring(1);

                    // Get the name of the class which is used
                    String dclstr = fields[i].getGenericType().toString();
                    // Check if we received an array
                    if (dclstr.startsWith("class [")) {
                        int dimensions = 1;
                        char nature = 0;

                        // Typenames for arrays look like: class [[[Ltest.Color; for a 3-dimensional array
                        // of test.Color. We just need to work out what underlying type is used, and
                        // how many '[' are before it.
                        for (int pos = 7; pos < dclstr.length(); pos++) {
                            nature = dclstr.charAt(pos);
                            if (nature != '[') {
                                break;
                            }
                            dimensions++;
                        }

                        // Copy the array of complex objects
                        writeArray(nature, fields[i].get(target), baos, dimensions);
                    } else {
                        Type type = fields[i].getGenericType();
                        // Check the simple types first
                        if (type == Integer.TYPE) {
                            baos.write(intToBytes(fields[i].getInt(target)));
                        } else if (type == Byte.TYPE) {
                            // ByteArrayOutputStream.write(int) keeps only the low 8 bits.
                            baos.write(fields[i].getByte(target));
                        } else if (type == Boolean.TYPE) {
                            baos.write((byte) (fields[i].getBoolean(target) ? 1 : 0));
                        } else if (type == Short.TYPE) {
                            // Example: short 0x1234 is written as 34 12.
                            byte[] bytes = new byte[2];
                            short s = fields[i].getShort(target);
                            bytes[0] = (byte) (s & 0xFF);
                            bytes[1] = (byte) ((s >> 8) & 0xFF);
                            baos.write(bytes);
                        } else if (type == Long.TYPE) {
                            byte[] bytes = new byte[8];
                            long l = fields[i].getLong(target);
                            bytes[0] = (byte) (l & 0xFF);
                            bytes[1] = (byte) ((l >> 8) & 0xFF);
                            bytes[2] = (byte) ((l >> 16) & 0xFF);
                            bytes[3] = (byte) ((l >> 24) & 0xFF);
                            bytes[4] = (byte) ((l >> 32) & 0xFF);
                            bytes[5] = (byte) ((l >> 40) & 0xFF);
                            bytes[6] = (byte) ((l >> 48) & 0xFF);
                            bytes[7] = (byte) ((l >> 56) & 0xFF);
                            baos.write(bytes);
                        } else if (type == Float.TYPE) {
                            baos.write(intToBytes(Float.floatToRawIntBits(fields[i].getFloat(target))));
                        } else {
                            // This should be a complex type then, do a recursive dump! A null one
                            // (e.g. ChannelStreamInfo.devInfoUser) holds no bytes.
                            if (fields[i].get(target) != null) {
                                writeFields(fields[i].get(target), baos);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // We got an exception, report it!
            e.printStackTrace();
        }

    }

    /**
     * If writeFields fails partway, this returns whatever bytes were written before the failure.
     */
    public static byte[] toBytes(Object object) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        writeFields(object, baos);
        return baos.toByteArray();
    }

    /**
     * Copy src into the fixed-size buffer dst, truncating it if needed
     * and zero-filling the rest of dst.
     *
     * @param dst Target buffer
     * @param src Source buffer
     * @return Number of bytes copied.
     */
    public static int copyBytes(byte[] dst, byte[] src) {
        // A null dst or null src gives len 0. Example: a 4-byte dst with a 6-byte src copies 4
        // bytes; with a 2-byte src it copies 2 and zeroes 2.
        int len = ((dst != null) && (src != null)) ? Math.min(dst.length, src.length) : 0;
        if (len > 0) {
            System.arraycopy(src, 0, dst, 0, len);
        }
        if (dst != null) {
            // Zero-filling the tail lets readString find the end of a shorter string.
            for (int i = len; i < dst.length; i++) {
                dst[i] = 0;
            }
        }
        return len;
    }

    /**
     * Copy the UTF-8 bytes of the string into the target buffer
     *
     * @param string String to encode in binary format
     * @param dst    target byte[] array
     */
    public static void encodeString(String string, byte[] dst) {
        // A null string leaves dst untouched. Truncation is by bytes, so the last UTF-8 character
        // can be cut, and a string that fills dst exactly gets no zero terminator.
        if (string != null) {
            try {
                copyBytes(dst, string.getBytes("UTF-8"));

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Concatenate 4 little-endian bytes b1, b2, b3, b4 into an int
     */
    public static int readInt(int index, byte[] archive) {
        // A null archive or an out-of-range index returns 0, which looks the same as a stored 0.
        if (archive == null || index < 0 || index + 4 > archive.length) {
            return 0;
        }

        int[] quad = new int[4];
        for (int i = 0; i < 4; i++) {
            // Adding 256 undoes sign extension, e.g. byte -1 becomes 255. Without it, the OR below
            // would set the high bits.
            quad[i] = archive[index + i] < 0 ? 256 + archive[index + i] : archive[index + i];
        }

        return quad[3] << 24 |
                quad[2] << 16 |
                quad[1] << 8 |
                quad[0];
    }

    /**
     * Concatenate 2 little-endian bytes b1, b2 into a short
     */
    private static short readShort(int index, byte[] archive) {
        if (archive == null || index < 0 || index + 2 > archive.length) {
            return 0;
        }

        int[] leading = new int[2];
        for (int i = 0; i < 2; i++) {
            leading[i] = archive[index + i] < 0 ? 256 + archive[index + i] : archive[index + i];
        }

        // The cast wraps 0xFFFF to -1.
        return (short) (leading[1] << 8 | leading[0]);
    }

    /**
     * Concatenate 8 little-endian bytes b1, b2, b3, b4, b5, b6, b7, b8 into a long
     */
    private static long readLong(int index, byte[] archive) {
        if (archive == null || index < 0 || index + 8 > archive.length) {
            return 0;
        }

        // The elements are long so that shifts up to 56 act on 64 bits; int shifts would wrap
        // modulo 32.
        long[] octuple = new long[8];
        for (byte i = 0; i < 8; i++) {
            octuple[i] = archive[index + i] < 0 ? 256 + archive[index + i] : archive[index + i];
        }

        return octuple[7] << 56 |
                octuple[6] << 48 |
                octuple[5] << 40 |
                octuple[4] << 32 |
                octuple[3] << 24 |
                octuple[2] << 16 |
                octuple[1] << 8 |
                octuple[0];
    }

    /**
     * Extract a zero-terminated string from a binary archive and unescape
     * its HTML entities.
     *
     * @param encoding the character set to be used to decode the string.
     * @param src      The binary archive.
     * @return The corresponding string object or the empty string if the
     * requested object cannot be read out of the archive.
     */

    public static String readString(String encoding, byte[] src) {
        String retVal = "";
        if (src == null) {
            return retVal;
        }

        int utf8Length = 0;
        // Stops at the first zero byte, or at the end of src if there is none.
        for (; utf8Length < src.length && src[utf8Length] != 0; utf8Length++) {
            // Search number of bytes before zero-termination
        }
        try {
            // Decode the buffer with the given encoding
            retVal = new String(src, 0, utf8Length, encoding);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // HTML 3.2 entities are unescaped after decoding, e.g. "&amp;" becomes "&". An unsupported
        // encoding leaves retVal empty.
        return StringEscapeUtils.unescapeHtml3(retVal);

    }

    public static String readUtf8String(byte[] src) {
        return readString("UTF-8", src);
    }
}
