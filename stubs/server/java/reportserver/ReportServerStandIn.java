/*
 * Stand-in of the report server (the server table of assets/report_server.properties: main,
 * back1..back3 and upload.url), for the emergency-report screens under Robolectric on this
 * machine. It listens on every address the setting names and answers the requests that
 * app.report.ApiClient and the report screens send, written from those callers: the case location
 * (caselocate), the call state and case info (telstat, caseinfo), the ambulance positions (carloc),
 * the address of a position (getAddress), the SMS report notice, the session key and app token,
 * the upload size check and the uploads, and the case pages the web views load (webControl,
 * casemap). Form values are decrypted and answers encrypted with the setting's cipher key (or with
 * the session key it handed out); values the app sends as encoded literals are opaque tokens that
 * it matches as they are. It keeps what it receives (cases, locations, notices, uploads) and
 * answers from that and the request. Addresses and incidents come from its data files
 * (stubs/server/data/report/addresses.txt, incidents.txt). See README, "Stand-ins (stubs/)".
 */
package reportserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.channels.FileLock;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import standin.MachineLock;

public class ReportServerStandIn {

    /** Tokens the app sends as encoded literals: matched as they are, never decoded. */
    static final String CIPHER_KEY_REQUEST = "w4xJPDvfxV1k00uKcIhGog==";
    static final String CASE_PAGE = "Tfqve7Vz8sjTOllavM2iqQ==";
    static final String CASE_PAGE_FORM = "mEVGqirfmRhegb4W/rVjbA==";
    static final String SMS_NOTICE_DATA = "W6iJ9fBnvjPUJPJJIes7Ag==";
    static final String SMS_NOTICE_TYPE = "PsLFk8opSX/BlnQMM22rpQ==";

    static final String[] ENDPOINTS = {"main", "back1", "back2", "back3"};
    /**
     * Cities whose department has no case page of its own (the app's fire_dept.isweb N): their
     * case info's MapUrl is "Y" (the app opens the vehicle positions), others' the casemap page.
     */
    static final List<String> NO_CASE_PAGE = Arrays.asList("63", "01");
    /** How near (metres) a known address must be to a position to be its address. */
    static final double ADDRESS_METRES = 300;
    static final String BOUNDARY = "*****";
    /** How long a run waits for another run on this machine to give the addresses back. */
    static final long LOCK_WAIT_MS = 5 * 60 * 1000L;

    /** A case opened by a case location (caselocate). */
    public static class Case {
        public String caseNo, name, tel, deviceId, latitude, longitude, tone, reportTime, version, endpoint;
        /** The city (fire_dept code) whose department has the case; the dispatch side sets it. */
        public String cityCode;
        /** "1" open, "2" closed (CallRecordParser's Status). */
        public String status = "1";
    }

    /** An ambulance sent to a case, as the dispatch side records it (carloc answers these). */
    public static class Vehicle {
        public String caseNo, callNo, kind, latitude, longitude, angle, mobileStatus;
    }

    private final String appKey;
    private final String vcode;
    private final Map<Integer, String> endpointOfPort = new LinkedHashMap<>();
    private final Map<String, HttpServer> servers = new LinkedHashMap<>();
    private final List<String[]> addresses = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private final FileLock lock;

    public final List<Case> cases = Collections.synchronizedList(new ArrayList<>());
    public final List<Vehicle> vehicles = Collections.synchronizedList(new ArrayList<>());
    /** Positions asked for an address: devno, devicetoken, devtyp, y, x. */
    public final List<Map<String, String>> locations = Collections.synchronizedList(new ArrayList<>());
    /** SMS report notices: the data and type tokens, as sent. */
    public final List<Map<String, String>> notices = Collections.synchronizedList(new ArrayList<>());
    /** Uploaded files by "caseNo/fileName", as received (photos decrypted with the session key). */
    public final Map<String, byte[]> uploads = Collections.synchronizedMap(new LinkedHashMap<>());
    /** Upload fields (name, telephonenum, cs_no, fileName) by "caseNo/fileName". */
    public final Map<String, Map<String, String>> uploadFields = Collections.synchronizedMap(new LinkedHashMap<>());
    /** "endpoint command" for each request, in arrival order (endpoint: main, back1..back3). */
    public final List<String> log = Collections.synchronizedList(new ArrayList<>());

    private final List<String> failing = Collections.synchronizedList(new ArrayList<>());
    private final List<String> sessionKeys = Collections.synchronizedList(new ArrayList<>());
    private final List<String> tokens = Collections.synchronizedList(new ArrayList<>());
    private int caseCount;

