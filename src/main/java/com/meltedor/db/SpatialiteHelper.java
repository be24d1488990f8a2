/*
 * Wraps one Spatialite database handle to open or create a database, build tables and geometry
 * columns, insert region polygons and event points, and answer location queries. Given a position,
 * it finds the containing or nearest city, or nearby trails, event points and hospitals.
 * openOrCreateDatabase must run first: every other method checks the shared db field and returns
 * early (null, false or the log text) while it is null. Position queries turn latitude/longitude
 * text into a JTS point with SRID 4326, splice its WKT into Spatialite geometry functions, and map
 * each result row into an entity object. Many methods also append progress text to one shared
 * buffer, so returned strings carry output from earlier calls.
 */
package com.meltedor.db;

import com.meltedor.entity.City;
import com.meltedor.entity.Hospital;
import com.meltedor.entity.MountainEventPoint;
import com.meltedor.entity.SQLiteFieldInfo;
import com.meltedor.entity.Trail;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jsqlite.Database;
import jsqlite.Stmt;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.Point;
import org.locationtech.jts.geom.PrecisionModel;
import org.locationtech.jts.geom.impl.CoordinateArraySequenceFactory;

public class SpatialiteHelper {

    /**
     * Set only by openOrCreateDatabase, and null when opening failed or never happened; every
     * other method tests it before touching the database.
     */
    Database db;
    /**
     * Shared log that methods append to and return whole; nothing here clears it, so each returned
     * string also holds text from all earlier calls on this instance.
     */
    StringBuffer sb = new StringBuffer();
    /**
     * Nothing shown changes it from 0, so insertData(String) always writes Id 0 and the query
     * loops append 0 once per matched row.
     */
    private int Id = 0;

    /**
     * Spatial reference id given to every GeometryFactory here; 4326 means x is longitude and y is
     * latitude in degrees, matching the 4326 passed to the SQL geometry functions.
     */
    int srid = 4326;

    /**
     * 字符串为 null 或者内部字符构成等于 "" 时返回true
     */
    public boolean isBlank(String str) {
        // Whitespace-only text is not blank here: "  " returns false.
        return str == null || str.equals("");
    }

    /**
     * @param path 数据库文件路径
     */
    public Database openOrCreateDatabase(String path) {
        // A null or empty path returns null without touching db, so any earlier handle stays in
        // place.
        if (isBlank(path)) {
            return null;
        }
        try {
            // db is assigned before open. If open fails it is reset to null, so later null checks
            // catch it.
            db = new Database();

            // 6 = 读写 | 不存在时创建
            db.open(path, 6);
        } catch (Exception e) {
            e.printStackTrace();
            db = null;
        }
        return db;
    }

    /**
     * 查询版本
     */
    public String queryVerson() throws Exception {
        if (db == null || sb == null) {
            return null;
        }
        // Three one-row version queries run in turn, each statement closed before the next is
        // prepared; a query that yields no row just adds no line.
        Stmt stmt = db.prepare("SELECT spatialite_version();");
        if (stmt.step()) {
            String spatialite_version = stmt.column_string(0);
            sb.append("spatialite_version:" + spatialite_version);
            sb.append("\n");
        }
        stmt.close();

        Stmt stmt2 = db.prepare("SELECT proj4_version();");
        if (stmt2.step()) {

            String proj4_version = stmt2.column_string(0);
            sb.append("proj4_version:" + proj4_version);
            sb.append("\n");
        }
        stmt2.close();

        Stmt stmt3 = db.prepare("SELECT geos_version();");
        if (stmt3.step()) {
            String geos_version = stmt3.column_string(0);
            sb.append("geos_version:" + geos_version);
            sb.append("\n");
        }
        stmt3.close();
        return sb.toString();

    }

