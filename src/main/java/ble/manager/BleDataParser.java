/*
 * Turns raw BLE notification bytes into a Setting and reports it through the callback's
 * onItemChanged. onDataReceived hex-encodes the bytes, requires the text 8B8B somewhere in it,
 * reads fields at fixed hex-character offsets, and accepts the frame only when its last byte
 * matches CheckUtils.checksum of everything before it. A frame that is rejected, empty or cannot
 * be parsed is reported as onItemChanged(null), and so is any non-zero connection result.
 */
package ble.manager;

import android.text.TextUtils;

import app.player.PlayerCallbacks;
import app.util.HexUtils;
import app.verify.CheckUtils;
import app.video.VideoSize;
import ble.callback.BleCallback;
import ble.gatt.DataListener;
import model.Setting;

public final class BleDataParser implements DataListener {

    public final BleCallback callback;

    public BleDataParser(PlayerCallbacks callback, String address) {
        this.callback = callback;
    }

    @Override
    public final void onConnectResult(int code) {
        // Zero produces no callback at all; every other code clears the item with null.
        if (code != 0 && this.callback != null)
            this.callback.onItemChanged(null);
    }

    @Override
    public final void onDataReceived(byte[] value) {
        Setting setting = new Setting();
        // Becomes true only after the checksum matches; otherwise the callback gets null even
        // though setting may already be partly filled.
        boolean bool = false;
        if (value != null) {
            // hex-encode the received bytes
            char[] hexDigits = HexUtils.HEX_DIGITS;
            int length = value.length;
            String stringData;
            if (length <= 0) {
                stringData = "";
            } else {
                char[] chars = new char[length << 1];
                int index = 0;
                for (int i = 0; i < length; i++) {
                    byte b = value[i];
                    // The mask after the shift cancels sign extension: byte 0x8B is -117, -117 >>
                    // 4 is -8, and -8 & 0xf is 8, so the high digit comes out right.
                    chars[index++] = hexDigits[b >> 4 & 0xf];
                    chars[index++] = hexDigits[b & 0xf];
                }
                stringData = new String(chars);
            }
            if(TextUtils.isEmpty(stringData)) {
                VideoSize.log("[APP_BEL]->","Ble Data empty");
            } else {
                String str2 = stringData.toUpperCase();
                String str1 = "8B8B";
                boolean hasHead;
                if(!TextUtils.isEmpty(str2) && !TextUtils.isEmpty(str1)){
                    hasHead = str2.toLowerCase().contains(str1.toLowerCase());
                } else{
                    hasHead = false;
                }
                if (!hasHead) {
                    VideoSize.log("[APP_BEL]->","Ble Data head error");
                } else {
                    // Offsets count hex characters, two per byte. A 12-byte frame gives 24
                    // characters: scale is byte 3, title is characters 18 to 21 (bytes 9 and 10)
                    // kept as hex text, and byte 11 is the checksum. A frame under 10 bytes makes
                    // substring throw, and the catch turns that into a null result.
                    try {
                        HexUtils.hexToInt(stringData.substring(4, 6));
                        setting.scale = HexUtils.hexToInt(stringData.substring(6, 8));
                        HexUtils.hexToInt(stringData.substring(8, 12));
                        HexUtils.hexToInt(stringData.substring(12, 14));
                        HexUtils.hexToInt(stringData.substring(14, 18));
                        setting.title = stringData.substring(18, stringData.length() - 2);
                        str2 = stringData.substring(stringData.length() - 2);
                        str1 = CheckUtils.checksum(stringData.substring(0, stringData.length() - 2));
                        boolean matches;
                        // The two-character trailer and the computed checksum are compared
                        // ignoring case.
                        if(null == str2 && null != str1 || null != str2 && null == str1) {
                            matches = false;
                        } else if (null != str2 && !str2.equalsIgnoreCase(str1)) {
                            matches = false;
                        } else {
                            matches = true;
                        }
                        if (!matches) {
                            VideoSize.log("[APP_BEL]->","Ble Data check code error");
                        } else {
                            bool = true;
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            }
        }
        if (this.callback != null)
            this.callback.onItemChanged(bool ? setting : null);
    }
}