    /**
     * setting: the app's report_server.properties; addresses: lines "lon,lat,area,address". Runs on
     * this machine take the addresses in turn (a file lock held until stop()), so that one run's
     * requests never reach another run's stand-in, even while a test has closed one of its ports.
     */
    public ReportServerStandIn(Properties setting, List<String> addressLines) throws IOException {
        lock = MachineLock.take("report-server-stand-in", LOCK_WAIT_MS, "the report server's addresses");
        this.appKey = setting.getProperty("cipher.key", "");
        this.vcode = setting.getProperty("vcode", "");
        for (String line : addressLines) {
            String[] parts = line.split(",", 4);
            if (parts.length == 4 && !line.startsWith("#")) {
                addresses.add(parts);
            }
        }
        List<URI> uris = new ArrayList<>();
        for (String name : ENDPOINTS) {
            URI uri = URI.create(setting.getProperty("server." + name));
            endpointOfPort.putIfAbsent(uri.getPort(), name);
            uris.add(uri);
        }
        uris.add(URI.create(setting.getProperty("upload.url")));
        try {
            for (URI uri : uris) {
                String address = uri.getHost() + ":" + uri.getPort();
                if (!servers.containsKey(address)) {
                    HttpServer server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
                    server.createContext("/", this::handle);
                    servers.put(address, server);
                }
            }
        } catch (IOException e) {
            // An address held by another run: the ones already taken are given back.
            stop();
            throw e;
        }
    }

    /** Loads the address data file from the test class path. */
    public static List<String> addressData() throws IOException {
        return dataLines("addresses.txt");
    }

