package onvif;

import android.content.Context;

import androidx.activity.n_2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.onvif.OnvifDevice;
import onvif.discovery.OnvifCameraParamLogger;
import onvif.discovery.OnvifDiscovery;
import onvif.discovery.OnvifDiscoveryCallback;
import onvif.discovery.OnvifParser;
import onvif.discovery.SoapUtil;
import onvifdevice.OnvifCameraStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * An ONVIF camera as the camera list reaches it before a preview: its services and information
 * (OnvifDiscovery.startDiscovery), its imaging settings, and the LAN search's probe.
 */
@RunWith(RobolectricTestRunner.class)
public class OnvifDeviceTest {

    private OnvifCameraStandIn camera;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        camera = new OnvifCameraStandIn("admin", "pass123").start();
    }

    @After
    public void tearDown() {
        camera.stop();
    }

    /** A camera as the list stores it: its service address and the login the user gave. */
    private OnvifDevice stored(String user, String password) {
        OnvifDevice device = new OnvifDevice();
        device.userName = user;
        device.psw = password;
        device.setServiceUrl(camera.serviceUrl());
        return device;
    }

    private static final class Result {
        final CountDownLatch done = new CountDownLatch(1);
        boolean success;
        String message;
    }

    private Result discover(OnvifDevice device) throws InterruptedException {
        final Result result = new Result();
        OnvifDiscovery.startDiscovery(context, (success, found, message) -> {
            result.success = success;
            result.message = message;
            result.done.countDown();
        }, device);
        assertTrue(result.done.await(10, TimeUnit.SECONDS));
        return result;
    }

    @Test
    public void aCameraWithTheRightLoginGivesItsServicesAndInformation() throws Exception {
        OnvifDevice device = stored("admin", "pass123");
        assertEquals(camera.address(), device.ipAddress);

        Result result = discover(device);

        assertTrue(result.message, result.success);
        assertEquals("NO_ERROR", result.message);
        assertEquals("http://" + camera.address() + "/onvif/Media", device.mediaUrl);
        assertEquals("http://" + camera.address() + "/onvif/imaging", device.imageUrl);
        assertEquals("http://" + camera.address() + "/onvif/ptz", device.ptzUrl);
        assertEquals("StandIn", device.manufacturer);
        assertEquals("IPC-1", device.model);
        assertEquals("ONVIF0001", device.serialNumber);
    }

    @Test
    public void aWrongPasswordFailsAfterTheCapabilities() throws Exception {
        OnvifDevice device = stored("admin", "wrong");

        Result result = discover(device);

        assertFalse(result.success);
        assertTrue(result.message, result.message.contains("400"));
        // The capabilities need no login; the device information does.
        assertEquals("http://" + camera.address() + "/onvif/Media", device.mediaUrl);
        assertNull(device.manufacturer);
        assertEquals(Integer.valueOf(1), camera.requests.get("GetDeviceInformation"));
        assertNull(camera.requests.get("GetNetworkInterfaces"));
    }

    @Test
    public void theImagingSettingsOfTheFirstProfilesVideoSource() throws Exception {
        OnvifDevice device = stored("admin", "pass123");
        assertTrue(discover(device).success);
        device.profiles.addAll(OnvifParser.parseProfiles(SoapUtil.send(device.mediaUrl,
                n_2.onvifRequest("getProfiles.xml", context, device, true))));
        assertEquals("sub", device.profiles.get(0).token);
        assertEquals(1920, device.profiles.get(1).videoEncode.width);

        // As the LAN search's result listener starts it.
        ImagingSettingsThread thread = new ImagingSettingsThread(device, context, new OnvifCameraParamLogger());
        thread.start();
        thread.join(10000);

        assertEquals(50f, device.imageSetting.brightness, 0f);
        assertEquals(60f, device.imageSetting.contrast, 0f);
        assertEquals("AUTO", device.imageSetting.exposure.mode);
        assertEquals(40000, device.imageSetting.exposure.maxExposureTime);
    }

    @Test
    public void otherSectionsOfAReplyKeepTheProfilesNameAndTheExposureMode() throws Exception {
        ArrayList<app.onvif.MediaProfile> profiles = OnvifParser.parseProfiles("<Profiles token=\"main\"><Name>main</Name>"
                + "<AudioSourceConfiguration><Name>mic</Name></AudioSourceConfiguration>"
                + "<MetadataConfiguration><Name>meta</Name></MetadataConfiguration></Profiles>");
        assertEquals("main", profiles.get(0).name);

        OnvifDevice device = new OnvifDevice();
        OnvifParser.parseImagingSettings("<ImagingSettings><Exposure><Mode>AUTO</Mode></Exposure>"
                + "<WideDynamicRange><Mode>ON</Mode></WideDynamicRange><WhiteBalance><Mode>MANUAL</Mode></WhiteBalance>"
                + "</ImagingSettings>", device);
        assertEquals("AUTO", device.imageSetting.exposure.mode);
    }

    @Test
    public void aDeviceWithItsProfilesAndImagingSettingsSerializes() throws Exception {
        OnvifDevice device = new OnvifDevice();
        device.profiles.addAll(OnvifParser.parseProfiles("<Profiles token=\"main\"><Name>main</Name></Profiles>"));
        OnvifParser.parseImagingSettings("<ImagingSettings><Exposure><Mode>AUTO</Mode></Exposure></ImagingSettings>", device);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(device);
        OnvifDevice copy = (OnvifDevice) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("main", copy.profiles.get(0).token);
        assertEquals("AUTO", copy.imageSetting.exposure.mode);
    }

    @Test
    public void theSearchDropsItsOwnProbeAndReportsAnEmptyList() throws Exception {
        final ArrayList<ArrayList<OnvifDevice>> found = new ArrayList<>();
        DeviceDiscoveryThread thread = new DeviceDiscoveryThread(context, "127.0.0.1",
                new OnvifDiscoveryCallback(found::add));
        assertTrue(thread.hasProbeData);
        thread.start();
        thread.join(15000);

        assertEquals(1, found.size());
        assertTrue(found.get(0).isEmpty());
        assertTrue(OnvifDiscovery.cameras.isEmpty());
    }
}
