/*
 * Builds QR code bitmaps with ZXing, composes the network-setup text placed in such codes, and
 * parses scanned device codes. createConfigNetQRCodeBitmap joins two steps:
 * createQRConfigNetContent lays out device ID, mode, user name, SSID and password according to the
 * mode, Base64-encoding the text fields, and createQRCodeBmp turns that text into a
 * black-and-white bitmap. xorEncode is applied to the user name and the password before Base64.
 */
package com.ralnoto.sdk.tools;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;

import com.ralnoto.sdk.objects.DeviceQR;

import com.google.zxing.common.BitMatrix;

import java.util.Hashtable;

public class QRCodeUtils {
	private static final String TAG = "QRCodeUtils";
	/**
	 * Mode values checked in createQRConfigNetContent; any value other than WAN or AP gets the LAN
	 * layout.
	 */
	public static final int CONFIG_NET_MODE_WAN = 0;
	public static final int CONFIG_NET_MODE_AP = 1;
	public static final int CONFIG_NET_MODE_LAN = 2;
	public static String xorEncode(String content, String key) {
		if (content == null) {
			return "";
		}
		// An empty key returns content unchanged. Otherwise each content byte, in the platform
		// default charset, is XORed with the key byte at the same index modulo the key length; for
		// example, with a 3-byte key, content byte 4 uses key byte 1.
		if (key.length() == 0) {
			return content;
		}
		byte[] contentStr = content.getBytes();
		byte[] keyStr = key.getBytes();
		byte[] retStr = new byte[contentStr.length];
		for (int i = 0; i < contentStr.length; i++) {
			retStr[i] = (byte) ((contentStr[i] ^ keyStr[i % keyStr.length]));
		}
		return new String(retStr);
	}

	public static Bitmap createConfigNetQRCodeBitmap(int deviceConfigNetModeNum, int deviceId, String deviceUserName, String wifiSSID, String wifiPWD, int width, int height) {
		Bitmap result = null;
		String qrContent = createQRConfigNetContent(deviceConfigNetModeNum, deviceId, deviceUserName, wifiSSID, wifiPWD);
		// Rendered at the requested size with no margin and no cropping.
		result = createQRCodeBmp(qrContent, width, height, false);
		return result;
	}

	public static Bitmap createQRCodeBmp(String content, int width, int height, boolean doClip) {
		return createQRCodeBmp(content, width, height, 0, doClip);
	}
	public static Bitmap createQRCodeBmp(String content, int width, int height, int margin, boolean doClip) {
		// Empty text or a non-positive size yields null instead of a bitmap.
		if (TextUtils.isEmpty(content)) {
			return null;
		}

		if (width <= 0 || height <= 0) {
			return null;
		}

		Bitmap bitmap = null;

		Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
		hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
		// Level L is ZXing's lowest error correction, so the most data fits in a given symbol
		// size.
		hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
		hints.put(EncodeHintType.MARGIN, margin);

		try {
			BitMatrix matrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);

			if (doClip) {
				try {
					// Copies a region one column and one row larger than the width and height
					// getEnclosingRectangle reports, starting at its top-left corner. If anything
					// here throws, the uncropped matrix is kept.
					int[] enclosingRectParam = matrix.getEnclosingRectangle();
					int realWidth = enclosingRectParam[2] + 1;
					int realHeight = enclosingRectParam[3] + 1;
					BitMatrix newMatrix = new BitMatrix(realWidth, realHeight);
					newMatrix.clear();
					for (int i = 0; i < realWidth; i++) {
						for (int j = 0; j < realHeight; j++) {
							if (matrix.get(enclosingRectParam[0] + i, enclosingRectParam[1] + j)) {
								newMatrix.set(i, j);
							}
						}
					}
					matrix = newMatrix;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// After cropping, the bitmap is sized to the matrix, so it can be smaller than
			// width×height.
			int matrixWidth = matrix.getWidth();
			int matrixHeight = matrix.getHeight();
			int[] pixels = new int[matrixWidth * matrixHeight];
			for (int y = 0; y < matrixHeight; y++) {
				for (int x = 0; x < matrixWidth; x++) {
					if (matrix.get(x, y)) {
						// Set modules become opaque black and clear ones opaque white.
						pixels[y * matrixWidth + x] = 0xff000000;
					} else {
						pixels[y * matrixWidth + x] = 0xffffffff;
					}
				}
			}

			bitmap = Bitmap.createBitmap(matrixWidth, matrixHeight, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, matrixWidth, 0, 0, matrixWidth, matrixHeight);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	
	 
	/**
	 * 创建二维码内容
	 * @param ID 设备ID
	 * @param wifiSSID  WiFi路由名
	 * @param wifiPWD WiFi密码
	 */
	public static String createQRConfigNetContent(int mode, int ID, String deviceUserName, String wifiSSID, String wifiPWD) {
		// The password is masked in the log, while the other arguments appear in full.
		LogUtils.d(TAG, "createQRConfigNetContent() called with: configNetMode = [" + mode + "], configID = [" + ID + "], accountId = [" + deviceUserName + "], ssid = [" + wifiSSID + "], password = [***]");
		// TextUtils.isEmpty is also true for null, so a null field is left as it is and later
		// appended as the text "null" by StringBuilder.
		if(!TextUtils.isEmpty(deviceUserName)){
			deviceUserName = xorEncode(deviceUserName, "");
			// NO_WRAP keeps the Base64 text on one line, so no line breaks enter the QR content.
			deviceUserName = Base64.encodeToString(deviceUserName.getBytes(), Base64.NO_WRAP);
		}
		
		if(!TextUtils.isEmpty(wifiSSID)){
			wifiSSID = Base64.encodeToString(wifiSSID.getBytes(),Base64.NO_WRAP);
		}
		
		if(!TextUtils.isEmpty(wifiPWD)){
			wifiPWD = xorEncode(wifiPWD, "");
			wifiPWD = Base64.encodeToString(wifiPWD.getBytes(), Base64.NO_WRAP);
		}
		
		StringBuilder constr = new StringBuilder("");
		// The WAN layout omits the mode number, the AP layout carries no SSID or password, and
		// every other mode carries all fields.
		if (mode == CONFIG_NET_MODE_WAN) {
			constr.append(ID);
			constr.append("");
			constr.append(deviceUserName);
			constr.append("");
			constr.append(wifiSSID);
			constr.append("");
			constr.append(wifiPWD);
		} else if (mode == CONFIG_NET_MODE_AP) {
			constr.append(ID);
			constr.append("");
			constr.append(mode);
			constr.append("");
			constr.append(deviceUserName);
		} else {
			constr.append(ID);
			constr.append("");
			constr.append(mode);
			constr.append("");
			constr.append(deviceUserName);
			constr.append("");
			constr.append(wifiSSID);
			constr.append("");
			constr.append(wifiPWD);
		}
		constr.append("");
		// Every layout ends with the time zone text from DatetimeUtils.getCustomTimeZone.
		constr.append(DatetimeUtils.getCustomTimeZone());
		LogUtils.d(TAG, "createQRConfigNetContent() returned");
		return constr.toString();
	}

	public static DeviceQR parseDeviceQRCode(String qrCodeStr) {
		DeviceQR result = null;
		if (qrCodeStr == null || qrCodeStr.length() == 0) {
			result = null;
		} else {
			result = new DeviceQR(qrCodeStr);
			// A non-empty string is parsed by DeviceQR and accepted only when its product type is
			// 1; otherwise null is returned.
			if (result.getProductType() != 1) {
				result = null;
			}
		}
		return result;
	}
}
