/*
 * STAND-IN for a V380 camera on the LAN: a camera can't be had here, so this small TCP server on a
 * loopback address of its own (127.x.y.z, never 127.0.0.1, so that servers side by side each have
 * their own camera at the port the app dials, 8800) answers the requests the V380 SDK sends to a
 * camera: the LAN login (1167) with the device id, user and password it was given (a wrong id or
 * password is refused with the camera's error), the record search (150) with its record list, a
 * record download, the Wi-Fi setting (320) and the SD card format (341). It streams no video (the
 * live view's stream fails in the HSMediaLibrary stand-in). Starting it points the app's V380
 * device address (GlobalConfiguration.sDeviceDefaultIP) at it; close() points it back. It is not
 * part of the app; the README names it. The start command starts one, and the tests theirs.
 */
package v380device;

import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.media.HSFileDownloader;
import com.ralnoto.sdk.media.LoginHelper;
import com.ralnoto.sdk.tools.Functions;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

public class V380CameraStandIn implements AutoCloseable {
    public final int deviceId;
    public final String user;
    public final String password;
    public int camType;
    public final AtomicInteger logins = new AtomicInteger();
    /** Its SD card: {file id, start hour, start minute, length in s} each, and every file's bytes. */
    public final java.util.List<int[]> records = new java.util.concurrent.CopyOnWriteArrayList<>();
    public byte[] fileContent = new byte[20000];
    /** The Wi-Fi network (320) it was last told to join. */
    public volatile String wifiSsid;
    public volatile String wifiPassword;
    /** How often its SD card was formatted (341). */
    public final AtomicInteger formats = new AtomicInteger();
    /** The record-search requests it got. */
    public final java.util.List<byte[]> searches = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final ServerSocket server;
    private final Thread thread;

    public final String host;

    public V380CameraStandIn(int port, int deviceId, String user, String password) throws IOException {
        this.deviceId = deviceId;
        this.user = user;
        this.password = password;
        java.util.Random random = new java.util.Random();
        ServerSocket bound = null;
        String address = null;
        for (int i = 0; bound == null; i++) {
            address = "127." + (1 + random.nextInt(250)) + "." + random.nextInt(250) + "." + (1 + random.nextInt(250));
            ServerSocket socket = new ServerSocket();
            try {
                socket.bind(new java.net.InetSocketAddress(InetAddress.getByName(address), port));
                bound = socket;
            } catch (IOException e) {
                socket.close();
                if (i > 50) {
                    throw e;
                }
            }
        }
        server = bound;
        host = address;
        GlobalConfiguration.sDeviceDefaultIP = host;
        thread = new Thread(this::serve);
        thread.setDaemon(true);
        thread.start();
    }

    private void serve() {
        while (!server.isClosed()) {
            try (Socket socket = server.accept()) {
                handle(socket.getInputStream(), socket.getOutputStream());
            } catch (IOException e) {
                // closed
            }
        }
    }

    /** A setting's answer: the reply command and 1001, done. */
    private static void answerDone(OutputStream out, int replyCommand) throws IOException {
        byte[] reply = new byte[32];
        Functions.IntToBytes(replyCommand, reply, 0);
        Functions.IntToBytes(1001, reply, 4);
        out.write(reply);
        out.flush();
    }

    private void handle(InputStream in, OutputStream out) throws IOException {
        byte[] request = new byte[520];
        if (Functions.readBuffer(in, request, 0, 4, 3000) != 4) {
            return;
        }
        int command = Functions.BytesToInt(request, 0);
        if (command == 150) {
            Functions.readBuffer(in, request, 4, 124, 3000);
            searches.add(request.clone());
            answerRecordSearch(out);
            return;
        }
        if (command == 320) {
            Functions.readBuffer(in, request, 4, 252, 3000);
            wifiSsid = new String(request, 17, Functions.getStringLenghtInBuffer(request, 17, 64));
            wifiPassword = new String(request, 81, Functions.getStringLenghtInBuffer(request, 81, 64));
            answerDone(out, 420);
            return;
        }
        if (command == 341) {
            Functions.readBuffer(in, request, 4, 252, 3000);
            formats.incrementAndGet();
            answerDone(out, 441);
            return;
        }
        if (command == HSFileDownloader.DOWNLOAD_CMD) {
            Functions.readBuffer(in, request, 4, 28, 3000);
            answerDownload(out, Functions.BytesToInt(request, 8));
            return;
        }
        if (command != 1167 || Functions.readBuffer(in, request, 4, 516, 3000) != 516) {
            return;
        }
        logins.incrementAndGet();
        int id = Functions.BytesToInt(request, 13);
        String name = new String(request, 49, Functions.getStringLenghtInBuffer(request, 49, 32));
        String randomKey = new String(request, 81, 16);
        byte[] sent = Arrays.copyOfRange(request, 97, 97 + 32);
        byte[] plain = Functions.decrypt(Functions.decrypt(sent, randomKey.getBytes()), LoginHelper.sRandomKey.getBytes());
        String pwd = new String(plain, 0, Functions.getStringLenghtInBuffer(plain, 0, 32));

        byte[] reply = new byte[256];
        Functions.IntToBytes(1168, reply, 0);
        if (id != deviceId) {
            Functions.IntToBytes(1011, reply, 4);
        } else if (!name.equals(user) || !pwd.equals(password)) {
            Functions.IntToBytes(1012, reply, 4);
        } else {
            Functions.IntToBytes(1001, reply, 4);
            Functions.IntToBytes(102, reply, 8);
            reply[12] = 3;
            Functions.IntToBytes(77, reply, 13);
            Functions.IntToBytes(88, reply, 17);
            reply[22] = (byte) camType;
            reply[63] = 1;
            reply[64] = 1;
        }
        out.write(reply);
        out.flush();
    }

    /** The record search (150): one page with every record, then the end. */
    private void answerRecordSearch(OutputStream out) throws IOException {
        byte[] head = new byte[16];
        Functions.IntToBytes(250, head, 0);
        Functions.IntToBytes(-1, head, 4);
        Functions.IntToBytes(0, head, 8);
        Functions.IntToBytes(records.size(), head, 12);
        out.write(head);
        for (int[] record : records) {
            byte[] entry = new byte[48];
            Functions.IntToBytes(record[0], entry, 0);
            Functions.IntToBytes(fileContent.length, entry, 4);
            byte[] name = ("rec" + record[0] + ".mp4").getBytes();
            System.arraycopy(name, 0, entry, 8, name.length);
            Functions.ShortToBytes((short) record[1], entry, 40);
            Functions.ShortToBytes((short) record[2], entry, 42);
            Functions.ShortToBytes((short) 0, entry, 44);
            Functions.ShortToBytes((short) record[3], entry, 46);
            out.write(entry);
        }
        out.flush();
    }

    /** A download (HSFileDownloader's request): yes, the size, then the bytes. */
    private void answerDownload(OutputStream out, int fileId) throws IOException {
        byte[] head = new byte[12];
        Functions.IntToBytes(HSFileDownloader.DOWNLOAD_CMD, head, 0);
        boolean known = false;
        for (int[] record : records) {
            known |= record[0] == fileId;
        }
        Functions.IntToBytes(known ? 1 : 0, head, 4);
        Functions.IntToBytes(fileContent.length, head, 8);
        out.write(head);
        if (known) {
            out.write(fileContent);
        }
        out.flush();
    }

    @Override
    public void close() throws IOException {
        GlobalConfiguration.sDeviceDefaultIP = "127.0.0.1";
        server.close();
        // The socket stops listening only once the accepting thread has left accept().
        try {
            thread.join(5000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
