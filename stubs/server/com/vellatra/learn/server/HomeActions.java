package com.vellatra.learn.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.vellatra.learn.server.AppServer.*;

/** Actions of the textbook screens (home tab): the switch and the books grouped by publisher. */
final class HomeActions {
    private HomeActions() {}

    static void register(AppServer s) {
        s.on("BookSwitch", (r, st) -> {
            List<JsonObject> sw = st.table("bookSwitch");
            JsonObject o = ok();
            o.addProperty("state", sw.isEmpty() ? "1" : str(sw.get(0), "state"));
            return o;
        });
        s.on("BookListByPublish", (r, st) -> {
            Map<String, JsonArray> groups = new LinkedHashMap<>();
            st.table("books").forEach(b -> groups.computeIfAbsent(str(b, "publish"), k -> new JsonArray()).add(b));
            JsonArray list = new JsonArray();
            groups.forEach((publish, books) -> {
                JsonObject g = new JsonObject();
                g.addProperty("id", String.valueOf(list.size() + 1));
                g.addProperty("name", publish);
                g.add("bookInfoList", books);
                list.add(g);
            });
            JsonObject o = ok("bookInfoByPublishList", list);
            o.addProperty("page", "1");
            o.addProperty("pageCount", String.valueOf(list.size()));
            o.addProperty("total", String.valueOf(list.size()));
            return o;
        });
    }
}
