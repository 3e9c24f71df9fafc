package com.vellatra.learn.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.*;

/** In-memory server data, loaded from seed.json and changed by the actions. */
public final class State {
    public static final class User {
        public String id = "", type = "2", name = "", mobile = "", school = "", grade = "", subject = "", pic = "",
                stamp = "", integral = "0";
    }

    public static final class Member {
        public String uId = "", creator = "0", stamp = "", name = "";
    }

    public static final class ClassRoom {
        public String id = "", uId = "", school = "", grade = "", className = "", status = "1", stamp = "";
        public List<Member> members = new ArrayList<>();
    }

    public final List<User> users = new ArrayList<>();
    public final List<ClassRoom> classes = new ArrayList<>();
    /** Plain record lists from the seed (banners, products, weekly, messages, ...), by key. */
    public final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    public JsonObject privacy = new JsonObject();
    /** NIM accid → token handed out by GetYunXinToken. */
    public final Map<String, String> imTokens = new LinkedHashMap<>();
    /** mobile → the SMS code SendCode last sent to it (tests read it here). */
    public final Map<String, String> smsCodes = new LinkedHashMap<>();
    private int nextId = 100000;

    /** Loads seed.json: system property appserver.seed, the class path, or stubs/server/seed.json. */
    public static State seed() {
        try {
            String p = System.getProperty("appserver.seed");
            if (p != null) return fromJson(Files.readString(Path.of(p)));
            try (InputStream in = State.class.getResourceAsStream("/seed.json")) {
                if (in != null) return fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            return fromJson(Files.readString(Path.of("stubs/server/seed.json")));
        } catch (IOException e) { throw new IllegalStateException("seed.json not found", e); }
    }

    public static State fromJson(String text) {
        State s = new State();
        JsonObject root = JsonParser.parseString(text).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : root.entrySet()) {
            switch (e.getKey()) {
                case "users": e.getValue().getAsJsonArray().forEach(u -> s.users.add(AppServer.GSON.fromJson(u, User.class))); break;
                case "classes": e.getValue().getAsJsonArray().forEach(c -> s.classes.add(AppServer.GSON.fromJson(c, ClassRoom.class))); break;
                case "privacy": s.privacy = e.getValue().getAsJsonObject(); break;
                default:
                    if (e.getValue().isJsonArray()) e.getValue().getAsJsonArray().forEach(o -> s.table(e.getKey()).add(o.getAsJsonObject()));
            }
        }
        return s;
    }

    public List<JsonObject> table(String name) { return tables.computeIfAbsent(name, k -> new ArrayList<>()); }

    public String newId() { return String.valueOf(++nextId); }

    public static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()); }

    public User user(String id) {
        for (User u : users) if (u.id.equals(id)) return u;
        return null;
    }

    /** The user with this mobile, created with the given type if new (what a login does). */
    public User login(String mobile, String type) {
        for (User u : users) if (u.mobile.equals(mobile)) return u;
        User u = new User();
        u.id = newId(); u.mobile = mobile; u.type = type; u.stamp = now();
        u.name = "用户" + mobile.substring(Math.max(0, mobile.length() - 4));
        users.add(u);
        return u;
    }

    public ClassRoom classRoom(String id) {
        for (ClassRoom c : classes) if (c.id.equals(id)) return c;
        return null;
    }

    public List<ClassRoom> classesOf(String uId) {
        List<ClassRoom> out = new ArrayList<>();
        for (ClassRoom c : classes) for (Member m : c.members) if (m.uId.equals(uId)) { out.add(c); break; }
        return out;
    }

    /** A new class whose creator is its first member. */
    public ClassRoom createClass(String uId, String school, String grade, String className) {
        ClassRoom c = new ClassRoom();
        c.id = newId(); c.uId = uId; c.school = school; c.grade = grade; c.className = className; c.stamp = now();
        join(c, uId).creator = "1";
        classes.add(c);
        return c;
    }

    public Member join(ClassRoom c, String uId) {
        for (Member m : c.members) if (m.uId.equals(uId)) return m;
        Member m = new Member();
        m.uId = uId; m.stamp = now();
        c.members.add(m);
        return m;
    }

    public Member member(ClassRoom c, String uId) {
        for (Member m : c.members) if (m.uId.equals(uId)) return m;
        return null;
    }

    /** Makes uId the owner: its member row becomes the creator and moves to the front (the app reads userList[0] as owner). */
    public void handOver(ClassRoom c, String uId) {
        Member m = join(c, uId);
        for (Member o : c.members) o.creator = "0";
        m.creator = "1";
        c.members.remove(m);
        c.members.add(0, m);
        c.uId = uId;
    }

    /** A class as the app's ClassList model: members joined with their user data, teacher/student counts. */
    public JsonObject classJson(ClassRoom c) {
        JsonObject o = AppServer.json(c).getAsJsonObject();
        o.remove("members");
        JsonArray list = new JsonArray();
        int t = 0, st = 0;
        for (Member m : c.members) {
            User u = user(m.uId);
            if (u == null) continue;
            if ("1".equals(u.type)) t++; else st++;
            JsonObject j = new JsonObject();
            j.addProperty("uId", u.id); j.addProperty("mobile", u.mobile); j.addProperty("pic", u.pic);
            j.addProperty("name", m.name.isEmpty() ? u.name : m.name); j.addProperty("creator", m.creator); j.addProperty("type", u.type);
            j.addProperty("stamp", m.stamp);
            list.add(j);
        }
        o.addProperty("tCount", String.valueOf(t));
        o.addProperty("sCount", String.valueOf(st));
        o.add("userList", list);
        return o;
    }
}
