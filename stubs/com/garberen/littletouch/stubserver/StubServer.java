package com.garberen.littletouch.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the servers the app talks to and that can't be had here: LittleTouch's own backend
 * (POST V1/..., JSON in, BaseBean {Code, Message, Data} out; see {@link Backend}), the Aliyun OSS
 * upload endpoint (PUT/GET/HEAD/DELETE of object keys, kept in memory), WeChat's OAuth token
 * exchange (GET /sns/oauth2/access_token), the analytics receiver (POST /sa) and the files host of
 * the connect GIFs (GET gif/NAME.gif, the placeholders beside this file). In memory, on
 * 127.0.0.1; run it with main(port) or start(port)/stop() from tests.
 */
public class StubServer {
    static final Gson GSON = new Gson();
    final HttpServer http;
    final String base;
    /** OSS objects by key. */
    final Map<String, byte[]> objects = new LinkedHashMap<>();
    final Backend backend = new Backend(this);

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        http.createContext("/", this::serve);
        for (String gif : new String[]{"connect_boy.gif", "connect_girl_blue_2.gif", "connect_girl_red_2.gif"}) {
            objects.put("gif/" + gif, StubServer.class.getResourceAsStream("gif/" + gif).readAllBytes());
        }
    }

    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer(port);
        s.http.start();
        log("stand-in server on " + s.base);
        return s;
    }

    public void stop() {
        http.stop(0);
    }

    /** The last security code "sent by SMS" to the phone, as printed on the log. */
    public synchronized String sentCode(String countryCode, String phone) {
        Backend.Code c = backend.codes.get(countryCode + phone);
        return c == null ? null : c.code();
    }

    /** The operators turn the account's head image down: its nearby list answers Isstate true. */
    public synchronized void rejectAvatar(String uid) {
        backend.users.get(uid).avatarRejected = true;
    }

    /** The reports users have sent (V1/Report/setReport), as posted. */
    public synchronized java.util.List<String> reports() {
        return backend.reports.stream().map(String::valueOf).collect(java.util.stream.Collectors.toList());
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8088);
    }

    static void log(String line) {
        System.out.println("[stub-server] " + line);
    }

    /** The URL an object key is read back at, its path percent-encoded (keys may be Chinese names). */
    String url(String key) {
        return key == null || key.isEmpty() || key.startsWith("http") ? key
                : base + URLEncoder.encode(key, StandardCharsets.UTF_8).replace("%2F", "/").replace("+", "%20");
    }

    private void serve(HttpExchange ex) throws IOException {
        try (ex) {
            // Raw: the OSS SDK's "//key" would otherwise parse as an authority.
            String raw = ex.getRequestURI().toString().replaceFirst("[?#].*", "");
            String path = URLDecoder.decode(raw.replace("+", "%2B"), StandardCharsets.UTF_8), method = ex.getRequestMethod();
            byte[] in = ex.getRequestBody().readAllBytes();
            if (path.matches("/+V1/.*") && method.equals("POST")) {
                String json;
                synchronized (this) {
                    json = backend.call(path.replaceFirst("/+V1/", ""), new String(in, StandardCharsets.UTF_8));
                }
                send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/sns/oauth2/access_token")) {
                send(ex, 200, "application/json", weChatToken(query(ex.getRequestURI().getRawQuery())).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/sa") && method.equals("POST")) {
                send(ex, 200, "text/plain", new byte[0]);
            } else {
                object(ex, method, path.replaceFirst("^/+", ""), in);
            }
        } catch (RuntimeException e) {
            log("error: " + e);
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** OSS: PUT stores the bytes under the key, GET/HEAD read them back, DELETE removes them. */
    private void object(HttpExchange ex, String method, String key, byte[] in) throws IOException {
        byte[] data;
        synchronized (this) {
            if (method.equals("PUT")) {
                objects.put(key, in);
                log("OSS stored " + key + " (" + in.length + " bytes)");
            } else if (method.equals("DELETE")) {
                objects.remove(key);
                send(ex, 204, null, null);
                return;
            }
            data = objects.get(key);
        }
        if (data == null) {
            send(ex, 404, "text/plain", ("no object " + key).getBytes(StandardCharsets.UTF_8));
            return;
        }
        ex.getResponseHeaders().add("ETag", "\"" + md5(data).toUpperCase() + "\"");
        ex.getResponseHeaders().add("x-oss-request-id", Long.toHexString(System.nanoTime()));
        send(ex, 200, "application/octet-stream", method.equals("GET") ? data : null);
    }

    /** WeChat: the code of a granted login is exchanged for the user's openid, the same for the same code. */
    private String weChatToken(Map<String, String> q) {
        String code = q.get("code");
        JsonObject o = new JsonObject();
        if (code == null || code.isEmpty()) {
            o.addProperty("errcode", 40029);
            o.addProperty("errmsg", "invalid code");
        } else {
            String openid = "o" + md5((q.get("appid") + ":" + code).getBytes(StandardCharsets.UTF_8)).substring(0, 27);
            o.addProperty("access_token", md5(("token:" + openid).getBytes(StandardCharsets.UTF_8)));
            o.addProperty("expires_in", 7200);
            o.addProperty("openid", openid);
            o.addProperty("scope", "snsapi_userinfo");
        }
        return o.toString();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        for (String kv : raw == null ? new String[0] : raw.split("&")) {
            String[] p = kv.split("=", 2);
            q.put(URLDecoder.decode(p[0], StandardCharsets.UTF_8), p.length > 1 ? URLDecoder.decode(p[1], StandardCharsets.UTF_8) : "");
        }
        return q;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body == null || body.length == 0 ? -1 : body.length);
        if (body != null && body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    static String md5(byte[] data) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static JsonObject parse(String json) {
        return json.isBlank() ? new JsonObject() : new JsonParser().parse(json).getAsJsonObject();
    }
}
