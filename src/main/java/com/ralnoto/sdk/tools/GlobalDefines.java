/*
 * Holds shared SDK flags and small helpers: Celsius and Fahrenheit conversion, raw or rounded to
 * one decimal, and MD5 hashing to lowercase hex. The device password transform chains md5, md5_16
 * and Base64, and logs through LogUtils with the password masked.
 */
package com.ralnoto.sdk.tools;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class GlobalDefines  {
	public static String TEMPERATURE_UNIT_CELSIUS = "℃";
	public static String TEMPERATURE_UNIT_FAHRENHEIT = "℉";
	public static final String SMART_LINK = "SMARTLINK_TEST";
	public static final String RECONNECT = "MR_RECONNECT";
	public static final String TAG = "TEST_log";
	public static boolean sIsTimeOut;
	/**
	 * Uses F = C × 1.8 + 32 with no rounding, so 37 gives 98.6 plus binary floating-point noise in
	 * the last digits.
	 */
	public static double celsius2Fahrenheit(double celsius) {
		double fahrenheit;
		fahrenheit = celsius * 1.8 + 32;
		return fahrenheit;
	}

	public static double fahrenheit2Celsius(double fahrenheit) {
		double celsius;
		celsius = (fahrenheit - 32) / 1.8;
		return celsius;
	}
	
	public static double celsius2Fahrenheit2(double celsius) {
		// Rounds half up to one decimal from the exact binary value of the double, so 37 becomes
		// 98.6 and 100 becomes 212.0.
		BigDecimal fahrenheit = new BigDecimal(celsius * 1.8 + 32).setScale(1, BigDecimal.ROUND_HALF_UP);
		return fahrenheit.doubleValue();
	}

	public static double fahrenheit2Celsius2(double fahrenheit) {
		BigDecimal celsius = new BigDecimal((fahrenheit - 32) / 1.8).setScale(1, BigDecimal.ROUND_HALF_UP);
		return celsius.doubleValue();
	}
	static public boolean sIsPanoDevice;
	static public int ISIPV6;

	/**
	 * 密码长度超过28位时转换密码
	 * 规则：1.将密码转成MD5  2.取MD5中的第9-24位  3.再转成Base64
	 */
	public static String changeDevPwd(String pwd) {
		LogUtils.d(TAG, "changeDevPwd: " + "pwd=***");
		// Only passwords over 28 characters change: the 16 hex characters from md5_16 are Base64
		// encoded without line breaks into 24 characters. Null or shorter input comes back as
		// given.
		if (pwd != null && pwd.length() > 28) {
			String pwdMd5 = md5_16(pwd);
			LogUtils.d(TAG, "changeDevPwd: " + "pwdMd5=***");
			if (pwdMd5 != null && pwdMd5.length() > 0) {
				pwd = Base64.encodeToString(pwdMd5.getBytes(), Base64.NO_WRAP);
			}
		}
		LogUtils.d(TAG, "changeDevPwd: " + "pwd2=***");
		return pwd;
	}

	public static String md5(String text) {
		byte[] digest = new byte[0];
		// Null or empty text skips hashing and returns an empty string.
		if (text!=null && (!"".equals(text))){
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			digest = messageDigest.digest(text.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException("Huh, MD5 should be supported?", e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Huh, UTF-8 should be supported?", e);
		}

		// Create Hex String
		StringBuilder sb = new StringBuilder(digest.length * 2);
		for (byte b : digest) {
			// Pads bytes below 0x10 with a leading zero, e.g. 0x0a becomes 0a, so the 16-byte
			// digest always yields 32 hex characters.
			if ((b & 0xFF) < 0x10)
				sb.append("0");
			sb.append(Integer.toHexString(b & 0xFF));
		}
			return sb.toString();
		}
		return "";

}

	public static String md5_16(String text) {
		String source = md5(text);
		// Keeps hex characters 8 to 23, the middle 16 of 32. An empty md5 result fails the length
		// test and also gives an empty string.
		if (source != null && source.length() == 32) {
			String result = source.substring(8, 24);
			return result;
		}
		return "";
	}
}
