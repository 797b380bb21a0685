package androidx.activity;

import android.content.Context;
import android.util.Base64;

import app.onvif.OnvifDevice;

import com.valvitra.neteye_ds.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Helpers the code calls under this short name: bytes as hex, byte arrays joined, ONVIF SOAP
 * requests built from the asset templates, the player class in use, and the attribute arrays of
 * three custom views.
 */
public final class n_2 {

    /**
     * The Player class player.BasePlayer makes; it sets its default when this is still null.
     */
    public static Class playerClass;

    /**
     * com.xm.ui.media.image.XMVrImageView: 0 the placeholder shown when nothing can be decoded.
     */
    public static final int[] XM_VR_IMAGE_VIEW_ATTRS = {R.attr.vr_default_background};

    /**
     * app.widget.ThumbnailTextView: 0 image height, 1 image width, 2 background colour, 3 text,
     * 4 text colour, 5 an integer it reads and drops, 6 text size.
     */
    public static final int[] THUMBNAIL_TEXT_VIEW_ATTRS = {
        R.attr.thumbnail_image_height,
        R.attr.thumbnail_image_width,
        R.attr.thumbnail_background_color,
        R.attr.thumbnail_text,
        R.attr.thumbnail_text_color,
        R.attr.thumbnail_text_integer,
        R.attr.thumbnail_text_size
    };

    /**
     * com.xm.ui.widget.XMEditText: 0 text size, 1 text colour, 2 hint colour, 3 gravity,
     * 4 background, 5 text, 6 hint, 7 max length, 8 hint after the animation, 9 minimum height,
     * 10 input type (not read), 11 hint animation, 12 and 13 the clear button's normal and
     * pressed image, 14 clear button shown at first, 15 clear button shown at all, 16 hint shown.
     */
    public static final int[] XM_EDIT_TEXT_ATTRS = {
        android.R.attr.textSize,
        android.R.attr.textColor,
        android.R.attr.textColorHint,
        android.R.attr.gravity,
        android.R.attr.background,
        android.R.attr.text,
        android.R.attr.hint,
        android.R.attr.maxLength,
        R.attr.xm_edit_after_animation_hint,
        R.attr.xm_edit_min_height,
        android.R.attr.inputType,
        R.attr.xm_edit_hint_animation,
        R.attr.xm_edit_clear_normal,
        R.attr.xm_edit_clear_selected,
        R.attr.xm_edit_clear_visible,
        R.attr.xm_edit_show_clear,
        R.attr.xm_edit_show_hint
    };

    public static final String HEADER_MARK = "<!--header-->";

    /** Ends the app's login to device devId (the live view, when it closes). */
    public static void logoutDevice(Context context, String devId) {
        com.lib.FunSDK.DevLogout(0, devId);
    }

    /**
     * The bytes as upper-case hex pairs with nothing between them; "" for null.
     */
    public static String toHexString(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder hex = new StringBuilder(data.length * 2);
        for (byte value : data) {
            hex.append(String.format("%02X", value & 0xFF));
        }
        return hex.toString();
    }

    /**
     * The arrays joined in order into one.
     */
    public static byte[] concat(byte[][] parts) {
        ByteArrayOutputStream joined = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            joined.write(part, 0, part.length);
        }
        return joined.toByteArray();
    }

    /**
     * An ONVIF SOAP request: the asset template with args in its %s places, and, when auth is
     * set, a WS-Security UsernameToken header (password digest) for the device's user in place
     * of its header mark. Null when the template can't be read.
     */
    public static String onvifRequest(String template, Context context, OnvifDevice device, boolean auth, String... args) {
        String text;
        try (InputStream in = context.getAssets().open(template)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, count);
            }
            text = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
        String request = String.format(Locale.US, text, (Object[]) args);
        return request.replace(HEADER_MARK, auth ? securityHeader(device.userName, device.psw) : "");
    }

    /**
     * The header: digest = Base64(SHA-1(nonce + created + password)), nonce 16 random bytes,
     * created the time now in UTC.
     */
    public static String securityHeader(String user, String password) {
        byte[] nonce = new byte[16];
        new SecureRandom().nextBytes(nonce);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        String created = format.format(new Date());
        String digest;
        try {
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            sha1.update(nonce);
            sha1.update(created.getBytes(StandardCharsets.UTF_8));
            sha1.update((password == null ? "" : password).getBytes(StandardCharsets.UTF_8));
            digest = Base64.encodeToString(sha1.digest(), Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        return "<s:Header><Security s:mustUnderstand=\"1\" xmlns=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd\">"
                + "<UsernameToken><Username>" + user + "</Username>"
                + "<Password Type=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-username-token-profile-1.0#PasswordDigest\">" + digest + "</Password>"
                + "<Nonce EncodingType=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-soap-message-security-1.0#Base64Binary\">" + Base64.encodeToString(nonce, Base64.NO_WRAP) + "</Nonce>"
                + "<Created xmlns=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd\">" + created + "</Created>"
                + "</UsernameToken></Security></s:Header>";
    }
}
