package com.ralnoto.sdk.setting;

import v380device.V380CameraStandIn;
import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.media.LoginHelper;
import com.ralnoto.sdk.objects.DeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/**
 * A device setting over the device's own socket (formatting the SD card), after a LAN login.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceSDCardSettingTest {

    @Test
    public void theCameraOnTheLanFormatsItsCardAndAGoneCameraGivesTheFailureCode() throws Exception {
        DeviceInfo device;
        LoginHandle handle;
        try (V380CameraStandIn camera = new V380CameraStandIn(8800, 56789012, "admin", "pw")) {
            device = new DeviceInfo(-1, 56789012, "door", camera.host, 8800, "admin", "pw", "", "",
                    Defines.SERVER_SAVE_TYPE_ADD);
            handle = LoginHelper.getLoginHandleByLANAndWAN(RuntimeEnvironment.getApplication(), device, 0);
            assertEquals(256, handle.getnResult());

            assertEquals(1001, DeviceSDCardSetting.setSDCardFormat(device, handle));
            assertEquals(1, camera.formats.get());
        }
        assertEquals(-1, DeviceSDCardSetting.setSDCardFormat(device, handle));
    }
}
