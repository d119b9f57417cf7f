// Working replacement for the news-portal back end the app talks to: an HTTP server on 127.0.0.1
// that the JVM's proxy settings send every app request to. It drops the context root from the
// path, reads parameters from the query and the body (url-encoded or multipart), answers JSON via
// Store, serves pictures, and records the analytics collector's GETs.
package portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves requests by splitting the path into a first segment (root) and the rest (route): a route
 * starting with pic/ returns Store.picture bytes, root collector goes to the shared received list,
 * and any other route is parsed by read into a Req and passed to Store.answer. A null answer
 * becomes a 404 naming the route, and a RuntimeException becomes a 500 carrying the exception's
 * text. Both answers are written as JSON. The static store is assigned only inside ensureStarted,
 * so handle depends on that call having created the server first. The received list is shared by
 * the pool's four threads and is read and written only under its own lock.
 */
public class PortalServer {
    private static final String JSON = "application/json; charset=utf-8";
    private static Store store;
    private static final List<Map<String, String>> received = new ArrayList<>();

    /** One request's parameters, uploaded files and the base URL for pictures. */
    static class Req {
        final Map<String, String> p = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        String picBase = "";
        String remote = "";

        String get(String key) {
            String v = p.get(key);
            return v == null ? "" : v.trim();
        }

        int num(String key, int def) {
            try {
                return Integer.parseInt(get(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    /**
     * Starts the server once per JVM (guarded by the System property portal.started, since the
     * app's classes may live in several class loaders), points the JVM's HTTP proxy at it and
     * returns its port.
     */
    public static synchronized int ensureStarted() {
        int port = Integer.getInteger("portal.port", 18769);
        if (System.getProperty("portal.started") == null) {
            try {
                Store s = new Store(Paths.get(System.getProperty("portal.data", "stubs/data")));
                HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
                store = s;
                server.createContext("/", PortalServer::handle);
                server.setExecutor(Executors.newFixedThreadPool(4, r -> {
                    Thread t = new Thread(r, "portal-server");
                    t.setDaemon(true);
                    return t;
                }));
                // Started from a daemon thread so the server's dispatcher thread is a daemon too
                // and never keeps a test JVM alive.
                Thread starter = new Thread(server::start, "portal-start");
                starter.setDaemon(true);
                starter.start();
                starter.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } catch (BindException e) {
                // A server is already listening on that port; use it.
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.setProperty("portal.started", String.valueOf(port));
        return port;
    }

    public static void main(String[] args) throws InterruptedException {
        int port = ensureStarted();
        System.out.println("portal server on 127.0.0.1:" + port);
        Thread.currentThread().join();
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String[] seg = ex.getRequestURI().getPath().replaceFirst("^/+", "").split("/", 2);
            String root = seg[0];
            String route = seg.length > 1 ? seg[1] : "";
            if (route.startsWith("pic/")) {
                String name = route.substring(4);
                byte[] pic = store.picture(name);
                if (pic == null) send(ex, 404, JSON, "{\"error\":\"no picture\"}".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, name.endsWith(".jpg") ? "image/jpeg" : "image/png", pic);
                return;
            }
            Object answer = root.equals("collector")
                    ? collector(route, ex.getRequestURI().getRawQuery())
                    : store.answer(route, read(ex, root));
            if (answer == null) {
                send(ex, 404, JSON, Json.write(Map.of("error", "no route " + route)).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, JSON, Json.write(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, JSON, Json.write(Map.of("error", String.valueOf(e))).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }

    /** GET collector/analytics records the query; collector/received lists what was recorded. */
    private static Object collector(String route, String rawQuery) {
        synchronized (received) {
            if (route.equals("analytics")) {
                Map<String, String> m = new LinkedHashMap<>();
                form(rawQuery, m);
                received.add(m);
                return List.of("ok");
            }
            return route.equals("received") ? new ArrayList<>(received) : null;
        }
    }

    private static Req read(HttpExchange ex, String root) throws IOException {
        Req r = new Req();
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null || host.isEmpty()) host = "127.0.0.1:" + ex.getLocalAddress().getPort();
        r.picBase = "http://" + host + "/" + root + "/pic/";
        r.remote = ex.getRemoteAddress().getAddress().getHostAddress();
        form(ex.getRequestURI().getRawQuery(), r.p);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
        if (type != null && type.toLowerCase().startsWith("multipart/") && b.find()) {
            multipart(body, b.group(1).trim(), r);
        } else if (body.length > 0) {
            form(new String(body, StandardCharsets.UTF_8), r.p);
        }
        return r;
    }

    /** Decodes a url-encoded "a=1&b=2" string into the map, keeping the order. */
    static void form(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            into.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    /** Splits a multipart/form-data body: file parts go to files (as bytes), others to p. */
    private static void multipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.UTF_8);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.UTF_8);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, blank, start);
            if (headEnd >= 0 && headEnd < next) {
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
                String name = attr(head, "name");
                String file = attr(head, "filename");
                if (name != null && file == null) r.p.put(name, new String(content, StandardCharsets.UTF_8));
                else if (name != null && content.length > 0) r.files.put(name, content);
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
