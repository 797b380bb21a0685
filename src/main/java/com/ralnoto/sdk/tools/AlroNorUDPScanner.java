/*
 * Finds devices on the local network over UDP. A lazily created singleton sends text queries by
 * broadcast and collects the replies into the shared `devices` table, keyed by the decimal device
 * id. Each search start clears the table, sets `isSearching`, increments `searchId` and then
 * starts one or two sender threads and one receiver thread that capture that id. Every worker loop
 * re-reads `searchId` on each pass; once it differs, the worker closes the shared socket field it
 * uses, sets it to null and exits. Static start and stop calls are counted in `searchCount`, and
 * readers take snapshots through `getDevicesList`.
 */
package com.ralnoto.sdk.tools;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.objects.DeviceAsSearch;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.objects.LanSearchResult;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * The static methods work on the single `instance`. The worker threads are inner classes, so they
 * read and write the outer fields directly; that is why the socket, id and flag fields are
 * volatile.
 */
public class AlroNorUDPScanner {
    /**
     * Search modes for `startSearching(int, int...)`: 0 runs the plain query, 1 runs the group
     * query, and 2 runs both. Any other value, including `TYPE_REPEATER`, falls to the default
     * branch and starts no threads. `TYPE_GROUP_SUIT` and `TYPE_GROUP_REPEATER` are `groupType`
     * values read by the group receiver's filter.
     */
    public static final int TYPE_ALL_DEVICE = 2;
    public static final int TYPE_GROUP_DEVICE = 1;
    public static final int TYPE_GROUP_REPEATER = 101;
    public static final int TYPE_GROUP_SUIT = 100;
    public static final int TYPE_REPEATER = 3;
    public static final int TYPE_SINGLE_DEVICE = 0;
    /**
     * Created on first use, inside the class lock by the start methods and without the lock by
     * `getScanner`.
     */
    public static AlroNorUDPScanner instance = null;
    /**
     * Counts outstanding start calls, and stop stops the search only when the count falls to zero.
     * Example: start, start, stop leaves 1 and the search keeps running; a second stop gives 0 and
     * calls `stopSearching`.
     */
    public static Integer searchCount = 0;
    public static int NET_TYPE_STATION = 11;
    public static int NET_TYPE_AP = 10;
    /**
     * Results of the current search. The key is `"" + deviceId`, and a `containsKey` check before
     * each put keeps the first reply for an id. Entries may be `DeviceAsSearch` objects or plain
     * `DeviceInfo` objects stored through a raw cast.
     */
    public Hashtable<String, DeviceAsSearch> devices = new Hashtable<>();
    /**
     * Shared by the sender threads. It is bound to local port 10008 by whichever sender finds it
     * null, and it is closed and set to null when that sender's generation ends or a send fails.
     */
    public volatile DatagramSocket broadcastSocket = null;
    /**
     * Generation counter. Each worker keeps the value it was built with and runs only while the
     * two are equal, so any increment from `stopSearching`, `reset` or a new start ends all older
     * workers.
     */
    public volatile int searchId = 0;
    /**
     * Shared by the receiver threads. It is bound to port 10009 (10019 for the repeater receiver)
     * by the first receiver that finds it null; others wait until it is null again.
     */
    public volatile DatagramSocket receiveSocket = null;
    /**
     * Set by the start methods and cleared only by `stopSearching`. While it is true, the static
     * start methods only increase `searchCount` and do not restart.
     */
    public volatile boolean isSearching = false;
    // searchId of the sender that created broadcastSocket
    private volatile int broadcastSocketSearchId = 0;
    // Backing buffer of the outgoing broadcast packets
    public byte[] packetBuffer = new byte[128];

    /**
     * Starts a plain search if none is running, then counts the call under the class lock. The
     * instance is created just before the check, so the result is true in practice.
     */
    public static boolean startSearchingDevices() {
        synchronized (AlroNorUDPScanner.class) {
            boolean result = true;
            if (instance == null) {
                instance = new AlroNorUDPScanner();
            }
            if (instance != null) {
                if (!instance.isSearching) {
                    instance.startSearching();
                }
                // The count goes up even when a search was already running, so each successful
                // start needs a matching `stopSearchingDevices` call.
                searchCount = Integer.valueOf(searchCount.intValue() + 1);
            } else {
                result = false;
            }
            LogUtils.i("searchLanTest", "startSearchingDevices -> bResult = " + result);
            return result;
        }
    }

    /**
     * Same as the no-argument form, but `type` and `groupType` are used only when a new search
     * begins. If one is already running, it keeps its own mode and these arguments are ignored.
     */
    public static boolean startSearchingDevices(int type, int... groupType) {
        synchronized (AlroNorUDPScanner.class) {
            boolean result = true;
            if (instance == null) {
                instance = new AlroNorUDPScanner();
            }
            if (instance != null) {
                if (!instance.isSearching) {
                    instance.startSearching(type, groupType);
                }
                searchCount = Integer.valueOf(searchCount.intValue() + 1);
            } else {
                result = false;
            }
            LogUtils.i("searchLanTest", "startSearchingDevices -> bResult = " + result);
            return result;
        }
    }

