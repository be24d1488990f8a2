/*
 * The Directions route of the app's server stand-in ({domain}/bearback/map/Directions, see
 * BearServerStandIn): a walking route between two given points over the small road graph it holds
 * (roads.json: crossings and the road segments between them). The route runs from the crossing
 * nearest the start to the crossing nearest the destination, by the shortest way (Dijkstra); each
 * step follows one road, and the answer has the shape BearApi's caller reads:
 * {"Success","DATA":[{distance,duration,start_address,start_location,end_address,end_location,
 * steps:[{distance,duration,start_location,end_location,maneuver,travel_mode,html_instructions,
 * polyline:{points}}]}]}. The request carries a VerifyToken header, the app's AES of an id/date
 * JSON (key: SHA-256 of bear_aes_key, zero IV), whose date must be near the server's clock.
 */
package bearserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.PriorityQueue;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Builds an undirected graph once, in the constructor: each road segment is added to both of its
 * end crossings, with its great-circle length, and the graph is only read after that. answer
 * checks the token before anything else, then parses the four coordinates, snaps each end to its
 * nearest crossing and runs shortestPath on the two. It passes the list of crossings to leg, which
 * merges consecutive segments on the same road into one step and works out each step's maneuver
 * from the bearings on either side of the crossing where it starts. If both ends snap to the same
 * crossing, the path has one node and the answer is "no route".
 */
public class BearDirections {

    /** Walking speed for the durations, metres a second. */
    static final double WALK_SPEED = 1.2;

    static final class Node {
        final String id, name;
        final double lat, lng;
        final List<Edge> edges = new ArrayList<>();

        Node(String id, String name, double lat, double lng) {
            this.id = id;
            this.name = name;
            this.lat = lat;
            this.lng = lng;
        }
    }

    static final class Edge {
        final Node to;
        final String road;
        final double length;

        Edge(Node to, String road, double length) {
            this.to = to;
            this.road = road;
            this.length = length;
        }
    }

    private final Map<String, Node> nodes = new HashMap<>();
    private final String aesKey;

    public BearDirections(String roadsJson, String aesKey) {
        this.aesKey = aesKey;
        try {
            JSONObject roads = new JSONObject(roadsJson);
            JSONArray list = roads.getJSONArray("nodes");
            for (int i = 0; i < list.length(); i++) {
                JSONObject n = list.getJSONObject(i);
                nodes.put(n.getString("id"), new Node(n.getString("id"), n.getString("name"), n.getDouble("lat"), n.getDouble("lng")));
            }
            JSONArray edges = roads.getJSONArray("edges");
            for (int i = 0; i < edges.length(); i++) {
                JSONObject e = edges.getJSONObject(i);
                Node a = nodes.get(e.getString("from")), b = nodes.get(e.getString("to"));
                double length = distance(a.lat, a.lng, b.lat, b.lng);
                a.edges.add(new Edge(b, e.getString("road"), length));
                b.edges.add(new Edge(a, e.getString("road"), length));
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException("roads.json", e);
        }
    }

    /** GET ?flat&flon&tlat&tlon with the VerifyToken header -> the route, or Success false. */
    public String answer(String query, String verifyToken) throws JSONException {
        if (!tokenValid(verifyToken)) {
            return fail("VerifyToken");
        }
        Map<String, String> params = new HashMap<>();
        for (String pair : (query == null ? "" : query).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) params.put(kv[0], kv[1]);
        }
        double flat, flon, tlat, tlon;
        try {
            flat = Double.parseDouble(params.get("flat"));
            flon = Double.parseDouble(params.get("flon"));
            tlat = Double.parseDouble(params.get("tlat"));
            tlon = Double.parseDouble(params.get("tlon"));
        } catch (RuntimeException e) {
            return fail("flat, flon, tlat, tlon");
        }
        List<Node> path = shortestPath(nearest(flat, flon), nearest(tlat, tlon));
        if (path == null || path.size() < 2) {
            return fail("no route");
        }
        return new JSONObject().put("Success", "true").put("DATA", new JSONArray().put(leg(path))).toString();
    }

