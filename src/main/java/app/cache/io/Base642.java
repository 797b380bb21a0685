/*
 * Holds the bytes of the standard Base64 alphabet, 64 characters in index order, so the byte at
 * index n is the character that encodes the 6-bit value n.
 */
package app.cache.io;

public final class Base642 {
    public static final byte[] BASE64_ALPHABET;

    static {
        // touching EMPTY forces ByteString to be initialized first
        ByteString empty = ByteString.EMPTY;
        BASE64_ALPHABET = ByteString.Companion.encodeUtf8("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/").data;
        ByteString.Companion.encodeUtf8("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_");
    }
}
