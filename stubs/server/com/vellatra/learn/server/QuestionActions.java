package com.vellatra.learn.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static com.vellatra.learn.server.AppServer.*;

/**
 * Homework questions: asking with a photo and a points reward, the student's and the teachers' lists, answers,
 * follow-ups and accepting an answer. A question is kept in the "questions" table as the app reads it, with its
 * answers under qAAnswerList and follow-ups under qAAddList; names, avatars and aCount are added when listed.
 * Uploaded images are kept as data: URLs.
 */
final class QuestionActions {
    private QuestionActions() {}

    private static final Map<String, Long> WITHIN = Map.of("一小时内", 1L, "三小时内", 3L, "八小时内", 8L, "一天内", 24L, "三天内", 72L);

    static void register(AppServer s) {
        s.on("NewCreateQA", (r, st) -> {
            State.User u = st.user(r.get("id"));
            if (u == null) return fail("用户不存在");
            int reward = r.num("integral", -1), held = num(u.integral);
            if (reward <= 0) return fail("请选择悬赏积分");
            if (reward > held) return fail("积分不足");
            if (r.get("grade").isEmpty() || r.get("subject").isEmpty()) return fail("请选择年级和科目");
            byte[] img = r.file("imgdata");
            if (img == null) return fail("请上传题目图片");
            u.integral = String.valueOf(held - reward);
            JsonObject q = new JsonObject();
            q.addProperty("id", st.newId());
            q.addProperty("uId", u.id);
            q.addProperty("qPic", dataUrl(img));
            for (String k : new String[]{"grade", "subject", "mark", "kind", "integral"}) q.addProperty(k, r.get(k));
            q.addProperty("aState", "0");
            q.addProperty("fState", "0");
            q.addProperty("fUId", "");
            q.addProperty("fId", "");
            q.addProperty("stamp", State.now());
            q.add("qAAnswerList", new JsonArray());
            q.add("qAAddList", new JsonArray());
            st.table("questions").add(0, q);
            JsonObject o = ok();
            o.addProperty("id", str(q, "id"));
            return o;
        });
        // A student's own questions, or one question by qId.
        s.on("NewQAList", (r, st) -> list(r, st, q -> r.get("uId").equals(str(q, "uId"))));
        // The teachers' pool with its filters, a teacher's answer record (tId), or one question by qId.
        s.on("NewQATeacherList", (r, st) -> {
            String tId = r.get("tId"), grade = r.get("grade"), subject = r.get("subject"), state = r.get("state");
            Long hours = WITHIN.get(r.get("time"));
            String aState = "已解答".equals(state) ? "1" : "未解答".equals(state) ? "0" : state;
            Predicate<JsonObject> p = q -> (tId.isEmpty() || answers(q).stream().anyMatch(a -> tId.equals(str(a, "uId"))))
                    && (grade.isEmpty() || grade.equals(str(q, "grade")))
                    && (subject.isEmpty() || subject.equals(str(q, "subject")))
                    && (aState.isEmpty() || aState.equals(str(q, "aState")))
                    && (hours == null || System.currentTimeMillis() - time(str(q, "stamp")) <= hours * 3_600_000L);
            return list(r, st, p);
        });
        s.on("NewAnswerQA", (r, st) -> {
            JsonObject q = question(st, r.get("id"));
            State.User u = st.user(r.get("uId"));
            if (q == null) return fail("问题不存在");
            if (u == null || !"1".equals(u.type)) return fail("只有老师可以解答");
            byte[] img = r.file("imgdata");
            if (r.get("mark").trim().isEmpty() && img == null) return fail("请输入答案");
            JsonObject a = new JsonObject();
            a.addProperty("id", st.newId());
            a.addProperty("uId", u.id);
            a.addProperty("answer", r.get("mark"));
            a.addProperty("pic", img == null ? "" : dataUrl(img));
            a.addProperty("stamp", State.now());
            a.addProperty("fState", "0");
            q.getAsJsonArray("qAAnswerList").add(a);
            q.addProperty("aState", "1");
            return ok();
        });
        // A follow-up by the asker: text (QAAdd) or a photo (NewQAAdd).
        AppServer.Handler add = (r, st) -> {
            JsonObject q = question(st, r.get("id"));
            if (q == null) return fail("问题不存在");
            if (!r.get("uId").equals(str(q, "uId"))) return fail("只能追问自己的问题");
            byte[] img = r.file("imgdata");
            if (r.get("mark").trim().isEmpty() && img == null) return fail("请输入您想要追加的内容");
            JsonObject a = new JsonObject();
            a.addProperty("id", st.newId());
            a.addProperty("uId", str(q, "uId"));
            a.addProperty("mark", r.get("mark"));
            a.addProperty("qPic", img == null ? "" : dataUrl(img));
            a.addProperty("stamp", State.now());
            q.getAsJsonArray("qAAddList").add(a);
            return ok();
        };
        s.on("QAAdd", add);
        s.on("NewQAAdd", add);
        // The asker accepts one answer: its teacher gets the reward.
        s.on("NewAnswerQASel", (r, st) -> {
            JsonObject q = question(st, r.get("qId"));
            if (q == null) return fail("问题不存在");
            if (!r.get("uId").equals(str(q, "uId"))) return fail("只能采纳自己问题的回答");
            if ("1".equals(str(q, "fState"))) return fail("已采纳过回答");
            JsonObject a = answers(q).stream().filter(x -> r.get("aId").equals(str(x, "id"))).findFirst().orElse(null);
            if (a == null) return fail("回答不存在");
            a.addProperty("fState", "1");
            q.addProperty("fState", "1");
            q.addProperty("fUId", str(a, "uId"));
            q.addProperty("fId", str(a, "id"));
            State.User t = st.user(str(a, "uId"));
            if (t != null) t.integral = String.valueOf(num(t.integral) + num(str(q, "integral")));
            return ok();
        });
    }

