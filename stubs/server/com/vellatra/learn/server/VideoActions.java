package com.vellatra.learn.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import static com.vellatra.learn.server.AppServer.*;

/**
 * Actions of the learning-video screens, and the video file their urlStr points to: a relative urlStr of the seed
 * ("video/x.mp4") is answered as this server's URL, and /video/*.mp4 serves MP4, made here at start.
 */
final class VideoActions {
    private VideoActions() {}

    /** 2 s of a 32×32 H.264 (Baseline) MP4: two IDR frames of I_PCM macroblocks, one a second. */
    static final byte[] MP4 = mp4(32, 32, 2);

    static void register(AppServer s) {
        s.on("GetVideoBannerList", (r, st) -> ok("bannerInfoList", json(st.table("videoBanners"))));
        s.on("VideoList", (r, st) -> {
            serveFiles(s);
            String kind = r.get("kind"), vId = r.get("vId");
            List<JsonObject> all = st.table("videos").stream()
                    .filter(v -> kind.isEmpty() || kind.equals(str(v, "kind")))
                    .filter(v -> vId.isEmpty() || vId.equals(str(v, "id"))).collect(Collectors.toList());
            List<JsonObject> shown = page(all, r, 10);
            if (shown.isEmpty()) return fail(vId.isEmpty() ? "暂无数据" : "视频不存在");
            JsonArray a = new JsonArray();
            for (JsonObject v : shown) a.add(video(s, st, v));
            return ok("videoInfoList", a);
        });
        s.on("VideoClick", (r, st) -> {
            JsonObject v = find(st, r.get("id"));
            if (v == null) return fail("视频不存在");
            v.addProperty("clickCount", String.valueOf(Integer.parseInt("0" + str(v, "clickCount")) + 1));
            return ok();
        });
        s.on("VideoPL", (r, st) -> {
            if (find(st, r.get("id")) == null) return fail("视频不存在");
            if (st.user(r.get("uId")) == null) return fail("请先登录");
            if (r.get("mark").trim().isEmpty()) return fail("评论内容不能为空");
            JsonObject c = new JsonObject();
            c.addProperty("id", st.newId());
            c.addProperty("vId", r.get("id"));
            c.addProperty("uId", r.get("uId"));
            c.addProperty("mark", r.get("mark"));
            c.addProperty("stamp", State.now());
            c.addProperty("state", "0"); // shown once a moderator sets "1"
            st.table("videoComments").add(c);
            return ok();
        });
    }

    private static JsonObject find(State st, String id) {
        return st.table("videos").stream().filter(v -> id.equals(str(v, "id"))).findFirst().orElse(null);
    }

    /** A video as LearnVideoModel: absolute urlStr, approved comments with their writer's name and picture. */
    private static JsonObject video(AppServer s, State st, JsonObject v) {
        JsonObject o = v.deepCopy();
        if (!str(v, "urlStr").contains("://")) o.addProperty("urlStr", s.baseUrl() + str(v, "urlStr"));
        JsonArray list = new JsonArray();
        for (JsonObject c : st.table("videoComments")) {
            State.User u = st.user(str(c, "uId"));
            if (!str(v, "id").equals(str(c, "vId")) || !"1".equals(str(c, "state")) || u == null) continue;
            JsonObject j = new JsonObject();
            j.addProperty("pic", u.pic);
            j.addProperty("name", u.name);
            j.addProperty("mark", str(c, "mark"));
            j.addProperty("stamp", str(c, "stamp"));
            list.add(j);
        }
        o.add("list", list);
        return o;
    }

    /** The server's HTTP context for the files exists once a VideoList has handed out their URLs. */
    private static void serveFiles(AppServer s) {
        try {
            s.http().createContext("/video/", VideoActions::serveFile);
        } catch (IllegalArgumentException exists) {
            // created by an earlier VideoList
        }
    }

