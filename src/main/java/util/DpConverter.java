package util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.TypedValue;

import java.io.File;
import java.io.IOException;

import okhttp3.RequestBody;
import okio.Buffer;

/**
 * Small helpers of the XM screens: sizes, contexts, Wi-Fi names and keys for the router QR code,
 * request bodies for the log, bitmaps and the app's folders.
 */
public final class DpConverter {

    /** dp in pixels, truncated to an int. */
    public static int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /** False for no context and for an activity that is finishing or gone. */
    public static boolean isContextAlive(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }

    /** The request body as text, "" for none or one that can't be written. */
    public static String bodyToString(RequestBody body) {
        if (body == null) {
            return "";
        }
        try {
            Buffer buffer = new Buffer();
            body.writeTo(buffer);
            return buffer.readUtf8();
        } catch (IOException e) {
            return "";
        }
    }

    /** The Wi-Fi name without the quotes WifiInfo.getSSID puts around it. */
    public static String formatSsid(String ssid) {
        if (ssid != null && ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /**
     * The QR code's encryption for a scan result's capabilities: 0 open, 1 WPA or WPA2 (as the
     * hotspot code gives any network with a password), 3 WEP.
     */
    public static int getEncryptType(String capabilities) {
        if (capabilities == null) {
            return 0;
        }
        if (capabilities.contains("WEP")) {
            return 3;
        }
        if (capabilities.contains("WPA") || capabilities.contains("PSK") || capabilities.contains("EAP")) {
            return 1;
        }
        return 0;
    }

    /**
     * A WEP key typed as 10 or 26 hex digits, as the characters of its bytes; a key that is not
     * all hex digits stays as it is.
     */
    public static String convertWepKey(String key) {
        if (key.length() % 2 != 0 || !key.matches("[0-9A-Fa-f]*")) {
            return key;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < key.length(); i += 2) {
            sb.append((char) Integer.parseInt(key.substring(i, i + 2), 16));
        }
        return sb.toString();
    }

    /** True for a non-empty run of the digits 0 to 9. */
    public static boolean isNumeric(String text) {
        return text != null && !text.isEmpty() && text.matches("[0-9]+");
    }

    public static Bitmap loadBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    public static Uri toUri(Context context, String path) {
        return Uri.fromFile(new File(path));
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /** The app that asks the device for its capabilities: this app's package. */
    public static String getAppType(Context context) {
        return context.getPackageName();
    }

    /** The app's folder under the storage root, the one MainApplication.initStoragePaths makes. */
    public static String getSubDirName(Context context) {
        return "xmfunsdkdemo";
    }
}
