package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in for the navigation SDK's voice server, mounted at /voice/: the square list
 * (GET square), a pack's task info (GET task?id=), the pack files (GET pack/&lt;id&gt;, with
 * Range for resuming, sent at a mobile network's pace) and the audition clips (GET clip/&lt;id&gt;
 * and media/..., short WAV tones). Its catalog is the packs below; each pack file is made from
 * its id, and its size and md5 are computed from it.
 */
public class VoiceEndpoints implements HttpHandler {
    private static final int PIECE = 8 * 1024;
    private static final long PIECE_MS = 40;

    /** id, name, line of text, file size. The first is the square's card. */
    private static final String[][] PACKS = {
            {"10-1000", "晨光女声", "清亮明快的导航播报", "163840"},
            {"10-1001", "温柔女声", "轻声细语的陪伴", "131072"},
            {"10-1002", "沉稳男声", "沉稳有力的提醒", "196608"},
            {"10-1003", "童趣童声", "活泼的童声播报", "98304"},
    };
    private static final String[] SORT = {"10-1002", "10-1001", "10-1003", "10-1000"};

    private final Map<String, byte[]> files = new LinkedHashMap<>();

    public VoiceEndpoints() {
        for (String[] pack : PACKS) {
            byte[] data = new byte[Integer.parseInt(pack[3])];
            new Random(pack[0].hashCode()).nextBytes(data);
            files.put(pack[0], data);
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/voice/".length());
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/voice/";
        try {
            if (path.equals("square")) {
                send(exchange, 200, "application/json", square(base).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("task")) {
                String query = exchange.getRequestURI().getQuery();
                String id = query != null && query.startsWith("id=") ? query.substring(3) : "";
                JSONObject task = task(base, id);
                if (task == null) {
                    send(exchange, 404, "text/plain", new byte[0]);
                } else {
                    send(exchange, 200, "application/json", task.toString().getBytes(StandardCharsets.UTF_8));
                }
            } else if (path.startsWith("pack/") && files.containsKey(path.substring(5))) {
                sendPack(exchange, files.get(path.substring(5)));
            } else if (path.startsWith("clip/") || path.startsWith("media/")) {
                send(exchange, 200, "audio/wav", tone(path.hashCode() % 400 + 400));
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
        } catch (JSONException e) {
            send(exchange, 500, "text/plain", new byte[0]);
        } finally {
            exchange.close();
        }
    }

    private JSONObject pack(String base, String[] pack) throws JSONException {
        return new JSONObject().put("id", pack[0]).put("name", pack[1]).put("desc", pack[2])
                .put("size", Integer.parseInt(pack[3])).put("audition", base + "clip/" + pack[0] + ".wav");
    }

    private String square(String base) throws JSONException {
        JSONArray recommend = new JSONArray();
        JSONArray more = new JSONArray();
        for (int i = 0; i < PACKS.length; i++) {
            JSONObject item = pack(base, PACKS[i]);
            if (i == 0) {
                item.put("video", base + "video/" + PACKS[i][0] + ".mp4").put("video_md5", md5(PACKS[i][0].getBytes()));
                recommend.put(item);
            } else {
                more.put(item);
            }
        }
        JSONArray event = new JSONArray()
                .put(new JSONObject().put("id", "e1").put("link", base + "event/e1"))
                .put(new JSONObject().put("id", "e2").put("link", base + "event/e2"));
        JSONObject data = new JSONObject().put("recommend", recommend).put("event", event).put("more", more)
                .put("hot", new JSONArray()).put("sort", new JSONArray(SORT));
        return new JSONObject().put("errno", 0).put("data", data).toString();
    }

    private JSONObject task(String base, String id) throws JSONException {
        for (String[] pack : PACKS) {
            if (pack[0].equals(id)) {
                return new JSONObject().put("id", id).put("name", pack[1]).put("desc", pack[2])
                        .put("size", files.get(id).length).put("md5", md5(files.get(id)))
                        .put("url", base + "pack/" + id).put("share", base + "share/" + id);
            }
        }
        return null;
    }

    /** From the Range start on, in pieces with a pause between them. */
    private void sendPack(HttpExchange exchange, byte[] data) throws IOException {
        String range = exchange.getRequestHeaders().getFirst("Range");
        int from = 0;
        if (range != null && range.startsWith("bytes=") && range.endsWith("-")) {
            from = Math.min(data.length, Integer.parseInt(range.substring(6, range.length() - 1)));
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(from > 0 ? 206 : 200, data.length - from);
        try (OutputStream out = exchange.getResponseBody()) {
            for (int i = from; i < data.length; i += PIECE) {
                out.write(data, i, Math.min(PIECE, data.length - i));
                out.flush();
                Thread.sleep(PIECE_MS);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Half a second of a sine tone, 8 kHz 16-bit mono WAV. */
    private static byte[] tone(int hz) {
        int samples = 4000;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] header = new byte[44];
        java.nio.ByteBuffer b = java.nio.ByteBuffer.wrap(header).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(samples * 2);
        out.write(header, 0, header.length);
        for (int i = 0; i < samples; i++) {
            short s = (short) (Math.sin(2 * Math.PI * hz * i / 8000) * 8000);
            out.write(s & 0xff);
            out.write((s >> 8) & 0xff);
        }
        return out.toByteArray();
    }

    private static String md5(byte[] data) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
