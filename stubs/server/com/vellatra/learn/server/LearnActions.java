package com.vellatra.learn.server;

import com.google.gson.JsonArray;

import static com.vellatra.learn.server.AppServer.*;

/** Actions of the learning tools. */
final class LearnActions {
    private LearnActions() {}

    static void register(AppServer s) {
        // Formulas whose name or text contains the key.
        s.on("FormulaList", (r, st) -> {
            String key = r.get("key").trim();
            JsonArray a = new JsonArray();
            st.table("formulas").stream().filter(f -> str(f, "name").contains(key) || str(f, "mark").contains(key)).forEach(a::add);
            return ok("formulaList", a);
        });
    }
}
