package com.vellatra.learn.server;

import com.google.gson.JsonObject;

import java.util.Base64;

import static com.vellatra.learn.server.AppServer.*;

/** Actions of the me screens (ui/my): profile changes and feedback, both sent as multipart. */
final class MyActions {
    private MyActions() {}

    static void register(AppServer s) {
        s.on("UserModify", (r, st) -> {
            State.User u = st.user(r.get("id"));
            if (u == null) return fail("用户不存在");
            u.name = r.get("name"); u.grade = r.get("grade"); u.school = r.get("school"); u.subject = r.get("subject");
            byte[] img = r.file("imgdata");
            if (img != null) u.pic = "data:image/jpeg;base64," + Base64.getEncoder().encodeToString(img);
            return ok();
        });
        s.on("Feedback", (r, st) -> {
            if (st.user(r.get("id")) == null) return fail("用户不存在");
            if (r.get("mark").isEmpty()) return fail("反馈内容不能为空");
            JsonObject f = new JsonObject();
            f.addProperty("id", st.newId()); f.addProperty("uId", r.get("id")); f.addProperty("mark", r.get("mark"));
            f.addProperty("src", r.get("src")); f.addProperty("stamp", State.now());
            byte[] img = r.file("imgdata");
            f.addProperty("img", img == null ? 0 : img.length);
            st.table("feedback").add(f);
            return ok();
        });
    }
}
