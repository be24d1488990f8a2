package app.firedb;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.model.CityInfo;
import app.model.EventPoint;
import app.model.HospitalInfo;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.Point;
import org.locationtech.jts.geom.PrecisionModel;
import org.locationtech.jts.io.ParseException;
import org.locationtech.jts.io.WKTReader;

import java.util.ArrayList;
import java.util.List;

/**
 * Place look-ups on the area database (qoo.db): the city at a position, and the hospitals and the
 * earlier mountain and water accidents within 5 km of it. Runs on Android's SQLite: areas are kept
 * as WKT text (SRID 4326, x = longitude) and tested with JTS, distances are worked out here.
 * openDatabase creates the tables when the file has none.
 */
public class SpatialQueryHelper {

    private static final double NEARBY_METRES = 5000;
    private static final double EARTH_RADIUS_METRES = 6371008.8;
    /** Degrees of latitude that hold 5 km, a little rounded up: the box the SQL narrows to. */
    private static final double NEARBY_DEGREES = 0.05;

    private static final String[] SCHEMA = {
        "CREATE TABLE IF NOT EXISTS citydata (city TEXT, citycode TEXT, geodata TEXT)",
        "CREATE TABLE IF NOT EXISTS hospitals (ADG_HOSPITAL_NAME TEXT, ADG_HOSPITAL_PHONE TEXT,"
            + " ADG_HOSPITAL_ADDR TEXT, ADG_HOSPITAL_X REAL, ADG_HOSPITAL_Y REAL, emc_level TEXT,"
            + " LEVE_NAME TEXT)",
        "CREATE TABLE IF NOT EXISTS meventdata (name TEXT, lng REAL, lat REAL)",
        "CREATE TABLE IF NOT EXISTS weventdata (name TEXT, lng REAL, lat REAL)"
    };

    private final GeometryFactory geometryFactory = new GeometryFactory(new PrecisionModel(), 4326);
    private SQLiteDatabase db;

    /** Opens (or creates) the database at path; on failure the look-ups find nothing. */
    public void openDatabase(String path) {
        try {
            if (db != null && db.isOpen()) {
                db.close();
            }
            db = SQLiteDatabase.openOrCreateDatabase(path, null);
            for (String sql : SCHEMA) {
                db.execSQL(sql);
            }
        } catch (RuntimeException e) {
            db = null;
        }
    }

    /**
     * The city whose area holds the position, else the nearest area's city; with no areas at all,
     * "非台灣區域" and an empty code. Null before openDatabase.
     */
    public CityInfo findCityByCoordinate(String lon, String lat) {
        if (db == null) {
            return null;
        }
        Point point = geometryFactory.createPoint(
                new Coordinate(Double.parseDouble(lon), Double.parseDouble(lat)));
        CityInfo city = new CityInfo();
        double nearest = Double.MAX_VALUE;
        String nearestName = null;
        String nearestCode = null;
        WKTReader reader = new WKTReader(geometryFactory);
        Cursor cursor = db.rawQuery("SELECT city,citycode,geodata FROM citydata", null);
        try {
            while (cursor.moveToNext()) {
                Geometry area;
                try {
                    area = reader.read(cursor.getString(2));
                } catch (ParseException | IllegalArgumentException e) {
                    continue;
                }
                if (area.contains(point)) {
                    city.setCityName(cursor.getString(0));
                    city.setCityCode(cursor.getString(1));
                }
                double distance = area.distance(point);
                if (distance < nearest) {
                    nearest = distance;
                    nearestName = cursor.getString(0);
                    nearestCode = cursor.getString(1);
                }
            }
        } finally {
            cursor.close();
        }
        if (city.getCityName() == null || city.getCityName().equals("")) {
            city.setCityName(nearestName);
            city.setCityCode(nearestCode);
        }
        if (city.getCityName() == null || city.getCityName().equals("")) {
            city.setCityName("非台灣區域");
            city.setCityCode("");
        }
        return city;
    }

    /** The city of that exact name, or a CityInfo with nothing set. Null before openDatabase. */
    public CityInfo findCityByName(String name) {
        if (db == null) {
            return null;
        }
        CityInfo city = new CityInfo();
        Cursor cursor = db.rawQuery("SELECT city,citycode FROM citydata WHERE city=?", new String[]{name});
        try {
            while (cursor.moveToNext()) {
                city.setCityName(cursor.getString(0));
                city.setCityCode(cursor.getString(1));
            }
        } finally {
            cursor.close();
        }
        return city;
    }

    public List<HospitalInfo> findNearbyHospitals(String lon, String lat) {
        if (db == null) {
            return null;
        }
        List<HospitalInfo> list = new ArrayList<>();
        double x = Double.parseDouble(lon);
        double y = Double.parseDouble(lat);
        Cursor cursor = db.rawQuery("SELECT ADG_HOSPITAL_NAME,ADG_HOSPITAL_PHONE,ADG_HOSPITAL_ADDR,"
                + "ADG_HOSPITAL_X,ADG_HOSPITAL_Y,emc_level,LEVE_NAME FROM hospitals"
                + " WHERE ADG_HOSPITAL_Y BETWEEN ? AND ?", box(y));
        try {
            while (cursor.moveToNext()) {
                if (metres(x, y, cursor.getDouble(3), cursor.getDouble(4)) > NEARBY_METRES) {
                    continue;
                }
                HospitalInfo hospital = new HospitalInfo();
                hospital.setADG_HOSPITAL_NAME(cursor.getString(0));
                hospital.setADG_HOSPITAL_PHONE(cursor.getString(1));
                hospital.setADG_HOSPITAL_ADDR(cursor.getString(2));
                hospital.setADG_HOSPITAL_X(cursor.getString(3));
                hospital.setADG_HOSPITAL_Y(cursor.getString(4));
                hospital.setEmc_level(cursor.getString(5));
                hospital.setLEVE_NAME(cursor.getString(6));
                list.add(hospital);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public List<EventPoint> findNearbyMevents(String lon, String lat) {
        return findNearbyEvents("meventdata", lon, lat);
    }

    public List<EventPoint> findNearbyWevents(String lon, String lat) {
        return findNearbyEvents("weventdata", lon, lat);
    }

    private List<EventPoint> findNearbyEvents(String table, String lon, String lat) {
        if (db == null) {
            return null;
        }
        List<EventPoint> list = new ArrayList<>();
        double x = Double.parseDouble(lon);
        double y = Double.parseDouble(lat);
        Cursor cursor = db.rawQuery("SELECT name,lng,lat FROM " + table + " WHERE lat BETWEEN ? AND ?", box(y));
        try {
            while (cursor.moveToNext()) {
                if (metres(x, y, cursor.getDouble(1), cursor.getDouble(2)) > NEARBY_METRES) {
                    continue;
                }
                EventPoint event = new EventPoint();
                event.setName(cursor.getString(0));
                event.setLongitude(cursor.getString(1));
                event.setLatitude(cursor.getString(2));
                list.add(event);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private static String[] box(double lat) {
        return new String[]{String.valueOf(lat - NEARBY_DEGREES), String.valueOf(lat + NEARBY_DEGREES)};
    }

    /** Great-circle distance in metres between two lon/lat positions. */
    static double metres(double lon1, double lat1, double lon2, double lat2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS_METRES * Math.asin(Math.sqrt(a));
    }
}
