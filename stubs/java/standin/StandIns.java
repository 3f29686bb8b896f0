package standin;

// Stands in for every server the app and its ad SDK reach: one local HTTP server that hands each request to the
// listing-site stand-in (SiteStandIn) or to the ad-server stand-in (AdStandIn), and the JVM-wide setting that brings
// the app's addresses to it (http and https to any host that is not loopback go to http://127.0.0.1:<port>/<host><file>).
// A redirect must name /<host>/<path> on this server: the JDK follows an absolute Location past the setting.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.concurrent.Executors;

public class StandIns {

    private static StandIns running;

    public final SiteStandIn site;
    public final AdStandIn ads;
    public final int port;
    private final HttpServer server;

    public static synchronized StandIns start() {
        try {
            if (running == null) {
                running = new StandIns();
            }
            return running;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private StandIns() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        port = server.getAddress().getPort();
        site = new SiteStandIn();
        ads = new AdStandIn("http://127.0.0.1:" + port);
        server.createContext("/", this::dispatch);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin");
            t.setDaemon(true);
            return t;
        }));
        System.setProperty("standin.port", Integer.toString(port));
        System.setProperty("com.ads.probe.host", "127.0.0.1");
        System.setProperty("com.ads.probe.port", Integer.toString(port));
        // The factory can be set once per JVM, and test sandboxes may load this class again: the property guards it,
        // and the handler reads the current port each time.
        if (System.getProperty("standin.factory") == null) {
            // Made before the factory is set, so it keeps the JDK's own handler, and so do URLs made against it.
            URL base = new URL("http://127.0.0.1/");
            URLStreamHandler route = new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL u) throws IOException {
                    String h = u.getHost();
                    boolean local = h.equals("127.0.0.1") || h.equals("localhost");
                    return new URL(base, local ? u.toString() : "http://127.0.0.1:" + System.getProperty("standin.port")
                            + "/" + h + u.getFile()).openConnection();
                }
            };
            URL.setURLStreamHandlerFactory(p -> p.equals("http") || p.equals("https") ? route : null);
            System.setProperty("standin.factory", "set");
        }
        server.start();
    }

    public void stop() {
        synchronized (StandIns.class) {
            server.stop(0);
            if (running == this) {
                running = null;
            }
        }
    }

    private void dispatch(HttpExchange ex) throws IOException {
        try {
            // No kept-alive connections, so that after stop() the app finds the servers gone at once.
            ex.getResponseHeaders().set("Connection", "close");
            String u = ex.getRequestURI().toString();
            int i = u.indexOf('/', 1);
            String host = i < 0 ? u.substring(1) : u.substring(1, i);
            String rest = i < 0 ? "/" : u.substring(i);
            if (u.startsWith("/ads/")) {
                ads.handleOwn(ex);
            } else if (SiteStandIn.serves(host)) {
                site.handle(ex, host, rest);
            } else {
                ads.handle(ex, host, rest);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }
}
