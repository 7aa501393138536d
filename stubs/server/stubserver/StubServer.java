package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for every server the app talks to: its own hosts (learning media, version, database
 * download, translate, word meanings), the dictionary-entries API, the wiki API, online speech and video
 * thumbnails. One program on the address that stubs/hosts gives the host names (127.0.0.1), http on
 * port 80 and https on 443 with the build's keystore (target/stub.jks). Every answer is computed from the data
 * in stubs/data: the two dictionary databases are built from its SQL, the media feed from
 * media.json, and images and sound are plain generated placeholders.
 */
public final class StubServer {

    /** Learning media per page; a page links the next one by its full address. */
    private static final int PAGE_SIZE = 5;

    private static final List<String> LEVELS = Arrays.asList("BEGINNER", "INTERMEDIATE", "ADVANCED");
    private static final List<String> MEDIA_HOSTS = Arrays.asList("learning.example", "learning-media.example", "media-host.example");

    private final Dictionary dictionary;
    private final JsonObject data;
    private final Gson gson = new GsonBuilder().serializeNulls().create();

    private StubServer(File dataDir) throws Exception {
        dictionary = new Dictionary(dataDir, Files.createTempDirectory("stub-server").toFile());
        try (InputStreamReader reader = new InputStreamReader(new FileInputStream(new File(dataDir, "media.json")), StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(reader).getAsJsonObject();
        }
    }

    /**
     * Starts the server once per JVM (the flag is a system property, so test sandboxes with their
     * own class loaders share it); later calls return at once.
     */
    public static synchronized void start() {
        if (System.getProperty("stubserver.started") != null) return;
        try {
            StubServer server = new StubServer(new File("stubs/data"));
            // the address stubs/hosts gives the host names (127.0.0.1)
            InetAddress address = InetAddress.getByName(MEDIA_HOSTS.get(0));
            HttpServer http = HttpServer.create(new InetSocketAddress(address, 80), 0);
            HttpsServer https = HttpsServer.create(new InetSocketAddress(address, 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext(new File("target/stub.jks"))));
            for (HttpServer each : new HttpServer[]{http, https}) {
                each.createContext("/", server::handle);
                each.setExecutor(Executors.newCachedThreadPool(runnable -> {
                    Thread thread = new Thread(runnable, "stub-server");
                    thread.setDaemon(true);
                    return thread;
                }));
            }
            // started from a daemon thread, the servers' dispatcher threads are daemons too and
            // don't keep the JVM alive
            Thread starter = new Thread(() -> {
                http.start();
                https.start();
            });
            starter.setDaemon(true);
            starter.start();
            starter.join();
            System.setProperty("stubserver.started", "true");
        } catch (Exception e) {
            throw new IllegalStateException("stub server could not start", e);
        }
    }

    private static SSLContext sslContext(File keystore) throws Exception {
        KeyStore store = KeyStore.getInstance("JKS");
        try (FileInputStream in = new FileInputStream(keystore)) {
            store.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509");
        keys.init(store, "changeit".toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    /** An answer: status, content type and body. */
    private static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private Reply json(Object value) {
        String text = gson.toJson(value);
        return new Reply(200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static Reply notFound() {
        return new Reply(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private void handle(HttpExchange exchange) {
        Reply reply;
        try {
            URI uri = exchange.getRequestURI();
            String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
            reply = answer(host, uri.getPath(), uri.getRawQuery() == null ? "" : uri.getRawQuery());
        } catch (Exception e) {
            reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        try (OutputStream out = exchange.getResponseBody()) {
            exchange.getResponseHeaders().set("Content-Type", reply.type);
            exchange.sendResponseHeaders(reply.status, reply.body.length);
            out.write(reply.body);
        } catch (Exception ignored) {
            // the client went away
        }
    }

    private Reply answer(String host, String path, String rawQuery) throws Exception {
        // a test takes the device off the network with this property (Device.offline)
        if (System.getProperty("stubserver.offline") != null) return new Reply(503, "text/plain", new byte[0]);
        Map<String, String> query = query(rawQuery);
        switch (host + path) {
            case "learning.example/i_learn/":
                // the category filter also takes a level, and DATE lists everything, newest first
                String category = String.valueOf(query.get("category"));
                return page(host + path, rawQuery, query, media -> category.equals("DATE")
                        || category.equals(string(media, LEVELS.contains(category) ? "level" : "category")));
            case "learning.example/i_learn/media/":
                JsonObject one = findMedia(query.get("id"));
                return one == null ? notFound() : json(one);
            case "learn-api.example/i_learn/creator_medias/":
                return page(host + path, rawQuery, query, media -> media.get("creator").getAsString().equals(query.get("id")));
            case "learning-api.example/i_learn/favourites/":
                List<String> ids = Arrays.asList(String.valueOf(query.get("ids")).split(","));
                return page(host + path, rawQuery, query, media -> ids.contains(string(media, "id")));
            case "api.example/app/version/":
                Map<String, Object> version = new HashMap<>();
                // a test may publish newer versions for its run (system properties, seen by every sandbox)
                version.put("appVersion", Long.getLong("stubserver.appVersion", data.get("appVersion").getAsLong()));
                version.put("databaseVersion", Long.getLong("stubserver.databaseVersion", dictionary.databaseVersion()));
                return json(version);
            case "api.example/translate/":
                Map<String, String> translation = new HashMap<>();
                translation.put("input", query.get("text"));
                translation.put("translatedText", dictionary.translate(query.get("text"), query.get("source"), query.get("target")));
                return json(translation);
            case "api.example/wordnet/word_mean/":
                Map<String, String> wordNet = dictionary.wordNetMean(query.get("word"));
                return wordNet == null ? notFound() : json(wordNet);
            // Every parameter but titles is ignored here, so any action or format gets the same
            // answer.
            case "en.wiktionary.org/w/api.php":
                return json(dictionary.wikiExtract(query.get("titles")));
            // This gives a second of silent WAV, where the real speech service answers with spoken
            // MP3.
            case "translate.google.com/translate_tts":
                return new Reply(200, "audio/wav", silence());
        }
        if (host.equals("api.example") && path.startsWith("/database/")) {
            File file = dictionary.file(path.substring("/database/".length()));
            return file == null ? notFound() : new Reply(200, "application/octet-stream", Files.readAllBytes(file.toPath()));
        }
        // No app_id or app_key header is checked here, unlike the Oxford API.
        if (host.equals("od-api.oxforddictionaries.com") && path.startsWith("/api/v2/entries/en-gb/")) {
            Object entries = dictionary.entries(path.substring("/api/v2/entries/en-gb/".length()));
            return entries == null ? notFound() : json(entries);
        }
        // A YouTube thumbnail comes back as one solid colour, not a picture from the video.
        if ((MEDIA_HOSTS.contains(host) && path.startsWith("/media/")) || (host.equals("img.youtube.com") && path.startsWith("/vi/"))) {
            return placeholder(path);
        }
        return notFound();
    }

    private static Map<String, String> query(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> query = new HashMap<>();
        for (String pair : rawQuery.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) query.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
        }
        return query;
    }

    private static String string(JsonObject object, String key) {
        return object.has(key) ? object.get(key).getAsString() : "";
    }

    /** The media of media.json, newest first, each with its creator filled in. */
    private List<JsonObject> allMedia() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("media")) list.add(element.getAsJsonObject());
        list.sort((a, b) -> string(b, "date").compareTo(string(a, "date")));
        return list;
    }

    private JsonObject findMedia(String id) {
        for (JsonObject media : allMedia()) {
            if (string(media, "id").equals(id)) return withCreator(media);
        }
        return null;
    }

    private JsonObject withCreator(JsonObject media) {
        JsonObject copy = media.deepCopy();
        for (JsonElement creator : data.getAsJsonArray("creators")) {
            if (creator.getAsJsonObject().get("id").equals(media.get("creator"))) copy.add("creator", creator);
        }
        return copy;
    }

    /**
     * One page of the media that pass the filter: count, next and previous (full addresses of the
     * neighbouring pages, or null) and results.
     */
    private Reply page(String address, String rawQuery, Map<String, String> query, Predicate<JsonObject> filter) {
        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject media : allMedia()) {
            if (filter.test(media)) matching.add(media);
        }
        int page = query.containsKey("page") ? Integer.parseInt(query.get("page")) : 1;
        String base = "http://" + address + "?" + rawQuery.replaceAll("&?page=\\d+", "") + "&page=";
        JsonObject reply = new JsonObject();
        reply.addProperty("count", matching.size());
        reply.addProperty("next", page * PAGE_SIZE < matching.size() ? base + (page + 1) : null);
        reply.addProperty("previous", page > 1 ? base + (page - 1) : null);
        JsonArray results = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(page * PAGE_SIZE, matching.size()); i++) {
            results.add(withCreator(matching.get(i)));
        }
        reply.add("results", results);
        return json(reply);
    }

    /**
     * A small solid image (its colour follows the path, so different media look different) or a
     * second of silence for sound files.
     */
    private static Reply placeholder(String path) throws Exception {
        String extension = path.substring(path.lastIndexOf('.') + 1);
        if (extension.equals("wav") || extension.equals("mp3")) return new Reply(200, "audio/wav", silence());
        if (!extension.equals("png") && !extension.equals("jpg")) return notFound();
        BufferedImage image = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
        int colour = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.5f, 0.8f);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) image.setRGB(x, y, colour);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, extension.equals("png") ? "png" : "jpeg", out);
        return new Reply(200, extension.equals("png") ? "image/png" : "image/jpeg", out.toByteArray());
    }

    /** One second of 8 kHz, 8-bit mono silence as a WAV file. */
    private static byte[] silence() {
        int samples = 8000;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes("RIFF".getBytes(StandardCharsets.US_ASCII));
        writeInt(out, 36 + samples, 4);
        out.writeBytes("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        writeInt(out, 16, 4);
        writeInt(out, 1, 2);        // PCM
        writeInt(out, 1, 2);        // mono
        writeInt(out, 8000, 4);     // sample rate
        writeInt(out, 8000, 4);     // bytes per second
        writeInt(out, 1, 2);        // block size
        writeInt(out, 8, 2);        // bits per sample
        out.writeBytes("data".getBytes(StandardCharsets.US_ASCII));
        writeInt(out, samples, 4);
        for (int i = 0; i < samples; i++) out.write(128);
        return out.toByteArray();
    }

    private static void writeInt(ByteArrayOutputStream out, int value, int bytes) {
        for (int i = 0; i < bytes; i++) out.write(value >> (8 * i));
    }
}
