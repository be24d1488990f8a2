/*
 * The main screen's routes of the server stand-in (BearServerStandIn hands them on): rain of the
 * stations (BEAR_DATA/207.json) and the next hour's rain at a position (Api/rain_hour), the home
 * news and the NCDR alerts (Api/WS_P/HomeNews, NCDRITEM), the bell's count of report invitations
 * (Api/WS_P/report_invite_count), the user's language (Api/WS_P/set_usr_language), sign-in by
 * another app's account (Api/app_other_login) and by biometrics (Api/app_biometric_login), and the
 * web pages under MY2/ (data/pages/page.html with the page's name). Each answer is made from the data files and the
 * request, as BearApi sends and reads them.
 */
package bearserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

class BearMainRoutes {

    private final BearServerStandIn server;
    private final String aesKey;
    /** Biometric keys enabled (action 1) and not cleared (action 3): authkey -> {token, email}. */
    private final Map<String, JSONObject> biometricKeys = new ConcurrentHashMap<>();

    BearMainRoutes(BearServerStandIn server, String aesKey) {
        this.server = server;
        this.aesKey = aesKey;
    }

    /** Answers the route when it is one of the main screen's; false when it is none of them. */
    boolean route(HttpExchange ex, String path, String method) throws Exception {
        boolean get = method.equals("GET");
        boolean post = method.equals("POST");
        if (get && path.equals("/BEAR_DATA/207.json")) {
            BearServerStandIn.send(ex, 200, BearServerStandIn.data("207.json"));
        } else if (get && path.equals("/bearback/Api/rain_hour")) {
            Map<String, String> q = BearServerStandIn.query(ex);
            BearServerStandIn.send(ex, 200, rainHour(Double.parseDouble(q.get("lat")), Double.parseDouble(q.get("lon"))));
        } else if (post && path.equals("/bearback/Api/WS_P/HomeNews")) {
            BearServerStandIn.send(ex, 200, homeNews(server.decryptSData(BearServerStandIn.readBody(ex))));
        } else if (post && path.equals("/bearback/Api/WS_P/NCDRITEM")) {
            BearServerStandIn.send(ex, 200, ncdrItems(server.decryptSData(BearServerStandIn.readBody(ex)), new Date()));
        } else if (post && path.equals("/bearback/Api/WS_P/report_invite_count")) {
            BearServerStandIn.send(ex, 200, inviteCount(server.decryptSData(BearServerStandIn.readBody(ex))));
        } else if (post && path.equals("/bearback/Api/WS_P/set_usr_language")) {
            BearServerStandIn.send(ex, 200, userLanguage(path, server.decryptSData(BearServerStandIn.readBody(ex))));
        } else if (post && path.equals("/bearback/Api/app_other_login")) {
            BearServerStandIn.send(ex, 200, otherLogin(path, loginData(BearServerStandIn.readBody(ex))));
        } else if (post && path.equals("/bearback/Api/app_biometric_login")) {
            BearServerStandIn.send(ex, 200, biometricLogin(path, loginData(BearServerStandIn.readBody(ex))));
        } else if (get && path.matches("/MY2/(home|map|account|disasterInfo|topic|inform|campaign)")) {
            String page = BearServerStandIn.data("pages/page.html").replace("{page}", path.substring(5));
            ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            byte[] bytes = page.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, bytes.length);
            ex.getResponseBody().write(bytes);
        } else {
            return false;
        }
        return true;
    }

    /** The next hour's rain at the position: the last hour's rain (H1) of the nearest station of 207.json. */
    String rainHour(double lat, double lon) throws Exception {
        JSONArray stations = new JSONObject(BearServerStandIn.data("207.json")).getJSONObject("Root").getJSONArray("Data");
        JSONObject nearest = null;
        double best = Double.MAX_VALUE;
        for (int i = 0; i < stations.length(); i++) {
            JSONObject s = stations.getJSONObject(i);
            double km = BearServerStandIn.distanceKm(lat, lon, s.getDouble("lat"), s.getDouble("lon"));
            if (km < best) {
                best = km;
                nearest = s;
            }
        }
        return new JSONObject().put("lat", lat).put("lon", lon).put("STNO", nearest.getString("STNO"))
                .put("HR1", nearest.getString("H1")).toString();
    }

    /** The news of news.json, whose items' start_time has come, in the encrypted Body. */
    String homeNews(JSONObject request) throws Exception {
        String refused = refused(request);
        if (refused != null) return refused;
        String now = BearServerStandIn.now();
        JSONArray all = new JSONObject(BearServerStandIn.data("news.json")).getJSONArray("DATA");
        JSONArray news = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject group = all.getJSONObject(i);
            JSONArray items = new JSONArray();
            for (int j = 0; j < group.getJSONArray("items").length(); j++) {
                JSONObject item = group.getJSONArray("items").getJSONObject(j);
                if (item.getString("start_time").compareTo(now) <= 0) items.put(item);
            }
            news.put(new JSONObject(group.toString()).put("items", items));
        }
        return body(new JSONObject().put("Success", true).put("DATA", news));
    }

    /** The alerts of ncdr.json in force at the given time (EFFECTIVE..EXPIRES), in the encrypted Body. */
    String ncdrItems(JSONObject request, Date now) throws Exception {
        String refused = refused(request);
        if (refused != null) return refused;
        JSONArray all = new JSONObject(BearServerStandIn.data("ncdr.json")).getJSONArray("DATA");
        JSONArray current = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject item = all.getJSONObject(i);
            Date start = BearServerStandIn.parse(item.optString("EFFECTIVE"));
            Date end = BearServerStandIn.parse(item.optString("EXPIRES"));
            if (start != null && end != null && !now.before(start) && !now.after(end)) current.put(item);
        }
        return body(new JSONObject().put("Success", true).put("DATA", current));
    }

    /** How many report invitations of invites.json are for the request's user token and not answered. */
    String inviteCount(JSONObject request) throws Exception {
        String refused = refused(request);
        if (refused != null) return refused;
        JSONArray all = new JSONObject(BearServerStandIn.data("invites.json")).getJSONArray("DATA");
        int count = 0;
        for (int i = 0; i < all.length(); i++) {
            JSONObject invite = all.getJSONObject(i);
            if (invite.getString("token").equals(request.optString("token")) && !invite.optBoolean("answered")) count++;
        }
        return body(new JSONObject().put("Success", true).put("count", count));
    }

    /** Keeps the language, info and mode type of a known user (server.received(path)). */
    String userLanguage(String path, JSONObject request) throws Exception {
        String refused = refused(request);
        if (refused != null) return refused;
        if (user("token", request.optString("sP_USR_SN")) == null) {
            return new JSONObject().put("Success", "false").put("sReturnMsg", "sP_USR_SN").toString();
        }
        server.keep(path, request);
        return body(new JSONObject().put("Success", true).put("LANG", request.optString("LANG")));
    }

    /** The user of accounts.json linked to the other app's account (source and its token); the request is kept. */
    String otherLogin(String path, JSONObject login) throws Exception {
        if (login != null) server.keep(path, login);
        JSONObject user = null;
        JSONArray users = new JSONObject(BearServerStandIn.data("accounts.json")).getJSONArray("DATA");
        for (int i = 0; login != null && i < users.length(); i++) {
            JSONObject link = users.getJSONObject(i).optJSONObject("links");
            if (link != null && !login.optString("token").isEmpty() && login.optString("token").equals(link.optString(login.optString("source")))) {
                user = users.getJSONObject(i);
            }
        }
        return userAnswer(user, "source");
    }

    /**
     * action 1: enables the key (authkey) for the user of token and email; 2: signs in the user
     * whose enabled key it is; 3: clears the key. Answers as BearWebFragment reads it.
     */
    String biometricLogin(String path, JSONObject login) throws Exception {
        if (login == null || !BearServerStandIn.timesValid(login.optString("times"))) {
            return new JSONObject().put("Success", "false").put("sReturnMsg", "times").toString();
        }
        String key = login.optString("authkey");
        JSONObject user = user("token", login.optString("token"));
        if (user == null || !user.getString("email").equals(login.optString("verifier")) || key.isEmpty()) {
            return userAnswer(null, "token");
        }
        server.keep(path, login);
        switch (login.optString("action")) {
            case "1":
                biometricKeys.put(key, user);
                return new JSONObject().put("Success", "true").toString();
            case "3":
                return new JSONObject().put("Success", String.valueOf(biometricKeys.remove(key) != null)).toString();
            default:
                JSONObject enabled = biometricKeys.get(key);
                return userAnswer(enabled != null && enabled.getString("token").equals(user.getString("token")) ? user : null, "authkey");
        }
    }

    private JSONObject user(String field, String value) throws Exception {
        JSONArray users = new JSONObject(BearServerStandIn.data("accounts.json")).getJSONArray("DATA");
        for (int i = 0; i < users.length(); i++) {
            if (!value.isEmpty() && users.getJSONObject(i).getString(field).equals(value)) return users.getJSONObject(i);
        }
        return null;
    }

    private static String userAnswer(JSONObject user, String refusedField) throws Exception {
        if (user == null) return new JSONObject().put("Success", "false").put("sReturnMsg", refusedField).toString();
        return new JSONObject().put("Success", "true").put("token", user.getString("token"))
                .put("name", user.getString("name")).put("email", user.getString("email")).toString();
    }

    /** null when the sDATA request decrypted and its times are near the clock; else the refusal. */
    private static String refused(JSONObject request) throws Exception {
        if (request == null) return new JSONObject().put("Success", "false").put("sReturnMsg", "sDATA").toString();
        if (!BearServerStandIn.timesValid(request.optString("times"))) {
            return new JSONObject().put("Success", "false").put("sReturnMsg", "times").toString();
        }
        return null;
    }

    private String body(JSONObject answer) throws Exception {
        return new JSONObject().put("Success", "true").put("Body", BearServerStandIn.jsAesEncrypt(answer.toString(), aesKey)).toString();
    }

    /** {"logindata": AES/CBC (key SHA-256 of the passphrase, zero IV), Base64} -> its JSON; null if none. */
    JSONObject loginData(String body) {
        try {
            byte[] key = MessageDigest.getInstance("SHA-256").digest(aesKey.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
            byte[] data = Base64.getDecoder().decode(new JSONObject(body).getString("logindata"));
            return new JSONObject(new String(cipher.doFinal(data), StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
    }
}
