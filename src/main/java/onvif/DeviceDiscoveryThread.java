/*
 * Searches for ONVIF devices from its own thread. The constructor reads the probe.xml asset into
 * probeBytes. run then sends those bytes as one UDP datagram to host on port 3702 and parses every
 * reply received within about three seconds into an OnvifDevice. It then drops replies with no IP
 * address and later replies that repeat an IP already kept, and hands the result to the listener.
 * If the asset could not be read, run sends nothing but still calls the listener, with an empty
 * list.
 */
package onvif;

import android.content.Context;
import android.util.Log;

import app.onvif.OnvifDevice;

import onvif.discovery.OnvifDiscoveryCallback;
import onvif.discovery.OnvifParser;

import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

/**
 * 使用 局域网 多播 搜寻 Onvif设备 的线程类
 */
public final class DeviceDiscoveryThread extends Thread {

    public final String host; //广播域名

    /**
     * Set only when the constructor's single read returned at least one byte; run checks it before
     * any network work.
     */
    public boolean hasProbeData = false;

    public final DeviceListener listener;

    public byte[] probeBytes;


    /**
     * Reading the asset here means a missing or unreadable probe.xml is only logged, not thrown,
     * and the failure shows up later as an empty device list.
     */
    public DeviceDiscoveryThread(Context context, String host, OnvifDiscoveryCallback listener) {
        this.listener = listener;
        this.host = host;
        InputStream stream = null;

        try {
            stream = context.getAssets().open("probe.xml");
            // The buffer is sized from available() and filled by one read() call, so probeBytes
            // may hold fewer bytes than the asset if the stream delivers less than available() in
            // one read.
            this.probeBytes = new byte[stream.available()];
            if (stream.read(this.probeBytes) > 0) {
                this.hasProbeData = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

    }

    @Override
    public final void run() {
        DatagramSocket socket = null; //局域网多播扫描socket
        super.run();
        ArrayList<OnvifDevice> devicesList = new ArrayList<>();
        byte[] buffer = new byte[16384];
        if (this.hasProbeData) {
            long receiveTimeoutMs = 3000L;

            try {
                // The socket binds local port 3702, the same port the probe is sent to; if that
                // port is already bound, the constructor throws and the catch below ends the
                // search with no devices.
                socket = new DatagramSocket(3702);
                socket.setSoTimeout((int) receiveTimeoutMs);
                socket.setBroadcast(true);
                DatagramPacket packet = new DatagramPacket(this.probeBytes, this.probeBytes.length);
                packet.setAddress(InetAddress.getByName(this.host));
                packet.setPort(3702);
                socket.send(packet);
                // The sent packet is replaced by a receive packet over the 16384-byte buffer; a
                // longer reply is cut to the buffer size, and getLength keeps each parse to the
                // bytes of the current reply.
                packet = new DatagramPacket(buffer, buffer.length);
                long startTime = System.currentTimeMillis();
                long currentTime = System.currentTimeMillis();

                int index = 0;
                // The elapsed time is only rechecked after each reply arrives, while the socket
                // timeout ends a wait of three seconds with no reply, so either condition can end
                // the search.
                while (currentTime - startTime < receiveTimeoutMs) { //局域网多播搜寻 3秒内
                    socket.receive(packet); //如果3秒内没有收到搜索结果，将抛出SocketTimeoutException异常
                    String result = new String(packet.getData(), 0, packet.getLength());
                    OnvifDevice device = OnvifParser.parseProbeMatch(result); //获取多播搜寻到结果，并解析
                    devicesList.add(device); //添加到OnvifDevice 列表
                    Log.i("FindDevicesThread", "局域网多播 Onvif发现设备：IpAddress = " + devicesList.get(index).ipAddress + ",ServiceUrl = " + devicesList.get(index).serviceUrl);
                    currentTime = System.currentTimeMillis();
                    index++;
                }
            } catch (SocketTimeoutException e) {
                Log.d("FindDevicesThread", "Onvif局域网多播捕捉到异常：" + e.getMessage());
                e.printStackTrace();
            } catch (Exception e) {
                Log.d("FindDevicesThread", "Onvif局域网多播捕捉到异常：" + e.getMessage());
                e.printStackTrace();
            } finally {
                if (socket != null) {
                    socket.close();
                }

            }
        }
        Log.i("FindDevicesThread", "局域网多播 Onvif发现设备 ："
                +"收到 "+ devicesList.size() +" 条响应xml描述");
        if (this.listener != null) {
            ArrayList<OnvifDevice> uniqueDevices = new ArrayList<>(); //没有重复ip的 OnvifDevice
            // Keeps the first device seen for each IP address. Example: replies with IPs A, B, A,
            // and null give [A, B], and the null one is logged and dropped.
            for (OnvifDevice device : devicesList) {
                if (device.ipAddress != null) {
                    if (uniqueDevices.size() == 0) { //过滤结果集还没放进去对象
                        Log.v("FindDevicesThread", "第一个，添加到结果列表中： " + device);
                    } else {
                        int duplicates = 0;
                        for (int i = 0; i < uniqueDevices.size(); i++) {
                            // equals is safe on stored entries because only devices with a
                            // non-null ipAddress are added to uniqueDevices.
                            if (uniqueDevices.get(i).ipAddress.equals(device.ipAddress)) { //结果集中已有相同IP的设备
                                duplicates++;
                            }
                        }
                        if (duplicates != 0) { //过滤设备IP重复
                            continue;
                        }
                    }
                    uniqueDevices.add(device);
                    continue;
                }
                //排除没有IP地址的假数据
                Log.d("FindDevicesThread", "共" + devicesList.size() + "个摄像头。device: " + device);
                Log.d("FindDevicesThread", "过滤掉一条没有Ip地址的假数据 device = " + device);
            }
            Log.i("FindDevicesThread", "========过滤重复的IP，共发现了 " + uniqueDevices.size() + " 个摄像头。 ============");
            // The callback runs on this discovery thread, after the socket is already closed.
            this.listener.onDevicesFound(uniqueDevices);
        }
    }

    public interface DeviceListener {
        //局域网多播搜寻Onvif 摄像头的监听器回调方法
        void onDevicesFound(ArrayList<OnvifDevice> devices);
    }
}
