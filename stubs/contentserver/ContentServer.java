/*
 * Stand-in for the app's content server: answers the JSON lists the app reads (films, films on
 * demand, series, episodes, wrestling shows, slider entries, TV channels) under /api/, computing
 * every answer from one catalogue file (stubs/catalogue.json). Links in the catalogue are relative;
 * they are made absolute on this server's own address. Media and images are not served (404).
 * JDK HttpServer plus Gson only; listens on 127.0.0.1 only; all its threads are daemon threads.
 */
package contentserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

public class ContentServer {
    private static final String[] FILM_CATS = {"ar", "en", "anim", "indian"};
    private static final String[] SERIES_CATS = {"ar", "en", "tr", "as"};
    private static final Set<String> LINKS = Set.of("img_link", "watch_link", "film_ads", "img_url",
            "watch_url", "tel_link", "episode_url");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Comparator<JsonObject> OLDEST = Comparator.comparing(o -> str(o, "created_at"));
    private static final Comparator<JsonObject> NEWEST = OLDEST.reversed();
    private static final Comparator<JsonObject> BEST =
            Comparator.<JsonObject>comparingDouble(o -> Float.parseFloat(str(o, "rating"))).reversed().thenComparing(NEWEST);
    private static final Comparator<JsonObject> BY_EPISODE =
            Comparator.comparingInt(o -> Integer.parseInt(str(o, "episode_number")));
    private static ContentServer running;

    private final HttpServer server;
    private final ExecutorService pool;
    private final JsonObject catalogue;
    private final String host;

    private ContentServer(HttpServer server, ExecutorService pool, JsonObject catalogue) {
        this.server = server;
        this.pool = pool;
        this.catalogue = catalogue;
        this.host = "127.0.0.1:" + server.getAddress().getPort();
    }

