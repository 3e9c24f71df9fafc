package com.vellatra.learn.server;

import com.google.gson.JsonObject;

import static com.vellatra.learn.server.AppServer.*;

/** Actions of the class screens: look up, create, join, edit, leave, disband, remove members, transfer. */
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
            st.join(c, r.get("uId")).name = r.get("name");
            JsonObject o = ok();
            o.addProperty("id", c.id);
            return o;
        });
        AppServer.Handler join = (r, st) -> {
            State.ClassRoom c = st.classRoom(r.get("id"));
            if (c == null) return fail("班级不存在");
            if (st.user(r.get("uId")) == null) return fail("用户不存在");
            if (!"1".equals(c.status)) return fail("抱歉，本班级不允许任何人加入");
            st.join(c, r.get("uId")).name = r.get("name");
            return ok();
        };
        s.on("JoinTClass", join);
        s.on("JoinSClass", join);
        s.on("ModifyClass", owner((r, st, c) -> {
            c.className = r.get("className"); c.grade = r.get("grade"); c.school = r.get("school");
            c.status = r.get("status");
            st.member(c, c.uId).name = r.get("name");
            return ok();
        }));
        s.on("ModifyName", member((r, st, c) -> {
            st.member(c, r.get("uId")).name = r.get("name");
            return ok();
        }));
        s.on("QuitClass", member((r, st, c) -> {
            if (c.uId.equals(r.get("uId"))) return fail("管理员请先转让或解散班级");
            c.members.remove(st.member(c, r.get("uId")));
            return ok();
        }));
        s.on("DeleteClass", owner((r, st, c) -> {
            st.classes.remove(c);
            return ok();
        }));
        s.on("DeleteUser", owner((r, st, c) -> {
            for (String id : r.get("ids").split(","))
                if (!id.equals(c.uId)) c.members.remove(st.member(c, id.trim()));
            return ok();
        }));
        // The class goes to a registered teacher found by mobile; the former owner leaves it.
        s.on("TransferClass", owner((r, st, c) -> {
            State.User t = null;
            for (State.User u : st.users) if (u.mobile.equals(r.get("mobile"))) t = u;
            if (t == null || !"1".equals(t.type)) return fail("该手机号未注册为老师");
            if (t.id.equals(c.uId)) return fail("不能转让给自己");
            String old = c.uId;
            st.handOver(c, t.id);
            if (st.member(c, t.id).name.isEmpty()) st.member(c, t.id).name = r.get("name");
            c.members.remove(st.member(c, old));
            return ok();
        }));
        // The admin role goes to another teacher of the class; the former owner stays a member.
        s.on("TransferAdmin", owner((r, st, c) -> {
            State.User t = st.user(r.get("tId"));
            if (st.member(c, r.get("tId")) == null || t == null || !"1".equals(t.type)) return fail("该老师不在本班级");
            if (t.id.equals(c.uId)) return fail("您已是管理员");
            st.handOver(c, t.id);
            return ok();
        }));
    }

    interface ClassHandler { JsonObject handle(Req r, State st, State.ClassRoom c) throws Exception; }

    /** Runs h when the class exists and uId is a member of it. */
    private static AppServer.Handler member(ClassHandler h) {
        return (r, st) -> {
            State.ClassRoom c = st.classRoom(r.get("id"));
            if (c == null) return fail("班级不存在");
            if (st.member(c, r.get("uId")) == null) return fail("您不在该班级");
            return h.handle(r, st, c);
        };
    }

    /** Runs h when the class exists and uId is its owner. */
    private static AppServer.Handler owner(ClassHandler h) {
        return member((r, st, c) -> c.uId.equals(r.get("uId")) ? h.handle(r, st, c) : fail("抱歉，只有管理员可以操作"));
    }
}