    /**
     * 初始化 元数据
     */
    public String initSpatialMetaData() throws Exception {
        if (db == null) {
            return sb.toString();
        }
        // Each result row is appended as its own line surrounded by newlines; the method returns
        // the whole shared log, not just this result.
        Stmt stmt = db.prepare("select InitSpatialMetaData(1)");
        while (stmt.step()) {
            String refid = stmt.column_string(0);
            String str = "InitSpatialMetaData():" + refid;
            sb.append("\n").append(str).append("\n");
        }
        stmt.close();
        return sb.toString();
    }


    /**
     * 检查 元数据 表的完整性
     */
    public boolean checkSpatialMetaData() throws Exception {
        if (db == null) {
            return false;
        }
        Stmt stmt = db.prepare("select checkSpatialMetaData()");
        int res = 0;
        if (stmt.step()) {
            res = stmt.column_int(0);
        }
        stmt.close();
        // Any result other than 1, including 0 when no row comes back, is reported as false.
        return res == 1 ? true : false;
    }

    /**
     * 创建表
     * @param tableName 表名
     * @param map 属性
     */
    public String createTable(String tableName, Map<String, String> map) throws Exception {

        if (db == null) {
            return sb.toString();
        }

        StringBuilder builder = new StringBuilder("CREATE TABLE " + tableName);
        builder.append("(");
        int index = 0;
        for (Map.Entry<String, String> entry : map.entrySet()) {

            builder.append(entry.getKey());
            builder.append(" ");
            builder.append(entry.getValue());
            // Stops before the comma after the last entry: entries id→INTEGER and name→TEXT build
            // "CREATE TABLE t(id INTEGER,name TEXT);". Column order follows the map's iteration
            // order, and an empty map gives "CREATE TABLE t();".
            if (index == (map.size() - 1)) {
                break;
            }
            builder.append(",");
            index++;

        }
        builder.append(");");

        db.spatialite_create();
        // exec gets no callback, so no result rows are read, and this method adds nothing to the
        // returned log.
        db.exec(builder.toString(), null);

        return sb.toString();
    }

    /**
     * 列出所有 表名
     */
    public String listTable() throws Exception {
        if (db == null || sb == null) {
            return null;
        }

        // Each table contributes three tab-indented lines: its name, its root page number and its
        // CREATE statement text.
        String queryTableName = "SELECT name,rootpage,sql FROM sqlite_master WHERE type='table' order by name";
        Stmt stmt = db.prepare(queryTableName);

        while (stmt.step()) {
            String name = stmt.column_string(0);
            sb.append("\t").append(name).append("\n");
            String rootpage = stmt.column_string(1);
            sb.append("\t").append(rootpage).append("\n");
            String sql = stmt.column_string(2);
            sb.append("\t").append(sql).append("\n");

        }

        stmt.close();

        // The field list for the table named person is fetched but its result is discarded and
        // adds nothing to the log.
        this.getFields("person");

        return sb.toString();

    }

    /**
     * 查询表
     */
    public String query(String tableName) throws Exception {

        if (db == null || sb == null) {
            return null;
        }

        // Expects the table to have Id, username and shape columns; AsText turns the geometry into
        // WKT, so each row adds three tab-indented lines.
        Stmt stmt = db.prepare("SELECT Id,username,AsText(shape) FROM " + tableName);
        while (stmt.step()) {
            String str = stmt.column_string(0);
            sb.append("\t").append(str).append("\n");
            String str2 = stmt.column_string(1);
            sb.append("\t").append(str2).append("\n");

            String str3 = stmt.column_string(2);
            sb.append("\t").append(str3).append("\n");
        }

        stmt.close();

        return sb.toString();
    }


