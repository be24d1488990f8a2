/*
 * Stand-in of the app's server (the host named by the string resource bear_web_domain, API base
 * {domain}/bearback), for the start of the app under Robolectric on this machine. It serves the
 * routes the start calls, answering from the data files it holds (stubs/server/data, on the test
 * class path under bearserver/) and from the request: the network check, the server time, the
 * topic query (sDATA in, encrypted Body out, as BearApi sends and reads them), the marquee, the
 * town weather (BEAR_DATA/358.json), the campaign (MY2/json/campaign.json) and the town of a GPS
 * position (Identify/q.ashx: the nearest town of towns.json), and a walking route between two
 * points (bearback/map/Directions: BearDirections, over the road graph roads.json). The AES passphrase
 * is the app's setting bear_aes_key, handed in by whoever starts the server.
 * The widget's, the GPS upload's and the push routes are in backgroundRoute: the nearest places
 * of the position asked (GPSDATA, from gpspoints.json), and the push token routes, which keep what they receive (received(path)); the TEDPC routes
 * are served here too (the app's bear_tecpc_web_domain points at this machine).
 * The main screen's routes (rain, news, alerts, invitations, language, sign-in, the MY2 pages) are
 * in BearMainRoutes.
 * For the offline map: the package list (bear_data/offlinemap.json, its "{domain}" made this server's
 * address) and the files under bear_data/offlinemap/: NAME.zip is made at request from the folder
 * offlinemap/NAME (easymap.zip: the map library; other zips: packages), NAME.kmz from
 * offlinemap/NAME.kml (as doc.kml), NAME.json is the file as it is.
 */
package bearserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.channels.FileLock;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import standin.MachineLock;

public class BearServerStandIn {

    /** How far the "times" of a request may be from the server's clock. */
    static final long TIMES_WINDOW_MS = 10 * 60 * 1000L;
    static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    static final String OFFLINE_MAP_PATH = "/bear_data/offlinemap/";
    /** The passphrase BearApi uses for the TEDPC payloads (MDATA and Body). */
    static final String TEDPC_AES_KEY = "TEDPC_AES_KEY_PLACEHOLDER";

    private final HttpServer server;
    private final String domain;
    private final String aesKey;
    /** The last request each push route received (decrypted), by path. */
    private final Map<String, JSONObject> received = new ConcurrentHashMap<>();
    private final BearDirections directions;
    private final BearMainRoutes mainRoutes;

    /** How long a start waits while another run on this machine has its stand-in at the address. */
    static final long LOCK_WAIT_MS = 10 * 60 * 1000L;

    private final FileLock lock;

    /**
     * domain: the app's bear_web_domain (its host and port are bound); aesKey: its bear_aes_key.
     * Runs on this machine take the address in turn: a file lock per port, held until stop(), so
     * that one run's requests never reach another run's stand-in.
     */
    public BearServerStandIn(String domain, String aesKey) throws IOException {
        URI uri = URI.create(domain);
        this.domain = domain;
        this.aesKey = aesKey;
        this.directions = new BearDirections(data("roads.json"), aesKey);
        this.mainRoutes = new BearMainRoutes(this, aesKey);
        this.lock = MachineLock.take("bear-server-stand-in-" + uri.getPort(), LOCK_WAIT_MS, domain);
        try {
            this.server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        } catch (IOException | RuntimeException e) {
            MachineLock.release(lock);
            throw e;
        }
        server.createContext("/", this::handle);
    }