    /** The lines of a data file of stubs/server/data/report, from the test class path. */
    static List<String> dataLines(String name) throws IOException {
        try (InputStream in = ReportServerStandIn.class.getResourceAsStream("/reportserver/" + name)) {
            if (in == null) throw new IOException("no data file " + name);
            return Arrays.asList(new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\\r?\\n"));
        }
    }

    public ReportServerStandIn start() {
        for (HttpServer server : servers.values()) {
            server.start();
        }
        return this;
    }

    public void stop() {
        for (HttpServer server : servers.values()) {
            server.stop(0);
        }
        MachineLock.release(lock);
    }

    /** Takes one endpoint of the table (main, back1..back3) off the network: its port is closed. */
    public void refuse(String endpoint) {
        for (Map.Entry<Integer, String> e : endpointOfPort.entrySet()) {
            if (e.getValue().equals(endpoint)) {
                for (Map.Entry<String, HttpServer> s : servers.entrySet()) {
                    if (s.getKey().endsWith(":" + e.getKey())) {
                        s.getValue().stop(0);
                    }
                }
            }
        }
    }

    /** One endpoint of the table answers every report and upload request with a server error (500). */
    public void fail(String endpoint) {
        failing.add(endpoint);
    }

    /** The endpoint answers again. */
    public void heal(String endpoint) {
        failing.remove(endpoint);
    }

    /** The dispatch side sends an ambulance to a case: carloc answers its position. */
    public Vehicle dispatch(String caseNo, String callNo, String kind, String latitude, String longitude,
                            String angle, String mobileStatus) {
        Vehicle v = new Vehicle();
        v.caseNo = caseNo;
        v.callNo = callNo;
        v.kind = kind;
        v.latitude = latitude;
        v.longitude = longitude;
        v.angle = angle;
        v.mobileStatus = mobileStatus;
        vehicles.add(v);
        return v;
    }

    public Case findCase(String caseNo) {
        synchronized (cases) {
            for (Case c : cases) {
                if (c.caseNo.equals(caseNo)) return c;
            }
        }
        return null;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String endpoint = endpointOfPort.getOrDefault(ex.getLocalAddress().getPort(), "upload");
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            if (path.endsWith("/UploadServlet")) {
                upload(ex, endpoint, query, body);
            } else if (path.endsWith("/webControl") && ex.getRequestMethod().equals("GET")) {
                log.add(endpoint + " webControl");
                webControl(ex, query);
            } else if (path.endsWith("/casemap") && ex.getRequestMethod().equals("GET")) {
                log.add(endpoint + " casemap");
                caseMap(ex, query);
            } else if (path.startsWith("/tyfdapp/") && ex.getRequestMethod().equals("POST")) {
                report(ex, endpoint, query, parseQuery(new String(body, StandardCharsets.UTF_8)));
            } else {
                send(ex, 404, "Not Found");
            }
        } catch (Exception e) {
            send(ex, 500, String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    // ----- report requests (ApiClient.postEncrypted, requestAddress, fetchCipherKey, requestToken)

    private void report(HttpExchange ex, String endpoint, Map<String, String> query, Map<String, String> form)
            throws IOException {
        String data = form.get("data");
        if (CIPHER_KEY_REQUEST.equals(data)) {
            log.add(endpoint + " cipherkey");
            send(ex, vcode.equals(form.get("vCode")) ? 200 : 403, vcode.equals(form.get("vCode")) ? newSessionKey() : "");
            return;
        }
        if (data != null && "genAPPToken".equals(sessionDecrypt(data))) {
            log.add(endpoint + " token");
            boolean valid = vcode.equals(sessionDecrypt(form.get("vCode")));
            send(ex, valid ? 200 : 403, valid ? newToken() : "");
            return;
        }
        if (data == null && SMS_NOTICE_DATA.equals(query.get("data"))) {
            log.add(endpoint + " notice");
            Map<String, String> notice = new LinkedHashMap<>();
            notice.put("data", query.get("data"));
            notice.put("type", query.get("type"));
            notices.add(notice);
            send(ex, 200, encrypt(appKey, String.valueOf(notices.size())));
            return;
        }
        // A request that carries an app token ("" field) comes encrypted with the session key.
        String key = appKey;
        if (form.containsKey("")) {
            if (!tokens.contains(form.get(""))) {
                send(ex, 403, "");
                return;
            }
            key = sessionKeys.get(sessionKeys.size() - 1);
        }
        Map<String, String> fields = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : form.entrySet()) {
            if (!e.getKey().equals("")) fields.put(e.getKey(), decrypt(key, e.getValue()));
        }
        String command = fields.get("data");
        log.add(endpoint + " " + command);
        if (failing.contains(endpoint)) {
            send(ex, 500, "");
            return;
        }
        String answer;
        if ("caselocate".equals(command)) {
            answer = caseLocate(endpoint, fields);
        } else if ("telstat".equals(command)) {
            answer = telStat(fields);
        } else if ("caseinfo".equals(command)) {
            answer = caseInfo(ex, fields);
        } else if ("carloc".equals(command)) {
            answer = carLoc(fields);
        } else if ("getAddress".equals(command)) {
            answer = address(fields);
        } else {
            send(ex, 400, "");
            return;
        }
        send(ex, 200, encrypt(key, answer));
    }

    String caseLocate(String endpoint, Map<String, String> f) {
        String[] needed = {"name", "tel", "deviceid", "x", "y", "tone", "reptime"};
        for (String name : needed) {
            if (f.get(name) == null) return "FAIL";
        }
        Case c = new Case();
        synchronized (cases) {
            caseCount++;
            String day = f.get("reptime").length() >= 8 ? f.get("reptime").substring(0, 8) : f.get("reptime");
            c.caseNo = day + String.format("%04d", caseCount);
        }
        c.name = f.get("name");
        c.tel = f.get("tel");
        c.deviceId = f.get("deviceid");
        c.latitude = f.get("x");
        c.longitude = f.get("y");
        c.tone = f.get("tone");
        c.reportTime = f.get("reptime");
        c.version = f.get("V");
        c.endpoint = endpoint;
        cases.add(c);
        return "SUCCESS";
    }

    /** The call (tel, report time) is known when a case location came for it. */
    String telStat(Map<String, String> f) {
        Case c = caseOfCall(f.get("tel"), f.get("rpt"));
        return "<rsp><csno>" + (c == null ? "" : xml(c.caseNo)) + "</csno><state>" + (c != null) + "</state></rsp>";
    }

    String caseInfo(HttpExchange ex, Map<String, String> f) {
        Case c = caseOfCall(f.get("tel"), f.get("rptime"));
        StringBuilder out = new StringBuilder("<caseinfo>");
        if (c != null) {
            String mapUrl = NO_CASE_PAGE.contains(c.cityCode) ? "Y" : "http://" + ex.getLocalAddress().getHostString()
                    + ":" + ex.getLocalAddress().getPort() + "/tyfdapp/casemap?csno=" + c.caseNo;
            out.append("<groups><CaseNo>").append(xml(c.caseNo)).append("</CaseNo><CallDate>")
                    .append(xml(c.reportTime)).append("</CallDate><Status>").append(c.status)
                    .append("</Status><MapUrl>").append(xml(mapUrl)).append("</MapUrl></groups>");
        }
        return out.append("</caseinfo>").toString();
    }

    /** The ambulances of the caller's case. */
    String carLoc(Map<String, String> f) {
        Case c = findCase(String.valueOf(f.get("csno")));
        StringBuilder out = new StringBuilder("<carloc>");
        if (c != null && c.tel.equals(f.get("tel"))) {
            synchronized (vehicles) {
                for (Vehicle v : vehicles) {
                    if (!v.caseNo.equals(c.caseNo)) continue;
                    out.append("<vehicle><csno>").append(xml(v.caseNo)).append("</csno><car_kind_in_law>")
                            .append(xml(v.kind)).append("</car_kind_in_law><latitude>").append(xml(v.latitude))
                            .append("</latitude><longitude>").append(xml(v.longitude)).append("</longitude><angle>")
                            .append(xml(v.angle)).append("</angle><call_no>").append(xml(v.callNo))
                            .append("</call_no><mobile_status>").append(xml(v.mobileStatus))
                            .append("</mobile_status></vehicle>");
                }
            }
        }
        return out.append("</carloc>").toString();
    }

    /** "1,area,address" of the nearest known address, "e" when none is near or no position came. */
    String address(Map<String, String> f) {
        Map<String, String> location = new LinkedHashMap<>();
        for (String name : new String[]{"devno", "devicetoken", "devtyp", "y", "x"}) {
            location.put(name, f.get(name));
        }
        locations.add(location);
        if (f.get("x") == null || f.get("y") == null) return "e";
        double lon, lat;
        try {
            lon = Double.parseDouble(f.get("x"));
            lat = Double.parseDouble(f.get("y"));
        } catch (NumberFormatException e) {
            return "e";
        }
        String[] best = null;
        double nearest = ADDRESS_METRES;
        for (String[] a : addresses) {
            double d = metres(lon, lat, Double.parseDouble(a[0]), Double.parseDouble(a[1]));
            if (d <= nearest) {
                nearest = d;
                best = a;
            }
        }
        return best == null ? "e" : "1," + best[2] + "," + best[3];
    }

    private Case caseOfCall(String tel, String reportTime) {
        synchronized (cases) {
            for (Case c : cases) {
                if (c.tel.equals(tel) && c.reportTime.equals(reportTime)) return c;
            }
        }
        return null;
    }

    // ----- uploads (ApiClient.uploadFormData / uploadFile, the size check, the session key)

    private void upload(HttpExchange ex, String endpoint, Map<String, String> query, byte[] body) throws IOException {
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Map<String, String> form = type.startsWith("multipart/form-data")
                ? new LinkedHashMap<>() : parseQuery(new String(body, StandardCharsets.UTF_8));
        String file = query.get("cs_no") + "/" + query.get("fileName");
        boolean keyRequest = CIPHER_KEY_REQUEST.equals(form.get("data"));
        boolean sizeCheck = "check".equals(query.get("checkSize"));
        log.add(endpoint + (keyRequest ? " cipherkey" : sizeCheck ? " checkSize" : " upload"));
        if (failing.contains(endpoint)) {
            send(ex, 500, "");
            return;
        }
        if (keyRequest) {
            boolean valid = vcode.equals(form.get("vCode"));
            send(ex, valid ? 200 : 403, valid ? newSessionKey() : "");
            return;
        }
        if (query.get("cs_no") == null || query.get("fileName") == null || findCase(query.get("cs_no")) == null) {
            send(ex, 404, "");
            return;
        }
        if (sizeCheck) {
            byte[] have = uploads.get(file);
            send(ex, 200, String.valueOf(have == null ? 0 : have.length));
            return;
        }
        byte[] content = fileContent(body);
        if (content == null) {
            send(ex, 400, "");
            return;
        }
        byte[] have = uploads.get(file);
        byte[] all = content;
        if (have != null && filePartOf(body)) {
            // A video part continues from what the size check said was already here.
            all = new byte[have.length + content.length];
            System.arraycopy(have, 0, all, 0, have.length);
            System.arraycopy(content, 0, all, have.length, content.length);
        }
        uploads.put(file, all);
        Map<String, String> fields = new LinkedHashMap<>();
        for (String name : new String[]{"name", "telephonenum", "cs_no", "fileName", "fileSize"}) {
            if (query.containsKey(name)) fields.put(name, query.get(name));
        }
        uploadFields.put(file, fields);
        send(ex, 200, String.valueOf(all.length));
    }

    /**
     * The file in a multipart body as the app writes it: form fields first; then either a file
     * part (a video, sent plain) or the raw bytes with no part header (a photo, encrypted with the
     * session key). Null when a photo can't be decrypted with a key this server handed out.
     */
    byte[] fileContent(byte[] body) {
        int pos = 0;
        byte[] start = ("--" + BOUNDARY + "\r\n").getBytes(StandardCharsets.ISO_8859_1);
        while (startsWith(body, pos, start)) {
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), pos);
            if (headerEnd < 0) return null;
            String headers = new String(body, pos, headerEnd - pos, StandardCharsets.ISO_8859_1);
            pos = headerEnd + 4;
            if (headers.contains("filename=")) {
                int end = body.length;
                byte[] close = ("\r\n--" + BOUNDARY + "--").getBytes(StandardCharsets.ISO_8859_1);
                int closeAt = indexOf(body, close, pos);
                if (closeAt >= 0) end = closeAt;
                return Arrays.copyOfRange(body, pos, end);
            }
            int valueEnd = indexOf(body, "\r\n".getBytes(StandardCharsets.ISO_8859_1), pos);
            if (valueEnd < 0) return null;
            pos = valueEnd + 2;
        }
        byte[] encrypted = Arrays.copyOfRange(body, pos, body.length);
        synchronized (sessionKeys) {
            for (int i = sessionKeys.size() - 1; i >= 0; i--) {
                try {
                    return cipher(Cipher.DECRYPT_MODE, sessionKeys.get(i)).doFinal(encrypted);
                } catch (Exception e) {
                    // not this key
                }
            }
        }
        return null;
    }

