package com.vellatra.learn.server;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static com.vellatra.learn.server.AppServer.*;

/** Actions of the message tab. */
final class NotifyActions {
    private NotifyActions() {}

    static void register(AppServer s) {
        // The user's messages of one kind ("全部": every kind), narrowed by subKind and cId when given, one page.
        s.on("MessageList", (r, st) -> {
            String kind = r.get("kind"), sub = r.get("subKind"), cId = r.get("cId");
            List<JsonObject> all = st.table("messages").stream()
                    .filter(m -> r.get("uId").equals(str(m, "uId")))
                    .filter(m -> "全部".equals(kind) || kind.equals(str(m, "kind")))
                    .filter(m -> sub.isEmpty() || sub.equals(str(m, "subKind")))
                    .filter(m -> cId.isEmpty() || cId.equals(str(m, "cId")))
                    .collect(Collectors.toList());
            return paged("messageList", all, r, 20);
        });
    }

    /** Picks the [kind] messages (every member's) about item [tId]. */
    static Predicate<JsonObject> about(String kind, String tId) {
        return m -> kind.equals(str(m, "kind")) && tId.equals(str(m, "tId"));
    }

    /** Marks [uId]'s [kind] message about item [tId] done. */
    static void finish(State st, String kind, String tId, String uId) {
        st.table("messages").stream().filter(about(kind, tId)).filter(m -> uId.equals(str(m, "uId")))
                .forEach(m -> m.addProperty("isFinish", "1"));
    }

    /** Gives every member of class [c] a [kind] message about item [tId] that [pub] posted (the poster's own is isOwner "1"). */
    static void tellMembers(State st, State.ClassRoom c, State.User pub, String kind, String tId, String title, String mark, String stamp, String pic) {
        for (State.Member m : c.members) {
            JsonObject msg = new JsonObject();
            msg.addProperty("id", st.newId()); msg.addProperty("uId", m.uId); msg.addProperty("cId", c.id);
            msg.addProperty("tId", tId); msg.addProperty("sId", ""); msg.addProperty("kind", kind);
            msg.addProperty("subKind", ""); msg.addProperty("msgMark", ""); msg.addProperty("stamp", stamp);
            msg.addProperty("title", title); msg.addProperty("mark", mark);
            msg.addProperty("className", c.className); msg.addProperty("pubName", NoticeActions.memberName(st, c, pub.id));
            msg.addProperty("issue", ""); msg.addProperty("urlStr", ""); msg.addProperty("pic", pic);
            msg.addProperty("isOwner", m.uId.equals(pub.id) ? "1" : "0"); msg.addProperty("pubPic", pub.pic);
            msg.addProperty("isFinish", "0"); msg.addProperty("state", "1");
            st.table("messages").add(0, msg);
        }
    }
}
