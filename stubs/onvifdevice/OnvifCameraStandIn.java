/*
 * STAND-IN for an ONVIF camera on the LAN: a camera can't be had here, so this small HTTP server
 * on 127.0.0.1 answers the ONVIF SOAP requests that the app sends (the device service:
 * GetCapabilities, GetDeviceInformation, GetNetworkInterfaces; the media service: GetProfiles,
 * GetStreamUri, GetSnapshotUri; the imaging service: GetImagingSettings) and serves a snapshot.
 * It checks the WS-Security password digest of each request but GetCapabilities against its user
 * and password, and asks for the snapshot with HTTP digest. Its two profiles (1920x1080 and
 * 640x360) point at RTSP addresses that no server answers: it streams no video. It is not part
 * of the app; the README names it.
 *
 * The LAN search's WS-Discovery probe goes to UDP port 3702 from a socket that the app binds to
 * that same port, so no second program on this machine can bind it; a reply sent to that port
 * reaches the search (the LAN-search test sends one with this stand-in's service address).
 *
 * Use: new OnvifCameraStandIn(user, password).start(), serviceUrl(), stop().
 */
package onvifdevice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class OnvifCameraStandIn {

    public static final String REALM = "onvif-camera";

    public final String user;
    public final String password;
    public String manufacturer = "StandIn";
    public String model = "IPC-1";
    public String serialNumber = "ONVIF0001";
    /** The port part of the stream addresses; "" leaves it out, as a camera on RTSP's own port may. */
    public String streamPort = ":554";
    /** The requests received, by operation name. */
    public final Map<String, Integer> requests = new HashMap<>();

    private HttpServer server;
    private final String nonce;

    public OnvifCameraStandIn(String user, String password) {
        this.user = user;
        this.password = password;
        byte[] random = new byte[16];
        new SecureRandom().nextBytes(random);
        this.nonce = hex(random);
    }

    public OnvifCameraStandIn start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/onvif/", this::soap);
        server.createContext("/snapshot.png", this::snapshot);
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** host:port, as a camera found on the LAN is known to the app. */
    public String address() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    /** The device service's address, as a probe match gives it. */
    public String serviceUrl() {
        return "http://" + address() + "/onvif/device_service";
    }

    private void soap(HttpExchange exchange) throws IOException {
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        Matcher op = Pattern.compile("<(?:\\w+:)?Body[^>]*>\\s*<(?:\\w+:)?(\\w+)").matcher(body);
        if (!"POST".equals(exchange.getRequestMethod()) || !op.find()) {
            fault(exchange, 400, "ter:InvalidArgVal", "not a SOAP request");
            return;
        }
        String operation = op.group(1);
        synchronized (requests) {
            requests.merge(operation, 1, Integer::sum);
        }
        if (!operation.equals("GetCapabilities") && !authorized(body)) {
            fault(exchange, 400, "ter:NotAuthorized", "Sender not authorized");
            return;
        }
        String base = "http://" + address() + "/onvif/";
        String rtsp = "rtsp://" + address().split(":")[0] + streamPort + "/";
        String reply;
        switch (operation) {
            case "GetCapabilities":
                reply = "<tds:GetCapabilitiesResponse><tds:Capabilities>"
                        + "<tt:Device><tt:XAddr>" + base + "device_service</tt:XAddr></tt:Device>"
                        + "<tt:Events><tt:XAddr>" + base + "events</tt:XAddr></tt:Events>"
                        + "<tt:Imaging><tt:XAddr>" + base + "imaging</tt:XAddr></tt:Imaging>"
                        + "<tt:Media><tt:StreamingCapabilities><tt:RTP_TCP>true</tt:RTP_TCP></tt:StreamingCapabilities>"
                        + "<tt:XAddr>" + base + "Media</tt:XAddr></tt:Media>"
                        + "<tt:PTZ><tt:XAddr>" + base + "ptz</tt:XAddr></tt:PTZ>"
                        + "</tds:Capabilities></tds:GetCapabilitiesResponse>";
                break;
            case "GetDeviceInformation":
                reply = "<tds:GetDeviceInformationResponse><tds:Manufacturer>" + manufacturer
                        + "</tds:Manufacturer><tds:Model>" + model + "</tds:Model>"
                        + "<tds:FirmwareVersion>1.0</tds:FirmwareVersion><tds:SerialNumber>" + serialNumber
                        + "</tds:SerialNumber><tds:HardwareId>1</tds:HardwareId></tds:GetDeviceInformationResponse>";
                break;
            case "GetNetworkInterfaces":
                reply = "<tds:GetNetworkInterfacesResponse><tds:NetworkInterfaces token=\"eth0\">"
                        + "<tt:Enabled>true</tt:Enabled><tt:IPv4><tt:Config><tt:Manual><tt:Address>"
                        + address().split(":")[0] + "</tt:Address></tt:Manual></tt:Config></tt:IPv4>"
                        + "</tds:NetworkInterfaces></tds:GetNetworkInterfacesResponse>";
                break;
            case "GetProfiles":
                reply = "<trt:GetProfilesResponse>" + profile("sub", 640, 360) + profile("main", 1920, 1080)
                        + "</trt:GetProfilesResponse>";
                break;
            case "GetStreamUri": {
                String token = element(body, "ProfileToken");
                if (!"main".equals(token) && !"sub".equals(token)) {
                    fault(exchange, 400, "ter:InvalidArgVal", "no profile " + token);
                    return;
                }
                reply = "<trt:GetStreamUriResponse><trt:MediaUri><tt:Uri>" + rtsp + token
                        + "</tt:Uri></trt:MediaUri></trt:GetStreamUriResponse>";
                break;
            }
            case "GetSnapshotUri":
                reply = "<trt:GetSnapshotUriResponse><trt:MediaUri><tt:Uri>http://" + address()
                        + "/snapshot.png</tt:Uri></trt:MediaUri></trt:GetSnapshotUriResponse>";
                break;
            case "GetImagingSettings":
                if (!"video0".equals(element(body, "VideoSourceToken"))) {
                    fault(exchange, 400, "ter:InvalidArgVal", "no video source");
                    return;
                }
                reply = "<timg:GetImagingSettingsResponse><timg:ImagingSettings>"
                        + "<tt:Brightness>50</tt:Brightness><tt:ColorSaturation>40</tt:ColorSaturation>"
                        + "<tt:Contrast>60</tt:Contrast><tt:Exposure><tt:Mode>AUTO</tt:Mode>"
                        + "<tt:MinExposureTime>10</tt:MinExposureTime><tt:MaxExposureTime>40000</tt:MaxExposureTime>"
                        + "<tt:ExposureTime>20</tt:ExposureTime></tt:Exposure>"
                        + "</timg:ImagingSettings></timg:GetImagingSettingsResponse>";
                break;
            default:
                fault(exchange, 400, "ter:ActionNotSupported", operation);
                return;
        }
        send(exchange, 200, "application/soap+xml; charset=utf-8", envelope(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static String profile(String token, int width, int height) {
        return "<trt:Profiles token=\"" + token + "\" fixed=\"true\"><tt:Name>" + token + "</tt:Name>"
                + "<tt:VideoSourceConfiguration token=\"vsc\"><tt:Name>source</tt:Name>"
                + "<tt:SourceToken>video0</tt:SourceToken></tt:VideoSourceConfiguration>"
                + "<tt:VideoEncoderConfiguration token=\"enc_" + token + "\"><tt:Name>enc</tt:Name>"
                + "<tt:Encoding>H264</tt:Encoding><tt:Resolution><tt:Width>" + width + "</tt:Width>"
                + "<tt:Height>" + height + "</tt:Height></tt:Resolution><tt:RateControl>"
                + "<tt:FrameRateLimit>25</tt:FrameRateLimit></tt:RateControl></tt:VideoEncoderConfiguration>"
                + "</trt:Profiles>";
    }

    /** Whether the request's UsernameToken is this camera's user with a right password digest. */
    private boolean authorized(String body) {
        String name = element(body, "Username");
        String digest = element(body, "Password");
        String nonceText = element(body, "Nonce");
        String created = element(body, "Created");
        if (name == null || digest == null || nonceText == null || created == null || !name.equals(user)) {
            return false;
        }
        try {
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            sha1.update(Base64.getDecoder().decode(nonceText));
            sha1.update(created.getBytes(StandardCharsets.UTF_8));
            sha1.update(password.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(sha1.digest()).equals(digest);
        } catch (NoSuchAlgorithmException | IllegalArgumentException e) {
            return false;
        }
    }

    /** The snapshot, a small solid PNG, behind HTTP digest (RFC 7616, MD5, qop auth). */
    private void snapshot(HttpExchange exchange) throws IOException {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header == null || !digestMatches(header, exchange.getRequestMethod())) {
            exchange.getResponseHeaders().add("WWW-Authenticate",
                    "Digest realm=\"" + REALM + "\", qop=\"auth\", nonce=\"" + nonce + "\"");
            send(exchange, 401, "text/plain", "login".getBytes(StandardCharsets.UTF_8));
            return;
        }
        synchronized (requests) {
            requests.merge("snapshot", 1, Integer::sum);
        }
        send(exchange, 200, "image/png", png(8, 6));
    }

    private boolean digestMatches(String header, String method) {
        if (!header.startsWith("Digest ")) {
            return false;
        }
        Map<String, String> params = new HashMap<>();
        Matcher m = Pattern.compile("(\\w+)=(?:\"([^\"]*)\"|([^,\\s]*))").matcher(header.substring(7));
        while (m.find()) {
            params.put(m.group(1).toLowerCase(Locale.US), m.group(2) != null ? m.group(2) : m.group(3));
        }
        if (!user.equals(params.get("username")) || !nonce.equals(params.get("nonce"))) {
            return false;
        }
        String ha1 = md5(user + ":" + REALM + ":" + password);
        String ha2 = md5(method + ":" + params.get("uri"));
        String expected = md5(ha1 + ":" + nonce + ":" + params.get("nc") + ":" + params.get("cnonce")
                + ":" + params.get("qop") + ":" + ha2);
        return expected.equals(params.get("response"));
    }

    private static String element(String xml, String name) {
        Matcher m = Pattern.compile("<(?:\\w+:)?" + name + "(?:\\s[^>]*)?>([^<]*)</").matcher(xml);
        return m.find() ? m.group(1).trim() : null;
    }

    private static String envelope(String body) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<s:Envelope xmlns:s=\"http://www.w3.org/2003/05/soap-envelope\""
                + " xmlns:tds=\"http://www.onvif.org/ver10/device/wsdl\""
                + " xmlns:trt=\"http://www.onvif.org/ver10/media/wsdl\""
                + " xmlns:timg=\"http://www.onvif.org/ver20/imaging/wsdl\""
                + " xmlns:tt=\"http://www.onvif.org/ver10/schema\""
                + " xmlns:ter=\"http://www.onvif.org/ver10/error\"><s:Body>" + body + "</s:Body></s:Envelope>";
    }

    private static void fault(HttpExchange exchange, int status, String subcode, String reason) throws IOException {
        String body = envelope("<s:Fault><s:Code><s:Value>s:Sender</s:Value><s:Subcode><s:Value>" + subcode
                + "</s:Value></s:Subcode></s:Code><s:Reason><s:Text xml:lang=\"en\">" + reason
                + "</s:Text></s:Reason></s:Fault>");
        send(exchange, status, "application/soap+xml; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) > 0) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }

    private static String md5(String text) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /** A width x height PNG of one grey-blue colour. */
    private static byte[] png(int width, int height) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < height; y++) {
            raw.write(0);
            for (int x = 0; x < width; x++) {
                raw.write(new byte[] {0x45, 0x5A, 0x64});
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        byte[] buffer = new byte[4096];
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        while (!deflater.finished()) {
            idat.write(buffer, 0, deflater.deflate(buffer));
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        header.write(int32(width));
        header.write(int32(height));
        header.write(new byte[] {8, 2, 0, 0, 0});
        chunk(png, "IHDR", header.toByteArray());
        chunk(png, "IDAT", idat.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        out.write(int32(data.length));
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        out.write(typeBytes);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.write(int32((int) crc.getValue()));
    }

    private static byte[] int32(int value) {
        return new byte[] {(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }
}