    private static boolean filePartOf(byte[] body) {
        return new String(body, 0, Math.min(body.length, 4096), StandardCharsets.ISO_8859_1).contains("filename=");
    }

    // ----- pages the web views load

    /**
     * The caller's cases (num), or the one of a call (rt), as a page; asked with no page, the
     * mountain and drowning incidents of the data file incidents.txt.
     */
    private void webControl(HttpExchange ex, Map<String, String> query) throws IOException {
        StringBuilder page = new StringBuilder("<html><body><ul>");
        if (query.get("page") == null) {
            for (String line : dataLines("incidents.txt")) {
                if (line.isEmpty() || line.startsWith("#")) continue;
                page.append("<li>").append(xml(line.replace(",", " "))).append("</li>");
            }
        } else if (!CASE_PAGE.equals(query.get("page")) || !CASE_PAGE_FORM.equals(query.get("f"))) {
            send(ex, 404, "Not Found");
            return;
        } else {
            String tel = decrypt(appKey, query.get("num"));
            String callTime = query.containsKey("rt") ? decrypt(appKey, query.get("rt")) : null;
            synchronized (cases) {
                for (Case c : cases) {
                    if (!c.tel.equals(tel) || (callTime != null && !c.reportTime.equals(callTime))) continue;
                    page.append("<li>").append(xml(c.caseNo)).append(" ").append(xml(c.reportTime)).append(" ")
                            .append(c.status.equals("2") ? "closed" : "open").append("</li>");
                }
            }
        }
        send(ex, 200, page.append("</ul></body></html>").toString());
    }

