package com.vellatra.learn.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;

import static com.vellatra.learn.server.AppServer.*;

/** Actions of the home, class, me and login screens. */
final class MainActions {
    private MainActions() {}

    static void register(AppServer s) {
        s.on("NewRedTips", (r, st) -> {
            String uId = r.get("uId");
            boolean unread = st.table("messages").stream()
                    .anyMatch(m -> uId.equals(str(m, "uId")) && !"1".equals(str(m, "isFinish")));
            State.User u = st.user(uId);
            boolean openQuestion = u != null && "1".equals(u.type)
                    && st.table("questions").stream().anyMatch(q -> "0".equals(str(q, "aState")));
            JsonObject o = ok();
            o.addProperty("msgState", unread ? "1" : "0");
            o.addProperty("QAState", openQuestion ? "1" : "0");
            return o;
        });
        s.on("GetYunXinToken", (r, st) -> {
            State.User u = st.user(r.get("uId"));
            if (u == null) return fail("用户不存在");
            String token = st.imTokens.computeIfAbsent(u.id, MainActions::md5);
            JsonObject info = new JsonObject(), yx = new JsonObject(), o = ok();
            info.addProperty("accid", "cat_" + u.id); // the IM account as the app addresses users
            info.addProperty("token", token);
            yx.addProperty("code", "200");
            yx.add("info", info);
            o.add("yxReturn", yx);
            return o;
        });
        s.on("GetBannerList", (r, st) -> {
            JsonArray a = new JsonArray();
            st.table("banners").stream().filter(b -> r.get("kind").equals(str(b, "kind"))).forEach(a::add);
            return ok("bannerInfoList", a);
        });
        s.on("GetProductList", (r, st) -> ok("productInfoList", json(st.table("products"))));
        s.on("WeeklyList", (r, st) -> {
            List<JsonObject> all = st.table("weekly");
            return paged("weeklyList", all, r, 20);
        });
        s.on("ClassList", (r, st) -> {
            JsonArray a = new JsonArray();
            st.classesOf(r.get("uId")).forEach(c -> a.add(st.classJson(c)));
            return ok("classList", a);
        });
        s.on("UserInfo", (r, st) -> {
            State.User u = st.user(r.get("id"));
            if (u == null) return fail("用户不存在");
            JsonObject o = ok();
            json(u).getAsJsonObject().entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
            return o;
        });
        s.on("PrivacyConfig", (r, st) -> {
            JsonObject o = ok();
            o.addProperty("state", "1");
            st.privacy.entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
            return o;
        });
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(("nim:" + s).getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) { throw new IllegalStateException(e); }
    }
}
