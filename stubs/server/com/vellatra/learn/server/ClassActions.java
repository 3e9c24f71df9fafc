package com.vellatra.learn.server;

import com.google.gson.JsonObject;

import static com.vellatra.learn.server.AppServer.*;

/** Actions of the class screens: look up, create and join a class. */
final class ClassActions {
    private ClassActions() {}

    static void register(AppServer s) {
        s.on("ClassInfo", (r, st) -> {
            State.ClassRoom c = st.classRoom(r.get("id"));
            return c == null ? fail("班级不存在") : ok("classInfo", st.classJson(c));
        });
        s.on("CreateClass", (r, st) -> {
            if (st.user(r.get("uId")) == null) return fail("用户不存在");
            State.ClassRoom c = st.createClass(r.get("uId"), r.get("school"), r.get("grade"), r.get("className"));
            JsonObject o = ok();
            o.addProperty("id", c.id);
            return o;
        });
        AppServer.Handler join = (r, st) -> {
            State.ClassRoom c = st.classRoom(r.get("id"));
            if (c == null) return fail("班级不存在");
            if (st.user(r.get("uId")) == null) return fail("用户不存在");
            if (!"1".equals(c.status)) return fail("抱歉，本班级不允许任何人加入");
            st.join(c, r.get("uId"));
            return ok();
        };
        s.on("JoinTClass", join);
        s.on("JoinSClass", join);
    }
}
