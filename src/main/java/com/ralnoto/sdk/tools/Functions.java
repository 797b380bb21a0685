package com.ralnoto.sdk.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;

import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.objects.DeviceAsSearch;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.objects.LanSearchResult;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * The V380 SDK's shared helpers: packing numbers into the little-endian request and reply
 * buffers of the device protocol, socket connects to a device, to the MR (relay) server and to
 * the dispatch server, string helpers, the password cipher, and the parsers of LAN-search replies.
 * <p>
 * The MR, forward and dispatch servers are the maker's; their addresses are settings in
 * GlobalConfiguration (sAssignForwardServer, sAssignDispatchServer, a comma-separated list of
 * host[:port]). When none is set, a connect returns null and the caller takes its own error path.
 */
public class Functions {
    private static final String TAG = "Functions";

    /** Devices whose login handle reports a version at or above this take the 256-byte setting commands. */
    public static final int SETTING_VERSION = 2;

    /** The MR server port used when a server entry names none. */
    public static final int DEFAULT_MR_PORT = 8089;

    /** Relay servers for ordinary and for panorama devices, "host" or "host:port". */
    public static final List<String> normalMRList = new ArrayList<>();
    public static final List<String> panoMRList = new ArrayList<>();
    /** Relay servers already tried by the online-state query in progress. */
    public static final List<String> statusConnectedMRList = new ArrayList<>();
    /** Relay servers already tried per device id by the login in progress. */
    private static final Map<Integer, List<String>> connectedIPLists = new HashMap<>();
    /** The relay server that last answered for a device id, and its port. */
    private static final Map<Integer, String> savedMRServers = new HashMap<>();
    private static final Map<Integer, Integer> savedMRPorts = new HashMap<>();
    /** The last login result code per device id. */
    public static final Map<Integer, Integer> mLoginResultMap = new HashMap<>();
    /** The port of the panorama relay server last connected to. */
    public static int _nCurrentPanoMRPort = DEFAULT_MR_PORT;
    /** Whether the last network check found the internet reachable. */
    public static boolean isReachable;

    private static Context languageContext;
    private static final SecureRandom random = new SecureRandom();
    private static final Pattern IPV4 = Pattern.compile(
            "^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");

    // ---- numbers in buffers (little-endian) ----

    public static void IntToBytes(long value, byte[] buffer, int offset) {
        for (int i = 0; i < 4; i++) {
            buffer[offset + i] = (byte) (value >> (8 * i));
        }
    }

    public static int BytesToInt(byte[] buffer, int offset) {
        return (buffer[offset] & 0xff) | (buffer[offset + 1] & 0xff) << 8 | (buffer[offset + 2] & 0xff) << 16
                | (buffer[offset + 3] & 0xff) << 24;
    }

    public static void ShortToBytes(short value, byte[] buffer, int offset) {
        buffer[offset] = (byte) value;
        buffer[offset + 1] = (byte) (value >> 8);
    }

    public static short BytesToShort(byte[] buffer, int offset) {
        return (short) ((buffer[offset] & 0xff) | (buffer[offset + 1] & 0xff) << 8);
    }

    public static void LongToBytes(long value, byte[] buffer, int offset) {
        for (int i = 0; i < 8; i++) {
            buffer[offset + i] = (byte) (value >> (8 * i));
        }
    }

    /** Four bytes at offset as a dotted IPv4 address, first byte first. */
    public static String BytesToIp(byte[] buffer, int offset) {
        return (buffer[offset] & 0xff) + "." + (buffer[offset + 1] & 0xff) + "." + (buffer[offset + 2] & 0xff) + "."
                + (buffer[offset + 3] & 0xff);
    }

    public static boolean isValueTrue(Byte value) {
        return value != null && value != 0;
    }

    // ---- strings ----

    /** The length of the zero-terminated string at offset, at most maxLength bytes. */
    public static int getStringLenghtInBuffer(byte[] buffer, int offset, int maxLength) {
        int length = 0;
        while (length < maxLength && offset + length < buffer.length && buffer[offset + length] != 0) {
            length++;
        }
        return length;
    }

