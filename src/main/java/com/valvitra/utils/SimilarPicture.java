package com.valvitra.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * A picture's fingerprint by its average grey, for the older AI camera (AICameraActivity): each
 * pixel of a small thumbnail (8 x 8 there) becomes one bit, 1 where it is at least as bright as
 * the mean grey, and the bits are written as hex. Two fingerprints differ by the share of their
 * bits that differ.
 */
public final class SimilarPicture {

    private SimilarPicture() {
    }

    private static int grey(int pixel) {
        return (Color.red(pixel) * 30 + Color.green(pixel) * 59 + Color.blue(pixel) * 11) / 100;
    }

    /** The picture in shades of grey, of the same size. */
    public static Bitmap convertGreyImg(Bitmap img) {
        int width = img.getWidth();
        int height = img.getHeight();
        int[] pixels = new int[width * height];
        img.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int g = grey(pixels[i]);
            pixels[i] = Color.argb(Color.alpha(pixels[i]), g, g, g);
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /** The mean grey of the picture's pixels. */
    public static int getAvg(Bitmap img) {
        int width = img.getWidth();
        int height = img.getHeight();
        int[] pixels = new int[width * height];
        img.getPixels(pixels, 0, width, 0, 0, width, height);
        long sum = 0;
        for (int pixel : pixels) {
            sum += grey(pixel);
        }
        return pixels.length == 0 ? 0 : (int) (sum / pixels.length);
    }

    /** One character a pixel, row by row: '1' where its grey is at least average, else '0'. */
    public static String getBinary(Bitmap img, int average) {
        int width = img.getWidth();
        int height = img.getHeight();
        int[] pixels = new int[width * height];
        img.getPixels(pixels, 0, width, 0, 0, width, height);
        StringBuilder bits = new StringBuilder(pixels.length);
        for (int pixel : pixels) {
            bits.append(grey(pixel) >= average ? '1' : '0');
        }
        return bits.toString();
    }

    /** The bits as hex, four to a digit (a length that is no multiple of 4 is padded with 0s). */
    public static String binaryString2hexString(String bString) {
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < bString.length(); i += 4) {
            String nibble = bString.substring(i, Math.min(i + 4, bString.length()));
            while (nibble.length() < 4) {
                nibble += "0";
            }
            hex.append(Integer.toHexString(Integer.parseInt(nibble, 2)));
        }
        return hex.toString();
    }

    /**
     * The share (0 to 1) of the bits of two hex fingerprints that differ; bits that one of them
     * lacks count as different.
     */
    public static float diff(String hex1, String hex2) {
        int length = Math.max(hex1.length(), hex2.length());
        if (length == 0) {
            return 0f;
        }
        int differing = 0;
        for (int i = 0; i < length; i++) {
            if (i >= hex1.length() || i >= hex2.length()) {
                differing += 4;
            } else {
                differing += Integer.bitCount(Character.digit(hex1.charAt(i), 16) ^ Character.digit(hex2.charAt(i), 16));
            }
        }
        return differing / (length * 4f);
    }
}
