package androidx.activity;

import android.content.Context;
import android.util.Base64;

import app.onvif.OnvifDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The ONVIF requests the camera search sends (onvif.*Thread): the template from the assets with
 * its arguments, signed with the device's user and password when asked.
 */
@RunWith(RobolectricTestRunner.class)
public class OnvifRequestTest {

    private static String tag(String xml, String name) {
        Matcher m = Pattern.compile("<(?:\\w+:)?" + name + "[^>]*>([^<]*)</(?:\\w+:)?" + name + ">").matcher(xml);
        assertTrue(name + " in " + xml, m.find());
        return m.group(1);
    }

    @Test
    public void aSignedRequestCarriesThePasswordDigest() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        OnvifDevice device = new OnvifDevice();
        device.userName = "viewer";
        device.psw = "s3cret";

        String request = n_2.onvifRequest("getSnapshotUri.xml", context, device, true, "profile_1");
        assertEquals("profile_1", tag(request, "ProfileToken"));
        assertEquals("viewer", tag(request, "Username"));
        byte[] nonce = Base64.decode(tag(request, "Nonce"), Base64.DEFAULT);
        String created = tag(request, "Created");
        MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
        sha1.update(nonce);
        sha1.update(created.getBytes(StandardCharsets.UTF_8));
        sha1.update("s3cret".getBytes(StandardCharsets.UTF_8));
        assertEquals(Base64.encodeToString(sha1.digest(), Base64.NO_WRAP), tag(request, "Password"));
        assertFalse(request.contains("s3cret"));
    }

    @Test
    public void anUnsignedRequestHasNoHeaderAndAMissingTemplateNoRequest() {
        Context context = RuntimeEnvironment.getApplication();
        String request = n_2.onvifRequest("getCapabilities.xml", context, new OnvifDevice(), false);
        assertTrue(request.contains("GetCapabilities>"));
        assertFalse(request.contains("Header"));

        assertNull(n_2.onvifRequest("getNothing.xml", context, new OnvifDevice(), true));
    }
}
