package onvif.discovery;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;

/**
 * HTTP for the ONVIF requests: a SOAP request posted to a service, and a snapshot fetched with
 * the camera's user and password (HTTP digest, or basic when the camera asks for it).
 */
public final class SoapUtil {

    /** How long a connection or a read may take, in ms. */
    public static final int TIMEOUT = 5000;

    /**
     * Posts the SOAP request to url and returns the reply. Any status but 200 throws an
     * IOException whose message is the status code (e.g. "500" for a refused login).
     */
    public static String send(String url, String request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/soap+xml; charset=utf-8");
            byte[] body = request.getBytes(StandardCharsets.UTF_8);
            connection.setFixedLengthStreamingMode(body.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException(String.valueOf(status));
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(readAll(in), StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * The image at uri. A camera that answers 401 is asked again with the user and password, in
     * the scheme it names; any other status but 200 throws an IOException with the status code.
     */
    public static byte[] fetchSnapshot(String uri, String user, String password) throws IOException {
        HttpURLConnection connection = open(uri, null);
        try {
            int status = connection.getResponseCode();
            if (status == HttpURLConnection.HTTP_UNAUTHORIZED) {
                String challenge = connection.getHeaderField("WWW-Authenticate");
                connection.disconnect();
                connection = open(uri, authorization(challenge, uri, user, password));
                status = connection.getResponseCode();
            }
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException(String.valueOf(status));
            }
            try (InputStream in = connection.getInputStream()) {
                return readAll(in);
            }
        } finally {
            connection.disconnect();
        }
    }

    static HttpURLConnection open(String uri, String authorization) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        if (authorization != null) {
            connection.setRequestProperty("Authorization", authorization);
        }
        return connection;
    }

    /** The Authorization header that answers challenge (RFC 7616 digest with MD5, or basic). */
    static String authorization(String challenge, String uri, String user, String password) {
        if (challenge == null || !challenge.regionMatches(true, 0, "Digest", 0, 6)) {
            byte[] pair = (user + ":" + password).getBytes(StandardCharsets.UTF_8);
            return "Basic " + Base64.encodeToString(pair, Base64.NO_WRAP);
        }
        HashMap<String, String> params = new HashMap<>();
        for (String part : challenge.substring(6).split(",")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                params.put(part.substring(0, eq).trim().toLowerCase(Locale.US),
                        part.substring(eq + 1).trim().replace("\"", ""));
            }
        }
        String path = uri.replaceFirst("^[a-z]+://[^/]*", "");
        String realm = params.get("realm");
        String nonce = params.get("nonce");
        String ha1 = Md5Utils.md5(user + ":" + realm + ":" + password);
        String ha2 = Md5Utils.md5("GET:" + path);
        StringBuilder header = new StringBuilder("Digest username=\"").append(user)
                .append("\", realm=\"").append(realm).append("\", nonce=\"").append(nonce)
                .append("\", uri=\"").append(path).append("\"");
        String qop = params.get("qop");
        if (qop != null) {
            byte[] random = new byte[8];
            new SecureRandom().nextBytes(random);
            String cnonce = Md5Utils.toHex(random);
            String nc = "00000001";
            header.append(", qop=auth, nc=").append(nc).append(", cnonce=\"").append(cnonce)
                    .append("\", response=\"")
                    .append(Md5Utils.md5(ha1 + ":" + nonce + ":" + nc + ":" + cnonce + ":auth:" + ha2))
                    .append("\"");
        } else {
            header.append(", response=\"").append(Md5Utils.md5(ha1 + ":" + nonce + ":" + ha2)).append("\"");
        }
        if (params.containsKey("opaque")) {
            header.append(", opaque=\"").append(params.get("opaque")).append("\"");
        }
        return header.toString();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) > 0) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }
}