    /**
     * 根据精度经度查询对应区域
     */
    public City query(String lat, String lon) throws Exception {
        if (db == null || sb == null) {
            return null;
        }
        City city = new City();

        GeometryFactory geometryFactory = new GeometryFactory(new PrecisionModel(), srid,
                CoordinateArraySequenceFactory.instance());
        // Double.parseDouble throws on null or non-numeric input, so lat and lon must be numeric
        // text. lon becomes x and lat becomes y.
        Point point = geometryFactory.createPoint(new Coordinate(Double.parseDouble(lon), Double.parseDouble(lat)));


        // The point's string form is its WKT, e.g. lat "25.03", lon "121.56" gives POINT (121.56
        // 25.03), which Contains tests against each stored region. If several regions match, the
        // last row read wins.
        Stmt stmt = db.prepare("SELECT city,citycode FROM citydata where Contains(geodata,PointFromText('" + point + "'))");


        while (stmt.step()) {
            city.setCityname(stmt.column_string(0));
            city.setCode(stmt.column_string(1));
            sb.append("\t").append(Id).append("\n");
        }

        stmt.close();
        if (city.getCityname() == null || city.getCityname().equals("")) {
            // No containing region, so fall back to the nearest one. With min() as the only
            // aggregate, SQLite returns a single row whose city and citycode come from the row
            // with the smallest distance; an empty table gives one row of nulls.
            Stmt stmt2 = db.prepare("SELECT city,citycode,min(Distance(geodata,PointFromText('" + point + "'))) FROM citydata ");
            while (stmt2.step()) {
                city.setCityname(stmt2.column_string(0));
                city.setCode(stmt2.column_string(1));
                sb.append("\t").append(Id).append("\n");
            }

            stmt2.close();
        }

        // Still empty when both lookups found nothing, for example with an empty citydata table; a
        // fixed fallback name and an empty code are returned instead of a null name.
        if (city.getCityname() == null || city.getCityname().equals("")) {
            city.setCityname("非台灣區域");
            city.setCode("");
        }

        return city;
    }

    /**
     * 查询区域根据名字
     */
    public City querycitybyname(String cityname) throws Exception {
        if (db == null || sb == null) {
            return null;
        }
        City city = new City();

        // The name is bound as a parameter and must match exactly; with duplicate names the last
        // matching row's values end up in city.
        Stmt stmt = db.prepare("SELECT city,citycode FROM citydata where city=?");
        stmt.bind(1, cityname);


        while (stmt.step()) {
            city.setCityname(stmt.column_string(0));
            city.setCode(stmt.column_string(1));
            sb.append("\t").append(Id).append("\n");
        }

        stmt.close();


        if (city.getCityname() == null || city.getCityname().equals("")) {
            city.setCityname("非台灣區域");
            city.setCode("");
        }

        return city;
    }

    /**
     * 獲取周边路线  查询路线根据精度经度
     */
    public List<Trail> querytrail(String lat, String lon) throws Exception {
        if (db == null || sb == null) {
            return null;
        }
        List<Trail> list = new ArrayList<>();
        GeometryFactory geometryFactory = new GeometryFactory(new PrecisionModel(), srid, CoordinateArraySequenceFactory.instance());
        Point point = geometryFactory.createPoint(new Coordinate(Double.parseDouble(lon), Double.parseDouble(lat)));


        // Distance is in the geometry's coordinate units, degrees for 4326 data, so 0.009 is
        // roughly 1 km north-south (0.009 × about 111 km per degree). Every trail whose geodata
        // comes that close is returned, with lat and lng read as stored text.
        Stmt stmt = db.prepare("SELECT name,kml,lat,lng FROM traildata where Distance(geodata,PointFromText('" + point + "'))<0.009");


        while (stmt.step()) {
            Trail trail = new Trail();
            trail.setTrailname(stmt.column_string(0));
            trail.setKml(stmt.column_string(1));
            trail.setLat(stmt.column_string(2));
            trail.setLng(stmt.column_string(3));
            sb.append("\t").append(Id).append("\n");
            list.add(trail);
        }

        stmt.close();

        return list;
    }