    /** One page of the matching questions (newest first) as the app reads them, or the one with qId. */
    private static JsonObject list(Req r, State st, Predicate<JsonObject> filter) {
        String qId = r.get("qId");
        List<JsonObject> all = st.table("questions").stream()
                .filter(qId.isEmpty() ? filter : q -> qId.equals(str(q, "id")))
                .sorted(Comparator.comparingLong((JsonObject q) -> time(str(q, "stamp"))).reversed())
                .collect(Collectors.toList());
        String order = r.get("integral");
        if ("从高到低".equals(order)) all.sort(Comparator.comparingInt((JsonObject q) -> num(str(q, "integral"))).reversed());
        if ("从低到高".equals(order)) all.sort(Comparator.comparingInt(q -> num(str(q, "integral"))));
        JsonArray out = new JsonArray();
        for (JsonObject q : page(all, r, 20)) out.add(view(st, q));
        return ok("qAList", out);
    }

    private static JsonObject view(State st, JsonObject q) {
        JsonObject o = q.deepCopy();
        named(st, o);
        JsonArray answers = o.getAsJsonArray("qAAnswerList");
        answers.forEach(a -> named(st, a.getAsJsonObject()));
        o.addProperty("aCount", String.valueOf(answers.size()));
        return o;
    }

    private static void named(State st, JsonObject o) {
        State.User u = st.user(str(o, "uId"));
        o.addProperty("uName", u == null ? "" : u.name);
        o.addProperty("uPic", u == null ? "" : u.pic);
    }

    private static JsonObject question(State st, String id) {
        return st.table("questions").stream().filter(q -> id.equals(str(q, "id"))).findFirst().orElse(null);
    }

    private static List<JsonObject> answers(JsonObject q) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : q.getAsJsonArray("qAAnswerList")) out.add(e.getAsJsonObject());
        return out;
    }

    private static String dataUrl(byte[] img) { return "data:image/jpeg;base64," + Base64.getEncoder().encodeToString(img); }

    private static int num(String s) {
        try { return Integer.parseInt(s.trim()); } catch (NumberFormatException e) { return 0; }
    }

    private static long time(String stamp) {
        try { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(stamp).getTime(); } catch (ParseException e) { return 0; }
    }
}
