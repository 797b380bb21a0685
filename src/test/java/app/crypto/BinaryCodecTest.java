package app.crypto;

import org.junit.Test;

import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The byte layout of the SDK structs: public instance fields in name order, little-endian, no
 * lengths; nested structs and arrays in place; zero-terminated strings.
 */
public class BinaryCodecTest {

    public static final class Inner {
        public short st_port;
        public byte[] st_name = new byte[4];
    }

    public static final class Struct {
        public static int ignoredStatic = 7;
        public int st_b;
        public Inner st_inner = new Inner();
        public long st_time;
        public boolean st_on;
        public float st_ratio;
        public int[] st_ids = new int[2];
        public byte st_A;
    }

    private static Struct sample() {
        Struct s = new Struct();
        s.st_A = 9;
        s.st_b = 0x12345678;
        s.st_inner.st_port = 0x1234;
        BinaryCodec.encodeString("cam", s.st_inner.st_name);
        s.st_time = 0x0102030405060708L;
        s.st_on = true;
        s.st_ratio = 1.5f;
        s.st_ids[0] = 1;
        s.st_ids[1] = -1;
        return s;
    }

    @Test
    public void fieldsGoInNameOrderLittleEndian() {
        byte[] bytes = BinaryCodec.toBytes(sample());
        int f = Float.floatToRawIntBits(1.5f);
        byte[] expected = {
            9,                                   // st_A: upper case sorts before lower case
            0x78, 0x56, 0x34, 0x12,              // st_b
            1, 0, 0, 0, -1, -1, -1, -1,          // st_ids
            'c', 'a', 'm', 0, 0x34, 0x12,        // st_inner: its st_name, then its st_port
            1,                                   // st_on
            (byte) f, (byte) (f >> 8), (byte) (f >> 16), (byte) (f >> 24), // st_ratio
            8, 7, 6, 5, 4, 3, 2, 1               // st_time
        };
        assertArrayEquals(expected, bytes);
    }

    @Test
    public void whatIsWrittenReadsBack() {
        byte[] bytes = BinaryCodec.toBytes(sample());
        Struct back = new Struct();
        assertEquals(0, BinaryCodec.fillFields(back, bytes, new int[]{0}));
        assertEquals(9, back.st_A);
        assertEquals(0x12345678, back.st_b);
        assertEquals(0x1234, back.st_inner.st_port);
        assertEquals("cam", BinaryCodec.readUtf8String(back.st_inner.st_name));
        assertEquals(0x0102030405060708L, back.st_time);
        assertTrue(back.st_on);
        assertEquals(1.5f, back.st_ratio, 0f);
        assertArrayEquals(new int[]{1, -1}, back.st_ids);
    }

    @Test
    public void stringsAreZeroTerminatedTruncatedAndUnescaped() {
        byte[] buffer = {1, 2, 3, 4, 5, 6};
        BinaryCodec.encodeString("ab", buffer);
        assertArrayEquals(new byte[]{'a', 'b', 0, 0, 0, 0}, buffer);

        byte[] small = new byte[3];
        BinaryCodec.encodeString("abcdef", small);
        assertArrayEquals("abc".getBytes(StandardCharsets.UTF_8), small);
        assertEquals("abc", BinaryCodec.readUtf8String(small));

        assertEquals("a&b", BinaryCodec.readUtf8String("a&amp;b\0junk".getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void aShortArchiveFailsTheFill() {
        Struct back = new Struct();
        int[] index = {0};
        // The first field, the byte st_A, is past the end of an empty archive.
        assertEquals(-1, BinaryCodec.fillFields(back, new byte[0], index));
        assertEquals(0, index[0]);
        assertFalse(back.st_on);
    }
}
