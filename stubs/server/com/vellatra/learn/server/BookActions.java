package com.vellatra.learn.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static com.vellatra.learn.server.AppServer.str;

/**
 * Textbook zips: GET /book/FILE.zip, built at request time from the seed book and "bookPages":
 * NAME/book.json, NAME/bookshow/pN.png (tiny page pictures with the tap regions) and one short WAV per unit.
 * Range requests are answered with 206, so a paused download resumes.
 */
public final class BookActions {
    /** Pause after each 1 KB written, so that a download can be paused midway. */
    public static volatile long chunkDelayMs = 0;
    private static final double TRACK = 1.0; // seconds of audio per tap region

    private BookActions() {}

    /** Points the seed books' urls at this server and serves their zips; call once the server listens. */
    static void register(AppServer s) {
        for (JsonObject b : s.state.table("books")) {
            String path = URI.create(str(b, "url")).getPath();
            if (path != null && path.startsWith("/book/")) b.addProperty("url", s.baseUrl() + path.substring(1));
        }
        s.http().createContext("/book/", ex -> serve(s, ex));
    }

    private static void serve(AppServer s, HttpExchange ex) throws IOException {
        byte[] zip = null;
        synchronized (s.state) {
            for (JsonObject b : s.state.table("books"))
                if (URI.create(str(b, "url")).getPath().equals(ex.getRequestURI().getPath()))
                    zip = zip(str(b, "name"), s.state.table("bookPages"));
        }
        if (zip == null) { ex.sendResponseHeaders(404, -1); ex.close(); return; }
        String range = Objects.toString(ex.getRequestHeaders().getFirst("Range"), "");
        Matcher m = Pattern.compile("bytes=(\\d+)-").matcher(range);
        int from = m.find() ? (int) Math.min(Long.parseLong(m.group(1)), zip.length) : 0;
        ex.getResponseHeaders().set("Content-Type", "application/zip");
        ex.getResponseHeaders().set("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(zip)) + "\"");
        if (!range.isEmpty()) ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (zip.length - 1) + "/" + zip.length);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(range.isEmpty() ? 200 : 206, head ? -1 : zip.length - from);
        try (OutputStream out = ex.getResponseBody()) {
            for (int i = from; !head && i < zip.length; i += 1024) {
                out.write(zip, i, Math.min(1024, zip.length - i));
                out.flush();
                if (chunkDelayMs > 0) Thread.sleep(chunkDelayMs);
            }
        } catch (IOException | InterruptedException e) { ex.close(); } // the client paused
    }

    /** The book's zip; fixed entry times keep the bytes equal between requests. */
    static byte[] zip(String name, List<JsonObject> pages) throws IOException {
        JsonArray items = new JsonArray(), bookPages = new JsonArray();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes, StandardCharsets.UTF_8)) {
            JsonObject item = null;
            int inUnit = 0;
            for (int p = 0; p < pages.size(); p++) {
                JsonObject page = pages.get(p);
                if (item == null || !str(item, "unit").equals(str(page, "unit"))) {
                    if (item != null) put(zip, name + "/" + str(item, "mp3name"), wav(inUnit));
                    item = new JsonObject();
                    item.addProperty("clickread", true);
                    item.addProperty("mp3name", "unit" + (items.size() + 1) + ".wav");
                    item.addProperty("mp3url", "");
                    item.addProperty("mp3url_hiq", "");
                    item.addProperty("page", p + 1);
                    item.add("pageindex", new JsonArray());
                    item.addProperty("title", str(page, "title"));
                    item.addProperty("unit", str(page, "unit"));
                    items.add(item);
                    inUnit = 0;
                }
                item.getAsJsonArray("pageindex").add(p);
                JsonArray tracks = new JsonArray();
                List<JsonObject> texts = new java.util.ArrayList<>();
                page.getAsJsonArray("tracks").forEach(t -> texts.add(t.getAsJsonObject()));
                for (int t = 0; t < texts.size(); t++, inUnit++) {
                    JsonObject o = new JsonObject();
                    o.addProperty("mp3name", str(item, "mp3name"));
                    o.addProperty("mp3url", "");
                    o.addProperty("mp3url_hiq", "");
                    o.addProperty("track_austart", String.valueOf(inUnit * TRACK + 0.1));
                    o.addProperty("track_auend", String.valueOf(inUnit * TRACK + 0.9));
                    o.addProperty("track_left", "0.1");
                    o.addProperty("track_right", "0.9");
                    o.addProperty("track_top", String.valueOf(0.1 + 0.3 * t));
                    o.addProperty("track_bottom", String.valueOf(0.25 + 0.3 * t));
                    o.addProperty("track_genre", str(texts.get(t), "genre"));
                    o.addProperty("track_id", inUnit + 1);
                    o.addProperty("track_txt", str(texts.get(t), "txt"));
                    tracks.add(o);
                }
                JsonObject bp = new JsonObject();
                bp.addProperty("page_name", "p" + (p + 1) + ".png");
                bp.addProperty("page_url", "");
                bp.add("track_info", tracks);
                bookPages.add(bp);
                put(zip, name + "/bookshow/p" + (p + 1) + ".png", png(p, texts.size()));
            }
            if (item != null) put(zip, name + "/" + str(item, "mp3name"), wav(inUnit));
            items.forEach(i -> i.getAsJsonObject().addProperty("duration",
                    String.valueOf(i.getAsJsonObject().getAsJsonArray("pageindex").size())));
            JsonObject audio = new JsonObject();
            audio.addProperty("bookid", name);
            audio.addProperty("bookname", name);
            audio.addProperty("itemname", name);
            audio.addProperty("memo", "");
            audio.addProperty("subtitle", "");
            audio.add("bookitem", items);
            JsonObject book = new JsonObject();
            book.add("bookaudio", audio);
            book.add("bookpage", bookPages);
            put(zip, name + "/book.json", AppServer.GSON.toJson(book).getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    private static void put(ZipOutputStream zip, String path, byte[] data) throws IOException {
        ZipEntry e = new ZipEntry(path);
        e.setTime(1609459200000L);
        zip.putNextEntry(e);
        zip.write(data);
        zip.closeEntry();
    }

    /** 8 kHz 8-bit mono: a quiet 440 Hz tone of TRACK seconds per tap region. */
    static byte[] wav(int tracks) {
        int n = (int) (8000 * TRACK * Math.max(tracks, 1));
        ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + n).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(n);
        for (int i = 0; i < n; i++) b.put((byte) (128 + 20 * Math.sin(2 * Math.PI * 440 * i / 8000.0)));
        return b.array();
    }

    /** A 160x216 page (the reader's 1 : 1.35375) in a colour per page, the tap regions drawn darker. */
    static byte[] png(int page, int regions) throws IOException {
        int w = 160, h = 216, bg = new int[]{0xFFF3D6, 0xDDEEFF, 0xE3F6DF}[page % 3];
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                double fy = y / (double) h, fx = x / (double) w;
                int r = (int) ((fy - 0.1) / 0.3);
                boolean in = fx >= 0.1 && fx < 0.9 && fy >= 0.1 && r < regions && fy < 0.25 + 0.3 * r;
                int c = in ? bg - 0x303030 : bg;
                raw.write(c >> 16); raw.write(c >> 8 & 255); raw.write(c & 255);
            }
        }
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(idat)) { raw.writeTo(d); }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