    /**
     * Returns the broadcast address of the first non-loopback interface that has one, or null.
     */
    public static String getBroadcastAddressString() throws SocketException {
        System.setProperty("java.net.preferIPv4Stack", "true");
        Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
        while (networkInterfaces != null && networkInterfaces.hasMoreElements()) {
            NetworkInterface networkInterface = networkInterfaces.nextElement();
            // Loopback interfaces are skipped. Interfaces and addresses are visited in enumeration
            // order, and the first address that reports a broadcast address wins.
            if (!networkInterface.isLoopback()) {
                Iterator<InterfaceAddress> it = networkInterface.getInterfaceAddresses().iterator();
                while (it.hasNext()) {
                    InterfaceAddress interfaceAddress = it.next();
                    if (interfaceAddress.getBroadcast() != null) {
                        return interfaceAddress.getBroadcast().toString().substring(1);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns 0 when no scanner exists. Otherwise it returns `checkSearchStat`: -1 when not
     * searching, -2 without a table, or the number of devices found.
     */
    public static int checkSearchList() {
        if (instance != null) {
            return instance.checkSearchStat();
        }
        return 0;
    }

    /**
     * Derives the subnet broadcast address from Wi-Fi DHCP data, or falls back to
     * `GlobalConfiguration.sLanBroadcastAddress` when there is none.
     */
    public static InetAddress getBroadcastAddress(Context context) throws UnknownHostException {
        DhcpInfo dhcpInfo = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getDhcpInfo();
        if (dhcpInfo == null) {
            return InetAddress.getByName(GlobalConfiguration.sLanBroadcastAddress);
        }
        byte[] address = new byte[4];
        int broadcast = (dhcpInfo.ipAddress & dhcpInfo.netmask) | (~dhcpInfo.netmask);
        // Takes the lowest byte first, so `address[0]` holds the first octet, matching how
        // `DhcpInfo` packs the int.
        for (int i = 0; i < 4; i++) {
            address[i] = (byte) ((broadcast >> (i * 8)) & 255);
        }
        return InetAddress.getByAddress(address);
    }

    /**
     * Returns null before any scanner exists, otherwise a new list copied from the table's values
     * array in reverse. Hashtable order is not insertion order, so the list order is not the order
     * of discovery. Later changes to the table do not affect a returned list.
     */
    public static ArrayList<DeviceInfo> getDevicesList() {
        if (instance == null || instance.devices == null) {
            return null;
        }
        ArrayList<DeviceInfo> arrayList = new ArrayList<>();
        Object[] array = instance.devices.values().toArray();
        for (int index = array.length - 1; index >= 0; index--) {
            arrayList.add((DeviceInfo) array[index]);
        }
        return arrayList;
    }

    /**
     * Same snapshot, keeping only entries whose config id equals configId; null entries are
     * skipped, and plain DeviceInfo entries (text replies, such as the repeater's) carry no config
     * id and are kept.
     */
    public static ArrayList<DeviceInfo> getDevicesList(int configId) {
        if (instance == null || instance.devices == null) {
            return null;
        }
        ArrayList<DeviceInfo> arrayList = new ArrayList<>();
        Object[] array = instance.devices.values().toArray();
        for (int index = array.length - 1; index >= 0; index--) {
            // Example: with entries of config ids 3 and 5 plus one plain `DeviceInfo`, `configId`
            // 3 returns the config-3 entry and the plain one.
            if (array[index] instanceof DeviceAsSearch ? ((DeviceAsSearch) array[index]).getnConfigId() == configId : array[index] != null) {
                arrayList.add((DeviceInfo) array[index]);
            }
        }
        return arrayList;
    }

    /**
     * Ends the workers of the current generation without clearing `isSearching` or the table. It
     * needs an existing instance, because it dereferences `instance` directly.
     */
    public static void reset() {
        instance.searchId++;
    }

    /**
     * Returns true on every path. With no instance, or with the count already at 0, it changes
     * nothing. Otherwise it decrements the count and stops the search only when the count reaches
     * 0.
     */
    public static boolean stopSearchingDevices() {
        synchronized (AlroNorUDPScanner.class) {
            LogUtils.i("searchLanTest", "stopSearchingDevices->");
            if (instance == null) {
                return true;
            }
            if (searchCount.intValue() > 0) {
                Integer newCount = Integer.valueOf(searchCount.intValue() - 1);
                searchCount = newCount;
                if (newCount.intValue() == 0) {
                    instance.stopSearching();
                }
            }
            return true;
        }
    }

    /**
     * Lazily creates the singleton, but unlike the start methods it does so outside the class
     * lock.
     */
    public static AlroNorUDPScanner getScanner() {
        if (instance == null) {
            instance = new AlroNorUDPScanner();
        }
        return instance;
    }

    /**
     * Counted like the other starts, but a new search here runs the repeater pair on ports 10018
     * and 10019. The result is logged after the lock is released.
     */
    public static boolean startRepeaterNetwrokConfig(int groupValue, int groupOption, String groupInfo) {
        boolean result;
        synchronized (AlroNorUDPScanner.class) {
            result = true;
            if (instance == null) {
                instance = new AlroNorUDPScanner();
            }
            if (instance != null) {
                if (!instance.isSearching) {
                    instance.startSearchingRepeater(groupValue, groupOption, groupInfo);
                }
                searchCount = Integer.valueOf(searchCount.intValue() + 1);
            } else {
                result = false;
            }
        }
        LogUtils.i("searchLanTest", "startRepeaterNetwrokConfig -> bResult = " + result);
        return result;
    }

    /**
     * -1 means no search is active and -2 means no table. Any other value is the current number of
     * entries, which may be 0 while replies are still expected.
     */
    public int checkSearchStat() {
        if (!this.isSearching) {
            return -1;
        }
        if (this.devices == null) {
            return -2;
        }
        return this.devices.size();
    }

    public Hashtable<String, DeviceInfo> getDeviceList() {
        return null;
    }

    /**
     * Incrementing `searchId` is what ends the workers: each sees the mismatch on its next pass,
     * closes its shared socket and returns. The table is kept, so results stay readable after a
     * stop, and `searchCount` is not touched.
     */
    public boolean stopSearching() {
        LogUtils.w("searchLanTest", "run: stopSearching");
        this.searchId++;
        this.isSearching = false;
        return true;
    }

    /**
     * The order matters: stop any running search, clear the table, set the flag, then increment
     * the id before building the threads. That way the new threads capture the current generation
     * and pass their own id check.
     */
    public boolean startSearchingRepeater(int groupValue, int groupOption, String groupInfo) {
        LogUtils.i("REPEATER_TEST", "run: startSearchingRepeater");
        if (this.isSearching) {
            stopSearching();
        }
        if (this.devices == null) {
            this.devices = new Hashtable<>();
        }
        LogUtils.i("SEARCH_PUT", "run: startSearchingRepeater -> table clear ");
        // Clearing happens before the new threads start, so only replies accepted under the new
        // generation end up in the table.
        this.devices.clear();
        this.isSearching = true;
        this.searchId++;
        // The sender and receiver get the same id and end together when it changes.
        new BroadcastSenderThreadRepeater(this.searchId, groupValue, groupOption, groupInfo).start();
        new BroadcastReceiverThreadRepeater(this.searchId).start();
        return true;
    }

    public boolean startSearching() {
        LogUtils.i("searchLanTest", "run: startSearching");
        if (this.isSearching) {
            stopSearching();
        }
        if (this.devices == null) {
            this.devices = new Hashtable<>();
        }
        LogUtils.i("SEARCH_PUT", "run: startSearching -> table clear ");
        this.devices.clear();
        this.isSearching = true;
        this.searchId++;
        // Starts a plain-query sender and a listener that accepts both the binary reply form and
        // `NVDEVRESULT` text replies.
        new BroadcastSenderThread(this.searchId).start();
        new BroadcastReceiverThread(this.searchId).start();
        return true;
    }

    /**
     * The table is cleared and the flag set before the switch, so an unknown `type` leaves an
     * empty active search with no threads. `TYPE_GROUP_DEVICE` reads `groupType[0]`, so that mode
     * needs at least one value.
     */
    public boolean startSearching(int type, int... groupType) {
        Thread receiverThread;
        LogUtils.i("searchLanTest", "run: startSearching");
        if (this.isSearching) {
            stopSearching();
        }
        if (this.devices == null) {
            this.devices = new Hashtable<>();
        }
        LogUtils.i("SEARCH_PUT", "run: startSearching type -> table clear ");
        this.devices.clear();
        this.isSearching = true;
        this.searchId++;
        switch (type) {
            case TYPE_SINGLE_DEVICE:
                new BroadcastSenderThread(this.searchId).start();
                receiverThread = new BroadcastReceiverThread(this.searchId);
                break;
            case TYPE_GROUP_DEVICE:
                LogUtils.i("searchLanTest", "run: 自组网局域网搜索");
                new BroadcastSenderThreadGroupDevice(this.searchId).start();
                // `groupType[0]` selects the filter: 100 drops device type 5, 101 keeps only
                // device type 5, and anything else keeps every group reply.
                receiverThread = new BroadcastReceiverThreadGroupDevice(this.searchId, groupType[0]);
                break;
            case TYPE_ALL_DEVICE:
                new BroadcastSenderThread(this.searchId).start();
                // Both senders carry the same id. The first to create `broadcastSocket` records
                // that id in `broadcastSocketSearchId`, so the second one shares the socket
                // instead of waiting.
                new BroadcastSenderThreadGroupDevice(this.searchId).start();
                receiverThread = new BroadcastReceiverThreadAllDevice(this.searchId);
                break;
            default:
                return true;
        }
        // The receiver is started after its senders, but the senders begin with packet setup, so
        // early replies may arrive before the receive socket is bound.
        receiverThread.start();
        return true;
    }

    /**
     * Listener for a plain search. On each pass it receives one datagram on port 10009, parses the
     * binary and text reply forms, and adds new devices to the table while its generation is
     * current.
     */
    public class BroadcastReceiverThread extends Thread {
        public int threadSearchId;

        public BroadcastReceiverThread(int threadSearchId) {
            this.threadSearchId = threadSearchId;
        }

        @Override
        public void run() {
            if (AlroNorUDPScanner.this.devices == null) {
                AlroNorUDPScanner.this.devices = new Hashtable();
            }
            // One buffer is reused for every datagram and zero-filled each pass, so the text scan
            // below stops just after the current reply's bytes.
            byte[] buffer = new byte[4096];
            LogUtils.i("searchLanTest", "run: BroadcastReceiverThread -> run 0");
            boolean socketCreated = false;
            boolean logPending = true;
            while (true) {
                // Re-checked on every pass. A mismatch takes the cleanup branch, which closes the
                // receive socket so a newer receiver can bind the same port.
                if (AlroNorUDPScanner.this.searchId == this.threadSearchId) {
                    // Wait while the receive socket still belongs to another thread
                    if (AlroNorUDPScanner.this.receiveSocket != null && !socketCreated) {
                        // Logs the wait only once per thread.
                        if (logPending) {
                            LogUtils.i("searchLanTest", "BroadcastReceiverThread: stationUDPReceiveSocket != null");
                            logPending = false;
                        }
                    } else {
                        LogUtils.i("searchLanTest", "run: BroadcastReceiverThread -> run -> while");
                        Arrays.fill(buffer, 0, buffer.length, (byte) 0);
                        DatagramPacket packet = new DatagramPacket(buffer, 4096);
                        try {
                            // Only the thread that creates the socket sets `socketCreated`. On
                            // later passes that flag lets it past the wait check above while the
                            // field is non-null.
                            if (AlroNorUDPScanner.this.receiveSocket == null) {
                                AlroNorUDPScanner.this.receiveSocket = new DatagramSocket(10009);
                                AlroNorUDPScanner.this.receiveSocket.setReuseAddress(true);
                                AlroNorUDPScanner.this.receiveSocket.setReceiveBufferSize(16384);
                                // The 200 ms timeout makes `receive` return regularly, so the loop
                                // can notice a changed `searchId` even when nothing arrives.
                                AlroNorUDPScanner.this.receiveSocket.setSoTimeout(200);
                                socketCreated = true;
                            }
                            if (AlroNorUDPScanner.this.receiveSocket != null) {
                                AlroNorUDPScanner.this.receiveSocket.receive(packet);
                            }
                            LogUtils.i("searchLanTest", "run: BroadcastReceiverThread -> receive " + packet.getData().length);
                        } catch (SocketTimeoutException e) {
                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException e2) {
                                LogUtils.i("searchLanTest", "run: revice2 -> exception = " + e);
                            }
                            continue;
                        } catch (IOException e3) {
                            try {
                                if (AlroNorUDPScanner.this.receiveSocket != null) {
                                    LogUtils.i("searchLanTest", "run: revicer -> close socket");
                                    LogUtils.i("searchLanTest", "BroadcastReceiverThread: stationUDPReceiveSocket.close");
                                    AlroNorUDPScanner.this.receiveSocket.close();
                                    AlroNorUDPScanner.this.receiveSocket = null;
                                    return;
                                }
                                return;
                            } catch (Exception e4) {
                                return;
                            }
                        } catch (NullPointerException e5) {
                            e5.printStackTrace();
                        }
                        StringBuilder sb = new StringBuilder();
                        // `getData()` returns the whole 4096-byte buffer, not the received length,
                        // so the `>= 512` check below compares the buffer size.
                        byte[] data = packet.getData();
                        LogUtils.i("searchLanTest", "run: BroadcastReceiverThread -> Search Recv: size = " + data.length);
                        if (data.length >= 512) {
                            // The first four bytes are read as an int. The value 1280 selects the
                            // binary result parsed by `Functions.parseResult`, which may list
                            // several sub-devices.
                            int command = Functions.BytesToInt(data, 0);
                            LogUtils.i("searchLanTest", "run: BroadcastReceiverThread -> nCMD = " + command);
                            if (command == 1280) {
                                LanSearchResult searchResult = Functions.parseResult(data);
                                LogUtils.i("searchLanTest", "run: BroadcastReceiverThread -> result = " + searchResult + "subDevicCount = " + searchResult.getnSubDeviceCount());
                                if (searchResult.getnSubDeviceCount() > 0) {
                                    // Sub-devices are visited from last to first. Each id above
                                    // zero becomes a `DeviceAsSearch` that shares the result's IP,
                                    // port and config id, and is marked with online state 101 and
                                    // the current time.
                                    for (int index = searchResult.getnSubDeviceCount() - 1; index >= 0; index--) {
                                        int subDeviceID = searchResult.getSubDeviceID(index);
                                        LogUtils.i("searchLanTest", "nDeviceID: " + subDeviceID);
                                        if (subDeviceID > 0 && subDeviceID < 99999999999L) {
                                            DeviceAsSearch deviceAsSearch = new DeviceAsSearch(0, subDeviceID, searchResult.getnConfigID(), "", searchResult.getStrIP(), searchResult.getnPort(), "admin", "", "A:B:C:D:E", subDeviceID + ".camhost.example", Defines.SERVER_SAVE_TYPE_SEARCH);
                                            deviceAsSearch.setnOnLineStat(101);
                                            deviceAsSearch.setlOnLineStatChaneTime(System.currentTimeMillis());
                                            // The generation is checked again just before the put,
                                            // so a reply that arrives after a stop or restart is
                                            // not added to the next search's table.
                                            if (AlroNorUDPScanner.this.searchId == this.threadSearchId && !AlroNorUDPScanner.this.devices.containsKey("" + deviceAsSearch.getnDevID())) {
                                                LogUtils.e("SEARCH_PUT", "run: BroadcastReceiverThread -> device: " + deviceAsSearch.getnDevID());
                                                AlroNorUDPScanner.this.devices.put("" + deviceAsSearch.getnDevID(), deviceAsSearch);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Copies bytes up to the first zero as chars, one char per byte. A reply
                        // such as `NVDEVRESULT^100^...` followed by zeros yields exactly that
                        // string. A binary reply is scanned as well and simply fails the prefix
                        // test.
                        int i = 0;
                        while (i < data.length) {
                            byte b = data[i];
                            if (b == 0) {
                                LogUtils.i("searchLanTest", "BroadcastReceiverThread: break");
                                break;
                            } else {
                                sb.append((char) b);
                                i++;
                            }
                        }
                        int netType = AlroNorUDPScanner.NET_TYPE_AP;
                        // `indexOf(...) == 0` means the text starts with the marker. Both the
                        // `^100` and `^200` forms are handed to `Functions.ParseDevice`.
                        if (sb.indexOf("NVDEVRESULT^100") == 0 || sb.indexOf("NVDEVRESULT^200") == 0) {
                            LogUtils.i("searchLanTest", "run: BroadcastReceiverThread -> data: " + sb.toString());
                            DeviceInfo deviceInfo = Functions.ParseDevice(sb.toString());
                            if (deviceInfo != null) {
                                deviceInfo.setnOnLineStat(101);
                                deviceInfo.setlOnLineStatChaneTime(System.currentTimeMillis());
                                LogUtils.i("searchLanTest", "receive device1 = " + deviceInfo.getnDevID());
                                LogUtils.i("searchLanTest", "run: BroadcastReceiverThread -> 局域网搜索到的 deviceID = " + deviceInfo.getnDevID());
                                // An existing entry for the id is kept. The generation test comes
                                // after it, so a late reply from an old search is dropped.
                                if (!AlroNorUDPScanner.this.devices.containsKey("" + deviceInfo.getnDevID())) {
                                    LogUtils.i("searchLanTest", "receive device2 = " + deviceInfo.getnDevID());
                                    if (AlroNorUDPScanner.this.searchId == this.threadSearchId) {
                                        ((Hashtable) AlroNorUDPScanner.this.devices).put("" + deviceInfo.getnDevID(), deviceInfo);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // The generation has ended: close whatever socket is in the field, set it to
                    // null so a newer receiver can create its own, and exit.
                    try {
                        if (AlroNorUDPScanner.this.receiveSocket != null) {
                            LogUtils.i("searchLanTest", "run: revicer -> close socket");
                            LogUtils.i("searchLanTest", "BroadcastReceiverThread: stationUDPReceiveSocket.close");
                            AlroNorUDPScanner.this.receiveSocket.close();
                            AlroNorUDPScanner.this.receiveSocket = null;
                            return;
                        }
                        return;
                    } catch (Exception e6) {
                        return;
                    }
                }
            }
        }
    }

    /**
     * Sends the plain query `NVDEVSEARCH^100` to UDP port 10008, once to the interface's subnet
     * broadcast address and once to the configured broadcast address. It repeats about every 110
     * ms until the generation changes.
     */
    public class BroadcastSenderThread extends Thread {
        public int threadSearchId;

        public BroadcastSenderThread(int threadSearchId) {
            this.threadSearchId = threadSearchId;
        }

        @Override
        public void run() {
            DatagramPacket subnetPacket;
            DatagramPacket broadcastPacket;
            boolean logPending = true;
            LogUtils.i("searchLanTest", "run: BroadcastSenderThread -> run 0");
            try {
                int netType = AlroNorUDPScanner.NET_TYPE_AP;
                // Both packets carry these bytes. For this query the length is 15.
                byte[] bytes = "NVDEVSEARCH^100".getBytes();
                // A null or empty result leaves `subnetPacket` null, so only the packet to the
                // configured address is sent.
                String broadcastAddress = AlroNorUDPScanner.getBroadcastAddressString();
                if (TextUtils.isEmpty(broadcastAddress)) {
                    subnetPacket = null;
                } else {
                    // The packet is built over `packetBuffer`, then `setData` points it at `bytes`
                    // and `setLength` trims it to the query length.
                    subnetPacket = new DatagramPacket(AlroNorUDPScanner.this.packetBuffer, AlroNorUDPScanner.this.packetBuffer.length);
                    subnetPacket.setData(bytes);
                    subnetPacket.setLength(bytes.length);
                    subnetPacket.setPort(10008);
                    subnetPacket.setAddress(InetAddress.getByName(broadcastAddress));
                }
                DatagramPacket packet = new DatagramPacket(AlroNorUDPScanner.this.packetBuffer, AlroNorUDPScanner.this.packetBuffer.length);
                packet.setData(bytes);
                packet.setLength(bytes.length);
                packet.setPort(10008);
                packet.setAddress(InetAddress.getByName(GlobalConfiguration.sLanBroadcastAddress));
                broadcastPacket = packet;
            } catch (SocketException e) {
                e.printStackTrace();
                broadcastPacket = null;
                subnetPacket = null;
            } catch (UnknownHostException e) {
                // No target address could be resolved, nothing to send
                return;
            }
            boolean socketCreated = false;
            while (true) {
                if (this.threadSearchId == AlroNorUDPScanner.this.searchId) {
                    // A socket created for another search is left alone, and the loop waits for the
                    // field to become null.
                    if (AlroNorUDPScanner.this.broadcastSocket != null && !socketCreated && AlroNorUDPScanner.this.broadcastSocketSearchId != this.threadSearchId) {
                        if (logPending) {
                            LogUtils.i("searchLanTest", "BroadcastSenderThread: stationUDPBroadcastSocket != null");
                            logPending = false;
                        }
                    } else {
                        try {
                            // The socket is bound to local port 10008 and the owning generation is
                            // recorded. The second sender of an all-device search, which has the
                            // same id, can then use it.
                            if (AlroNorUDPScanner.this.broadcastSocket == null) {
                                AlroNorUDPScanner.this.broadcastSocket = new DatagramSocket(10008);
                                AlroNorUDPScanner.this.broadcastSocket.setReuseAddress(true);
                                socketCreated = true;
                                AlroNorUDPScanner.this.broadcastSocketSearchId = this.threadSearchId;
                            }
                            if (AlroNorUDPScanner.this.broadcastSocket != null) {
                                // Send errors on the subnet packet are only logged, so the
                                // configured broadcast packet is still sent.
                                if (subnetPacket != null) {
                                    try {
                                        AlroNorUDPScanner.this.broadcastSocket.send(subnetPacket);
                                    } catch (IOException e2) {
                                        e2.printStackTrace();
                                    } catch (Exception e3) {
                                        LogUtils.e("SEND_EXCEPTION", "run: BroadcastSenderThread -> exception: " + e3.toString());
                                    }
                                }
                                // 10 ms between the two sends and 100 ms after them give one round
                                // of about 110 ms.
                                Thread.sleep(10);
                                if (!(AlroNorUDPScanner.this.broadcastSocket == null || broadcastPacket == null)) {
                                    AlroNorUDPScanner.this.broadcastSocket.send(broadcastPacket);
                                }
                            }
                            Thread.sleep(100);
                        } catch (SocketException e4) {
                            LogUtils.i("searchLanTest", "BroadcastSenderThread: error SocketException " + e4.toString());
                            if (AlroNorUDPScanner.this.broadcastSocket != null) {
                                try {
                                    AlroNorUDPScanner.this.broadcastSocket.close();
                                } catch (Exception e5) {
                                    // the socket is dropped either way
                                }
                            }
                            AlroNorUDPScanner.this.broadcastSocket = null;
                        } catch (UnknownHostException e6) {
                            LogUtils.i("searchLanTest", "BroadcastSenderThread: error UnknownHostException " + e6.toString());
                            if (AlroNorUDPScanner.this.broadcastSocket != null) {
                                try {
                                    AlroNorUDPScanner.this.broadcastSocket.close();
                                } catch (Exception e7) {
                                    // the socket is dropped either way
                                }
                            }
                            AlroNorUDPScanner.this.broadcastSocket = null;
                        } catch (IOException e8) {
                            LogUtils.i("searchLanTest", "BroadcastSenderThread: error IOException " + e8.toString());
                            if (AlroNorUDPScanner.this.broadcastSocket != null) {
                                try {
                                    AlroNorUDPScanner.this.broadcastSocket.close();
                                } catch (Exception e9) {
                                    // the socket is dropped either way
                                }
                            }
                            AlroNorUDPScanner.this.broadcastSocket = null;
                        } catch (NullPointerException | InterruptedException e10) {
                            e10.printStackTrace();
                        }
                    }
                } else {
                    // The generation has ended: close and clear the shared socket, then exit.
                    // Another sender of the same generation then sees null and creates its own
                    // socket if it is still running.
                    try {
                        if (AlroNorUDPScanner.this.broadcastSocket != null) {
                            LogUtils.i("searchLanTest", "BroadcastSenderThread: stationUDPBroadcastSocket.close");
                            AlroNorUDPScanner.this.broadcastSocket.close();
                            AlroNorUDPScanner.this.broadcastSocket = null;
                            return;
                        }
                        return;
                    } catch (Exception e11) {
                        return;
                    }
                }
            }
        }
    }

    /**
     * Sends the group query in the same two-packet, roughly 110 ms rhythm as
     * `BroadcastSenderThread`, on the same port and socket field.
     */
    public class BroadcastSenderThreadGroupDevice extends Thread {
        public int threadSearchId;

        public BroadcastSenderThreadGroupDevice(int threadSearchId) {
            this.threadSearchId = threadSearchId;
        }

        @Override
        public void run() {
            DatagramPacket subnetPacket;
            DatagramPacket broadcastPacket;
            boolean logPending = true;
            LogUtils.i("searchLanTest", "run: BroadcastSenderThread -> run 0");
            try {
                int netType = AlroNorUDPScanner.NET_TYPE_AP;
                // `Math.random()` lies in [0, 1), so `* 9 + 1` lies in [1, 10) and the cast yields
                // a digit from 1 to 9. For example, 0.5 gives 5.5, then 5, making
                // `NVGROUPSEARCH^100^5`. The digit is fixed for the life of the thread.
                byte[] bytes = ("NVGROUPSEARCH^100^" + ((int) ((Math.random() * 9.0d) + 1.0d))).getBytes();
                String broadcastAddress = AlroNorUDPScanner.getBroadcastAddressString();
                if (TextUtils.isEmpty(broadcastAddress)) {
                    subnetPacket = null;
                } else {
                    subnetPacket = new DatagramPacket(AlroNorUDPScanner.this.packetBuffer, AlroNorUDPScanner.this.packetBuffer.length);
                    subnetPacket.setData(bytes);
                    subnetPacket.setLength(bytes.length);
                    subnetPacket.setPort(10008);
                    subnetPacket.setAddress(InetAddress.getByName(broadcastAddress));
                }
                DatagramPacket packet = new DatagramPacket(AlroNorUDPScanner.this.packetBuffer, AlroNorUDPScanner.this.packetBuffer.length);
                packet.setData(bytes);
                packet.setLength(bytes.length);
                packet.setPort(10008);
                packet.setAddress(InetAddress.getByName(GlobalConfiguration.sLanBroadcastAddress));
                broadcastPacket = packet;
            } catch (SocketException e) {
                e.printStackTrace();
                broadcastPacket = null;
                subnetPacket = null;
            } catch (UnknownHostException e) {
                // No target address could be resolved, nothing to send
                return;
            }
            boolean socketCreated = false;
            while (true) {
                if (this.threadSearchId == AlroNorUDPScanner.this.searchId) {
                    // A socket created by an earlier generation makes this thread wait. A socket
                    // from its own generation, such as the plain sender's in an all-device search,
                    // is used as is.
                    if (AlroNorUDPScanner.this.broadcastSocket != null && !socketCreated && AlroNorUDPScanner.this.broadcastSocketSearchId != this.threadSearchId) {
                        if (logPending) {
                            LogUtils.i("searchLanTest", "BroadcastSenderThread: stationUDPBroadcastSocket != null");
                            logPending = false;
                        }
                    } else {
                        try {
                            if (AlroNorUDPScanner.this.broadcastSocket == null) {
                                AlroNorUDPScanner.this.broadcastSocket = new DatagramSocket(10008);
                                AlroNorUDPScanner.this.broadcastSocket.setReuseAddress(true);
                                socketCreated = true;
                                AlroNorUDPScanner.this.broadcastSocketSearchId = this.threadSearchId;
                            }
                            if (AlroNorUDPScanner.this.broadcastSocket != null) {
                                // Subnet send errors are logged and skipped, so the configured
                                // broadcast packet still goes out.
                                if (subnetPacket != null) {
                                    try {
                                        AlroNorUDPScanner.this.broadcastSocket.send(subnetPacket);
                                    } catch (IOException e2) {
                                        e2.printStackTrace();
                                    } catch (Exception e3) {
                                        LogUtils.e("SEND_EXCEPTION", "run: BroadcastSenderThreadGroupDevice -> exception: " + e3.toString());
                                    }
                                }
                                Thread.sleep(10);
                                if (!(AlroNorUDPScanner.this.broadcastSocket == null || broadcastPacket == null)) {
                                    AlroNorUDPScanner.this.broadcastSocket.send(broadcastPacket);
                                }
                            }
                            // As in the plain sender, one round takes about 110 ms.
                            Thread.sleep(100);
                        } catch (SocketException e4) {
                            LogUtils.i("searchLanTest", "BroadcastSenderThread: error SocketException " + e4.toString());
                            if (AlroNorUDPScanner.this.broadcastSocket != null) {
                                try {
                                    AlroNorUDPScanner.this.broadcastSocket.close();
                                } catch (Exception e5) {
                                    // the socket is dropped either way
                                }
                            }
                            // The field is set to null so the next pass can bind a new socket on
                            // port 10008.
                            AlroNorUDPScanner.this.broadcastSocket = null;
                        } catch (UnknownHostException e6) {
                            LogUtils.i("searchLanTest", "BroadcastSenderThread: error UnknownHostException " + e6.toString());
                            if (AlroNorUDPScanner.this.broadcastSocket != null) {
                                try {
                                    AlroNorUDPScanner.this.broadcastSocket.close();
                                } catch (Exception e7) {
                                    // the socket is dropped either way
                                }
                            }
                            AlroNorUDPScanner.this.broadcastSocket = null;
                        } catch (IOException e8) {
                            LogUtils.i("searchLanTest", "BroadcastSenderThread: error IOException " + e8.toString());
                            if (AlroNorUDPScanner.this.broadcastSocket != null) {
                                try {
                                    AlroNorUDPScanner.this.broadcastSocket.close();
                                } catch (Exception e9) {
                                    // the socket is dropped either way
                                }
                            }
                            AlroNorUDPScanner.this.broadcastSocket = null;
                        } catch (NullPointerException | InterruptedException e10) {
                            e10.printStackTrace();
                        }
                    }
                } else {
                    // The generation has ended: close and clear the shared socket so the next
                    // search can bind port 10008.
                    try {
                        if (AlroNorUDPScanner.this.broadcastSocket != null) {
                            LogUtils.i("searchLanTest", "BroadcastSenderThread: stationUDPBroadcastSocket.close");
                            AlroNorUDPScanner.this.broadcastSocket.close();
                            AlroNorUDPScanner.this.broadcastSocket = null;
                            return;
                        }
                        return;
                    } catch (Exception e11) {
                        return;
                    }
                }
            }
        }
    }

    /**
     * Listener for an all-device search. On port 10009 it handles binary results and text replies
     * in both group (`NVSEARCHRESULT^200`) and plain (`NVDEVRESULT`) form.
     */
    public class BroadcastReceiverThreadAllDevice extends Thread {
        public int threadSearchId;

        public BroadcastReceiverThreadAllDevice(int threadSearchId) {
            this.threadSearchId = threadSearchId;
        }

        @Override
        public void run() {
            if (AlroNorUDPScanner.this.devices == null) {
                AlroNorUDPScanner.this.devices = new Hashtable();
            }
            byte[] buffer = new byte[4096];
            LogUtils.i("searchLanTest", "run: BroadcastReceiverThreadAllDevice -> run 0");
            boolean socketCreated = false;
            boolean logPending = true;
            while (true) {
                if (AlroNorUDPScanner.this.searchId == this.threadSearchId) {
                    // Waits while a socket that this thread did not create is in the field; the
                    // wait is logged only once.
                    if (AlroNorUDPScanner.this.receiveSocket != null && !socketCreated) {
                        if (logPending) {
                            LogUtils.i("searchLanTest", "run: BroadcastReceiverThreadAllDevice: stationUDPReceiveSocket != null");
                            logPending = false;
                        }
                    } else {
                        LogUtils.i("searchLanTest", "run: BroadcastReceiverThreadAllDevice -> run -> while");
                        Arrays.fill(buffer, 0, buffer.length, (byte) 0);
                        DatagramPacket packet = new DatagramPacket(buffer, 4096);
                        try {
                            if (AlroNorUDPScanner.this.receiveSocket == null) {
                                AlroNorUDPScanner.this.receiveSocket = new DatagramSocket(10009);
                                AlroNorUDPScanner.this.receiveSocket.setReuseAddress(true);
                                AlroNorUDPScanner.this.receiveSocket.setReceiveBufferSize(16384);
                                // The 200 ms timeout makes `receive` return regularly, so the
                                // generation check runs even when the network is quiet.
                                AlroNorUDPScanner.this.receiveSocket.setSoTimeout(200);
                                socketCreated = true;
                            }
                            if (AlroNorUDPScanner.this.receiveSocket != null) {
                                AlroNorUDPScanner.this.receiveSocket.receive(packet);
                            }
                            LogUtils.i("searchLanTest", "run: BroadcastReceiverThreadAllDevice -> receive " + packet.getData().length);
                        } catch (SocketTimeoutException e) {
                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException e2) {
                                LogUtils.i("searchLanTest", "run: BroadcastReceiverThreadAllDevice -> revice2 -> exception = " + e);
                            }
                            continue;
                        } catch (IOException e3) {
                            try {
                                if (AlroNorUDPScanner.this.receiveSocket != null) {
                                    LogUtils.i("searchLanTest", "run: revicer -> close socket");
                                    LogUtils.i("searchLanTest", "BroadcastReceiverThread: stationUDPReceiveSocket.close");
                                    AlroNorUDPScanner.this.receiveSocket.close();
                                    AlroNorUDPScanner.this.receiveSocket = null;
                                    return;
                                }
                                return;
                            } catch (Exception e4) {
                                return;
                            }
                        } catch (NullPointerException e5) {
                            e5.printStackTrace();
                        }
                        StringBuilder sb = new StringBuilder();
                        byte[] data = packet.getData();
                        LogUtils.i("searchLanTest", "run: BroadcastReceiverThreadAllDevice -> Search Recv: size = " + data.length);
                        // `data` is the full 4096-byte buffer, so this check compares the buffer
                        // size rather than the received length.
                        if (data.length >= 512) {
                            int command = Functions.BytesToInt(data, 0);
                            LogUtils.i("searchLanTest", "run: BroadcastReceiverThreadAllDevice -> nCMD = " + command);
                            if (command == 1280) {
                                LanSearchResult searchResult = Functions.parseResult(data);
                                LogUtils.i("searchLanTest", "run: BroadcastReceiverThreadAllDevice -> result = " + searchResult);
                                // Unlike the plain listener, a null parse result is skipped here.
                                if (searchResult != null && searchResult.getnSubDeviceCount() > 0) {
                                    for (int index = searchResult.getnSubDeviceCount() - 1; index >= 0; index--) {
                                        int subDeviceID = searchResult.getSubDeviceID(index);
                                        if (subDeviceID > 0 && subDeviceID < 99999999999L) {
                                            DeviceAsSearch deviceAsSearch = new DeviceAsSearch(0, subDeviceID, searchResult.getnConfigID(), "", searchResult.getStrIP(), searchResult.getnPort(), "admin", "", "A:B:C:D:E", subDeviceID + ".camhost.example", Defines.SERVER_SAVE_TYPE_SEARCH);
                                            deviceAsSearch.setnOnLineStat(101);
                                            deviceAsSearch.setlOnLineStatChaneTime(System.currentTimeMillis());
                                            // Both the generation and the first-reply rule are
                                            // checked before the put.
                                            if (AlroNorUDPScanner.this.searchId == this.threadSearchId && !AlroNorUDPScanner.this.devices.containsKey("" + deviceAsSearch.getnDevID())) {
                                                AlroNorUDPScanner.this.devices.put("" + deviceAsSearch.getnDevID(), deviceAsSearch);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Copies bytes up to the first zero as chars, one char per byte.
                        int i = 0;
                        while (i < data.length) {
                            byte b = data[i];
                            if (b == 0) {
                                LogUtils.i("searchLanTest", "BroadcastReceiverThreadAllDevice: break");
                                break;
                            } else {
                                sb.append((char) b);
                                i++;
                            }
                        }
                        int netType = AlroNorUDPScanner.NET_TYPE_AP;
                        // The group form is tested first. A reply matching it is never also parsed
                        // as a plain device.
                        if (sb.indexOf("NVSEARCHRESULT^200") == 0) {
                            LogUtils.i("searchLanTest", "run: BroadcastReceiverThreadAllDevice ->（自组网设备) data: " + sb.toString());
                            DeviceAsSearch groupDevice = Functions.ParseGroupDevice(sb.toString());
                            if (groupDevice != null) {
                                groupDevice.setnOnLineStat(101);
                                groupDevice.setlOnLineStatChaneTime(System.currentTimeMillis());
                                LogUtils.i("searchLanTest", "receive device:  " + groupDevice.getnDevID());
                                // Group devices get online state 101 and the current time, and are
                                // added only under the current generation.
                                if (AlroNorUDPScanner.this.searchId == this.threadSearchId && !AlroNorUDPScanner.this.devices.containsKey("" + groupDevice.getnDevID())) {
                                    LogUtils.i("searchLanTest", "receive put device to table: " + groupDevice.getnDevID());
                                    LogUtils.e("SEARCH_PUT", "run: BroadcastReceiverThreadAllDevice -> device: " + groupDevice.getnDevID());
                                    AlroNorUDPScanner.this.devices.put("" + groupDevice.getnDevID(), groupDevice);
                                }
                            }
                        } else if (sb.indexOf("NVDEVRESULT^100") == 0 || sb.indexOf("NVDEVRESULT^200") == 0) {
                            LogUtils.i("searchLanTest", "run: BroadcastReceiverThreadAllDevice ->(单品设备) data: " + sb.toString());
                            DeviceInfo deviceInfo = Functions.ParseDevice(sb.toString());
                            if (deviceInfo != null) {
                                deviceInfo.setnOnLineStat(101);
                                deviceInfo.setlOnLineStatChaneTime(System.currentTimeMillis());
                                LogUtils.i("searchLanTest", "receive device1 = " + deviceInfo.getnDevID());
                                LogUtils.i("searchLanTest", "run: BroadcastReceiverThreadAllDevice -> 局域网搜索到的 deviceID = " + deviceInfo.getnDevID());
                                // Here the generation test comes before the duplicate test, but
                                // the result is the same: the first reply of the current search
                                // wins.
                                if (AlroNorUDPScanner.this.searchId == this.threadSearchId && !AlroNorUDPScanner.this.devices.containsKey("" + deviceInfo.getnDevID())) {
                                    LogUtils.i("searchLanTest", "receive device2 = " + deviceInfo.getnDevID());
                                    LogUtils.e("SEARCH_PUT", "run: BroadcastReceiverThreadAllDevice 2 -> device: " + deviceInfo.getnDevID());
                                    ((Hashtable) AlroNorUDPScanner.this.devices).put("" + deviceInfo.getnDevID(), deviceInfo);
                                }
                            }
                        }
                    }
                } else {
                    // The generation has ended: close and clear the receive socket, then exit.
                    try {
                        if (AlroNorUDPScanner.this.receiveSocket != null) {
                            LogUtils.i("searchLanTest", "run: revicer -> close socket");
                            LogUtils.i("searchLanTest", "BroadcastReceiverThread: stationUDPReceiveSocket.close");
                            AlroNorUDPScanner.this.receiveSocket.close();
                            AlroNorUDPScanner.this.receiveSocket = null;
                            return;
                        }
                        return;
                    } catch (Exception e6) {
                        return;
                    }
                }
            }
        }
    }

    /**
     * Listener for a group search. It parses only `NVSEARCHRESULT^200` text replies, ignores the
     * binary form, and filters by `groupType`.
     */
    public class BroadcastReceiverThreadGroupDevice extends Thread {
        public int groupType;
        public int threadSearchId;

        /**
         * `groupType` 0 matches neither 100 nor 101, so this constructor accepts every group
         * reply.
         */
        public BroadcastReceiverThreadGroupDevice(int threadSearchId) {
            this.groupType = 0;
            this.threadSearchId = threadSearchId;
        }

        public BroadcastReceiverThreadGroupDevice(int threadSearchId, int groupType) {
            this.threadSearchId = threadSearchId;
            this.groupType = groupType;
        }

        @Override
        public void run() {
            if (AlroNorUDPScanner.this.devices == null) {
                AlroNorUDPScanner.this.devices = new Hashtable();
            }
            byte[] buffer = new byte[4096];
            LogUtils.i("searchLanTest", "run: BroadcastReceiverThreadGroupDevice -> run 0");
            boolean socketCreated = false;
            boolean logPending = true;
            while (true) {
                if (AlroNorUDPScanner.this.searchId == this.threadSearchId) {
                    // Waits while a socket that this thread did not create is in the field; the
                    // wait is logged once.
                    if (AlroNorUDPScanner.this.receiveSocket != null && !socketCreated) {
                        if (logPending) {
                            LogUtils.i("searchLanTest", "BroadcastReceiverThreadGroupDevice: stationUDPReceiveSocket != null");
                            logPending = false;
                        }
                    } else {
                        LogUtils.i("searchLanTest", "run: BroadcastReceiverThreadGroupDevice -> run -> while");
                        Arrays.fill(buffer, 0, buffer.length, (byte) 0);
                        DatagramPacket packet = new DatagramPacket(buffer, 4096);
                        try {
                            if (AlroNorUDPScanner.this.receiveSocket == null) {
                                AlroNorUDPScanner.this.receiveSocket = new DatagramSocket(10009);
                                AlroNorUDPScanner.this.receiveSocket.setReuseAddress(true);
                                AlroNorUDPScanner.this.receiveSocket.setReceiveBufferSize(16384);
                                AlroNorUDPScanner.this.receiveSocket.setSoTimeout(200);
                                // Marks this thread as the socket's creator, so later passes skip
                                // the wait branch.
                                socketCreated = true;
                            }
                            if (AlroNorUDPScanner.this.receiveSocket != null) {
                                AlroNorUDPScanner.this.receiveSocket.receive(packet);
                            }
                            LogUtils.i("searchLanTest", "run: BroadcastReceiverThreadGroupDevice -> receive " + packet.getData().length);
                        } catch (SocketTimeoutException e) {
                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException e2) {
                                LogUtils.i("searchLanTest", "run: revice2 -> exception = " + e);
                            }
                            continue;
                        } catch (IOException e3) {
                            try {
                                if (AlroNorUDPScanner.this.receiveSocket != null) {
                                    LogUtils.i("searchLanTest", "run: revicer -> close socket");
                                    LogUtils.i("searchLanTest", "BroadcastReceiverThread: stationUDPReceiveSocket.close");
                                    AlroNorUDPScanner.this.receiveSocket.close();
                                    AlroNorUDPScanner.this.receiveSocket = null;
                                    return;
                                }
                                return;
                            } catch (Exception e4) {
                                return;
                            }
                        } catch (NullPointerException e5) {
                            e5.printStackTrace();
                        }
                        StringBuilder sb = new StringBuilder();
                        byte[] data = packet.getData();
                        LogUtils.i("searchLanTest", "run: BroadcastReceiverThreadGroupDevice -> Search Recv: size = " + data.length);
                        // Builds the reply text from bytes up to the first zero, one char per
                        // byte.
                        int i = 0;
                        while (i < data.length) {
                            byte b = data[i];
                            if (b == 0) {
                                LogUtils.i("searchLanTest", "BroadcastReceiverThread: break");
                                break;
                            } else {
                                sb.append((char) b);
                                i++;
                            }
                        }
                        int netType = AlroNorUDPScanner.NET_TYPE_AP;
                        if (sb.indexOf("NVSEARCHRESULT^200") == 0) {
                            DeviceAsSearch groupDevice = Functions.ParseGroupDevice(sb.toString());
                            if (groupDevice != null) {
                                LogUtils.i("REPEATER_TEST", "run: BroadcastReceiverThreadGroupDevice -> receive -> groupType = " + this.groupType + ", device:  " + groupDevice.getnDevID());
                                // Three cases. 100 adds every device except type 5. Any value
                                // other than 100 or 101 adds every device. 101 adds only type 5
                                // and ignores the rest.
                                int type = this.groupType;
                                if (type == TYPE_GROUP_SUIT) {
                                    // Suit search skips repeaters (device type 5)
                                    if (groupDevice.getnDeviceType() == 5) {
                                        // Goes straight to the next pass without marking the
                                        // device online.
                                        continue;
                                    } else {
                                        groupDevice.setnOnLineStat(101);
                                        groupDevice.setlOnLineStatChaneTime(System.currentTimeMillis());
                                        LogUtils.i("REPEATER_TEST", "run: BroadcastReceiverThreadGroupDevice -> 套装设备 receive put device to table: " + groupDevice.getnDevID());
                                        if (!AlroNorUDPScanner.this.devices.containsKey("" + groupDevice.getnDevID())) {
                                            LogUtils.e("SEARCH_PUT", "run: BroadcastReceiverThreadGroupDevice -> 添加套装设备 device: " + groupDevice.getnDevID());
                                            if (AlroNorUDPScanner.this.searchId == this.threadSearchId) {
                                                AlroNorUDPScanner.this.devices.put("" + groupDevice.getnDevID(), groupDevice);
                                            }
                                        }
                                    }
                                } else if (type != TYPE_GROUP_REPEATER) {
                                    groupDevice.setnOnLineStat(101);
                                    groupDevice.setlOnLineStatChaneTime(System.currentTimeMillis());
                                    LogUtils.i("REPEATER_TEST", "run: BroadcastReceiverThreadGroupDevice -> receive put device to table: " + groupDevice.getnDevID());
                                    if (!AlroNorUDPScanner.this.devices.containsKey("" + groupDevice.getnDevID())) {
                                        LogUtils.e("SEARCH_PUT", "run: BroadcastReceiverThreadGroupDevice -> device: " + groupDevice.getnDevID());
                                        if (AlroNorUDPScanner.this.searchId == this.threadSearchId) {
                                            AlroNorUDPScanner.this.devices.put("" + groupDevice.getnDevID(), groupDevice);
                                        }
                                    }
                                } else if (groupDevice.getnDeviceType() == 5) {
                                    groupDevice.setnOnLineStat(101);
                                    groupDevice.setlOnLineStatChaneTime(System.currentTimeMillis());
                                    LogUtils.i("REPEATER_TEST", "run: BroadcastReceiverThreadGroupDevice -> 单品中继设备 receive put device to table: " + groupDevice.getnDevID());
                                    if (!AlroNorUDPScanner.this.devices.containsKey("" + groupDevice.getnDevID())) {
                                        LogUtils.e("SEARCH_PUT", "run: BroadcastReceiverThreadGroupDevice -> 添加单品中继设备 device: " + groupDevice.getnDevID());
                                        if (AlroNorUDPScanner.this.searchId == this.threadSearchId) {
                                            AlroNorUDPScanner.this.devices.put("" + groupDevice.getnDevID(), groupDevice);
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // The generation has ended: close and clear the receive socket, then exit.
                    try {
                        if (AlroNorUDPScanner.this.receiveSocket != null) {
                            LogUtils.i("searchLanTest", "run: revicer -> close socket");
                            LogUtils.i("searchLanTest", "BroadcastReceiverThread: stationUDPReceiveSocket.close");
                            AlroNorUDPScanner.this.receiveSocket.close();
                            AlroNorUDPScanner.this.receiveSocket = null;
                            return;
                        }
                        return;
                    } catch (Exception e6) {
                        return;
                    }
                }
            }
        }
    }

    /**
     * Listener for the repeater exchange on port 10019. The generation check is the while
     * condition, and the socket is closed after the loop rather than in an else branch.
     */
    public class BroadcastReceiverThreadRepeater extends Thread {
        public int threadSearchId;

        public BroadcastReceiverThreadRepeater(int threadSearchId) {
            this.threadSearchId = threadSearchId;
        }

        @Override
        public void run() {
            if (AlroNorUDPScanner.this.devices == null) {
                AlroNorUDPScanner.this.devices = new Hashtable();
            }
            byte[] buffer = new byte[4096];
            LogUtils.i("REPEATER_TEST", "run: BroadcastReceiverThreadRepeater -> run 0");
            boolean socketCreated = false;
            boolean logPending = true;
            // Each pass re-reads `searchId`. When it changes, the loop ends and the cleanup below
            // runs.
            while (AlroNorUDPScanner.this.searchId == this.threadSearchId) {
                if (AlroNorUDPScanner.this.receiveSocket != null && !socketCreated) {
                    if (logPending) {
                        LogUtils.i("REPEATER_TEST", "run: BroadcastReceiverThreadRepeater -> stationUDPReceiveSocket != null");
                        logPending = false;
                    }
                } else {
                    LogUtils.i("REPEATER_TEST", "run: BroadcastReceiverThreadRepeater -> run -> while");
                    Arrays.fill(buffer, 0, buffer.length, (byte) 0);
                    DatagramPacket packet = new DatagramPacket(buffer, 4096);
                    try {
                        if (AlroNorUDPScanner.this.receiveSocket == null) {
                            // Port 10019 rather than 10009, but it is still stored in the same
                            // `receiveSocket` field the other listeners wait on.
                            AlroNorUDPScanner.this.receiveSocket = new DatagramSocket(10019);
                            AlroNorUDPScanner.this.receiveSocket.setReuseAddress(true);
                            AlroNorUDPScanner.this.receiveSocket.setReceiveBufferSize(16384);
                            // The 200 ms timeout lets the while condition be re-checked when no
                            // reply arrives.
                            AlroNorUDPScanner.this.receiveSocket.setSoTimeout(200);
                            socketCreated = true;
                        }
                        if (AlroNorUDPScanner.this.receiveSocket != null) {
                            AlroNorUDPScanner.this.receiveSocket.receive(packet);
                        }
                        LogUtils.i("REPEATER_TEST", "run: BroadcastReceiverThreadRepeater -> receive " + packet.getData().length);
                    } catch (SocketTimeoutException e) {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e2) {
                            LogUtils.i("REPEATER_TEST", "run: BroadcastReceiverThreadRepeater -> revice2 -> exception = " + e);
                        }
                        continue;
                    } catch (IOException e3) {
                        try {
                            if (AlroNorUDPScanner.this.receiveSocket != null) {
                                LogUtils.i("REPEATER_TEST", "run: BroadcastReceiverThreadRepeater -> stationUDPReceiveSocket.close");
                                AlroNorUDPScanner.this.receiveSocket.close();
                                AlroNorUDPScanner.this.receiveSocket = null;
                                return;
                            }
                            return;
                        } catch (Exception e4) {
                            return;
                        }
                    } catch (NullPointerException e5) {
                        e5.printStackTrace();
                    }
                    StringBuilder sb = new StringBuilder();
                    byte[] data = packet.getData();
                    LogUtils.i("REPEATER_TEST", "run: BroadcastReceiverThreadRepeater -> Search Recv: size = " + data.length);
                    LogUtils.e("REPEATER_TEST", "run: BroadcastReceiverThreadRepeater -> receiveData: " + data.toString());
                    // Builds the reply text from bytes up to the first zero, one char per byte.
                    int i = 0;
                    while (i < data.length) {
                        byte b = data[i];
                        if (b == 0) {
                            LogUtils.i("REPEATER_TEST", "BroadcastReceiverThread: break");
                            break;
                        } else {
                            sb.append((char) b);
                            i++;
                        }
                    }
                    LogUtils.e("REPEATER_TEST", "run: BroadcastReceiverThreadRepeater -> str: " + sb.toString());
                    // `contains` accepts the marker anywhere in the text, not only at the start.
                    if (sb.toString().contains("NVGROUPRESULT^")) {
                        DeviceInfo repeater = Functions.ParseRepeater(sb.toString());
                        // A parsed repeater is stored as a plain `DeviceInfo` and is not marked
                        // online, unlike the search listeners' entries.
                        if (repeater != null) {
                            LogUtils.i("REPEATER_TEST", "run: BroadcastReceiverThreadRepeater -> receive device:  " + repeater.getnDevID());
                            if (!AlroNorUDPScanner.this.devices.containsKey("" + repeater.getnDevID())) {
                                LogUtils.i("REPEATER_TEST", "run: BroadcastReceiverThreadRepeater -> receive put device to table: " + repeater.getnDevID());
                                if (AlroNorUDPScanner.this.searchId == this.threadSearchId) {
                                    LogUtils.e("SEARCH_PUT", "run: BroadcastReceiverThreadRepeater -> nSearchID == m_nReceiverThreadID -> device: " + repeater.getnDevID());
                                    ((Hashtable) AlroNorUDPScanner.this.devices).put("" + repeater.getnDevID(), repeater);
                                    continue;
                                }
                                // Reached when the generation changed between the loop test and
                                // the put. The loop then ends at the next while test.
                                LogUtils.e("SEARCH_PUT", "run: BroadcastReceiverThreadRepeater -> nSearchID != m_nReceiverThreadID not put!!! -> device: " + repeater.getnDevID());
                            } else {
                                continue;
                            }
                        } else {
                            continue;
                        }
                    } else {
                        continue;
                    }
                }
            }
            // Runs once the generation has ended: close and clear the receive socket so a later
            // listener can bind.
            try {
                if (AlroNorUDPScanner.this.receiveSocket != null) {
                    LogUtils.i("REPEATER_TEST", "run: BroadcastReceiverThreadRepeater -> stationUDPReceiveSocket.close");
                    AlroNorUDPScanner.this.receiveSocket.close();
                    AlroNorUDPScanner.this.receiveSocket = null;
                }
            } catch (Exception e6) {
            }
        }
    }

    /**
     * Sends one repeater command on the same two-packet, roughly 110 ms rhythm as the search
     * senders, but to port 10018. It stops when the generation changes.
     */
    public class BroadcastSenderThreadRepeater extends Thread {
        public int threadSearchId;
        public String groupInfo;
        public int groupValue;
        public int groupOption;

        public BroadcastSenderThreadRepeater(int threadSearchId, int groupValue, int groupOption, String groupInfo) {
            this.threadSearchId = threadSearchId;
            this.groupValue = groupValue;
            this.groupOption = groupOption;
            this.groupInfo = groupInfo;
        }

        @Override
        public void run() {
            DatagramPacket subnetPacket;
            DatagramPacket broadcastPacket;
            boolean logPending = true;
            LogUtils.i("REPEATER_TEST", "run: BroadcastSenderThreadRepeater -> run 0");
            try {
                int netType = AlroNorUDPScanner.NET_TYPE_AP;
                // Fields are joined with `^`. For example, `groupInfo` "abc", value 2 and option 1
                // give `NVGROUP^abc^2^1`, and a null `groupInfo` becomes the text `null`.
                String command = "NVGROUP^" + this.groupInfo + "^" + this.groupValue + "^" + this.groupOption;
                LogUtils.e("REPEATER_TEST", "run: BroadcastSenderThreadRepeater -> broadcastCMD: " + command);
                byte[] bytes = command.getBytes();
                String broadcastAddress = AlroNorUDPScanner.getBroadcastAddressString();
                if (TextUtils.isEmpty(broadcastAddress)) {
                    subnetPacket = null;
                } else {
                    subnetPacket = new DatagramPacket(AlroNorUDPScanner.this.packetBuffer, AlroNorUDPScanner.this.packetBuffer.length);
                    subnetPacket.setData(bytes);
                    subnetPacket.setLength(bytes.length);
                    // Both packets target port 10018, while the socket below is still bound
                    // locally to 10008.
                    subnetPacket.setPort(10018);
                    subnetPacket.setAddress(InetAddress.getByName(broadcastAddress));
                }
                DatagramPacket packet = new DatagramPacket(AlroNorUDPScanner.this.packetBuffer, AlroNorUDPScanner.this.packetBuffer.length);
                packet.setData(bytes);
                packet.setLength(bytes.length);
                packet.setPort(10018);
                packet.setAddress(InetAddress.getByName(GlobalConfiguration.sLanBroadcastAddress));
                broadcastPacket = packet;
            } catch (SocketException e) {
                e.printStackTrace();
                broadcastPacket = null;
                subnetPacket = null;
            } catch (UnknownHostException e) {
                // No target address could be resolved, nothing to send
                return;
            }
            boolean socketCreated = false;
            while (true) {
                if (this.threadSearchId != AlroNorUDPScanner.this.searchId) {
                    break;
                } else if (AlroNorUDPScanner.this.broadcastSocket == null || socketCreated) {
                    try {
                        if (AlroNorUDPScanner.this.broadcastSocket == null) {
                            AlroNorUDPScanner.this.broadcastSocket = new DatagramSocket(10008);
                            AlroNorUDPScanner.this.broadcastSocket.setReuseAddress(true);
                            socketCreated = true;
                        }
                        if (AlroNorUDPScanner.this.broadcastSocket != null) {
                            // Subnet send failures are printed and the configured broadcast send
                            // still follows.
                            if (subnetPacket != null) {
                                try {
                                    AlroNorUDPScanner.this.broadcastSocket.send(subnetPacket);
                                } catch (IOException e1) {
                                    e1.printStackTrace();
                                }
                            }
                            Thread.sleep(10);
                            if (!(AlroNorUDPScanner.this.broadcastSocket == null || broadcastPacket == null)) {
                                AlroNorUDPScanner.this.broadcastSocket.send(broadcastPacket);
                            }
                        }
                        // One round is about 110 ms: a 10 ms gap between the sends plus 100 ms
                        // after them.
                        Thread.sleep(100);
                    } catch (SocketException e2) {
                        LogUtils.i("REPEATER_TEST", "run: BroadcastSenderThreadRepeater -> error SocketException " + e2.toString());
                        if (AlroNorUDPScanner.this.broadcastSocket != null) {
                            try {
                                AlroNorUDPScanner.this.broadcastSocket.close();
                            } catch (Exception e3) {
                                // the socket is dropped either way
                            }
                        }
                        // The field is set to null so the next pass binds a new socket.
                        AlroNorUDPScanner.this.broadcastSocket = null;
                    } catch (UnknownHostException e4) {
                        LogUtils.i("REPEATER_TEST", "run: BroadcastSenderThreadRepeater -> error UnknownHostException " + e4.toString());
                        if (AlroNorUDPScanner.this.broadcastSocket != null) {
                            try {
                                AlroNorUDPScanner.this.broadcastSocket.close();
                            } catch (Exception e5) {
                                // the socket is dropped either way
                            }
                        }
                        AlroNorUDPScanner.this.broadcastSocket = null;
                    } catch (IOException e6) {
                        LogUtils.i("REPEATER_TEST", "run: BroadcastSenderThreadRepeater -> error IOException " + e6.toString());
                        if (AlroNorUDPScanner.this.broadcastSocket != null) {
                            try {
                                AlroNorUDPScanner.this.broadcastSocket.close();
                            } catch (Exception e7) {
                                // the socket is dropped either way
                            }
                        }
                        AlroNorUDPScanner.this.broadcastSocket = null;
                    } catch (NullPointerException | InterruptedException e8) {
                        e8.printStackTrace();
                    }
                } else if (logPending) {
                    LogUtils.i("REPEATER_TEST", "run: BroadcastSenderThreadRepeater -> stationUDPBroadcastSocket != null");
                    logPending = false;
                }
            }
            // Runs after the generation has ended: close and clear the broadcast socket so the
            // next sender can bind port 10008.
            try {
                if (AlroNorUDPScanner.this.broadcastSocket != null) {
                    LogUtils.i("REPEATER_TEST", "run: BroadcastSenderThreadRepeater -> stationUDPBroadcastSocket.close");
                    AlroNorUDPScanner.this.broadcastSocket.close();
                    AlroNorUDPScanner.this.broadcastSocket = null;
                }
            } catch (Exception e9) {
            }
        }
    }
}
