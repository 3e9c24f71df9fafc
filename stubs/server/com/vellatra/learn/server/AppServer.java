package com.vellatra.learn.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Stand-in for the app's HTTP backend: POST /GetInfo (form or multipart), dispatched on "action". */
public final class AppServer {
    public interface Handler { JsonObject handle(Req r, State s) throws Exception; }

    /** One received request: text fields (form, multipart text parts, query) and file parts. */
    public static final class Req {
        public final String path;
        public final Map<String, String> params;
        public final Map<String, byte[]> files;
        Req(String path, Map<String, String> params, Map<String, byte[]> files) {
            this.path = path; this.params = params; this.files = files;
        }
        public String get(String k) { return params.getOrDefault(k, ""); }
        public int num(String k, int def) {
            try { return Integer.parseInt(get(k).trim()); } catch (NumberFormatException e) { return def; }
        }
        /** An image sent as a file part, or as a Base64 text part; null if absent. */
        public byte[] file(String k) {
            if (files.containsKey(k)) return files.get(k);
            String s = get(k);
            return s.isEmpty() ? null : Base64.getMimeDecoder().decode(s);
        }
    }

    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public final State state;
    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private final List<Map<String, String>> requests = new CopyOnWriteArrayList<>();
    private HttpServer http;

    public AppServer(State state) {
        this.state = state;
        MainActions.register(this);
        NoticeActions.register(this);
        QuestionnaireActions.register(this);
        QuestionActions.register(this);
        LearnActions.register(this);
        HomeActions.register(this);
        IntegralActions.register(this);
        VideoActions.register(this);
        ClassActions.register(this);
        LoginActions.register(this);
        NotifyActions.register(this);
        MyActions.register(this);
    }

    public static AppServer start() { return start(State.seed()); }

    public static AppServer start(State state) {
        AppServer s = new AppServer(state);
        try {
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) { throw new IllegalStateException(e); }
        s.http.createContext("/", s::serve);
        BookActions.register(s);
        DictionaryService.register(s);
        s.http.start();
        return s;
    }

    /** Registers (or replaces) the handler of an action. */
    public AppServer on(String action, Handler h) { handlers.put(action, h); return this; }

    public String baseUrl() { return "http://127.0.0.1:" + http.getAddress().getPort() + "/"; }
    public HttpServer http() { return http; }
    public void stop() { http.stop(0); }

    /** Every handled request's field map (file parts as "file:SIZE"), logged once its action has run. */
    public List<Map<String, String>> requests() { return requests; }

    public Map<String, String> last(String action) {
        for (int i = requests.size() - 1; i >= 0; i--)
            if (action.equals(requests.get(i).get("action"))) return requests.get(i);
        return null;
    }

    public static JsonObject ok() { return result("1", "成功"); }
    public static JsonObject fail(String msg) { return result("0", msg); }
    public static JsonObject result(String ret, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("ret", ret);
        o.addProperty("msg", msg);
        return o;
    }
    /** ok() plus one value, e.g. a list under its key. */
    public static JsonObject ok(String key, JsonElement value) {
        JsonObject o = ok();
        o.add(key, value);
        return o;
    }
    public static JsonElement json(Object o) { return GSON.toJsonTree(o); }
    /** The page of [all] that the request asks for (page from 1, pageCount or [count] rows). */
    public static <T> List<T> page(List<T> all, Req r, int count) {
        int page = Math.max(1, r.num("page", 1)), size = Math.max(1, r.num("pageCount", count));
        int from = Math.min(all.size(), (page - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }
    /** ok() with that page under [key], and the page, pageCount and total of the list. */
    public static JsonObject paged(String key, List<JsonObject> all, Req r, int count) {
        JsonObject o = ok(key, json(page(all, r, count)));
        o.addProperty("page", String.valueOf(Math.max(1, r.num("page", 1))));
        o.addProperty("pageCount", String.valueOf(Math.max(1, r.num("pageCount", count))));
        o.addProperty("total", String.valueOf(all.size()));
        return o;
    }
    public static String str(JsonObject o, String k) { return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : ""; }

    private void serve(HttpExchange ex) throws IOException {
        JsonObject out;
        try {
            Req r = parse(ex);
            Map<String, String> logged = new LinkedHashMap<>(r.params);
            r.files.forEach((k, v) -> logged.put(k, "file:" + v.length));
            Handler h = handlers.get(r.get("action"));
            if (h == null) out = fail("unknown action");
            else synchronized (state) { out = h.handle(r, state); }
            requests.add(Collections.unmodifiableMap(logged));
        } catch (Exception e) {
            e.printStackTrace();
            out = fail(String.valueOf(e));
        }
        byte[] b = GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, b.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(b); }
    }

    static Req parse(HttpExchange ex) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, byte[]> files = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = Objects.toString(ex.getRequestHeaders().getFirst("Content-Type"), "");
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (type.startsWith("multipart/") && m.find()) parseMultipart(body, m.group(1), params, files);
        else parseForm(new String(body, StandardCharsets.UTF_8), params);
        return new Req(ex.getRequestURI().getPath(), params, files);
    }

    static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    static void parseMultipart(byte[] body, String boundary, Map<String, String> params, Map<String, byte[]> files) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the boundary
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            Matcher name = Pattern.compile("(?i)[; ]name=\"([^\"]*)\"").matcher(head);
            if (name.find()) {
                if (Pattern.compile("(?i)filename=").matcher(head).find()) files.put(name.group(1), data);
                else params.put(name.group(1), new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] a, byte[] p, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - p.length; i++) {
            for (int j = 0; j < p.length; j++) if (a[i + j] != p[j]) continue outer;
            return i;
        }
        return -1;
    }

    public static void main(String[] args) {
        System.out.println(start().baseUrl());
    }
}
