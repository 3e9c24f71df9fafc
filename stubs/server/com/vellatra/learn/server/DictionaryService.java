package com.vellatra.learn.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Function;

import static com.vellatra.learn.server.AppServer.str;

/**
 * Stand-in for the outside character dictionary (juhe /xhzd/query) and word/poetry service
 * (jisuapi /cidian/word, /{tangshi,songci,yuanqu}/{chapter,detail,search}), answering from dictionary.json.
 */
final class DictionaryService {
    private DictionaryService() {}

    static void register(AppServer s) {
        JsonObject data = load();
        s.http().createContext("/xhzd/query", ex -> reply(ex, r -> {
            JsonObject c = find(data.getAsJsonArray("characters"), "zi", r.get("word")), o = new JsonObject();
            o.addProperty("reason", c == null ? "查询不到汉字信息" : "success");
            o.add("result", c);
            o.addProperty("error_code", c == null ? 215701 : 0);
            return o;
        }));
        s.http().createContext("/cidian/word", ex -> reply(ex, r -> jisu(find(data.getAsJsonArray("words"), "name", r.get("word")))));
        for (String api : new String[]{"tangshi", "songci", "yuanqu"}) {
            JsonArray poems = data.getAsJsonObject("poems").getAsJsonArray(api);
            s.http().createContext("/" + api + "/chapter", ex -> reply(ex, r -> {
                JsonArray a = new JsonArray();
                for (JsonElement e : poems) {
                    JsonObject p = e.getAsJsonObject(), o = new JsonObject();
                    o.addProperty("detailid", str(p, "detailid"));
                    o.addProperty("name", str(p, "title"));
                    o.addProperty("author", str(p, "author"));
                    a.add(o);
                }
                return jisu(a);
            }));
            s.http().createContext("/" + api + "/detail", ex -> reply(ex, r -> jisu(find(poems, "detailid", r.get("detailid")))));
            s.http().createContext("/" + api + "/search", ex -> reply(ex, r -> {
                String key = r.get("keyword").trim();
                JsonArray hits = new JsonArray();
                for (JsonElement e : poems) {
                    JsonObject p = e.getAsJsonObject();
                    if (!key.isEmpty() && (str(p, "title") + str(p, "author") + str(p, "content")).contains(key)) hits.add(p);
                }
                int size = Math.max(1, r.num("pagesize", 10)), num = Math.max(1, r.num("pagenum", 1)), from = (num - 1) * size;
                if (from >= hits.size()) return jisu(null);
                JsonArray list = new JsonArray();
                for (int i = from; i < Math.min(hits.size(), from + size); i++) list.add(hits.get(i));
                JsonObject o = new JsonObject();
                o.addProperty("total", String.valueOf(hits.size()));
                o.addProperty("pagenum", String.valueOf(num));
                o.addProperty("pagesize", String.valueOf(size));
                o.add("list", list);
                return jisu(o);
            }));
        }
    }

    /** jisuapi's envelope: status 0 with the result, or 201 "没有信息" when there is none. */
    private static JsonObject jisu(JsonElement result) {
        JsonObject o = new JsonObject();
        o.addProperty("status", result == null ? 201 : 0);
        o.addProperty("msg", result == null ? "没有信息" : "ok");
        if (result == null) o.addProperty("result", "");
        else o.add("result", result);
        return o;
    }

    private static JsonObject find(JsonArray a, String key, String value) {
        for (JsonElement e : a) if (str(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
        return null;
    }

    private static void reply(HttpExchange ex, Function<AppServer.Req, JsonObject> answer) throws IOException {
        byte[] b = AppServer.GSON.toJson(answer.apply(AppServer.parse(ex))).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, b.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(b); }
    }

    /** dictionary.json from the class path, else stubs/server/dictionary.json. */
    private static JsonObject load() {
        try (InputStream in = DictionaryService.class.getResourceAsStream("/dictionary.json")) {
            String text = in != null ? new String(in.readAllBytes(), StandardCharsets.UTF_8)
                    : Files.readString(Path.of("stubs/server/dictionary.json"));
            return JsonParser.parseString(text).getAsJsonObject();
        } catch (IOException e) { throw new IllegalStateException("dictionary.json not found", e); }
    }
}
