package com.vellatra.learn.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.OutputStream;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import static com.vellatra.learn.server.AppServer.*;

/**
 * Class notices: table "notices" {id, cId, u_id, title, content, stamp, pics[]}, reads in "noticeReads" {nId, uId, stamp};
 * posted pictures are served under /notice/pic/ID.
 */
final class NoticeActions {
    private NoticeActions() {}

    static void register(AppServer s) {
        Pictures pictures = new Pictures(s);
        AppServer.Handler list = (r, st) -> {
            String nId = r.get("nId");
            List<JsonObject> all = st.table("notices").stream()
                    .filter(n -> nId.isEmpty() ? r.get("id").equals(str(n, "cId")) : nId.equals(str(n, "id")))
                    .filter(n -> st.classRoom(str(n, "cId")) != null && st.member(st.classRoom(str(n, "cId")), r.get("uId")) != null)
                    .sorted(Comparator.comparing((JsonObject n) -> str(n, "stamp")).thenComparing(n -> Integer.parseInt(str(n, "id"))).reversed())
                    .collect(Collectors.toList());
            JsonArray out = new JsonArray();
            for (JsonObject n : page(all, r, 20)) out.add(noticeJson(st, n, r.get("uId")));
            return ok("noticeList", out);
        };
        s.on("NoticeTList", list);
        s.on("NoticeSList", list);
        // Title, content and up to three Base64 pictures (jsonStr [{kind, pic}]); every member gets a 班级通知 message.
        s.on("CreateNotice", (r, st) -> {
            State.ClassRoom c = st.classRoom(r.get("id"));
            if (c == null) return fail("班级不存在");
            State.User u = st.user(r.get("uId"));
            if (u == null || st.member(c, u.id) == null) return fail("您不在该班级");
            if (!"1".equals(u.type)) return fail("只有老师可以发布通知");
            if (r.get("title").trim().isEmpty() || r.get("nContent").trim().isEmpty()) return fail("请输入通知标题和内容");
            JsonArray in = r.get("jsonStr").isEmpty() ? new JsonArray() : JsonParser.parseString(r.get("jsonStr")).getAsJsonArray();
            if (in.size() > 3) return fail("最多上传三张图片");
            JsonObject n = new JsonObject();
            n.addProperty("id", st.newId());
            n.addProperty("cId", c.id);
            n.addProperty("u_id", u.id);
            n.addProperty("title", r.get("title"));
            n.addProperty("content", r.get("nContent"));
            n.addProperty("stamp", State.now());
            JsonArray pics = new JsonArray();
            for (JsonElement e : in) {
                String key = st.newId();
                pictures.bytes.put(key, Base64.getMimeDecoder().decode(str(e.getAsJsonObject(), "pic")));
                JsonObject p = new JsonObject();
                p.addProperty("kind", str(e.getAsJsonObject(), "kind"));
                p.addProperty("pic", pictures.base() + key);
                pics.add(p);
            }
            n.add("pics", pics);
            st.table("notices").add(n);
            NotifyActions.tellMembers(st, c, u, "班级通知", str(n, "id"), str(n, "title"), str(n, "content"), str(n, "stamp"),
                    pics.size() > 0 ? str(pics.get(0).getAsJsonObject(), "pic") : "");
            return ok();
        });
        // Only the poster deletes a notice; its messages and reads go with it.
        s.on("DeleteNotice", (r, st) -> {
            JsonObject n = notice(st, r.get("id"));
            if (n == null) return fail("通知不存在");
            if (!str(n, "u_id").equals(r.get("uId"))) return fail("无法删除他人发布的通知");
            st.table("notices").remove(n);
            st.table("noticeReads").removeIf(x -> str(x, "nId").equals(str(n, "id")));
            st.table("messages").removeIf(NotifyActions.about("班级通知", str(n, "id")));
            return ok();
        });
        // A member's read: recorded once, and the reader's message for the notice is marked read.
        s.on("AnswerNotice", (r, st) -> {
            JsonObject n = notice(st, r.get("id"));
            if (n == null) return fail("通知不存在");
            State.ClassRoom c = st.classRoom(str(n, "cId"));
            if (c == null || st.member(c, r.get("uId")) == null) return fail("您不在该班级");
            if (readStamp(st, str(n, "id"), r.get("uId")) == null) {
                JsonObject read = new JsonObject();
                read.addProperty("nId", str(n, "id")); read.addProperty("uId", r.get("uId")); read.addProperty("stamp", State.now());
                st.table("noticeReads").add(read);
            }
            NotifyActions.finish(st, "班级通知", str(n, "id"), r.get("uId"));
            return ok();
        });
    }