    /** The app's VerifyToken: AES/CBC (key SHA-256 of the passphrase, zero IV) of {'id':..,'date':'yyyy-MM-dd HH:mm:ss'}. */
    boolean tokenValid(String token) {
        if (token == null || token.isEmpty()) return false;
        try {
            byte[] key = MessageDigest.getInstance("SHA-256").digest(aesKey.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
            JSONObject plain = new JSONObject(new String(cipher.doFinal(Base64.getDecoder().decode(token)), StandardCharsets.UTF_8));
            return !plain.optString("id").isEmpty() && BearServerStandIn.timesValid(plain.optString("date"));
        } catch (Exception e) {
            return false;
        }
    }

    Node nearest(double lat, double lng) {
        Node best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Node n : nodes.values()) {
            double d = distance(lat, lng, n.lat, n.lng);
            if (d < bestDistance) {
                bestDistance = d;
                best = n;
            }
        }
        return best;
    }

    /** Dijkstra over the road graph; null when the destination can't be reached. */
    List<Node> shortestPath(Node from, Node to) {
        Map<Node, Double> dist = new HashMap<>();
        Map<Node, Node> previous = new HashMap<>();
        PriorityQueue<Object[]> queue = new PriorityQueue<>((x, y) -> Double.compare((Double) x[1], (Double) y[1]));
        dist.put(from, 0.0);
        queue.add(new Object[] {from, 0.0});
        while (!queue.isEmpty()) {
            Object[] head = queue.poll();
            Node n = (Node) head[0];
            double d = (Double) head[1];
            if (d > dist.get(n)) continue;
            if (n == to) break;
            for (Edge e : n.edges) {
                double nd = d + e.length;
                if (nd < dist.getOrDefault(e.to, Double.MAX_VALUE)) {
                    dist.put(e.to, nd);
                    previous.put(e.to, n);
                    queue.add(new Object[] {e.to, nd});
                }
            }
        }
        if (!dist.containsKey(to)) return null;
        List<Node> path = new ArrayList<>();
        for (Node n = to; n != null; n = previous.get(n)) path.add(n);
        Collections.reverse(path);
        return path;
    }

    /** The route as one leg: a step for each stretch along one road. */
    JSONObject leg(List<Node> path) throws JSONException {
        JSONArray steps = new JSONArray();
        double total = 0;
        int start = 0;
        String previousRoad = null;
        while (start < path.size() - 1) {
            String road = edge(path.get(start), path.get(start + 1)).road;
            int end = start + 1;
            while (end < path.size() - 1 && edge(path.get(end), path.get(end + 1)).road.equals(road)) end++;
            List<Node> stretch = path.subList(start, end + 1);
            double length = 0;
            for (int i = 0; i < stretch.size() - 1; i++) length += edge(stretch.get(i), stretch.get(i + 1)).length;
            total += length;
            String maneuver = previousRoad == null ? "" : maneuver(path.get(start - 1), path.get(start), path.get(start + 1));
            steps.put(new JSONObject()
                    .put("distance", textValue(distanceText(length), Math.round(length)))
                    .put("duration", textValue(durationText(length / WALK_SPEED), Math.round(length / WALK_SPEED)))
                    .put("start_location", location(stretch.get(0)))
                    .put("end_location", location(stretch.get(stretch.size() - 1)))
                    .put("maneuver", maneuver)
                    .put("travel_mode", "WALKING")
                    .put("html_instructions", instruction(maneuver, path.get(start), path.get(start + 1), road))
                    .put("polyline", new JSONObject().put("points", encodePolyline(stretch))));
            previousRoad = road;
            start = end;
        }
        Node first = path.get(0), last = path.get(path.size() - 1);
        return new JSONObject()
                .put("distance", textValue(distanceText(total), Math.round(total)))
                .put("duration", textValue(durationText(total / WALK_SPEED), Math.round(total / WALK_SPEED)))
                .put("start_address", first.name)
                .put("start_location", location(first))
                .put("end_address", last.name)
                .put("end_location", location(last))
                .put("steps", steps);
    }

