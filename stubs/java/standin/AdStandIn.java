// Stands in for the ad server of the com.ads SDK: it answers the SDK's ad requests (banner, in-app banner,
// interstitial, custom container) with the gzip bodies the SDK unpacks, from the inventory in stubs/data/ads/, and
// serves and records everything that inventory points at under /ads/ (events, clicks, beacons, VAST tracking,
// icons, media, files).
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;
import javax.imageio.ImageIO;

public class AdStandIn {
    /** Request kinds. */
    public static final String INLINE = "inline", IN_APP = "inapp", INTERSTITIAL = "interstitial",
            CUSTOM = "custom", UNKNOWN = "unknown";
    /** As an item: answer 204, which the SDK takes as no fill. */
    public static final String NO_FILL = "";

    /** One ad request as received: its kind and its form (and query) parameters. */
    public static final class Request {
        public final String kind;
        public final Map<String, String> params;

        Request(String kind, Map<String, String> params) {
            this.kind = kind;
            this.params = params;
        }

        @Override
        public String toString() {
            return kind + " " + params;
        }
    }

    /** Requests under /ads/ whose path contains this are recorded and answered 500 (null: none). */
    public volatile String failing;

    private final String selfBase;
    private final Map<String, String> standing = new HashMap<>();
    private final Map<String, Deque<Object>> queued = new HashMap<>();
    private final List<Request> requests = new ArrayList<>();
    private final List<String> events = new ArrayList<>();

    public AdStandIn(String selfBase) {
        this.selfBase = selfBase;
        standing.put(INLINE, "banner.json");
        standing.put(IN_APP, "app-banner.json");
        standing.put(INTERSTITIAL, "interstitial.json");
        standing.put(CUSTOM, "vast.xml");
    }

    /**
     * Every later request of this kind gets item: an inventory file of stubs/data/ads/ (banner.json, app-banner.json,
     * interstitial.json, overlay.json, vast.xml, vpaid.xml) or NO_FILL.
     */
    public synchronized void serve(String kind, String item) {
        standing.put(kind, item);
    }

    /** Only the next request of this kind gets item (before the standing one). */
    public synchronized void next(String kind, String item) {
        queued.computeIfAbsent(kind, k -> new ArrayDeque<>()).add(item);
    }

    /** Only the next request of this kind gets these bytes as they are, with 200 (gzip them for a gzip reply). */
    public synchronized void nextRaw(String kind, byte[] body) {
        queued.computeIfAbsent(kind, k -> new ArrayDeque<>()).add(body);
    }

    public synchronized List<Request> requests() {
        return new ArrayList<>(requests);
    }

    /** Everything asked under /ads/, as "METHOD path?query" (path from /ads/ on). */
    public synchronized List<String> events() {
        return new ArrayList<>(events);
    }

    /** Waits up to ms for a recorded event containing part; returns it, or null. */
    public synchronized String awaitEvent(String part, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        for (int seen = 0; ; ) {
            for (; seen < events.size(); seen++) {
                if (events.get(seen).contains(part)) {
                    return events.get(seen);
                }
            }
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                return null;
            }
            wait(left);
        }
    }

    /** Forgets the records and the queued items; standing items stay. */
    public synchronized void clear() {
        requests.clear();
        events.clear();
        queued.clear();
    }

    /** An ad request: a POST of the SDK's form parameters to host + path. */
    public void handle(HttpExchange ex, String host, String pathAndQuery) throws IOException {
        String path = pathAndQuery.split("\\?", 2)[0];
        String encoded = Base64.getEncoder().encodeToString(path.getBytes(StandardCharsets.UTF_8));
        Map<String, String> params = form(ex.getRequestURI().getRawQuery());
        params.putAll(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        String kind = "fullpage".equals(params.get("placement_type"))
                ? (path.equals("/lp/getinterstitialads.php") ? CUSTOM : INTERSTITIAL)
                : encoded.equals("L3NlcnZlL2Jhbm5lci9pbmxpbmU=") ? INLINE
                : encoded.equals("L3NlcnZlL2Jhbm5lci9pbmFwcA==") ? IN_APP : UNKNOWN;
        Object item;
        synchronized (this) {
            requests.add(new Request(kind, params));
            Deque<Object> q = queued.get(kind);
            item = q != null && !q.isEmpty() ? q.poll() : standing.get(kind);
        }
        if (item instanceof byte[]) {
            send(ex, 200, "application/octet-stream", (byte[]) item);
        } else if (item == null || NO_FILL.equals(item)) {
            send(ex, item == null ? 404 : 204, null, null);
        } else {
            send(ex, 200, ((String) item).endsWith(".xml") ? "text/xml" : "application/json", gzip(file((String) item)));
        }
    }

    /** Anything under /ads/: recorded; icons, media and files are served, the rest is answered 200 empty. */
    public void handleOwn(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        String query = ex.getRequestURI().getRawQuery();
        ex.getRequestBody().readAllBytes();
        synchronized (this) {
            events.add(ex.getRequestMethod() + " " + path + (query == null ? "" : "?" + query));
            notifyAll();
        }
        if (failing != null && path.contains(failing)) {
            send(ex, 500, null, null);
        } else if (path.startsWith("/ads/icon/")) {
            send(ex, 200, "image/png", icon(path.contains("close")));
        } else if (path.startsWith("/ads/media/")) {
            send(ex, 200, "video/mp4", media());
        } else if (path.startsWith("/ads/file/")) {
            String name = path.substring("/ads/file/".length());
            send(ex, 200, name.endsWith(".js") ? "application/javascript" : "text/html",
                    file(name).getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, "text/plain", new byte[0]);
        }
    }

    /** An inventory file with ${base} set to this server. */
    private String file(String name) throws IOException {
        try (InputStream in = AdStandIn.class.getResourceAsStream("/ads/" + name)) {
            if (in == null) {
                throw new IOException("no inventory item " + name);
            }
            return new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("${base}", selfBase);
        }
    }

    public static byte[] gzip(String text) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
            gz.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }

    private static Map<String, String> form(String s) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        for (String pair : s == null || s.isEmpty() ? new String[0] : s.split("&")) {
            String[] kv = pair.split("=", 2);
            map.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return map;
    }

    private static byte[] icon(boolean close) throws IOException {
        BufferedImage img = new BufferedImage(close ? 32 : 320, close ? 32 : 50, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setColor(close ? Color.DARK_GRAY : new Color(0x3060C0));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        if (close) {
            g.setColor(Color.WHITE);
            g.setStroke(new BasicStroke(4));
            g.drawLine(8, 8, 24, 24);
            g.drawLine(24, 8, 8, 24);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** A short stand-in clip: an ISO media "ftyp" box followed by a "free" box of filler. */
    private static byte[] media() {
        byte[] b = new byte[2048];
        byte[] head = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1',
                0, 0, 7, (byte) 0xE8, 'f', 'r', 'e', 'e'};
        System.arraycopy(head, 0, b, 0, head.length);
        return b;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        if (type != null) {
            ex.getResponseHeaders().set("Content-Type", type);
        }
        ex.sendResponseHeaders(status, body == null || body.length == 0 ? -1 : body.length);
        if (body != null && body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }
}
