/*
 * Stand-in for the app's web server (see AppServer): reads a request's fields the way the app
 * sends them. HttpUtils2.httpPost posts multipart/form-data (text fields, and File values as
 * parts with a file name); httpGet puts fields in the query; url-encoded forms are read too, and
 * any other body is kept whole as the field "Body".
 */
package appserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/** The fields and uploaded files of one request. */
final class FormRequest {

    /** Bodies above this size are refused with the error form. */
    static final int MAX_BODY = 16 * 1024 * 1024;

    /** One uploaded file part. */
    static final class Upload {
        final String fileName;
        final String contentType;
        final byte[] data;

        Upload(String fileName, String contentType, byte[] data) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.data = data;
        }
    }

    final Map<String, String> fields = new LinkedHashMap<>();
    final Map<String, Upload> files = new LinkedHashMap<>();

    /** A field's value with surrounding blanks removed, or "" when it was not sent. */
    String field(String name) {
        String value = fields.get(name);
        return value == null ? "" : value.trim();
    }

    /** A field that must be sent and not be blank; else the request is bad. */
    String required(String name) throws BadRequest {
        String value = field(name);
        if (value.isEmpty()) {
            throw new BadRequest(2, "missing field: " + name);
        }
        return value;
    }

    static FormRequest read(HttpExchange exchange) throws IOException, BadRequest {
        FormRequest request = new FormRequest();
        request.decodeUrlEncoded(exchange.getRequestURI().getRawQuery());
        byte[] body = readBody(exchange.getRequestBody());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        String type = contentType == null ? "" : contentType.toLowerCase(Locale.ROOT);
        if (type.startsWith("multipart/form-data")) {
            String boundary = parameter(contentType, "boundary");
            if (boundary == null || boundary.isEmpty()) {
                throw new BadRequest(2, "multipart body without a boundary");
            }
            request.decodeMultipart(body, boundary);
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            request.decodeUrlEncoded(new String(body, StandardCharsets.UTF_8));
        } else if (body.length > 0) {
            // Another body, such as a payer's XML notice, is kept whole.
            request.fields.put("Body", new String(body, StandardCharsets.UTF_8));
        }
        return request;
    }

    private static byte[] readBody(InputStream in) throws IOException, BadRequest {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
            if (out.size() > MAX_BODY) {
                throw new BadRequest(3, "request body too large");
            }
        }
        return out.toByteArray();
    }

    private void decodeUrlEncoded(String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** Parts are separated by CRLF "--boundary"; each has headers, a blank line, then its data. */
    private void decodeMultipart(byte[] body, String boundary) throws BadRequest {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        if (start < 0) {
            throw new BadRequest(2, "multipart body without its boundary");
        }
        byte[] nextDelimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = start + delimiter.length;
        while (true) {
            if (pos + 1 < body.length && body[pos] == '-' && body[pos + 1] == '-') {
                return; // closing delimiter
            }
            int headersStart = skipLineEnd(body, pos);
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            if (headersEnd < 0) {
                throw new BadRequest(2, "multipart part without headers");
            }
            int dataStart = headersEnd + 4;
            int dataEnd = indexOf(body, nextDelimiter, dataStart);
            if (dataEnd < 0) {
                throw new BadRequest(2, "multipart part not closed");
            }
            addPart(new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8),
                    java.util.Arrays.copyOfRange(body, dataStart, dataEnd));
            pos = dataEnd + nextDelimiter.length;
        }
    }

    private void addPart(String headers, byte[] data) throws BadRequest {
        String disposition = null;
        String partType = null;
        for (String line : headers.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon < 0) {
                continue;
            }
            String name = line.substring(0, colon).trim().toLowerCase(Locale.ROOT);
            if (name.equals("content-disposition")) {
                disposition = line.substring(colon + 1).trim();
            } else if (name.equals("content-type")) {
                partType = line.substring(colon + 1).trim();
            }
        }
        String name = disposition == null ? null : parameter(disposition, "name");
        if (name == null) {
            throw new BadRequest(2, "multipart part without a name");
        }
        String fileName = parameter(disposition, "filename");
        if (fileName != null) {
            files.put(name, new Upload(fileName, partType, data));
        } else {
            fields.put(name, new String(data, StandardCharsets.UTF_8));
        }
    }

    /** A header's parameter, e.g. boundary=x or name="x"; quotes removed, %22 %0D %0A decoded. */
    static String parameter(String header, String key) {
        for (String piece : header.split(";")) {
            String p = piece.trim();
            int eq = p.indexOf('=');
            if (eq < 0 || !p.substring(0, eq).trim().equalsIgnoreCase(key)) {
                continue;
            }
            String value = p.substring(eq + 1).trim();
            if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                value = value.substring(1, value.length() - 1);
            }
            return value.replace("%22", "\"").replace("%0D", "\r").replace("%0A", "\n");
        }
        return null;
    }

    private static int skipLineEnd(byte[] body, int pos) {
        if (pos + 1 < body.length && body[pos] == '\r' && body[pos + 1] == '\n') {
            return pos + 2;
        }
        return pos;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** A request the server refuses: answered in the error form with this code and message. */
    static final class BadRequest extends Exception {
        final int code;

        BadRequest(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