    public BearServerStandIn start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
        MachineLock.release(lock);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if (path.equals("/generate_204")) {
                ex.sendResponseHeaders(204, -1);
            } else if (path.equals("/bearback/Api/GetTimes") && method.equals("GET")) {
                send(ex, 200, new JSONObject().put("Success", "true").put("Times", now()).toString());
            } else if (path.equals("/bearback/Api/WS_P/TopicQuery") && method.equals("POST")) {
                send(ex, 200, topicQuery(readBody(ex)));
            } else if (path.equals("/bearback/Api/Marquee") && method.equals("POST")) {
                readBody(ex);
                send(ex, 200, marquee(new Date()));
            } else if (path.equals("/BEAR_DATA/358.json") && method.equals("GET")) {
                send(ex, 200, data("358.json"));
            } else if (path.equals("/Identify/q.ashx") && method.equals("GET")) {
                send(ex, 200, town(ex.getRequestURI().getRawQuery()));
            } else if (path.equals("/bearback/map/Directions") && method.equals("GET")) {
                send(ex, 200, directions.answer(ex.getRequestURI().getRawQuery(), ex.getRequestHeaders().getFirst("VerifyToken")));
            } else if (path.equals("/MY2/json/campaign.json") && method.equals("GET")) {
                send(ex, 200, data("campaign.json"));
            } else if (path.equals("/bear_data/offlinemap.json") && method.equals("GET")) {
                send(ex, 200, data("offlinemap.json").replace("{domain}", domain));
            } else if (path.startsWith(OFFLINE_MAP_PATH) && method.equals("GET")) {
                String name = path.substring(OFFLINE_MAP_PATH.length());
                byte[] file = offlineMapFile(name);
                if (file == null) {
                    send(ex, 404, "Not Found");
                } else {
                    ex.getResponseHeaders().set("Content-Type", name.endsWith(".json") ? "application/json; charset=utf-8" : "application/zip");
                    ex.sendResponseHeaders(200, file.length);
                    try (OutputStream out = ex.getResponseBody()) {
                        out.write(file);
                    }
                }
            } else if (backgroundRoute(ex, path, method)) {
                // answered by backgroundRoute
            } else if (mainRoutes.route(ex, path, method)) {
                // answered by BearMainRoutes (the main screen's routes)
            } else {
                send(ex, 404, "Not Found");
            }
        } catch (Exception e) {
            send(ex, 500, String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    /** Keeps what a route at this path received (read by received(path)). */
    void keep(String path, JSONObject request) {
        received.put(path, request);
    }

    /** What the push route at this path last received and kept, or null. */
    public JSONObject received(String path) {
        return received.get(path);
    }

    /** The widget's, the GPS upload's and the push routes; false when the path is none of them. */
    boolean backgroundRoute(HttpExchange ex, String path, String method) throws Exception {
        boolean get = method.equals("GET");
        boolean post = method.equals("POST");
        if (get && path.equals("/bearback/Api/GPSDATA")) {
            Map<String, String> q = query(ex);
            send(ex, 200, gpsData(Double.parseDouble(q.get("F2")), Double.parseDouble(q.get("F1"))));
        } else if (get && path.equals("/tedpc/api/mobile/gettimes")) {
            send(ex, 200, new JSONObject().put("Success", "true").put("Times", now()).toString());
        } else if (post && (path.equals("/bearback/Api/push_gpstoken") || path.equals("/bearback/Api/push_apptoken")
                || path.equals("/bearback/Api/WS_P/push_devicetoken"))) {
            send(ex, 200, keepToken(path, decryptSData(readBody(ex)), aesKey));
        } else if (post && path.equals("/tedpc/api/mobile/app_update_pushtoken")) {
            JSONObject request;
            try {
                request = new JSONObject(jsAesDecrypt(new JSONObject(readBody(ex)).getString("MDATA"), TEDPC_AES_KEY));
            } catch (Exception e) {
                request = null;
            }
            send(ex, 200, keepToken(path, request, TEDPC_AES_KEY));
        } else {
            return false;
        }
        return true;
    }

    /** The places of gpspoints.json within its radius of the position, nearest first. */
    String gpsData(double lat, double lon) throws Exception {
        JSONObject points = new JSONObject(data("gpspoints.json"));
        JSONArray all = points.getJSONArray("DATA");
        TreeMap<Double, JSONObject> near = new TreeMap<>();
        for (int i = 0; i < all.length(); i++) {
            JSONObject p = all.getJSONObject(i);
            double km = distanceKm(lat, lon, p.getDouble("lat"), p.getDouble("lon"));
            if (km <= points.getDouble("radius_km")) {
                JSONObject place = new JSONObject(p.toString());
                place.put("lat", String.valueOf(p.getDouble("lat"))).put("lon", String.valueOf(p.getDouble("lon")));
                near.put(km + i * 1e-9, place);
            }
        }
        return new JSONObject().put("Success", "true").put("DATA", new JSONArray(near.values())).toString();
    }

    /** Keeps a push request that carries a device token and valid times; answers as BearApi reads it. */
    String keepToken(String path, JSONObject request, String key) throws Exception {
        if (request == null || request.optString("devicetoken").isEmpty()) {
            return new JSONObject().put("Success", "false").put("sReturnMsg", "devicetoken").toString();
        }
        if (!timesValid(request.optString("times"))) {
            return new JSONObject().put("Success", "false").put("sReturnMsg", "times").toString();
        }
        received.put(path, request);
        String body = jsAesEncrypt(new JSONObject().put("Success", true).put("devicetoken", request.getString("devicetoken")).toString(), key);
        return new JSONObject().put("Success", "true").put("Body", body).toString();
    }

    static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new TreeMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    /**
     * {"sDATA": JsAes({sP_USR_SN, mobile, times, action})} -> {"Success","sReturnMsg","Body": JsAes(topics)}.
     * The topics answer names the requested info type (action) in its sReturnMsg, which is what
     * the app compares with its own info_type before it reuses a cached copy.
     */
    String topicQuery(String body) throws Exception {
        JSONObject request = decryptSData(body);
        if (request == null) {
            return new JSONObject().put("Success", "false").put("sReturnMsg", "sDATA").toString();
        }
        if (!timesValid(request.optString("times"))) {
            return new JSONObject().put("Success", "false").put("sReturnMsg", "times").toString();
        }
        JSONObject topics = new JSONObject(data("topics.json").replace("{domain}", domain));
        topics.put("Success", true);
        topics.put("sReturnMsg", request.optString("action"));
        return new JSONObject().put("Success", "true").put("Body", jsAesEncrypt(topics.toString(), aesKey)).toString();
    }

    /** The marquee entries whose start_time..end_time holds the given time. */
    String marquee(Date now) throws Exception {
        JSONArray all = new JSONObject(data("marquee.json")).getJSONArray("DATA");
        JSONArray current = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject item = all.getJSONObject(i);
            Date start = parse(item.optString("start_time"));
            Date end = parse(item.optString("end_time"));
            if (start != null && end != null && !now.before(start) && !now.after(end)) {
                current.put(item);
            }
        }
        return new JSONObject().put("Success", "true").put("DATA", current).toString();
    }

    /** NAME.zip (folder offlinemap/NAME zipped), NAME.kmz (offlinemap/NAME.kml as doc.kml), NAME.json; null if none. */
    static byte[] offlineMapFile(String name) throws Exception {
        if (!name.matches("[A-Za-z0-9_-]+\\.(zip|kmz|json)")) return null;
        String base = name.substring(0, name.lastIndexOf('.'));
        if (name.endsWith(".json")) {
            return dataBytes("offlinemap/" + name);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            if (name.endsWith(".kmz")) {
                byte[] kml = dataBytes("offlinemap/" + base + ".kml");
                if (kml == null) return null;
                zip.putNextEntry(new ZipEntry("doc.kml"));
                zip.write(kml);
            } else {
                URL folder = BearServerStandIn.class.getResource("/bearserver/offlinemap/" + base);
                if (folder == null) return null;
                List<Path> files;
                try (Stream<Path> list = Files.list(Paths.get(folder.toURI()))) {
                    files = list.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
                }
                for (Path file : files) {
                    zip.putNextEntry(new ZipEntry(file.getFileName().toString()));
                    zip.write(Files.readAllBytes(file));
                }
            }
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    /** Lon=..&Lat=.. -> the town of towns.json nearest to that position ({} when they are no numbers). */
    String town(String query) throws Exception {
        double lon = Double.NaN, lat = Double.NaN;
        for (String pair : (query == null ? "" : query).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length < 2) continue;
            try {
                if (kv[0].equals("Lon")) lon = Double.parseDouble(kv[1]);
                if (kv[0].equals("Lat")) lat = Double.parseDouble(kv[1]);
            } catch (NumberFormatException e) {
                return "{}";
            }
        }
        if (Double.isNaN(lon) || Double.isNaN(lat)) return "{}";
        JSONArray towns = new JSONObject(data("towns.json")).getJSONArray("DATA");
        JSONObject nearest = null;
        double best = Double.MAX_VALUE;
        for (int i = 0; i < towns.length(); i++) {
            JSONObject town = towns.getJSONObject(i);
            double dLon = town.getDouble("lon") - lon, dLat = town.getDouble("lat") - lat;
            double d = dLon * dLon + dLat * dLat;
            if (d < best) {
                best = d;
                nearest = town;
            }
        }
        return new JSONObject().put("City", nearest.getString("City")).put("Town", nearest.getString("Town"))
                .put("Village", nearest.getString("Village")).put("Zip", nearest.getString("Zip")).toString();
    }

    JSONObject decryptSData(String body) {
        try {
            String plain = jsAesDecrypt(new JSONObject(body).getString("sDATA"), aesKey);
            return new JSONObject(plain);
        } catch (Exception e) {
            return null;
        }
    }

    static boolean timesValid(String times) {
        Date date = parse(times);
        return date != null && Math.abs(date.getTime() - System.currentTimeMillis()) <= TIMES_WINDOW_MS;
    }

    static Date parse(String text) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(TIME_FORMAT, Locale.US);
            format.setLenient(false);
            return format.parse(text);
        } catch (Exception e) {
            return null;
        }
    }

    static String now() {
        return new SimpleDateFormat(TIME_FORMAT, Locale.US).format(new Date());
    }

    static String data(String name) throws IOException {
        try (InputStream in = BearServerStandIn.class.getResourceAsStream("/bearserver/" + name)) {
            if (in == null) throw new IOException("no data file " + name);
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static byte[] dataBytes(String name) throws IOException {
        try (InputStream in = BearServerStandIn.class.getResourceAsStream("/bearserver/" + name)) {
            return in == null ? null : in.readAllBytes();
        }
    }

    static String readBody(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        }
    }

    static void send(HttpExchange ex, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    // Passphrase AES as the web side's JS does it: Base64("Salted__" + salt + AES-256-CBC), key and
    // IV from passphrase and salt by OpenSSL's EVP_BytesToKey (MD5).
    public static String jsAesEncrypt(String data, String passphrase) throws Exception {
        byte[] salt = new byte[8];
        new SecureRandom().nextBytes(salt);
        byte[] enc = cipher(Cipher.ENCRYPT_MODE, passphrase, salt).doFinal(data.getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[16 + enc.length];
        System.arraycopy("Salted__".getBytes(StandardCharsets.US_ASCII), 0, out, 0, 8);
        System.arraycopy(salt, 0, out, 8, 8);
        System.arraycopy(enc, 0, out, 16, enc.length);
        return Base64.getEncoder().encodeToString(out);
    }

    public static String jsAesDecrypt(String data, String passphrase) throws Exception {
        byte[] in = Base64.getMimeDecoder().decode(data);
        if (in.length < 32 || !new String(in, 0, 8, StandardCharsets.US_ASCII).equals("Salted__")) {
            throw new IllegalArgumentException("not a salted payload");
        }
        byte[] plain = cipher(Cipher.DECRYPT_MODE, passphrase, Arrays.copyOfRange(in, 8, 16)).doFinal(in, 16, in.length - 16);
        return new String(plain, StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode, String passphrase, byte[] salt) throws Exception {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        byte[] pass = passphrase.getBytes(StandardCharsets.UTF_8);
        byte[] keyIv = new byte[48];
        byte[] block = new byte[0];
        for (int filled = 0; filled < 48; filled += block.length) {
            md5.update(block);
            md5.update(pass);
            md5.update(salt);
            block = md5.digest();
            System.arraycopy(block, 0, keyIv, filled, Math.min(block.length, 48 - filled));
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(keyIv, 0, 32, "AES"), new IvParameterSpec(keyIv, 32, 16));
        return cipher;
    }
}
