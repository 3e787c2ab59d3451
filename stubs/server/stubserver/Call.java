/*
 * Reads one HTTP exchange from the JDK HttpServer, all of it in the constructor: the method, the
 * Host header without its port, the path, the query, the whole body, and then form fields or
 * multipart parts, chosen by Content-Type. Handlers read the JSON from req() and the siteId and
 * userId headers. Each handler answers through ok, okList, fail, json, status or send, all of
 * which set answered. The ok, okList and fail methods wrap their data in an object with isSuccess
 * and serverMessage.
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request to the stand-in: what the app sent (form fields, the JSON in field "req", multipart
 * parts, headers) and the answer, in the envelope that BaseResModel reads.
 */
public final class Call {

    /** A multipart part. */
    public static final class Part {
        public String name;
        public String fileName;
        public String contentType;
        public byte[] bytes;

        public String text() {
            return new String(bytes, StandardCharsets.UTF_8);
        }
    }

    public final String method;
    public final String host;
    public final String path;
    public final Map<String, String> query = new LinkedHashMap<>();
    public final Map<String, String> form = new LinkedHashMap<>();
    public final Map<String, Part> parts = new LinkedHashMap<>();
    public final byte[] body;
    private final HttpExchange exchange;
    private boolean answered;

    Call(HttpExchange exchange) throws IOException {
        this.exchange = exchange;
        method = exchange.getRequestMethod();
        String h = exchange.getRequestHeaders().getFirst("Host");
        host = h == null ? "" : h.replaceFirst(":\\d+$", "");
        path = exchange.getRequestURI().getPath();
        parseUrlEncoded(exchange.getRequestURI().getRawQuery(), query);
        try (InputStream in = exchange.getRequestBody()) {
            body = readAll(in);
        }
        String type = header("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseUrlEncoded(new String(body, StandardCharsets.UTF_8), form);
        } else if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        }
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    /** The JSON the app sends in form field (or part) "req"; an empty object when there is none. */
    public ObjectNode req() throws IOException {
        String json = form.get("req");
        if (json == null && parts.containsKey("req")) {
            json = parts.get("req").text();
        }
        if (json == null || json.isEmpty()) {
            return Data.MAPPER.createObjectNode();
        }
        JsonNode node = Data.MAPPER.readTree(json);
        return node instanceof ObjectNode ? (ObjectNode) node : Data.MAPPER.createObjectNode();
    }

    /** The signed-in user's site, as AuthInterceptor sends it. */
    public String siteId() {
        return header("siteId");
    }

    public String userId() {
        return header("userId");
    }

    public boolean answered() {
        return answered;
    }

    /** isSuccess true with a single object. */
    public void ok(Object data) throws IOException {
        ObjectNode env = envelope(true, "");
        env.set("responseData", Data.MAPPER.valueToTree(data));
        json(env);
    }

    /** isSuccess true with a list in responseDataList. */
    public void okList(Object list) throws IOException {
        ObjectNode env = envelope(true, "");
        env.set("responseDataList", Data.MAPPER.valueToTree(list));
        json(env);
    }

    /** isSuccess false with the server's message. */
    public void fail(String message) throws IOException {
        json(envelope(false, message));
    }

    public ObjectNode envelope(boolean success, String message) {
        ObjectNode env = Data.MAPPER.createObjectNode();
        env.put("isSuccess", success);
        env.put("serverMessage", message);
        return env;
    }

    public void json(Object value) throws IOException {
        send(200, "application/json; charset=utf-8", Data.MAPPER.writeValueAsBytes(value));
    }

    public void status(int code, String text) {
        try {
            send(code, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
            answered = true;
        }
    }

    public void send(int code, String contentType, byte[] bytes) throws IOException {
        answered = true;
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseUrlEncoded(String text, Map<String, String> into) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private void parseMultipart(String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 2 > body.length || (body[start] == '-' && body[start + 1] == '-')) {
                break;
            }
            start += 2; // CRLF after the boundary
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, headersEnd);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            Part part = new Part();
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            for (String line : headers.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    part.name = attr(line, "name");
                    part.fileName = attr(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    part.contentType = line.substring(13).trim();
                }
            }
            int dataStart = headersEnd + 4;
            int dataEnd = next - 2; // CRLF before the next boundary
            part.bytes = java.util.Arrays.copyOfRange(body, dataStart, Math.max(dataStart, dataEnd));
            if (part.name != null) {
                parts.put(part.name, part);
            }
            pos = next;
        }
    }

    private static String attr(String line, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(line);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