    private void caseMap(HttpExchange ex, Map<String, String> query) throws IOException {
        Case c = findCase(String.valueOf(query.get("csno")));
        if (c == null) {
            send(ex, 404, "Not Found");
            return;
        }
        send(ex, 200, "<html><body><p>" + xml(c.caseNo) + "</p><p>" + xml(c.latitude) + "," + xml(c.longitude)
                + "</p></body></html>");
    }

    // ----- keys, cipher, helpers

    private String newSessionKey() {
        String key = randomText(16);
        sessionKeys.add(key);
        return key;
    }

    private String newToken() {
        String token = randomText(24);
        tokens.add(token);
        return token;
    }

    private String sessionDecrypt(String text) {
        synchronized (sessionKeys) {
            return sessionKeys.isEmpty() || text == null ? null : decrypt(sessionKeys.get(sessionKeys.size() - 1), text);
        }
    }

    private String randomText(int length) {
        String letters = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz23456789";
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < length; i++) out.append(letters.charAt(random.nextInt(letters.length())));
        return out.toString();
    }

    /** The report cipher: AES/CBC/PKCS5 with a zero IV, the key text's UTF-8 bytes in 32, Base64. */
    public static String encrypt(String key, String text) {
        try {
            return Base64.getEncoder().encodeToString(
                    cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return "";
        }
    }

    /** Null when the text is not a cipher text of that key. */
    public static String decrypt(String key, String text) {
        try {
            return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.getMimeDecoder().decode(text)),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        byte[] keyData = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 32);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(keyData, "AES"), new IvParameterSpec(new byte[16]));
        return cipher;
    }

    static double metres(double lon1, double lat1, double lon2, double lat2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371008.8 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            out.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return out;
    }

    private static String xml(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static boolean startsWith(byte[] data, int pos, byte[] prefix) {
        return indexOf(data, prefix, pos) == pos;
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = from; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            input.transferTo(out);
            return out.toByteArray();
        }
    }

    private static void send(HttpExchange ex, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }
}
