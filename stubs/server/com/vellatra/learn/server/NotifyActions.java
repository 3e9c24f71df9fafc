package com.vellatra.learn.server;

import com.google.gson.JsonObject;

import java.util.List;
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
}
