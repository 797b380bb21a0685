package app.device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Which cameras are low-power ones (the preview opens them at once, their state is asked apart). */
@RunWith(RobolectricTestRunner.class)
public class DeviceManagerTest {

    @Test
    public void aLowPowerCameraIsToldByItsModelOrElseByItsType() {
        DeviceManager manager = new DeviceManager(null);
        DeviceInfo byType = new DeviceInfo();
        byType.deviceType = 286457857;
        manager.devices.put("SN1", byType);
        DeviceInfo byModel = new DeviceInfo();
        byModel.deviceModel = "HAVLS0011000100A";
        manager.devices.put("SN2", byModel);
        // A model that is set decides, whatever the type says.
        DeviceInfo otherModel = new DeviceInfo();
        otherModel.deviceType = 21;
        otherModel.deviceModel = "IPC";
        manager.devices.put("SN3", otherModel);
        DeviceInfo plain = new DeviceInfo();
        plain.deviceType = 0;
        manager.devices.put("SN4", plain);

        assertTrue(manager.isSpecialDevice("SN1"));
        assertTrue(manager.isSpecialDevice("SN2"));
        assertFalse(manager.isSpecialDevice("SN3"));
        assertFalse(manager.isSpecialDevice("SN4"));
        assertFalse(manager.isSpecialDevice("SN5"));
        assertFalse(manager.isSpecialDevice(""));
    }
}