    /**
     * 查询事件点 精度经度
     */
    public List<MountainEventPoint> querymevent(String lat, String lon) throws Exception {
        if (db == null || sb == null) {
            return null;
        }
        List<MountainEventPoint> list = new ArrayList<>();
        GeometryFactory geometryFactory = new GeometryFactory(new PrecisionModel(), srid, CoordinateArraySequenceFactory.instance());
        Point point = geometryFactory.createPoint(new Coordinate(Double.parseDouble(lon), Double.parseDouble(lat)));


        // PtDistWithin with its last argument 1 measures on the ellipsoid, so 5000 is metres:
        // events within 5 km of the point are returned. Columns are read as name, lng, lat,
        // matching how insertData stores them.
        Stmt stmt = db.prepare("SELECT name,lng,lat FROM meventdata where PtDistWithin(geodata,PointFromText('" + point + "',4326),5000,1)");


        while (stmt.step()) {
            MountainEventPoint event = new MountainEventPoint();
            event.setName(stmt.column_string(0));
            event.setLng(stmt.column_string(1));
            event.setLat(stmt.column_string(2));

            list.add(event);
        }

        stmt.close();

        return list;
    }


    /**
     * 查询 weventdata 表中的事件点 精度经度
     */
    public List<MountainEventPoint> querywevent(String lat, String lon) throws Exception {
        if (db == null || sb == null) {
            return null;
        }
        List<MountainEventPoint> list = new ArrayList<>();
        GeometryFactory geometryFactory = new GeometryFactory(new PrecisionModel(), srid, CoordinateArraySequenceFactory.instance());
        Point point = geometryFactory.createPoint(new Coordinate(Double.parseDouble(lon), Double.parseDouble(lat)));


        // Same 5 km search as querymevent, but over weventdata, the table that insertData2 fills.
        Stmt stmt = db.prepare("SELECT name,lng,lat FROM weventdata where PtDistWithin(geodata,PointFromText('" + point + "',4326),5000,1)");


        while (stmt.step()) {
            MountainEventPoint event = new MountainEventPoint();
            event.setName(stmt.column_string(0));
            event.setLng(stmt.column_string(1));
            event.setLat(stmt.column_string(2));
            list.add(event);
        }

        stmt.close();

        return list;
    }


    /**
     * 查询医院 精度经度
     */
    public List<Hospital> queryhospital(String lat, String lon) throws Exception {
        if (db == null || sb == null) {
            return null;
        }
        List<Hospital> list = new ArrayList<>();
        GeometryFactory geometryFactory = new GeometryFactory(new PrecisionModel(), srid, CoordinateArraySequenceFactory.instance());
        Point point = geometryFactory.createPoint(new Coordinate(Double.parseDouble(lon), Double.parseDouble(lat)));

        // Same 5 km ellipsoid search over hospitals; the seven selected columns map by position
        // onto the Hospital setters below, so reordering the SELECT list means reordering the
        // setters too.
        Stmt stmt = db.prepare("SELECT ADG_HOSPITAL_NAME,ADG_HOSPITAL_PHONE,ADG_HOSPITAL_ADDR,ADG_HOSPITAL_X,ADG_HOSPITAL_Y,emc_level,LEVE_NAME FROM hospitals where PtDistWithin(geodata,PointFromText('" + point + "',4326),5000,1)");


        while (stmt.step()) {
            Hospital hospital = new Hospital();
            hospital.setADG_HOSPITAL_NAME(stmt.column_string(0));
            hospital.setADG_HOSPITAL_PHONE(stmt.column_string(1));
            hospital.setADG_HOSPITAL_ADDR(stmt.column_string(2));
            hospital.setADG_HOSPITAL_X(stmt.column_string(3));
            hospital.setADG_HOSPITAL_Y(stmt.column_string(4));
            hospital.setEmc_level(stmt.column_string(5));
            hospital.setLEVE_NAME(stmt.column_string(6));

            list.add(hospital);
        }

        stmt.close();

        return list;
    }