    public static String stringFormBuffer(byte[] buffer, int length) {
        return new String(buffer, 0, Math.min(length, buffer.length));
    }

    public static String stringFormBufferUTF8(byte[] buffer, int length) {
        return new String(buffer, 0, Math.min(length, buffer.length), StandardCharsets.UTF_8);
    }

    /** A random string of letters and digits, used as session ids and one-time keys. */
    public static String getCharAndNumr(int length) {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            builder.append(chars.charAt(random.nextInt(chars.length())));
        }
        return builder.toString();
    }

    public static String byte2hex(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            builder.append(String.format("%02x", b & 0xff));
        }
        return builder.toString();
    }

    public static boolean isIpAddress(String text) {
        return text != null && IPV4.matcher(text).matches();
    }

    // ---- the password cipher of the device protocol ----

    /**
     * The data, zero-padded to 32 bytes, each byte XORed with the key repeated. The callers copy 12
     * or 32 bytes of the result into their packets; decrypt undoes it with the same key.
     */
    public static byte[] encrypt(byte[] data, byte[] key) {
        byte[] out = new byte[Math.max(32, data.length)];
        System.arraycopy(data, 0, out, 0, data.length);
        if (key != null && key.length > 0) {
            for (int i = 0; i < out.length; i++) {
                out[i] ^= key[i % key.length];
            }
        }
        return out;
    }

    public static byte[] decrypt(byte[] data, byte[] key) {
        return encrypt(data, key);
    }

    // ---- images sent as text ----

    public static byte[] decodeStringtoByteArray(String text) {
        try {
            return Base64.decode(text, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static Bitmap decodeStringtoBitmap(String text) {
        byte[] bytes = decodeStringtoByteArray(text);
        return bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    // ---- network ----

    public static void initLanguageContext(Context context) {
        languageContext = context.getApplicationContext();
    }

    /** Whether the phone has a connected network (the context is the one initLanguageContext got). */
    public static boolean pingNetwork() {
        if (languageContext == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) languageContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static ConnectNetworkInfo getConnectNetworkInfo(Context context) {
        return new ConnectNetworkInfo(context);
    }

    public static Socket connectToServer(String host, int port, int timeout) {
        if (host == null || host.isEmpty() || port <= 0) {
            return null;
        }
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(host, port), timeout);
            socket.setSoTimeout(timeout);
            return socket;
        } catch (IOException | IllegalArgumentException e) {
            LogUtils.i(TAG, "connectToServer: " + host + ":" + port + " " + e);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            return null;
        }
    }

    public static void closeSocket(Socket socket, InputStream reader, OutputStream writer) {
        try {
            if (writer != null) writer.close();
        } catch (IOException ignored) {
        }
        try {
            if (reader != null) reader.close();
        } catch (IOException ignored) {
        }
        try {
            if (socket != null) socket.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * Reads until length bytes arrived, the stream ended or timeout ms passed; returns the bytes
     * read.
     */
    public static int readBuffer(InputStream reader, byte[] buffer, int offset, int length, int timeout) {
        long end = System.currentTimeMillis() + timeout;
        int total = 0;
        while (total < length && System.currentTimeMillis() < end) {
            try {
                int n = reader.read(buffer, offset + total, length - total);
                if (n < 0) break;
                total += n;
            } catch (SocketTimeoutException e) {
                // keep waiting until the deadline
            } catch (IOException e) {
                break;
            }
        }
        return total;
    }

    // ---- relay (MR), forward and dispatch servers ----

    private static void loadServerLists() {
        synchronized (normalMRList) {
            normalMRList.clear();
            panoMRList.clear();
            if (GlobalConfiguration.sIsAssignForwardServer && GlobalConfiguration.sAssignForwardServer != null) {
                for (String entry : GlobalConfiguration.sAssignForwardServer.split(",")) {
                    if (!entry.trim().isEmpty()) {
                        normalMRList.add(entry.trim());
                        panoMRList.add(entry.trim());
                    }
                }
            }
        }
    }

    private static String hostOf(String entry) {
        int colon = entry.lastIndexOf(':');
        return colon > 0 ? entry.substring(0, colon) : entry;
    }

    private static int portOf(String entry, int fallback) {
        int colon = entry.lastIndexOf(':');
        if (colon > 0) {
            try {
                return Integer.parseInt(entry.substring(colon + 1));
            } catch (NumberFormatException ignored) {
            }
        }
        return fallback;
    }

    /** Panorama devices use their own relay list; no device id marks one here, so all take the ordinary list. */
    public static boolean isPanoDevice(int deviceId) {
        return false;
    }

    public static List<String> getConnectedIPListByDeviceID(int deviceId) {
        synchronized (connectedIPLists) {
            List<String> list = connectedIPLists.get(deviceId);
            if (list == null) {
                list = new ArrayList<>();
                connectedIPLists.put(deviceId, list);
            }
            return list;
        }
    }

    public static void removeConnectedIPListByDeviceID(int deviceId) {
        synchronized (connectedIPLists) {
            connectedIPLists.remove(deviceId);
        }
    }

    public static String getSaveMRServerForID(int deviceId) {
        synchronized (savedMRServers) {
            return savedMRServers.get(deviceId);
        }
    }

    public static int getSaveMRPortForID(int deviceId) {
        synchronized (savedMRServers) {
            Integer port = savedMRPorts.get(deviceId);
            return port == null ? DEFAULT_MR_PORT : port;
        }
    }

    /** changed=true forgets the relay server saved for the device, so the next connect picks again. */
    public static void changeMRParam(int deviceId, boolean changed) {
        if (changed) {
            synchronized (savedMRServers) {
                savedMRServers.remove(deviceId);
                savedMRPorts.remove(deviceId);
            }
        }
    }

    /**
     * Connects to the relay server for a device. server is a host name (port then is its port, 0
     * for the default), or null or a Socket: then the server saved for the device is used, else the
     * first listed one that this device (or, with result {14}, the state query) has not tried yet.
     * An open Socket given as server is returned as it is.
     */
    public static Socket connectToMRServer(Object server, int port, int timeout, int deviceId, int... result) {
        if (server instanceof Socket && ((Socket) server).isConnected() && !((Socket) server).isClosed()) {
            return (Socket) server;
        }
        loadServerLists();
        boolean stateQuery = result != null && result.length > 0 && result[0] == 14;
        List<String> tried = stateQuery ? statusConnectedMRList : getConnectedIPListByDeviceID(deviceId);
        String host;
        int usePort;
        if (server instanceof String && !((String) server).isEmpty()) {
            host = (String) server;
            usePort = port > 0 ? port : DEFAULT_MR_PORT;
        } else if (getSaveMRServerForID(deviceId) != null && !stateQuery) {
            host = getSaveMRServerForID(deviceId);
            usePort = getSaveMRPortForID(deviceId);
        } else {
            host = null;
            usePort = 0;
            List<String> list = isPanoDevice(deviceId) ? panoMRList : normalMRList;
            synchronized (normalMRList) {
                for (String entry : list) {
                    if (!tried.contains(hostOf(entry))) {
                        host = hostOf(entry);
                        usePort = portOf(entry, DEFAULT_MR_PORT);
                        break;
                    }
                }
            }
            if (host == null) {
                return null;
            }
        }
        synchronized (tried) {
            if (!tried.contains(host)) tried.add(host);
        }
        Socket socket = connectToServer(host, usePort, timeout);
        if (socket != null) {
            synchronized (savedMRServers) {
                savedMRServers.put(deviceId, host);
                savedMRPorts.put(deviceId, usePort);
            }
            if (isPanoDevice(deviceId)) _nCurrentPanoMRPort = usePort;
        }
        return socket;
    }

    /** The forward server of the online-state query (GlobalConfiguration.sAssignForwardServer). */
    public static Socket reconnectForwardServer(boolean isPanoDevice, int port, int timeout, int command) {
        loadServerLists();
        List<String> list = isPanoDevice ? panoMRList : normalMRList;
        synchronized (normalMRList) {
            for (String entry : list) {
                if (!statusConnectedMRList.contains(hostOf(entry))) {
                    statusConnectedMRList.add(hostOf(entry));
                    return connectToServer(hostOf(entry), portOf(entry, port), timeout);
                }
            }
        }
        return null;
    }

    /**
     * The dispatch server (GlobalConfiguration.sAssignDispatchServer) that routes a login to the
     * relay; index[0], when given, picks its entry.
     */
    public static Socket ReconnectToDispatchResultServer2(int deviceId, boolean isPanoDevice, int port, int timeout, int... index) {
        if (!GlobalConfiguration.sIsAssignDispatchServer || GlobalConfiguration.sAssignDispatchServer == null) {
            return null;
        }
        String[] entries = GlobalConfiguration.sAssignDispatchServer.split(",");
        int i = index != null && index.length > 0 ? index[0] : 0;
        if (i < 0 || i >= entries.length || entries[i].trim().isEmpty()) {
            return null;
        }
        String entry = entries[i].trim();
        return connectToServer(hostOf(entry), portOf(entry, port), timeout);
    }

    // ---- LAN search replies ----

    /**
     * A binary search reply (command 1280): config id at 4, port at 8, IP text at 12 (16 bytes),
     * sub-device count at 28, then that many device ids of 4 bytes from 32.
     */
    public static LanSearchResult parseResult(byte[] data) {
        LanSearchResult result = new LanSearchResult();
        result.setnConfigID(BytesToInt(data, 4));
        result.setnPort(BytesToInt(data, 8));
        result.setStrIP(stringFormBuffer(java.util.Arrays.copyOfRange(data, 12, 28), getStringLenghtInBuffer(data, 12, 16)));
        int count = Math.max(0, Math.min(BytesToInt(data, 28), (data.length - 32) / 4));
        int[] ids = new int[count];
        for (int i = 0; i < count; i++) {
            ids[i] = BytesToInt(data, 32 + 4 * i);
        }
        result.setSubDeviceIDs(ids);
        return result;
    }

    /**
     * A text reply "NVDEVRESULT^100^id^ip^port^name^mac", fields split at '^'. A reply with too
     * few fields or a bad number gives null.
     */
    public static DeviceInfo ParseDevice(String text) {
        String[] f = text.split("\\^");
        if (f.length < 7) {
            return null;
        }
        try {
            int id = Integer.parseInt(f[2].trim());
            int port = Integer.parseInt(f[4].trim());
            return new DeviceInfo(0, id, f[5], f[3], port, "admin", "", f[6], id + ".camhost.example",
                    com.ralnoto.sdk.defines.Defines.SERVER_SAVE_TYPE_SEARCH);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * A group reply "NVSEARCHRESULT^200^id^ip^port^name^mac^deviceType^fatherId^fatherType^alarmStat".
     */
    public static DeviceAsSearch ParseGroupDevice(String text) {
        String[] f = text.split("\\^");
        if (f.length < 11) {
            return null;
        }
        try {
            int id = Integer.parseInt(f[2].trim());
            DeviceAsSearch device = new DeviceAsSearch(0, id, 0, f[5], f[3], "admin", "", f[6], id + ".camhost.example",
                    com.ralnoto.sdk.defines.Defines.SERVER_SAVE_TYPE_SEARCH, Integer.parseInt(f[7].trim()), f[8],
                    Integer.parseInt(f[9].trim()), Integer.parseInt(f[10].trim()));
            device.setnPort(Integer.parseInt(f[4].trim()));
            return device;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** A repeater reply "...NVGROUPRESULT^id^ip^port^name^mac" (the marker may follow other text). */
    public static DeviceInfo ParseRepeater(String text) {
        int start = text.indexOf("NVGROUPRESULT^");
        if (start < 0) {
            return null;
        }
        String[] f = text.substring(start).split("\\^");
        if (f.length < 6) {
            return null;
        }
        try {
            int id = Integer.parseInt(f[1].trim());
            return new DeviceInfo(0, id, f[4], f[2], Integer.parseInt(f[3].trim()), "admin", "", f[5],
                    id + ".camhost.example", com.ralnoto.sdk.defines.Defines.SERVER_SAVE_TYPE_SEARCH);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
