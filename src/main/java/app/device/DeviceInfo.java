/*
 * Holds one device's identity (serial number, name, IP, model, type) and its login credentials. It
 * is filled either from a network search record through setFromNetInfo or from a stored
 * ChannelStreamInfo through loadFromKeyBundle. Both leave keyBundle holding a ChannelStreamInfo
 * whose string fields match this object's, and setName keeps that bundle's name in step.
 * getPassword lazily falls back to FunSDK's locally saved password for the serial number.
 */
package app.device;

import android.text.TextUtils;

import com.lib.FunSDK;

import java.io.UnsupportedEncodingException;

import app.crypto.BinaryCodec;

import device.ChannelStreamInfo;
import sdk.DeviceNetInfo;

import model.Capabilities;


/**
 * Device information (name, SN, IP, device type, ...)
 */
public final class DeviceInfo {
    /**
     * Defaults before any load: user "admin", an empty password, devState 0 and sessionId -1.
     */
    public String userName = "admin";
    public String password = "";
    public int devState = 0;
    public int deviceType;
    public String serialNumber;
    public String name;
    public String ip;
    public int sessionId = -1;
    public ChannelHandle channel;
    public String deviceModel;
    public ChannelStreamInfo keyBundle;
    public Capabilities state;

    /**
     * Gets Device LocalPassword
     *
     * @return
     */
    public final String getPassword() {
        // The local store is queried only when no password is held and a serial is known. A
        // non-empty result is cached in the field, so later calls skip FunSDK; an empty result
        // leads to another query on the next call.
        if (TextUtils.isEmpty(password) && !TextUtils.isEmpty(serialNumber)) {
            password = FunSDK.DevGetLocalPwd(serialNumber);
        }
        return password;
    }



    /**
     * sets device data from DeviceNetInfo
     *
     * @param devinfo
     */
    public final void setFromNetInfo(DeviceNetInfo devinfo) {
        serialNumber = BinaryCodec.readUtf8String(devinfo.sn); // sn
        StringBuilder sbIp = new StringBuilder();
        sbIp.append(devinfo.address.bytes[0] < 0 ? devinfo.address.bytes[0]
                + 256 : devinfo.address.bytes[0])
                .append(".")
                .append(devinfo.address.bytes[1] < 0 ? devinfo.address.bytes[1]
                        + 256 : devinfo.address.bytes[1])
                .append(".")
                .append(devinfo.address.bytes[2] < 0 ? devinfo.address.bytes[2]
                        + 256 : devinfo.address.bytes[2])
                .append(".")
                .append(devinfo.address.bytes[3] < 0 ? devinfo.address.bytes[3]
                        + 256 : devinfo.address.bytes[3]);
        ip = sbIp.toString(); // ip
        name = BinaryCodec.readUtf8String(devinfo.name);
        // Any earlier credentials are replaced by "admin" and an empty password. The
        // DevSetLocalPwd call at the end writes this same pair into FunSDK's local store under the
        // serial number.
        userName = "admin"; // user
        password = ""; // pass
        deviceType = 0;
        deviceModel = BinaryCodec.readUtf8String(devinfo.model);
        BinaryCodec.readUtf8String(devinfo.extra);
        // A new bundle is built on each call. It carries an empty password and deviceType 0,
        // matching the fields set just above.
        keyBundle = new ChannelStreamInfo();
        BinaryCodec.encodeString(serialNumber, keyBundle.serialNumber);
        BinaryCodec.encodeString(name, keyBundle.name);
        BinaryCodec.encodeString(ip, keyBundle.ip);
        BinaryCodec.encodeString(userName, keyBundle.userName);
        BinaryCodec.encodeString("", keyBundle.password);
        keyBundle.deviceType = 0;
        FunSDK.DevSetLocalPwd(serialNumber, userName, password);
    }

    /**
     * sets device data from ChannelStreamInfo
     *
     * @param info
     */
    public final void loadFromKeyBundle(ChannelStreamInfo info) {
        serialNumber = BinaryCodec.readUtf8String(info.serialNumber);
        ip = BinaryCodec.readUtf8String(info.ip);
        userName = BinaryCodec.readUtf8String(info.userName);
        password = BinaryCodec.readUtf8String(info.password);
        deviceType = info.deviceType;
        name = BinaryCodec.readUtf8String(info.name);
        // The serial number replaces a name that fails the TextUtils.isEmpty test.
        if (TextUtils.isEmpty(name)) {
            name = serialNumber;
        }
        // The caller's object itself is kept, not a copy, so a later setName writes its bytes into
        // that same ChannelStreamInfo.
        this.keyBundle = info;
    }

    /**
     * sets the DeviceName,also it will set the LocalDeviceName
     *
     * @param deviceName
     */
    public final void setName(String deviceName) {
        // The field is always updated, but the bundle's name bytes only when a bundle exists. A
        // null deviceName is assigned first and then throws NullPointerException at getBytes when
        // a bundle is present.
        name = deviceName;
        if (keyBundle != null) {
            try {
                BinaryCodec.copyBytes(keyBundle.name, deviceName.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }


    }


    public final ChannelStreamInfo getKeyBundle() {
        return keyBundle;
    }


    @Override
    public final String toString() {
        // Produces three lines, each label from FunSDK.TS followed by a colon and a value, joined
        // by "\n".
        String result = FunSDK.TS("SN") + ":"
                + serialNumber
                + "\n"
                + FunSDK.TS("IP") + ":"
                + ip
                + "\n"
                + FunSDK.TS("DevType") + ":"
                + deviceType;
        return result;
    }
}
