package app.device;

import android.text.TextUtils;

import config.DeviceSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.TreeMap;

import model.Capabilities;
import model.DeviceOption;

/**
 * Holds the devices of the current account.
 */
public final class DeviceManager {
    /**
     * Keyed by serial number.
     */
    public final HashMap<String, DeviceInfo> devices = new HashMap<String, DeviceInfo>();

    public int type;
    public TreeMap<Integer, Boolean> capabilityFlags;


    /**
     * volatile because LoginParamsReader, a Runnable, writes it while other code may read it.
     */
    public volatile String accessToken;
    /** The user name of the cloud account logged in to; null for the local account. */
    public String username;
    /** The password of the cloud account logged in to (app.login.click.LoginClickListener). */
    public String sessionId;
    public static DeviceManager instance;
    public DeviceSettings settings;
    public String primaryText;
    public String secondaryText;
    public final ArrayList items = new ArrayList<>();
    /** The minutes of the day with a recording, of the playback screen's device and channel. */
    public TreeMap<Integer, Boolean> recordMinuteMap;


    /**
     * Created on the first call with a null ParamsListener; later calls return the same instance.
     */
    public static DeviceManager getInstance(){
        if(instance == null){
            instance = new DeviceManager(null);
        }
        return instance;
    }



    /**
     * Whether the current status is one of the active states.
     *
     * @return
     */
    public final boolean isActiveStatus() {
        // Active means 1 or 5 through 11; 0, 2, 3, 4 and every other value count as inactive.
        if (status == 6
                || status == 5
                || status == 9
                || status == 8
                || status == 7
                || status == 1
                || status == 10
                || status == 11) {
            return true;
        }
        return false;
    }


    public DeviceManager(ParamsListener listener) {
        this.paramsReader = listener;
    }


    /**
     * checks the special device type codes
     *
     * @param deviceType
     * @return
     */
    public static boolean isSpecialDeviceType(int deviceType) {
        // isSpecialDevice passes a deviceType here, and the same seven numbers appear as strings
        // in isSpecialDeviceModel.
        switch (deviceType) {
            case 21:
            case 26:
            case 285409282:
            case 286326823:
            case 286326833:
            case 286326835:
            case 286457857:
                return true;
        }
        return false;
    }

    /**
     * checks the special device collections
     *
     * @param deviceModel
     * @return
     */
    public static boolean isSpecialDeviceModel(String deviceModel) {
        // Matches the seven numeric codes of isSpecialDeviceType in string form, plus a fixed list
        // of model strings.
        return Objects.equals("21", deviceModel)
                || Objects.equals("26", deviceModel)
                || Objects.equals("286457857", deviceModel)
                || Objects.equals("286326823", deviceModel)
                || Objects.equals("286326833", deviceModel)
                || Objects.equals("285409282", deviceModel)
                || Objects.equals("286326835", deviceModel)
                || Objects.equals("HADBL0002000100B", deviceModel)
                || Objects.equals("HADBL0016000100F", deviceModel)
                || Objects.equals("HAVLS0008000100F", deviceModel)
                || Objects.equals("HAVLS0011000100A", deviceModel)
                || Objects.equals("HAVLS0012000100B", deviceModel)
                || Objects.equals("HAVLS00090001007", deviceModel)
                || Objects.equals("HAVLS00100001009", deviceModel);
    }


    public final boolean isSpecialDevice(String serialNumber) {
        // An unknown serial returns false. The model string decides, unless it fails the TextUtils.isEmpty
        // test; only then is deviceType checked.
        if (TextUtils.isEmpty(serialNumber)) {
            return false;
        }
        DeviceInfo deviceInfo = getDevice(serialNumber);
        if (deviceInfo != null) {
            if (TextUtils.isEmpty(deviceInfo.deviceModel)) {
                return isSpecialDeviceType(deviceInfo.deviceType);
            } else {
                return isSpecialDeviceModel(deviceInfo.deviceModel);
            }
        }
        return false;
    }

    /**
     * according the sn to get the DeviceInfo
     *
     * @param serialNumber
     * @return
     */
    public final DeviceInfo getDevice(String serialNumber) {
        // Returns null both for an unknown serial and for a serial mapped to null.
        if (devices.containsKey(serialNumber)) {
            return devices.get(serialNumber);
        }
        return null;
    }

    public final void touchDevice(String serialNumber) {
        if (devices.containsKey(serialNumber)) {
            DeviceInfo device = devices.get(serialNumber);
        }

    }

    /**
     * sets the device states
     *
     * @param devId
     * @param state
     */
    public final void setDeviceState(String devId, Capabilities state) {
        // Unknown ids are ignored silently.
        if (devices.containsKey(devId)) {
            DeviceInfo deviceInfo = devices.get(devId);
            if (deviceInfo != null) {
                deviceInfo.state = state;
            }
        }
    }

    public final void updateDeviceOption(String devId, DeviceOption option) {
        if (devices.containsKey(devId)) {
            DeviceInfo deviceInfo = devices.get(devId);
            if (deviceInfo != null) {
            }
        }

    }


    public int status;


    public ParamsListener paramsReader;

    public interface ParamsListener {
    }

}
