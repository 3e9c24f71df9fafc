package com.vellatra.learn.server;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import static com.vellatra.learn.server.AppServer.*;

/** Points: sign-in, tasks, shop, exchange (takes the points, keeps the order), records and history. */
final class IntegralActions {
    private IntegralActions() {}

    static void register(AppServer s) {
        s.on("UserIntegral", (r, st) -> {
            State.User u = st.user(r.get("id"));
            if (u == null) return fail("用户不存在");
            JsonObject o = ok();
            o.addProperty("integral", u.integral);
            o.addProperty("pic", u.pic.isEmpty() ? "0" : "1");
            o.addProperty("info", u.name.isEmpty() || u.school.isEmpty() || u.grade.isEmpty() ? "0" : "1");
            o.addProperty("cla", st.classesOf(u.id).isEmpty() ? "0" : "1");
            o.addProperty("qa", of(st, "questions", u.id).isEmpty() ? "0" : "1");
            o.addProperty("invite", String.valueOf(of(st, "invites", u.id).size()));
            return o;
        });
        s.on("GetUserSign", (r, st) -> {
            if (st.user(r.get("uId")) == null) return fail("用户不存在");
            JsonObject sign = sign(st, r.get("uId"));
            JsonObject o = ok();
            o.addProperty("todaySign", today().equals(str(sign, "date")) ? "1" : "0");
            o.addProperty("count", streak(sign));
            return o;
        });
        s.on("UserSign", (r, st) -> {
            State.User u = st.user(r.get("uId"));
            if (u == null) return fail("用户不存在");
            JsonObject sign = sign(st, u.id);
            if (today().equals(str(sign, "date"))) return fail("今日已签到");
            int count = streak(sign) % 7 + 1;
            sign.addProperty("date", today());
            sign.addProperty("count", count);
            addPoints(st, u, count == 3 ? 10 : count == 7 ? 15 : 5, "签到");
            JsonObject o = ok();
            o.addProperty("count", count);
            return o;
        });
        s.on("ShopList", (r, st) -> {
            String id = r.get("id"), type = r.get("type");
            List<JsonObject> all = st.table("shop").stream()
                    .filter(p -> id.isEmpty() ? str(p, "type").isEmpty() || str(p, "type").equals(type) : id.equals(str(p, "id")))
                    .collect(Collectors.toList());
            List<JsonObject> page = page(all, r, 10);
            return page.isEmpty() ? fail("暂无数据") : ok("shopList", json(page));
        });
        s.on("GetAddress", (r, st) -> {
            List<JsonObject> orders = of(st, "shopExchange", r.get("uId"));
            if (orders.isEmpty()) return fail("暂无收货地址");
            JsonObject last = orders.get(orders.size() - 1), o = ok();
            for (String k : new String[]{"name", "mobile", "address"}) o.addProperty(k, str(last, k));
            return o;
        });
        s.on("ShopExchange", (r, st) -> {
            State.User u = st.user(r.get("uId"));
            if (u == null) return fail("用户不存在");
            JsonObject shop = st.table("shop").stream().filter(p -> r.get("sId").equals(str(p, "id"))).findFirst().orElse(null);
            if (shop == null) return fail("商品不存在");
            if (r.get("name").isEmpty() || r.get("mobile").isEmpty() || r.get("address").isEmpty()) return fail("请填写收货地址");
            int cost = shop.get("integral").getAsInt();
            if (Integer.parseInt(u.integral) < cost) return fail("积分不足，无法兑换");
            addPoints(st, u, -cost, "兑换" + str(shop, "title"));
            shop.addProperty("count", String.valueOf(Integer.parseInt(str(shop, "count")) + 1));
            JsonObject order = new JsonObject();
            order.addProperty("id", Integer.parseInt(st.newId()));
            order.addProperty("uId", u.id);
            order.addProperty("sId", str(shop, "id"));
            for (String k : new String[]{"pic", "title"}) order.addProperty(k, str(shop, k));
            order.addProperty("integral", cost);
            order.addProperty("count", "1");
            for (String k : new String[]{"name", "mobile", "address"}) order.addProperty(k, r.get(k));
            order.addProperty("stamp", State.now());
            st.table("shopExchange").add(order);
            return ok();
        });
        s.on("ShopExchangeList", (r, st) -> ok("shopExchangeList", json(page(newest(of(st, "shopExchange", r.get("uId"))), r, 10))));
        s.on("IntegralList", (r, st) -> ok("integralList", json(page(newest(of(st, "integralLog", r.get("uId"))), r, 10))));
    }

    private static String today() { return LocalDate.now().toString(); }

    /** The user's sign-in row {uId, date, count}, created empty. */
    private static JsonObject sign(State st, String uId) {
        for (JsonObject o : st.table("userSign")) if (uId.equals(str(o, "uId"))) return o;
        JsonObject o = new JsonObject();
        o.addProperty("uId", uId);
        st.table("userSign").add(o);
        return o;
    }

    /** Days signed in a row, up to today; a missed day breaks the run. */
    private static int streak(JsonObject sign) {
        String d = str(sign, "date");
        boolean alive = today().equals(d) || LocalDate.now().minusDays(1).toString().equals(d);
        return alive && sign.has("count") ? sign.get("count").getAsInt() : 0;
    }

    private static void addPoints(State st, State.User u, int points, String title) {
        u.integral = String.valueOf(Integer.parseInt(u.integral) + points);
        JsonObject log = new JsonObject();
        log.addProperty("id", st.newId());
        log.addProperty("uId", u.id);
        log.addProperty("title", title);
        log.addProperty("integral", (points > 0 ? "+" : "") + points);
        log.addProperty("stamp", State.now());
        st.table("integralLog").add(log);
    }

    private static List<JsonObject> of(State st, String table, String uId) {
        return st.table(table).stream().filter(o -> uId.equals(str(o, "uId"))).collect(Collectors.toList());
    }

    private static List<JsonObject> newest(List<JsonObject> l) {
        List<JsonObject> out = new ArrayList<>(l);
        Collections.reverse(out);
        return out;
    }
}