    private static Edge edge(Node a, Node b) {
        for (Edge e : a.edges) if (e.to == b) return e;
        throw new IllegalStateException(a.id + "-" + b.id);
    }

    /** The turn at b coming from a and going on to c. */
    static String maneuver(Node a, Node b, Node c) {
        double turn = ((bearing(b, c) - bearing(a, b)) % 360 + 540) % 360 - 180;
        double abs = Math.abs(turn);
        String side = turn < 0 ? "left" : "right";
        if (abs < 20) return "straight";
        if (abs < 60) return "turn-slight-" + side;
        if (abs < 120) return "turn-" + side;
        if (abs < 170) return "turn-sharp-" + side;
        return "uturn-" + side;
    }

    static String instruction(String maneuver, Node from, Node next, String road) {
        if (maneuver.isEmpty()) {
            return "往<b>" + heading(bearing(from, next)) + "</b>走上<b>" + road + "</b>";
        }
        if (maneuver.equals("straight")) {
            return "直走，繼續走<b>" + road + "</b>";
        }
        String side = maneuver.endsWith("left") ? "左" : "右";
        String how = maneuver.startsWith("uturn") ? "迴轉" : maneuver.startsWith("turn-slight") ? "稍微向" + side + "轉"
                : maneuver.startsWith("turn-sharp") ? "向" + side + "急轉" : "向<b>" + side + "</b>轉";
        return how + "，走上<b>" + road + "</b>";
    }

    private static String heading(double bearing) {
        String[] names = {"北", "東北", "東", "東南", "南", "西南", "西", "西北"};
        return names[(int) Math.round(((bearing % 360) + 360) % 360 / 45) % 8];
    }

    static String distanceText(double metres) {
        return metres < 1000 ? Math.round(metres) + " 公尺" : String.format(Locale.US, "%.1f 公里", metres / 1000);
    }

    static String durationText(double seconds) {
        return Math.max(1, Math.round(seconds / 60)) + " 分鐘";
    }

    private static JSONObject textValue(String text, long value) throws JSONException {
        return new JSONObject().put("text", text).put("value", value);
    }

    private static JSONObject location(Node n) throws JSONException {
        return new JSONObject().put("lat", n.lat).put("lng", n.lng);
    }

    private static String fail(String message) throws JSONException {
        return new JSONObject().put("Success", "false").put("sReturnMsg", message).toString();
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /** Initial bearing from a to b, degrees clockwise from north. */
    static double bearing(Node a, Node b) {
        double p1 = Math.toRadians(a.lat), p2 = Math.toRadians(b.lat), dl = Math.toRadians(b.lng - a.lng);
        return Math.toDegrees(Math.atan2(Math.sin(dl) * Math.cos(p2), Math.cos(p1) * Math.sin(p2) - Math.sin(p1) * Math.cos(p2) * Math.cos(dl)));
    }

    /** The encoded polyline format of map services: each coordinate's change in 1e-5 degrees, 5 bits a character. */
    static String encodePolyline(List<Node> points) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (Node p : points) {
            long lat = Math.round(p.lat * 1e5), lng = Math.round(p.lng * 1e5);
            for (long delta : Arrays.asList(lat - lastLat, lng - lastLng)) {
                long v = delta < 0 ? ~(delta << 1) : delta << 1;
                while (v >= 0x20) {
                    out.append((char) ((0x20 | (v & 0x1f)) + 63));
                    v >>= 5;
                }
                out.append((char) (v + 63));
            }
            lastLat = lat;
            lastLng = lng;
        }
        return out.toString();
    }
}