    /**
     * 添加几何列
     * @param tablename 表名
     * @param columnname 列名
     */
    public String AddGeometryColumn(String tablename, String columnname) throws Exception {
        if (db == null || sb == null) {
            return sb.toString();
        }
        int code = 0;
        // Declares a generic GEOMETRY column in SRID 4326 on an existing table.
        String sql = "select AddGeometryColumn('" + tablename + "','" + columnname + "',4326,'GEOMETRY')";
        Stmt stmt = db.prepare(sql);
        if (stmt.step()) {
            code = stmt.column_int(0);
            // Only a successful add (result 1) gets a spatial index. createSpatialIndex writes its
            // own log text first, so when both return 1 for a column named geom the log gains
            // "\nCreateSpatialIndex+1AddGeometryColumn geom:1".
            if (code == 1) {
                this.createSpatialIndex(tablename, columnname);
            }
        }
        stmt.close();
        sb.append("AddGeometryColumn " + columnname + ":" + code);
        return sb.toString();
    }

    /**
     * 创建空间索引
     * @param tablename 表名
     * @param columnname 列名
     */
    public String createSpatialIndex(String tablename, String columnname) throws Exception {
        if (db == null || sb == null) {
            return sb.toString();
        }
        int code = 0;
        // The result code is logged whether or not a row came back, 0 meaning no row was read.
        String sql = "SELECT CreateSpatialIndex('" + tablename + "', '" + columnname + "');";
        Stmt stmt = db.prepare(sql);
        if (stmt.step()) {
            code = stmt.column_int(0);
        }
        stmt.close();

        sb.append("\nCreateSpatialIndex+" + code);
        return sb.toString();
    }

    /**
     * 插入数据
     */
    public String insertData(String tableName) throws Exception {
        if (db == null) {
            return sb.toString();
        }

        GeometryFactory geometryFactory = new GeometryFactory(new PrecisionModel(), srid, CoordinateArraySequenceFactory.instance());
        // Fixed sample coordinates: x is longitude 109.013388 and y is latitude 32.715519.
        Point point = geometryFactory.createPoint(new Coordinate(109.013388, 32.715519));

        // Writes one fixed sample row, so the table needs Id, username, password and shape
        // columns; with Id still 0, every call uses Id 0.
        String insertSql = "INSERT INTO " + tableName + " (Id,username,password,shape) values (" + Id + ",'sample_user','123456',GeomFromText('" + point + "',4326))";
        db.exec(insertSql, null);

        // changes() reports the rows touched by the last statement, so a successful single insert
        // logs 1.
        long count = db.changes();
        sb.append("\nINSERT :" + count);
        return sb.toString();
    }


    /**
     * 向表中插入  实体区域
     */
    public String insertData(City city) throws Exception {
        if (db == null) {
            return sb.toString();
        }

        // Both values go through bound parameters, and MPolyFromText parses the multipolygon's
        // text form with SRID 4326.
        String insertSql = "INSERT INTO citydata (city,geodata) values (?,MPolyFromText(?,4326))";
        Stmt stmt = db.prepare(insertSql);
        stmt.bind(1, city.getCityname());
        // String.valueOf turns a null multipolygon into the text "null" rather than throwing here.
        stmt.bind(2, String.valueOf(city.getMultiPolygon()));
        stmt.step();
        stmt.close();

        long count = db.changes();
        sb.append("\nINSERT :" + count);
        return sb.toString();
    }

