package com.vellatra.learn.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Base64;

import static com.vellatra.learn.server.AppServer.*;

/** Class questionnaires: lists for teacher and student, create/modify drafts, publish, delete, answer (multipart). */
final class QuestionnaireActions {
    private QuestionnaireActions() {}

    static void register(AppServer s) {
        s.on("QuestionTList", (r, st) -> {
            JsonArray out = new JsonArray();
            for (JsonObject q : st.table("questionnaires")) if (matches(r, q)) {
                JsonObject o = head(q);
                o.addProperty("creator", str(q, "uId").equals(r.get("uId")) ? "1" : "0");
                o.addProperty("state", str(q, "state"));
                JsonArray answers = new JsonArray();
                int today = 0;
                for (JsonElement e : q.getAsJsonArray("answers")) {
                    JsonObject a = e.getAsJsonObject(), u = new JsonObject();
                    State.User user = st.user(str(a, "uId"));
                    State.ClassRoom c = st.classRoom(str(q, "cId"));
                    State.Member m = c == null ? null : st.member(c, str(a, "uId"));
                    u.addProperty("name", m != null && !m.name.isEmpty() ? m.name : user == null ? "" : user.name);
                    u.addProperty("pic", user == null ? "" : user.pic);
                    u.addProperty("stamp", str(a, "stamp"));
                    u.add("answerList", a.get("answerList"));
                    answers.add(u);
                    if (str(a, "stamp").startsWith(State.now().substring(0, 10))) today++;
                }
                o.add("answerSList", answers);
                o.addProperty("aCount", String.valueOf(answers.size()));
                o.addProperty("tCount", String.valueOf(today));
                out.add(o);
            }
            return ok("questionList", out);
        });
        s.on("QuestionSList", (r, st) -> {
            JsonArray out = new JsonArray();
            for (JsonObject q : st.table("questionnaires")) if (matches(r, q) && "1".equals(str(q, "state"))) {
                JsonObject o = head(q);
                JsonArray mine = new JsonArray();
                for (JsonElement e : q.getAsJsonArray("answers"))
                    if (str(e.getAsJsonObject(), "uId").equals(r.get("uId"))) mine = e.getAsJsonObject().getAsJsonArray("answerList");
                o.add("answerList", mine);
                out.add(o);
            }
            return ok("questionList", out);
        });
        s.on("CreateQuestion", (r, st) -> {
            State.ClassRoom c = st.classRoom(r.get("id"));
            if (c == null) return fail("班级不存在");
            if (st.member(c, r.get("uId")) == null) return fail("不是班级成员");
            JsonObject q = new JsonObject();
            q.addProperty("id", st.newId());
            q.addProperty("cId", c.id);
            q.addProperty("uId", r.get("uId"));
            q.addProperty("state", "2");
            q.addProperty("stamp", State.now());
            q.add("answers", new JsonArray());
            fill(q, r);
            st.table("questionnaires").add(q);
            JsonObject o = ok();
            o.addProperty("id", str(q, "id"));
            return o;
        });
        s.on("ModifyQuestion", own((r, st, q) -> {
            if (!"2".equals(str(q, "state"))) return fail("问卷已发布");
            fill(q, r);
            return ok();
        }));
        s.on("PublishQuestion", own((r, st, q) -> {
            q.addProperty("state", "1");
            q.addProperty("stamp", State.now());
            State.ClassRoom c = st.classRoom(str(q, "cId"));
            if (c != null) NotifyActions.tellMembers(st, c, st.user(r.get("uId")), "班级问卷", str(q, "id"), str(q, "title"), str(q, "mark"), str(q, "stamp"), "");
            return ok();
        }));
        // The questionnaire's messages go with it.
        s.on("DeleteQuestion", own((r, st, q) -> {
            st.table("questionnaires").remove(q);
            st.table("messages").removeIf(NotifyActions.about("班级问卷", str(q, "id")));
            return ok();
        }));
        s.on("AnswerQuestion", (r, st) -> {
            JsonObject q = find(st, r.get("id"));
            if (q == null || !"1".equals(str(q, "state"))) return fail("问卷不存在");
            String json = r.params.containsKey("jsonStr") ? r.get("jsonStr") : new String(r.files.getOrDefault("jsonStr", new byte[0]), "UTF-8");
            JsonArray list = JsonParser.parseString(json).getAsJsonArray();
            JsonArray options = q.getAsJsonArray("optionList");
            for (int i = 0; i < options.size(); i++) {
                JsonObject t = options.get(i).getAsJsonObject();
                String a = i < list.size() ? str(list.get(i).getAsJsonObject(), "answer") : "";
                if ("1".equals(str(t, "need")) && a.isEmpty()) return fail("请回答第" + (i + 1) + "题");
            }
            for (JsonElement e : list) {
                JsonObject a = e.getAsJsonObject();
                if ("3".equals(str(a, "kind")) && !str(a, "answer").isEmpty())
                    a.addProperty("answer", "data:image/jpeg;base64," + Base64.getEncoder().encodeToString(Base64.getMimeDecoder().decode(str(a, "answer"))));
            }
            JsonArray answers = q.getAsJsonArray("answers");
            for (int i = answers.size() - 1; i >= 0; i--)
                if (str(answers.get(i).getAsJsonObject(), "uId").equals(r.get("uId"))) answers.remove(i);
            JsonObject a = new JsonObject();
            a.addProperty("uId", r.get("uId"));
            a.addProperty("stamp", State.now());
            a.add("answerList", list);
            answers.add(a);
            NotifyActions.finish(st, "班级问卷", str(q, "id"), r.get("uId"));
            return ok();
        });
    }

    interface OwnHandler { JsonObject handle(Req r, State s, JsonObject q) throws Exception; }

    private static Handler own(OwnHandler h) {
        return (r, st) -> {
            JsonObject q = find(st, r.get("id"));
            if (q == null) return fail("问卷不存在");
            if (!str(q, "uId").equals(r.get("uId"))) return fail("只能操作自己的问卷");
            return h.handle(r, st, q);
        };
    }

    private static JsonObject find(State st, String id) {
        for (JsonObject q : st.table("questionnaires")) if (str(q, "id").equals(id)) return q;
        return null;
    }

    private static boolean matches(Req r, JsonObject q) {
        return r.get("qId").isEmpty() ? str(q, "cId").equals(r.get("id")) : str(q, "id").equals(r.get("qId"));
    }

    private static void fill(JsonObject q, Req r) {
        q.addProperty("title", r.get("title"));
        q.addProperty("mark", r.get("mark"));
        q.add("optionList", JsonParser.parseString(r.get("jsonStr")).getAsJsonArray());
    }

    private static JsonObject head(JsonObject q) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "title", "mark", "stamp"}) o.addProperty(k, str(q, k));
        o.add("optionList", q.get("optionList"));
        return o;
    }
}
