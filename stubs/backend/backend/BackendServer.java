/*
 * Stand-in for the app server (http://app.backend.example): a small in-process HTTP server on this
 * machine that answers the AppApi paths from an in-memory store seeded from stubs/backend/data.
 * Started by the tests and the start; HttpHelper is pointed at it by the benchengsite.server setting.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class BackendServer {

    /** One endpoint: the request's fields in, the reply out. */
    public interface Endpoint {
        Reply handle(Request request);
    }

    /** The envelope {"code": ..., "message": ..., "data": ...}. */
    public static class Reply {
        public final int code;
        public final String message;
        public final Object data;

        public Reply(int code, String message, Object data) {
            this.code = code;
            this.message = message;
            this.data = data;
        }

        public static Reply ok(Object data) {
            return new Reply(0, "成功", data);
        }

        public static Reply ok(String message, Object data) {
            return new Reply(0, message, data);
        }

        public static Reply fail(int code, String message) {
            return new Reply(code, message, null);
        }
    }

    /** Form, multipart and query fields of a request; uploaded files by field name with their file names. */
    public static class Request {
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<String, String>();
        public final Map<String, String> files = new LinkedHashMap<String, String>();

        Request(String path) {
            this.path = path;
        }

        public String get(String key) {
            String value = params.get(key);
            return value == null ? "" : value;
        }

        public int getInt(String key, int defValue) {
            try {
                return Integer.parseInt(get(key).trim());
            } catch (NumberFormatException e) {
                return defValue;
            }
        }
    }

    public final Store store;
    private final Map<String, Endpoint> endpoints = new HashMap<String, Endpoint>();
    private HttpServer server;

    public BackendServer() {
        store = new Store();
        UserEndpoints.register(this);
        InformationEndpoints.register(this);
        ShopEndpoints.register(this);
        ContactEndpoints.register(this);
        PersonalEndpoints.register(this);
        HomeEndpoints.register(this);
        ShopPageEndpoints.register(this);
        NewsEndpoints.register(this);
    }

    /** Registers an endpoint under an AppApi path such as "appapi/user/pwdlogin". */
    public void on(String path, Endpoint endpoint) {
        endpoints.put(normalise(path), endpoint);
    }

    /** The endpoint registered under a path so far, or null. */
    Endpoint endpoint(String path) {
        return endpoints.get(normalise(path));
    }

    /** Paths are compared case-insensitively, with repeated slashes collapsed. */
    static String normalise(String path) {
        String p = ("/" + path).replaceAll("/+", "/").toLowerCase();
        return p.length() > 1 && p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
    }

    /** Starts on a free port of 127.0.0.1 and points the app at it; returns the base URL. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("benchengsite.server", base);
        return base;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
        System.clearProperty("benchengsite.server");
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = normalise(exchange.getRequestURI().getPath());
        Request request = new Request(path);
        parseForm(exchange.getRequestURI().getRawQuery(), request);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), request);
        } else {
            parseForm(new String(body, StandardCharsets.ISO_8859_1), request);
        }
        Endpoint endpoint = endpoints.get(path);
        Reply reply;
        if (endpoint == null) {
            reply = null;
        } else {
            synchronized (store) {
                reply = endpoint.handle(request);
            }
        }
        byte[] out;
        int status = 200;
        if (reply == null) {
            status = 404;
            out = "{\"code\":-1,\"message\":\"not found\",\"data\":null}".getBytes(StandardCharsets.UTF_8);
        } else {
            Map<String, Object> envelope = new LinkedHashMap<String, Object>();
            envelope.put("code", reply.code);
            envelope.put("message", reply.message);
            envelope.put("data", reply.data);
            out = JSON.toJSONString(envelope, com.alibaba.fastjson.serializer.SerializerFeature.WriteMapNullValue,
                    com.alibaba.fastjson.serializer.SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }

    private static void parseForm(String form, Request request) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                request.params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Request request) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String value = part.substring(headerEnd + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (name == null) {
                continue;
            }
            if (fileName != null) {
                request.files.put(name, fileName);
            } else {
                request.params.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String attribute(String headers, String key) {
        int i = headers.indexOf(" " + key + "=\"");
        if (i < 0) {
            i = headers.indexOf(";" + key + "=\"");
        }
        if (i < 0) {
            return null;
        }
        int start = i + key.length() + 3;
        return headers.substring(start, headers.indexOf('"', start));
    }
}