    /**
     * 向 meventdata 表中插入事件点，point 格式为 "纬度,经度"
     */
    public String insertData(MountainEventPoint mountainEvent) throws Exception {
        if (db == null) {
            return sb.toString();
        }

        GeometryFactory geometryFactory = new GeometryFactory(new PrecisionModel(), srid, CoordinateArraySequenceFactory.instance());
        // The point text is "lat,lng": index 1 becomes x and index 0 becomes y, so "23.47,120.95"
        // gives POINT (120.95 23.47). Text without a comma throws ArrayIndexOutOfBoundsException,
        // and a non-numeric part throws NumberFormatException.
        Point point = geometryFactory.createPoint(new Coordinate(Double.parseDouble(mountainEvent.getPoint().split(",")[1]), Double.parseDouble(mountainEvent.getPoint().split(",")[0])));

        String insertSql = "INSERT INTO meventdata (name,geodata,lng,lat) values (?,PointFromText(?,4326),?,?)";
        Stmt stmt = db.prepare(insertSql);
        stmt.bind(1, mountainEvent.getName());
        stmt.bind(2, point.toString());
        // lng and lat are stored as the raw split text; parseDouble above ignores surrounding
        // spaces, but these bound values keep them.
        stmt.bind(3, mountainEvent.getPoint().split(",")[1]);
        stmt.bind(4, mountainEvent.getPoint().split(",")[0]);
        stmt.step();
        stmt.close();

        long count = db.changes();
        sb.append("\nINSERT :" + count);
        return sb.toString();
    }


    /**
     * 向 weventdata 表中插入事件点，point 格式为 "纬度,经度"
     */
    public String insertData2(MountainEventPoint mountainEvent) throws Exception {
        if (db == null) {
            return sb.toString();
        }

        GeometryFactory geometryFactory = new GeometryFactory(new PrecisionModel(), srid, CoordinateArraySequenceFactory.instance());
        // Same parsing and column mapping as insertData(MountainEventPoint); only the target table
        // differs, the one querywevent searches.
        Point point = geometryFactory.createPoint(new Coordinate(Double.parseDouble(mountainEvent.getPoint().split(",")[1]), Double.parseDouble(mountainEvent.getPoint().split(",")[0])));

        String insertSql = "INSERT INTO weventdata (name,geodata,lng,lat) values (?,PointFromText(?,4326),?,?)";
        Stmt stmt = db.prepare(insertSql);
        stmt.bind(1, mountainEvent.getName());
        stmt.bind(2, point.toString());
        stmt.bind(3, mountainEvent.getPoint().split(",")[1]);
        stmt.bind(4, mountainEvent.getPoint().split(",")[0]);
        stmt.step();
        stmt.close();

        long count = db.changes();
        sb.append("\nINSERT :" + count);
        return sb.toString();
    }


    /**
     * 删除表
     * @param tablename 表名
     */
    public String dropTable(String tablename) throws Exception {
        if (db == null) {
            return sb.toString();
        }

        // An error from exec, such as a missing table, propagates before the log line is appended.
        String createSql = " DROP TABLE " + tablename;
        db.exec(createSql, null);
        sb.append("\nDROP TABLE ");
        return sb.toString();
    }


    /**
     * 查询字段域
     */
    public List<SQLiteFieldInfo> getFields(String tableName) throws Exception {
        if (db == null) {
            return null;
        }

        String sql = "PRAGMA table_info(" + tableName + ")";
        Stmt stmt = db.prepare(sql);

        List<SQLiteFieldInfo> fieldList = new ArrayList<>();

        while (stmt.step()) {
            int cid = stmt.column_int(0);
            String name = stmt.column_string(1);
            String type = stmt.column_string(2);
            int notnull = stmt.column_int(3);
            // The default may be NULL or any value type, so it is read as a plain object rather
            // than text.
            Object dflt_value = stmt.column(4);
            int pk = stmt.column_int(5);
            SQLiteFieldInfo fieldInfo = new SQLiteFieldInfo(cid, name, type, notnull, dflt_value, pk);
            fieldList.add(fieldInfo);
        }
        stmt.close();
        return fieldList;
    }


    /**
     * 关闭数据库
     */
    public void close() {
        // db keeps its reference after closing, and errors from close are printed rather than
        // thrown.
        if (db != null) {
            try {
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