    /** GET/HEAD with a "bytes=from-[to]" Range, as media players ask for it. */
    private static void serveFile(HttpExchange ex) throws IOException {
        if (!ex.getRequestURI().getPath().endsWith(".mp4")) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        int from = 0, to = MP4.length - 1, code = 200;
        Matcher m = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(Objects.toString(ex.getRequestHeaders().getFirst("Range"), ""));
        if (m.find() && Integer.parseInt(m.group(1)) <= to) {
            from = Integer.parseInt(m.group(1));
            if (!m.group(2).isEmpty()) to = Math.min(to, Integer.parseInt(m.group(2)));
            code = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + MP4.length);
        }
        ex.getResponseHeaders().set("Content-Type", "video/mp4");
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(code, head ? -1 : to - from + 1);
        try (OutputStream os = ex.getResponseBody()) {
            if (!head) os.write(MP4, from, to - from + 1);
        }
    }

    // ---- the MP4 ----

    static byte[] mp4(int w, int h, int seconds) {
        byte[] sps = new Bits().u(8, 66).u(8, 0xC0).u(8, 10).ue(0) // Baseline, constraint 0+1, level 1.0, sps 0
                .ue(0).ue(2).ue(1).u(1, 0) // log2_max_frame_num 4, poc type 2, 1 ref frame, no gaps
                .ue(w / 16 - 1).ue(h / 16 - 1).u(1, 1).u(1, 1).u(1, 0).u(1, 0).nal(0x67);
        byte[] pps = new Bits().ue(0).ue(0).u(1, 0).u(1, 0).ue(0).ue(0).ue(0).u(1, 0).u(2, 0) // CAVLC, 1 slice group
                .se(0).se(0).se(0).u(1, 1).u(1, 0).u(1, 0).nal(0x68);
        ByteArrayOutputStream mdat = new ByteArrayOutputStream();
        int[] sizes = new int[seconds];
        for (int i = 0; i < seconds; i++) {
            // IDR slice header: first_mb 0, type I (7), pps 0, frame_num 0, idr_pic_id i, no_output/long_term 0,
            // qp delta 0, deblocking off
            Bits slice = new Bits().ue(0).ue(7).ue(0).u(4, 0).ue(i).u(1, 0).u(1, 0).se(0).ue(1);
            for (int mb = 0; mb < w * h / 256; mb++) {
                slice.ue(25).align(); // mb_type I_PCM, pcm_alignment_zero_bits
                for (int k = 0; k < 384; k++) slice.u(8, k < 256 ? 0x60 + i * 0x40 : k < 320 ? 0x50 : 0xB0);
            }
            byte[] nal = slice.nal(0x65);
            sizes[i] = 4 + nal.length;
            mdat.write(ByteBuffer.allocate(4).putInt(nal.length).array(), 0, 4);
            mdat.write(nal, 0, nal.length);
        }
        int ms = seconds * 1000;
        int[] matrix = {0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000};
        byte[] avcC = ByteBuffer.allocate(11 + sps.length + pps.length).put(new byte[]{1, sps[1], sps[2], sps[3], -1, -31})
                .putShort((short) sps.length).put(sps).put((byte) 1).putShort((short) pps.length).put(pps).array();
        byte[] avc1 = ByteBuffer.allocate(78).putInt(0).putInt(1).put(new byte[16]).putShort((short) w).putShort((short) h)
                .putInt(0x480000).putInt(0x480000).putInt(0).putShort((short) 1).put(new byte[32])
                .putShort((short) 0x18).putShort((short) -1).array();
        byte[] ftyp = box("ftyp", ascii("isom"), ints(0x200), ascii("isomiso2avc1mp41"));
        int[] stsz = new int[3 + seconds];
        stsz[2] = seconds;
        System.arraycopy(sizes, 0, stsz, 3, seconds);
        byte[] moov = null;
        for (int pass = 0, offset = 0; pass < 2; pass++, offset = ftyp.length + moov.length + 8) {
            byte[] stbl = box("stbl", box("stsd", ints(0, 1), box("avc1", avc1, box("avcC", avcC))),
                    box("stts", ints(0, 1, seconds, 1000)), box("stsc", ints(0, 1, 1, seconds, 1)),
                    box("stsz", ints(stsz)), box("stco", ints(0, 1, offset)));
            byte[] minf = box("minf", box("vmhd", ints(1, 0, 0)),
                    box("dinf", box("dref", ints(0, 1), box("url ", ints(1)))), stbl);
            byte[] mdia = box("mdia", box("mdhd", ints(0, 0, 0, 1000, ms, 0x55C40000)),
                    box("hdlr", ints(0, 0), ascii("vide"), ints(0, 0, 0), ascii("VideoHandler\0")), minf);
            byte[] tkhd = box("tkhd", ints(3, 0, 0, 1, 0, ms, 0, 0, 0, 0), ints(matrix), ints(w << 16, h << 16));
            byte[] mvhd = box("mvhd", ints(0, 0, 0, 1000, ms, 0x10000, 0x1000000, 0, 0), ints(matrix), ints(0, 0, 0, 0, 0, 0, 2));
            moov = box("moov", mvhd, box("trak", tkhd, mdia));
        }
        return concat(ftyp, moov, box("mdat", mdat.toByteArray()));
    }

    private static byte[] box(String type, byte[]... parts) {
        byte[] body = concat(parts);
        return concat(ints(8 + body.length), ascii(type), body);
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        for (byte[] p : parts) o.write(p, 0, p.length);
        return o.toByteArray();
    }

    private static byte[] ints(int... v) {
        ByteBuffer b = ByteBuffer.allocate(4 * v.length);
        for (int i : v) b.putInt(i);
        return b.array();
    }

    private static byte[] ascii(String s) { return s.getBytes(StandardCharsets.ISO_8859_1); }

    /** H.264 RBSP bits: u(n), ue(v), se(v); nal() adds the trailing bits, the header byte and emulation prevention. */
    private static final class Bits {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();
        private int cur, n;

        Bits u(int bits, int v) {
            for (int i = bits - 1; i >= 0; i--) {
                cur = cur << 1 | (v >>> i & 1);
                if (++n == 8) { out.write(cur); cur = 0; n = 0; }
            }
            return this;
        }

        Bits ue(int v) {
            int len = 32 - Integer.numberOfLeadingZeros(v + 1);
            return u(len - 1, 0).u(len, v + 1);
        }

        Bits se(int v) { return ue(v <= 0 ? -2 * v : 2 * v - 1); }

        Bits align() {
            while (n != 0) u(1, 0);
            return this;
        }

        byte[] nal(int header) {
            u(1, 1).align();
            ByteArrayOutputStream o = new ByteArrayOutputStream();
            o.write(header);
            int zeros = 0;
            for (byte b : out.toByteArray()) {
                if (zeros == 2 && (b & 0xFF) <= 3) { o.write(3); zeros = 0; }
                o.write(b);
                zeros = b == 0 ? zeros + 1 : 0;
            }
            return o.toByteArray();
        }
    }
}