    /** Binds 127.0.0.1:port (0 = any free port). If one is already running on that port, returns it. */
    public static synchronized ContentServer start(int port, File catalogueFile) throws IOException {
        if (running != null && port != 0 && running.port() == port) return running;
        JsonObject data;
        try (Reader r = Files.newBufferedReader(catalogueFile.toPath(), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(r).getAsJsonObject();
        }
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ExecutorService pool = Executors.newCachedThreadPool(job -> {
            Thread t = new Thread(job, "content-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        ContentServer cs = new ContentServer(http, pool, data);
        if (cs.slider().size() != data.getAsJsonArray("slider").size()) {
            cs.stop();
            throw new IOException("catalogue slider names a film or series that is not in the catalogue");
        }
        http.createContext("/", cs::handle);
        // HttpServer's dispatcher thread inherits the daemon flag of the thread that starts it.
        Thread starter = new Thread(http::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return running = cs;
    }

    /** Returns the running server if there is one, else starts one. */
    public static synchronized ContentServer ensureStarted(int port, File catalogueFile) throws IOException {
        return running != null ? running : start(port, catalogueFile);
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
        synchronized (ContentServer.class) {
            if (running == this) running = null;
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8787;
        File file = new File(args.length > 1 ? args[1] : "stubs/catalogue.json");
        ContentServer cs = start(port, file);
        System.out.println("http://127.0.0.1:" + cs.port() + "/api/");
        new CountDownLatch(1).await();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/+$", "");
            JsonElement answer = "GET".equals(ex.getRequestMethod()) ? answer(path, query(ex.getRequestURI().getRawQuery())) : null;
            byte[] body = (answer == null ? "{\"error\":\"not found\"}" : GSON.toJson(answer)).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(answer == null ? 404 : 200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        } finally {
            ex.close();
        }
    }

    private JsonElement answer(String path, Map<String, String> q) {
        String cat = q.get("cat");
        switch (path) {
            case "/api/films": return array(items("films", is("film_cat", cat)), NEWEST, 0);
            case "/api/films/latest": return array(items("films", null), NEWEST, 10);
            case "/api/films/best": return array(items("films", null), BEST, 10);
            case "/api/films/home": return home("films", "film_cat", FILM_CATS, NEWEST);
            case "/api/demand": return array(items("demand", null), NEWEST, 0);
            case "/api/demand/latest": return array(items("demand", null), NEWEST, 10);
            case "/api/series": return array(items("series", is("series_cat", cat)), OLDEST, 0);
            case "/api/series/home": return home("series", "series_cat", SERIES_CATS, OLDEST);
            case "/api/episodes":
                return array(items("episodes", is("series_id", q.getOrDefault("series_id", ""))), BY_EPISODE, 0);
            case "/api/wrestling": return array(items("wrestling", null), OLDEST, 0);
            case "/api/slider": return slider();
            case "/api/channels": return array(items("channels", null), null, 0);
            default: return null;
        }
    }

    private JsonObject home(String section, String key, String[] cats, Comparator<JsonObject> order) {
        JsonObject home = new JsonObject();
        for (String c : cats) home.add(c, array(items(section, is(key, c)), order, 0));
        return home;
    }

    /** Slider entries name a film (film_id, looked up in films then demand) or a series (series_id). */
    private JsonArray slider() {
        JsonArray out = new JsonArray();
        for (JsonElement e : catalogue.getAsJsonArray("slider")) {
            JsonObject s = e.getAsJsonObject(), o = new JsonObject();
            String slide = host + "/" + str(s, "slider_img").replaceFirst("^/+", "");
            if (s.has("film_id")) {
                List<JsonObject> found = items("films", is("id", str(s, "film_id")));
                if (found.isEmpty()) found = items("demand", is("id", str(s, "film_id")));
                if (found.isEmpty()) continue;
                JsonObject f = found.get(0);
                o.addProperty("is_film", "1");
                for (String k : new String[] {"id", "film_name", "description", "publish_year", "rating"}) o.addProperty(k, str(f, k));
                o.addProperty("img_url", str(f, "img_link"));
                o.addProperty("watch_url", str(f, "watch_link"));
                o.addProperty("film_cat", str(f, "film_cat"));
                o.addProperty("slider_img", slide);
                o.addProperty("film_type", str(f, "film_type"));
            } else {
                List<JsonObject> found = items("series", is("id", str(s, "series_id")));
                if (found.isEmpty()) continue;
                JsonObject f = found.get(0);
                o.addProperty("is_film", "0");
                for (String k : new String[] {"id", "series_name", "description", "published_year", "rating", "img_link"}) o.addProperty(k, str(f, k));
                o.addProperty("slider_img", slide);
                o.addProperty("series_cat", str(f, "series_cat"));
            }
            out.add(o);
        }
        return out;
    }

    /** Copies of the catalogue section's items that match, with relative links made absolute. */
    private List<JsonObject> items(String section, Predicate<JsonObject> filter) {
        List<JsonObject> list = new ArrayList<>();
        JsonArray all = catalogue.getAsJsonArray(section);
        if (all == null) return list;
        for (JsonElement e : all) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            if (filter != null && !filter.test(o)) continue;
            for (String k : LINKS) if (o.has(k)) o.addProperty(k, absolute(str(o, k)));
            list.add(o);
        }
        return list;
    }

    private String absolute(String link) {
        return link.matches("^[a-zA-Z][a-zA-Z0-9+.-]*://.*") ? link : "http://" + host + "/" + link.replaceFirst("^/+", "");
    }

    private static Predicate<JsonObject> is(String key, String value) {
        return value == null ? null : o -> value.equals(str(o, key));
    }

    private static JsonArray array(List<JsonObject> list, Comparator<JsonObject> order, int limit) {
        if (order != null) list.sort(order);
        JsonArray out = new JsonArray();
        for (JsonObject o : list) if (limit == 0 || out.size() < limit) out.add(o);
        return out;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (pair.isEmpty()) continue;
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }
}
