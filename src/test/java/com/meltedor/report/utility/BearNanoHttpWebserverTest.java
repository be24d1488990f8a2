/*
 * Tests the offline map's local HTTP server at BearOfflineMap.LOCAL_SERVER. Before each test the
 * helper is started and the map opened; each test downloads one package through the map and then
 * sends requests built as the page builds them. Answers are compared with the unpacked files, with
 * rows read from the MBTiles database, or with the CORS header that comes back for a given Origin.
 */
package com.meltedor.report.utility;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.meltedor.report.BearOfflineMap;
import com.meltedor.report.ShadowServiceWorkerController;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The offline map's local server, asked as OfflineMap.html asks it (?mode=...&osmData=...&x=&y=&z=),
 * with the packages downloaded from the server stand-in through the map's own download path.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowServiceWorkerController.class)
public class BearNanoHttpWebserverTest {

    /**
     * A new helper for each test, closed in the teardown.
     */
    private BearOfflineMap map;

    @Before
    public void open() throws Exception {
        map = BearOfflineMap.start();
        // The map is opened before each test; the requests below go to LOCAL_SERVER while it is
        // open.
        map.open();
    }

    @After
    public void close() {
        map.close();
    }

    @Test
    public void getMapAnswersTheTileOfTheFlippedRow() throws Exception {
        map.download("basemap");
        // The request's y counts from the top, while MBTiles stores TMS rows counted from the
        // bottom: row = 2^z - 1 - y, so at z=1, y=0 is row 1 and y=1 is row 0.
        byte[] top = get("mode", "getMap", "osmData", "basemap", "z", "1", "x", "1", "y", "0");
        byte[] bottom = get("mode", "getMap", "osmData", "basemap", "z", "1", "x", "1", "y", "1");
        assertArrayEquals(tile(1, 1, 1), top);
        assertArrayEquals(tile(1, 1, 0), bottom);
        // The two tiles must differ, otherwise the flip would go unseen.
        assertFalse(java.util.Arrays.equals(top, bottom));
    }

    @Test
    public void getMapStyleAndGetV3AnswerThePackagesFiles() throws Exception {
        map.download("basemap");
        JSONObject style = new JSONObject(text("mode", "getMapStyle", "osmData", "basemap"));
        // The first layer of the served style must be "background".
        assertEquals("background", style.getJSONArray("layers").getJSONObject(0).getString("id"));
        JSONObject tilejson = new JSONObject(text("mode", "getV3", "osmData", "basemap"));
        // The tiles template points back to this server with {z}, {x} and {y} left for the map to
        // fill in.
        assertEquals("http://127.0.0.1:8401/?mode=getMap&osmData=basemap&z={z}&x={x}&y={y}", tilejson.getJSONArray("tiles").getString(0));
    }

    @Test
    public void getKmzAnswersTheDownloadedKmz() throws Exception {
        map.download("shelters");
        byte[] kmz = get("mode", "getKmz", "osmData", "shelters");
        // Served byte for byte from shelters.kmz in the map directory.
        assertArrayEquals(Files.readAllBytes(new File(BearOfflineMap.dir(), "shelters.kmz").toPath()), kmz);
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(kmz))) {
            ZipEntry entry = zip.getNextEntry();
            // The KMZ is a zip whose first entry is doc.kml, holding at least one Placemark.
            assertEquals("doc.kml", entry.getName());
            assertTrue(new String(zip.readAllBytes(), StandardCharsets.UTF_8).contains("<Placemark>"));
        }
    }

    @Test
    public void getJsonAnswersTheDownloadedLayer() throws Exception {
        map.download("hospital");
        JSONObject layer = new JSONObject(text("mode", "getJson", "osmData", "hospital"));
        assertEquals(2, layer.getJSONArray("features").length());
    }

    @Test
    public void getAddressPointFindsAddressesByKeyword() throws Exception {
        map.download("taiwannav");
        // For getAddressPoint, osmData carries the search keyword; get URL-encodes it as UTF-8.
        JSONArray found = new JSONArray(text("mode", "getAddressPoint", "osmData", "新店"));
        assertEquals(2, found.length());
        JSONObject first = found.getJSONObject(0);
        assertEquals("新店區公所", first.getString("name"));
        // The description joins name, address and type with <br/>.
        assertEquals("名稱:新店區公所<br/>地址:新北市新店區北新路一段88號<br/>類型:機關", first.getString("description"));
        assertEquals(24.9677, first.getJSONObject("points").getDouble("lat"), 1e-9);
        assertEquals("名稱:新店國小<br/>地址:新北市新店區中正路1號<br/>類型:學校", found.getJSONObject(1).getString("description"));
    }

    @Test
    public void spatialRoutesAnswerEmptyWithoutSpatiaLite() throws Exception {
        map.download("taiwannav");
        // These modes answer an empty body, and get still asserts status 200.
        assertEquals("", text("mode", "getNavRoute", "x", "121.5373", "y", "24.9680"));
        assertEquals("", text("mode", "getCityTownName", "x", "121.5416", "y", "24.9677"));
        // The route starts at the user's position: only the app's map page, a file page, may read it.
        assertEquals("null", routeReadableBy("null"));
        assertNull(routeReadableBy("https://www.example.org"));
    }

    /** The origin that the route's answer lets read it, asked from a page of the given origin. */
    private static String routeReadableBy(String origin) throws Exception {
        // OkHttp is used so that the Origin header is sent exactly as given.
        okhttp3.Request request = new okhttp3.Request.Builder()
                .url(BearOfflineMap.LOCAL_SERVER + "?mode=getNavRoute&x=121.5373&y=24.9680").header("Origin", origin).build();
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request).execute()) {
            // Returns null when the server sets no such header.
            return response.header("Access-Control-Allow-Origin");
        }
    }

    /** The tile_data of the downloaded MBTiles at zoom z, column x and TMS row. */
    private static byte[] tile(int z, int x, int row) {
        String path = new File(BearOfflineMap.dir(), "basemap/basemap.db").getPath();
        // Opened read-only; try-with-resources closes the cursor and then the database.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = db.rawQuery("SELECT tile_data FROM tiles WHERE zoom_level=? AND tile_column=? AND tile_row=?",
                     new String[] {String.valueOf(z), String.valueOf(x), String.valueOf(row)})) {
            // Null when no tile exists at that position.
            return c.moveToFirst() ? c.getBlob(0) : null;
        }
    }

    private static String text(String... params) throws Exception {
        return new String(get(params), StandardCharsets.UTF_8);
    }

    /** GET of the local server with the page's query (encodeURIComponent of each value). */
    private static byte[] get(String... params) throws Exception {
        StringBuilder query = new StringBuilder();
        // params alternate key and value; an odd count would throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < params.length; i += 2) {
            // URLEncoder turns spaces into "+"; replacing them with %20 makes spaces encode as the
            // page's encodeURIComponent encodes them.
            query.append(i == 0 ? "?" : "&").append(params[i]).append('=')
                    .append(URLEncoder.encode(params[i + 1], "UTF-8").replace("+", "%20"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(BearOfflineMap.LOCAL_SERVER + query).openConnection();
        // getInputStream throws on an error status before this assertion runs, so the assertion
        // catches other success codes.
        try (InputStream in = conn.getInputStream()) {
            assertEquals(200, conn.getResponseCode());
            return in.readAllBytes();
        } finally {
            // Disconnects even when the read or the assertion fails.
            conn.disconnect();
        }
    }
}