    /** Posted pictures, served under /notice/pic/ once the first one arrives (the server is running by then). */
    private static final class Pictures {
        final AppServer s;
        final Map<String, byte[]> bytes = new ConcurrentHashMap<>();
        boolean served;

        Pictures(AppServer s) { this.s = s; }

        String base() {
            if (!served && s.http() != null) {
                s.http().createContext("/notice/pic/", ex -> {
                    byte[] b = bytes.get(ex.getRequestURI().getPath().substring("/notice/pic/".length()));
                    ex.getResponseHeaders().set("Content-Type", "image/jpeg");
                    ex.sendResponseHeaders(b == null ? 404 : 200, b == null ? -1 : b.length);
                    try (OutputStream os = ex.getResponseBody()) { if (b != null) os.write(b); }
                });
                served = true;
            }
            return (s.http() == null ? "http://127.0.0.1/" : s.baseUrl()) + "notice/pic/";
        }
    }

    private static JsonObject notice(State st, String id) {
        for (JsonObject n : st.table("notices")) if (str(n, "id").equals(id)) return n;
        return null;
    }

    private static String readStamp(State st, String nId, String uId) {
        for (JsonObject x : st.table("noticeReads")) if (str(x, "nId").equals(nId) && str(x, "uId").equals(uId)) return str(x, "stamp");
        return null;
    }

    static String memberName(State st, State.ClassRoom c, String uId) {
        State.Member m = st.member(c, uId);
        State.User u = st.user(uId);
        return m != null && !m.name.isEmpty() ? m.name : u == null ? "" : u.name;
    }

    /** A notice as the app's Notice: poster name/pic, first picture as image, the students' reads, state = the asker's read. */
    private static JsonObject noticeJson(State st, JsonObject n, String asker) {
        State.ClassRoom c = st.classRoom(str(n, "cId"));
        State.User poster = st.user(str(n, "u_id"));
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "u_id", "title", "content"}) o.addProperty(k, str(n, k));
        o.addProperty("name", memberName(st, c, str(n, "u_id")));
        o.addProperty("pic", poster == null ? "" : poster.pic);
        o.addProperty("stamp", str(n, "stamp"));
        JsonArray pics = n.has("pics") ? n.getAsJsonArray("pics") : new JsonArray();
        o.add("pics", pics);
        JsonArray reads = new JsonArray();
        for (State.Member m : c.members) {
            State.User u = st.user(m.uId);
            if (u == null || !"2".equals(u.type)) continue;
            String stamp = readStamp(st, str(n, "id"), u.id);
            JsonObject ru = new JsonObject();
            ru.addProperty("uId", u.id); ru.addProperty("name", memberName(st, c, u.id)); ru.addProperty("pic", u.pic);
            ru.addProperty("read", stamp == null ? "0" : "1"); ru.addProperty("readStamp", stamp == null ? "" : stamp);
            reads.add(ru);
        }
        o.add("reads", reads);
        o.addProperty("image", pics.size() > 0 ? str(pics.get(0).getAsJsonObject(), "pic") : "");
        o.addProperty("state", readStamp(st, str(n, "id"), asker) == null ? "0" : "1");
        return o;
    }
}
