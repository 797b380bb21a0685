package auth;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Signs a request to the XM cloud API with the app's credentials (the APP_UUID, APP_KEY,
 * APP_SECRET and APP_MOVECARD meta-data).
 */
public final class RequestSigner {

    /**
     * The signature of one request: the MD5 (lower-case hex) of uuid, key, secret and timestamp
     * joined, with the joined text first turned left by moveCard characters. Without the app's
     * credentials no request can be signed: that throws.
     */
    public static String generateSign(String uuid, String appKey, String appSecret, String timestamp, int moveCard) throws Exception {
        if (uuid == null || appKey == null || appSecret == null || timestamp == null) {
            throw new IllegalStateException("no app credentials to sign with");
        }
        String text = uuid + appKey + appSecret + timestamp;
        int shift = Math.floorMod(moveCard, text.length());
        text = text.substring(shift) + text.substring(0, shift);
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder sign = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            sign.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sign.toString();
    }
}
