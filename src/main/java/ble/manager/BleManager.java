/*
 * Holds shared BLE manager state and decodes a hex device-info reply. getInstance lazily creates
 * one instance under the class lock. Other handlers write into its fields: ScanResultHandler fills
 * the discovered-device map, and ConnectFailHandler stores the GattServiceList. parseDeviceInfo
 * walks length-prefixed fields in a hex string and returns a map with isSuccess, plus either
 * devInfo or errorId.
 */
package ble.manager;

import com.lib.FunSDK;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import app.crypto.BinaryCodec;
import app.device.DeviceInfo;
import device.ChannelStreamInfo;
import app.util.HexUtils;
import ble.client.BluetoothClient;
import ble2.GattServiceList;
import model.FileInfo;

public final class BleManager implements BleManagerApi {
    public static BleManager instance;
    public GattServiceList connection;
    /**
     * Keyed by device address. ScanResultHandler reports a device only when its address is not yet
     * a key, and reports nothing while this map is null.
     */
    public HashMap<String, FileInfo> devices;
    public BluetoothClient client;
    public int scanDuration = 60000;

    public static synchronized BleManagerApi getInstance() {
        // Synchronized on the class, so concurrent first calls still create only one instance.
        if (instance == null)
            instance = new BleManager();
        return instance;
    }

    /**
     * Positions count hex characters. The layout is a result byte, then name, user name and
     * serial, each a length byte followed by that many bytes, then 4 IP bytes, 6 MAC bytes and an
     * optional length-prefixed extra field. Example with name length 2, user-name length 0 and
     * serial length 1: name at 4..8, user-name length at 8..10, serial length at 10..12, serial at
     * 12..14, IP at 14..22, MAC at 22..34. Input that is too short or holds bad hex is caught and
     * yields isSuccess false with no errorId.
     */
    public static HashMap parseDeviceInfo(String data) {
        HashMap<String, Object> hashMap = new HashMap<>();
        if (data != null) {
            try {
                int result = HexUtils.hexToInt(data.substring(0, 2));
                if (result == 0) {
                    byte[] nameBytes = "".getBytes();
                    byte[] userNameBytes = "".getBytes();
                    byte[] serialBytes = "".getBytes();

                    int nameLength = HexUtils.hexToInt(data.substring(2, 4));
                    if (nameLength > 0) {
                        nameBytes = HexUtils.hexToBytes(data.substring(4, nameLength * 2 + 4));
                    } else {
                        nameLength = 0;
                    }
                    // offset is the name length in hex characters and shifts every later field. A
                    // length that is not positive is forced to zero, so no field shifts backwards.
                    int offset = nameLength * 2;
                    int userNameStart = offset + 6;
                    int userNameLength = HexUtils.hexToInt(data.substring(offset + 4, userNameStart));
                    if (userNameLength > 0) {
                        userNameBytes = HexUtils.hexToBytes(data.substring(userNameStart, userNameLength * 2 + offset + 6));
                    } else {
                        userNameLength = 0;
                    }
                    int serialOffset = userNameLength * 2 + offset;
                    int serialStart = serialOffset + 8;
                    int serialLength = HexUtils.hexToInt(data.substring(serialOffset + 6, serialStart));
                    if (serialLength > 0) {
                        serialBytes = HexUtils.hexToBytes(data.substring(serialStart, serialLength * 2 + serialOffset + 8));
                    } else {
                        serialLength = 0;
                    }
                    int ipOffset = serialLength * 2 + serialOffset;
                    int ipEnd = ipOffset + 16;
                    // The IP follows the serial; ipOffset + 8 skips the result byte and the three
                    // length bytes.
                    byte[] ip = HexUtils.hexToBytes(data.substring(ipOffset + 8, ipEnd));
                    // the IPv4 address is sent in reverse byte order
                    byte[] ipBytes = new byte[4];
                    ipBytes[0] = ip[3];
                    ipBytes[1] = ip[2];
                    ipBytes[2] = ip[1];
                    ipBytes[3] = ip[0];

                    int macEnd = ipOffset + 28;
                    String macHex = data.substring(ipEnd, macEnd);
                    StringBuffer mac = new StringBuffer();
                    // Joins each two-character pair with colons, so the 12-character slice gives
                    // six pairs and five colons.
                    for (int k = 0; k < macHex.length() / 2; k++) {
                        int pos = k * 2;
                        mac.append(macHex.substring(pos, pos + 2));
                        if (k < macHex.length() / 2 - 1) {
                            mac.append(":");
                        }
                    }

                    byte[] extraBytes;
                    // The extra field is read only when characters remain past the MAC, and it is
                    // used only in the log line.
                    if (data.length() > macEnd) {
                        int extraStart = ipOffset + 30;
                        int extraLength = HexUtils.hexToInt(data.substring(macEnd, extraStart));
                        if (extraLength > 0) {
                            extraBytes = HexUtils.hexToBytes(data.substring(extraStart, extraLength * 2 + extraStart));
                        } else {
                            extraBytes = null;
                        }
                    } else {
                        extraBytes = null;
                    }

                    String serial = new String(serialBytes, StandardCharsets.UTF_8);
                    String name = new String(nameBytes, StandardCharsets.UTF_8);
                    String userName = new String(userNameBytes, StandardCharsets.UTF_8);
                    StringBuilder stringBuilder2 = new StringBuilder();
                    int i = ipBytes[0];
                    // Bytes are signed, so values below zero get 256 added: 0xC0 is read as -64
                    // and printed as 192. Because of the reversal, wire bytes b0 b1 b2 b3 print as
                    // b3.b2.b1.b0.
                    stringBuilder2 = stringBuilder2.append(i < 0 ? i + 256 : i);
                    stringBuilder2 = stringBuilder2.append(".");
                    i = ipBytes[1];
                    stringBuilder2 = stringBuilder2.append(i < 0 ? i + 256 : i);
                    stringBuilder2 = stringBuilder2.append(".");
                    i = ipBytes[2];
                    stringBuilder2 = stringBuilder2.append(i < 0 ? i + 256 : i);
                    stringBuilder2 = stringBuilder2.append(".");
                    i = ipBytes[3];
                    stringBuilder2 = stringBuilder2.append(i < 0 ? i + 256 : i);
                    String ipText = stringBuilder2.toString();
                    FunSDK.Log("BleManger:->" + serial + " " + name + " " + userName + " " + ipText + " " + mac.toString() + " "
                            + (extraBytes != null ? new String(extraBytes, StandardCharsets.UTF_8) : null));
                    ChannelStreamInfo info = new ChannelStreamInfo();
                    // Only the serial, name and user name reach the returned DeviceInfo.
                    BinaryCodec.encodeString(serial, info.serialNumber);
                    BinaryCodec.encodeString(name, info.name);
                    BinaryCodec.encodeString(userName, info.userName);
                    DeviceInfo deviceInfo = new DeviceInfo();
                    deviceInfo.loadFromKeyBundle(info);
                    hashMap.put("isSuccess", Boolean.TRUE);
                    hashMap.put("devInfo", deviceInfo);
                    return hashMap;
                }
                // A non-zero result byte comes back as errorId, and no other field is read.
                hashMap.put("isSuccess", Boolean.FALSE);
                hashMap.put("errorId", result);
                return hashMap;
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        hashMap.put("isSuccess", Boolean.FALSE);
        return hashMap;
    }
}
