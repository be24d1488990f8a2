/*
 * Serves offline map data to a local web page over HTTP on the loopback address. serve reads the
 * mode parameter and hands each request to one helper. Some helpers read files from the offline
 * folder: vector tiles from an MBTiles-style SQLite file, or style, v3, KMZ and JSON files. Others
 * run SpatiaLite queries for place names, address search and driving routes. File helpers first
 * pass the requested name through isInsideFolder and return null or an empty string on any
 * failure, which serve still wraps in a response. Each spatial helper opens its own jsqlite
 * connection, sets the PROJ path, queries and closes in a finally block, and the route helpers
 * turn KML road geometry into points through GetPoints.
 */
package com.meltedor.report.utility;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.meltedor.report.BearMainActivity;
import com.meltedor.report.entity.BearConfig;
import com.meltedor.report.entity.BearLatLng;
import com.meltedor.report.entity.BearOfflineAddressData;
import com.meltedor.report.entity.BearOfflineNavRouteData;

import fi.iki.elonen.NanoHTTPD;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import jsqlite.Constants;
import jsqlite.Database;
import jsqlite.Stmt;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Extends NanoHTTPD so that serve runs for each incoming request; apart from the activity
 * reference, its state is a fixed set of database paths.
 */
public class BearNanoHttpWebserver extends NanoHTTPD
{
    public static final String TAG = "BearNanoHttpWebserver";
    public static final String DEFAULT_SERVER_HOSTNAME = "127.0.0.1"; // only available to local device
    public static final int DEFAULT_SERVER_PORT = 8401;
    /**
     * Read only by the getNavRoute branch of serve, which takes the start of the route from its
     * GPS tracker.
     */
    public BearMainActivity mActivity;
    /**
     * These paths are built once for each instance from the external files directory. The town
     * database and PROJ folder sit under the library folder; the car routing and address databases
     * sit under the car folder.
     */
    String _sqliteTaiwanFoler = BearFunction.getExternalFilesDir() + "/" + BearConfig.OfflineDirName + "/" + BearConfig.OfflineSqliteTaiwanCarFolder;
    String _sqliteTaiwanProj = BearFunction.getExternalFilesDir() + "/" + BearConfig.OfflineDirName + "/" + BearConfig.OfflineEasymapLibaryDir + "/" + BearConfig.OfflineSqliteTaiwanCarProj;
    String _sqliteTaiwanDBTown = BearFunction.getExternalFilesDir() + "/" + BearConfig.OfflineDirName + "/" + BearConfig.OfflineEasymapLibaryDir + "/" + BearConfig.OfflineSqliteTaiwanTown;
    String _sqliteTaiwanDB = _sqliteTaiwanFoler + "/" + BearConfig.OfflineSqliteTaiwanCar;
    String _sqliteTaiwanDBAddr = _sqliteTaiwanFoler + "/" + BearConfig.OfflineSqliteTaiwanAddress;

    public BearNanoHttpWebserver(BearMainActivity _activity)
    {
        // Only records host and port; NanoHTTPD begins listening when start is called on the
        // instance.
        super(DEFAULT_SERVER_HOSTNAME, DEFAULT_SERVER_PORT);
        this.mActivity = _activity;
    }

    /**
     * Returns the tile_data blob for one tile from <dbName>/<dbName>.db under the offline folder.
     * Returns null when the name is empty, escapes the folder, the file is missing, no row
     * matches, or anything throws, including a non-numeric z or y.
     */
    public byte[] getTiles(String tmpZ, String tmpX, String tmpY, String dbName)
    {
        if (BearFunction.isEmpty(dbName)) { return null; }
        else
        {
            try
            {
                // TMS
                String z = tmpZ;
                String x = tmpX;
                // Requests count rows from the top while the tiles table stores TMS rows counted
                // from the bottom, so the row is flipped as 2^z - y - 1; for z=3 and y=2 the
                // stored row is 8 - 2 - 1 = 5.
                String y = String.valueOf((1 << Integer.valueOf(z)) - Integer.valueOf(tmpY) - 1);

                byte[] _byteArr = null;
                String[] columns =
                new String[] { "tile_data" };
                String[] whereArgs =
                new String[] { z, x, y };
                String dbFileName = dbName + ".db";
                // Rejects names such as ../x that would resolve outside the offline folder, and
                // does so before the existence test so no outside path is checked.
                if (!isInsideFolder(BearFunction.getExternalFilesDir() + "/" + BearConfig.OfflineDirName, dbName + "/" + dbFileName)) { return _byteArr; }
                String mapPath = BearFunction.getExternalFilesDir() + "/" + BearConfig.OfflineDirName + "/" + dbName + "/" + dbFileName;
                File _mapFile = new File(mapPath);
                if (!_mapFile.exists()) { return _byteArr; }
                // Opened for each tile request and closed below, so no handle is kept between
                // requests; NO_LOCALIZED_COLLATORS skips Android's locale metadata setup, so the
                // tile file needs no android_metadata table.
                SQLiteDatabase _sqliteDatabase = SQLiteDatabase.openDatabase(mapPath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
                // The limit of "1" returns at most one row, and the empty orderBy leaves the query
                // unordered.
                Cursor cursor = _sqliteDatabase.query("tiles", columns, "zoom_level =? AND tile_column=? AND tile_row=?", whereArgs, null, null, "", "1");

                int _blobIdx = 0;
                if (cursor != null)
                {
                    if (cursor.getCount() >= 1)
                    {
                        cursor.moveToFirst();
                        _byteArr = cursor.getBlob(cursor.getColumnIndex(columns[_blobIdx]));
                    }
                    cursor.close();
                }
                _sqliteDatabase.close();

                return _byteArr;

            }
            catch (Exception e)
            {
                BearFunction.BearLog(TAG, "getTiles:" + e.toString() + " " + dbName);
                return null;
            }
        }
    }

    /**
     * Loads <dbName>.style from the <dbName> subfolder of the offline folder as text; an empty
     * name, a name escaping the folder, or any load error gives an empty string.
     */
    public String getMapStyle(String dbName)
    {
        String _retString = "";
        try
        {
            if (!BearFunction.isEmpty(dbName))
            {
                String _fileName = dbName + ".style";
                String _path = BearConfig.OfflineDirName + "/" + dbName;
                // The base here is the relative folder name, so both sides of the containment
                // check resolve against the same working directory; this tests only for escape,
                // not for existence.
                if (!isInsideFolder(BearConfig.OfflineDirName, dbName + "/" + _fileName)) { return ""; }
                _retString = BearFunction.loadFileToString(_fileName, _path);
            }
            return _retString;
        }
        catch (Exception e)
        {
            BearFunction.BearLog(TAG, "getMapStyle:" + e.toString() + " " + dbName);
            return "";
        }
    }

    /**
     * Same lookup as getMapStyle but for <fileName>.v3 in the <fileName> subfolder, with the same
     * empty-string results on an empty name, an escape or an error.
     */
    public String getMapV3(String fileName)
    {
        String _retString = "";
        try
        {
            if (!BearFunction.isEmpty(fileName))
            {
                String _fileName = fileName + ".v3";
                String _path = BearConfig.OfflineDirName + "/" + fileName;
                if (!isInsideFolder(BearConfig.OfflineDirName, fileName + "/" + _fileName)) { return ""; }
                _retString = BearFunction.loadFileToString(_fileName, _path);
            }
            return _retString;
        }
        catch (Exception e)
        {
            BearFunction.BearLog(TAG, "getMapV3:" + e.toString() + " " + fileName);
            return "";
        }
    }

    /**
     * Reads <fileName>.kmz directly from the offline folder, with no subfolder, into one array
     * sized from the file length.
     */
    public byte[] getKmzByte(String fileName)
    {
        byte[] retByte = null;
        if (BearFunction.isEmpty(fileName)) { return null; }
        try
        {
            String _path = BearFunction.getExternalFilesDir() + "/" + BearConfig.OfflineDirName;
            String _fileName = fileName + ".kmz";
            if (!isInsideFolder(_path, _fileName)) { return null; }
            File fi = new File(_path + "/" + _fileName);
            // A missing file reports length 0, so the array is empty and the FileInputStream
            // constructor then throws; the catch returns that empty array rather than null, and
            // serve sends it as a zero-length body.
            int fileSize = (int) fi.length();
            retByte = new byte[fileSize];
            BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(fi));
            bufferedInputStream.read(retByte, 0, retByte.length);
            bufferedInputStream.close();
            return retByte;
        }
        catch (Exception e)
        {
            BearFunction.BearLog(TAG, "getKmzByte:" + e.toString() + " " + fileName);
            return retByte;
        }
    }

    /**
     * Loads <zip>.json from the offline folder when cityTown is empty, otherwise
     * <zip>/<cityTown>.json; zip 100 with town A reads 100/A.json. An empty zip code, a name
     * escaping the folder or a load error gives "".
     */
    public String getJsonStr(String TaiwanZipCode, String cityTown)
    {
        if (BearFunction.isEmpty(TaiwanZipCode)) { return ""; }
        else
        {
            try
            {
                String _fileName = !BearFunction.isEmpty(cityTown) ? TaiwanZipCode + "/" + cityTown : TaiwanZipCode;
                if (!isInsideFolder(BearConfig.OfflineDirName, _fileName + ".json")) { return ""; }
                return BearFunction.loadFileToString(_fileName + ".json", BearConfig.OfflineDirName);
            }
            catch (Exception e)
            {
                BearFunction.BearLog(TAG, "getJsonStr:" + e.toString() + " " + TaiwanZipCode);
                return "";
            }
        }
    }


    /**
     * Finds the Town polygon that contains the point and returns its city name for type 0, or city
     * name followed by town name for any other type; gives "" when no polygon matches or on error.
     */
    public String getCityTownName(Double lon, Double lat, int type)
    {
        // A coordinate of exactly 0 on either axis counts as no position; this check runs outside
        // the try, so a null Double throws on unboxing back to the caller.
        if (lat == 0 || lon == 0) { return ""; }

        String retStr = "";
        Database mSpatialite = null;
        try
        {

            mSpatialite = new Database();

            // With the CREATE flag a missing database file is created empty, so a missing file
            // shows up as a query exception that the catch below handles.
            mSpatialite.open(_sqliteTaiwanDBTown, Constants.SQLITE_OPEN_READWRITE | Constants.SQLITE_OPEN_CREATE);
            // Points SpatiaLite at the PROJ data folder on this new connection before any spatial
            // function runs.
            String SQL1 = "SELECT PROJ_SetDatabasePath('" + _sqliteTaiwanProj + "');";
            mSpatialite.exec(SQL1, null);

            String _retString = "";
            // The doubles go into the WKT as lon then lat. Limit 1 means the loop body runs at
            // most once, so the result comes from the first matching polygon.
            Stmt a_Stmt = mSpatialite.prepare("SELECT cityname, townname FROM Town where Intersects(GEOMETRY,GeomFromText('POINT(" + lon + " " + lat + ")')) = 1  Limit 1 ");
            while (a_Stmt.step())
            {
                _retString = type == 0 ? a_Stmt.column_string(0) : a_Stmt.column_string(0) + a_Stmt.column_string(1);
            }
            a_Stmt.close();

            retStr = _retString;
        }
        catch (Exception e)
        {
            BearFunction.BearLog(TAG, "getCityTownName:" + e.toString() + " " + lat + " " + lon);
        }
        finally
        {
            // Close failures are swallowed so the result already computed is still returned.
            try
            {
                if (mSpatialite != null)
                {
                    mSpatialite.close();
                    mSpatialite = null;
                }
            }
            catch (Exception eF)
            {

            }
        }

        return retStr;
    }

    /**
     * Searches the V_Q_ADDRESS view for up to 10 rows whose city, name and address, joined
     * together, contain the keyword. Returns them as a Gson JSON array of BearOfflineAddressData:
     * "" for an empty keyword or on error, and "[]" when nothing matches.
     */
    public String getAddressPoint(String keyWord)
    {
        if (BearFunction.isEmpty(keyWord)) { return ""; }
        else
        {
            String retStr = "";
            Database mSpatialite = null;
            try
            {

                List<BearOfflineAddressData> mResultList = new ArrayList<BearOfflineAddressData>();
                mSpatialite = new Database();

                mSpatialite.open(_sqliteTaiwanDBAddr, Constants.SQLITE_OPEN_READWRITE | Constants.SQLITE_OPEN_CREATE);
                String SQL1 = "SELECT PROJ_SetDatabasePath('" + _sqliteTaiwanProj + "');";
                mSpatialite.exec(SQL1, null);

                // escape quotes so the keyword stays inside the SQL string literal
                String _safeKeyWord = keyWord.replace("'", "''");
                // Only quotes are doubled, so % and _ in the keyword still act as LIKE wildcards.
                Stmt a_Stmt = mSpatialite.prepare("SELECT cityname,name,address,category ,lon ,lat,id from V_Q_ADDRESS where cityname||name||address like  '%" + _safeKeyWord + "%' Limit 10 ");

                // Starts at 1 and is pre-incremented, so the first kept row gets id "2" and the
                // next "3"; rows skipped for bad coordinates do not use up a number.
                int _cnt = 1;
                while (a_Stmt.step())
                {
                    String _cityName = a_Stmt.column_string(0);
                    String _name = a_Stmt.column_string(1);
                    String _address = a_Stmt.column_string(2);
                    String _category = a_Stmt.column_string(3);
                    String _lon = a_Stmt.column_string(4);
                    String _lat = a_Stmt.column_string(5);
                    String _id = a_Stmt.column_string(6);

                    // Rows whose lon or lat do not parse as numbers are dropped, so fewer than 10
                    // items can come back even when 10 rows matched.
                    if (BearFunction.isDouble(_lon) && BearFunction.isDouble(_lat))
                    {
                        BearOfflineAddressData _addressItem = new BearOfflineAddressData();

                        BearLatLng _latLng = new BearLatLng();
                        _latLng.lng = Double.parseDouble(_lon);
                        _latLng.lat = Double.parseDouble(_lat);
                        _addressItem.id = String.valueOf(++_cnt);
                        _addressItem.name = _name;
                        // The description is HTML: a name line and an address line joined by
                        // <br/>, plus a category line only when category is non-empty.
                        _addressItem.description = "名稱:" + _name + "<br/>地址:" + _address + "" + (!BearFunction.isEmpty(_category) ? "<br/>類型:" + _category : "");
                        // type carries the database id column, while id holds the running counter.
                        _addressItem.type = _id;
                        _addressItem.points = _latLng;
                        mResultList.add(_addressItem);
                    }


                }
                a_Stmt.close();
                Gson gson = new Gson();
                retStr = gson.toJson(mResultList);
            }
            catch (Exception e)
            {
                BearFunction.BearLog(TAG, "getAddressPoint:" + e.toString());
            }
            finally
            {
                try
                {
                    if (mSpatialite != null)
                    {
                        mSpatialite.close();
                        mSpatialite = null;
                    }
                }
                catch (Exception eF)
                {

                }
            }

            return retStr;
        }
    }

    /**
     * Computes a driving route between two coordinate strings and returns it as a JSON array of
     * BearOfflineNavRouteData, one item for each road link. Gives "" when any coordinate is not
     * numeric, when either point cannot be snapped to a road, or on error.
     */
    public String getNavigationRoute(String startLat, String startLon, String endLat, String endLon)
    {
        String retStr = "";
        Database mSpatialite = null;
        try
        {
            // The numeric check matters because all four strings are pasted straight into the SQL
            // text below.
            if (!BearFunction.isDouble(startLat) || !BearFunction.isDouble(startLon) || !BearFunction.isDouble(endLat) || !BearFunction.isDouble(endLon)) { return retStr; }
            mSpatialite = new Database();

            mSpatialite.open(_sqliteTaiwanDB, Constants.SQLITE_OPEN_READWRITE | Constants.SQLITE_OPEN_CREATE);
            String SQL1 = "SELECT PROJ_SetDatabasePath('" + _sqliteTaiwanProj + "');";
            mSpatialite.exec(SQL1, null);

            // Runs the same nearest-road search twice, joined by UNION ALL, first for the start
            // and then for the end. Candidates come from the roads spatial index within a 0.002
            // buffer of the point, in degrees because SRID 4326 is lon/lat. The closest road by
            // ST_Distance is kept, and CoPoint is the WKT of the nearest point on it.
            String _sqliteString = "SELECT CoPoint  ,RoadLine , node_from ,node_to ,LinkRowid FROM( SELECT asTEXT(ClosestPoint (geometry ,PointFromText('POINT (" + startLon + " " + startLat + ")',4326))) as CoPoint , asTEXT(geometry) as RoadLine, node_from ,node_to, ROWID as LinkRowid  FROM 'roads'  WHERE ROWID in (SELECT c.ROWID FROM 'roads' c  WHERE c.ROWID IN(SELECT ROWID  FROM SpatialIndex WHERE f_table_name = 'roads' AND search_frame = Buffer(PointFromText('POINT (" + startLon + " " + startLat + ")',4326), 0.002))) order by ST_Distance(geometry, PointFromText('POINT (" + startLon + " " + startLat + ")',4326)) limit 1 ) UNION ALL SELECT CoPoint  ,RoadLine , node_from ,node_to ,LinkRowid FROM( SELECT asTEXT(ClosestPoint (geometry ,PointFromText('POINT (" + endLon + " " + endLat + ")',4326))) as CoPoint , asTEXT(geometry) as RoadLine, node_from ,node_to, ROWID as LinkRowid  FROM 'roads'  WHERE ROWID in (SELECT c.ROWID FROM 'roads' c  WHERE c.ROWID IN(SELECT ROWID  FROM SpatialIndex WHERE f_table_name = 'roads' AND search_frame = Buffer(PointFromText('POINT (" + endLon + " " + endLat + ")',4326), 0.002))) order by ST_Distance(geometry, PointFromText('POINT (" + endLon + " " + endLat + ")',4326)) limit 1 ) ";
            Stmt a_Stmt = mSpatialite.prepare(_sqliteString);

            if (a_Stmt != null)
            {
                List<BearOfflineNavRouteData> mResultList = new ArrayList<BearOfflineNavRouteData>();

                String[] PointArray =
                new String[] { "", "" };
                // Rows arrive start first: the first non-empty CoPoint fills slot 0 and the next
                // fills slot 1. If the start finds no road but the end does, the end's point lands
                // in slot 0 and slot 1 stays empty, so no route is built.
                while (a_Stmt.step())
                {
                    if (PointArray[0].equals("")) { PointArray[0] = a_Stmt.column_string(0); }
                    else
                    {
                        if (PointArray[1].equals("")) { PointArray[1] = a_Stmt.column_string(0); }
                    }
                }
                a_Stmt.close();

                if (!PointArray[0].equals("") && !PointArray[1].equals(""))
                {
                    // Sets Options on byCar to FULL on this connection before the route SELECT
                    // below reads byCar.
                    String _sqlString2 = "UPDATE byCar SET Options = 'FULL'";
                    mSpatialite.exec(_sqlString2, null);
                    // Selects the byCar rows for the path between the two snapped points,
                    // left-joined to roads by LinkRowid. OutLink is the road's KML, reversed with
                    // ST_Reverse when the row's nodeFrom differs from the road's node_from, so
                    // points follow the direction of travel. A row with no matching road gets ''
                    // and is filtered out below.
                    _sqlString2 = "SELECT a.LinkRowid, a.Role,a.name ,b.length,CASE WHEN a.geometry is null THEN '' ELSE AsKML(a.geometry) END as OutGeom ,CASE WHEN b.geometry is null THEN '' WHEN a.nodeFrom == b.node_From THEN AsKML(b.geometry) ELSE AsKML(ST_Reverse(b.geometry)) END as OutLink FROM byCar a LEFT JOIN roads b ON (a.LinkRowid= b.ROWID ) WHERE PointFrom = PointFromText('" + PointArray[0] + "',4326) AND PointTo = PointFromText('" + PointArray[1] + "',4326)  ;";
                    Stmt b_Stmt = mSpatialite.prepare(_sqlString2);
                    if (b_Stmt != null)
                    {

                        while (b_Stmt.step())
                        {
                            String _linkRowid = b_Stmt.column_string(0);
                            String _mode = b_Stmt.column_string(1);
                            String _name = b_Stmt.column_string(2);
                            String _distance = b_Stmt.column_string(3);
                            String _outGeom = b_Stmt.column_string(4);
                            String _outLine = b_Stmt.column_string(5);

                            // Keeps only rows that have a link id, a name and link geometry, and
                            // drops those whose KML yields no points.
                            if (!BearFunction.isEmpty(_linkRowid) && !BearFunction.isEmpty(_name) && !BearFunction.isEmpty(_outLine))
                            {
                                ArrayList<BearLatLng> _latLngList = GetPoints(_outLine);
                                if (_latLngList != null && _latLngList.size() > 0)
                                {
                                    BearOfflineNavRouteData _rItem = new BearOfflineNavRouteData();
                                    _rItem.id = _linkRowid;
                                    _rItem.name = _name;
                                    _rItem.distance = _distance;
                                    _rItem.points = _latLngList;
                                    mResultList.add(_rItem);
                                }
                            }
                        }
                    }
                    b_Stmt.close();

                    Gson gson = new Gson();
                    // Reached only when both points were snapped, so a pair that was found but
                    // could not be routed yields "[]" rather than "".
                    retStr = gson.toJson(mResultList);
                }
            }

        }
        catch (Exception e)
        {
            BearFunction.BearLog(TAG, "getNavigationRoute:" + e.toString());
        }
        finally
        {
            try
            {
                if (mSpatialite != null)
                {
                    mSpatialite.close();
                    mSpatialite = null;
                }
            }
            catch (Exception eF)
            {

            }
        }

        return retStr;
    }

    /**
     * Uses the same snapping and routing steps as getNavigationRoute but returns the list itself
     * instead of JSON. The list is empty when coordinates are not numeric, a point cannot be
     * snapped or the first query fails; after a failure mid-loop it holds the items added before
     * it.
     */
    public ArrayList<BearOfflineNavRouteData> getNavigationRouteModel(String startLat, String startLon, String endLat, String endLon)
    {
        ArrayList<BearOfflineNavRouteData> mResultList = new ArrayList<BearOfflineNavRouteData>();
        Database mSpatialite = null;
        try
        {
            if (!BearFunction.isDouble(startLat) || !BearFunction.isDouble(startLon) || !BearFunction.isDouble(endLat) || !BearFunction.isDouble(endLon)) { return mResultList; }
            mSpatialite = new Database();

            mSpatialite.open(_sqliteTaiwanDB, Constants.SQLITE_OPEN_READWRITE | Constants.SQLITE_OPEN_CREATE);
            String SQL1 = "SELECT PROJ_SetDatabasePath('" + _sqliteTaiwanProj + "');";
            mSpatialite.exec(SQL1, null);

            String _sqliteString = "SELECT CoPoint  ,RoadLine , node_from ,node_to ,LinkRowid FROM( SELECT asTEXT(ClosestPoint (geometry ,PointFromText('POINT (" + startLon + " " + startLat + ")',4326))) as CoPoint , asTEXT(geometry) as RoadLine, node_from ,node_to, ROWID as LinkRowid  FROM 'roads'  WHERE ROWID in (SELECT c.ROWID FROM 'roads' c  WHERE c.ROWID IN(SELECT ROWID  FROM SpatialIndex WHERE f_table_name = 'roads' AND search_frame = Buffer(PointFromText('POINT (" + startLon + " " + startLat + ")',4326), 0.002))) order by ST_Distance(geometry, PointFromText('POINT (" + startLon + " " + startLat + ")',4326)) limit 1 ) UNION ALL SELECT CoPoint  ,RoadLine , node_from ,node_to ,LinkRowid FROM( SELECT asTEXT(ClosestPoint (geometry ,PointFromText('POINT (" + endLon + " " + endLat + ")',4326))) as CoPoint , asTEXT(geometry) as RoadLine, node_from ,node_to, ROWID as LinkRowid  FROM 'roads'  WHERE ROWID in (SELECT c.ROWID FROM 'roads' c  WHERE c.ROWID IN(SELECT ROWID  FROM SpatialIndex WHERE f_table_name = 'roads' AND search_frame = Buffer(PointFromText('POINT (" + endLon + " " + endLat + ")',4326), 0.002))) order by ST_Distance(geometry, PointFromText('POINT (" + endLon + " " + endLat + ")',4326)) limit 1 ) ";
            Stmt a_Stmt = mSpatialite.prepare(_sqliteString);

            if (a_Stmt != null)
            {
                String[] PointArray =
                new String[] { "", "" };
                while (a_Stmt.step())
                {
                    if (PointArray[0].equals("")) { PointArray[0] = a_Stmt.column_string(0); }
                    else
                    {
                        if (PointArray[1].equals("")) { PointArray[1] = a_Stmt.column_string(0); }
                    }
                }
                a_Stmt.close();

                if (!PointArray[0].equals("") && !PointArray[1].equals(""))
                {
                    String _sqlString2 = "UPDATE byCar SET Options = 'FULL'";
                    mSpatialite.exec(_sqlString2, null);
                    _sqlString2 = "SELECT a.LinkRowid, a.Role,a.name ,b.length,CASE WHEN a.geometry is null THEN '' ELSE AsKML(a.geometry) END as OutGeom ,CASE WHEN b.geometry is null THEN '' WHEN a.nodeFrom == b.node_From THEN AsKML(b.geometry) ELSE AsKML(ST_Reverse(b.geometry)) END as OutLink FROM byCar a LEFT JOIN roads b ON (a.LinkRowid= b.ROWID ) WHERE PointFrom = PointFromText('" + PointArray[0] + "',4326) AND PointTo = PointFromText('" + PointArray[1] + "',4326)  ;";
                    Stmt b_Stmt = mSpatialite.prepare(_sqlString2);
                    if (b_Stmt != null)
                    {

                        while (b_Stmt.step())
                        {
                            String _linkRowid = b_Stmt.column_string(0);
                            String _mode = b_Stmt.column_string(1);
                            String _name = b_Stmt.column_string(2);
                            String _distance = b_Stmt.column_string(3);
                            String _outGeom = b_Stmt.column_string(4);
                            String _outLine = b_Stmt.column_string(5);

                            if (!BearFunction.isEmpty(_linkRowid) && !BearFunction.isEmpty(_name) && !BearFunction.isEmpty(_outLine))
                            {
                                ArrayList<BearLatLng> _latLngList = GetPoints(_outLine);
                                if (_latLngList != null && _latLngList.size() > 0)
                                {
                                    BearOfflineNavRouteData _rItem = new BearOfflineNavRouteData();
                                    _rItem.id = _linkRowid;
                                    _rItem.name = _name;
                                    _rItem.distance = _distance;
                                    _rItem.points = _latLngList;
                                    mResultList.add(_rItem);
                                }
                            }
                        }
                    }
                    b_Stmt.close();
                }
            }

        }
        catch (Exception e)
        {
            BearFunction.BearLog(TAG, "getNavigationRouteModel:" + e.toString());
        }
        finally
        {
            try
            {
                if (mSpatialite != null)
                {
                    mSpatialite.close();
                    mSpatialite = null;
                }
            }
            catch (Exception eF)
            {

            }
        }
        return mResultList;
    }

    /**
     * Resolves both the base and base/relativeName to canonical paths, with .. removed and links
     * followed, and accepts the target only if it lies strictly below the base. For base /a and
     * name ../b/c the target /b/c fails. The trailing separator also rejects the base itself and
     * siblings such as /ab. An IOException during resolution counts as outside.
     */
    private static boolean isInsideFolder(String baseDir, String relativeName)
    {
        try
        {
            String _base = new File(baseDir).getCanonicalPath();
            String _target = new File(baseDir, relativeName).getCanonicalPath();
            return _target.startsWith(_base + File.separator);
        }
        catch (IOException e) { return false; }
    }

    /**
     * Parses a KML fragment, takes the text of the first coordinates element, and splits it on
     * single spaces into lon,lat pairs; "121.5,25.0 121.6,25.1" gives two points.
     */
    public ArrayList<BearLatLng> GetPoints(String _input)
    {
        ArrayList<BearLatLng> _pointsList = new ArrayList<BearLatLng>();
        try
        {
            Document doc;
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            InputSource is = new InputSource(new StringReader(_input));
            doc = db.parse(is);

            NodeList _NodeList = doc.getElementsByTagName("coordinates");
            String coordinates = _NodeList.item(0).getTextContent();
            String[] pairs = coordinates.split(" ");
            for (String pair : pairs) {
                String[] lonLat = pair.split(",");
                // Pairs with a third value such as altitude, or with non-numeric parts, are
                // skipped rather than failing the whole list.
                if(lonLat != null && lonLat.length == 2 && BearFunction.isDouble(lonLat[0]) && BearFunction.isDouble(lonLat[1]))
                {
                    BearLatLng _latLng = new BearLatLng();
                    _latLng.lng = Double.parseDouble(lonLat[0]);
                    _latLng.lat = Double.parseDouble(lonLat[1]);
                    _pointsList.add(_latLng);
                }
            }
        }
        catch (Exception eF) { }
        // Any parse error, including input with no coordinates element, is swallowed and the
        // points gathered so far are returned, often none; the route helpers treat an empty list
        // as no geometry.
        return _pointsList;
    }

    /**
     * Dispatches on the mode parameter. Depending on the mode, osmData carries a database name,
     * file name, zip code or keyword, and x and y carry lon and lat. An unknown or missing mode
     * returns null.
     */
    @Override
    public Response serve(IHTTPSession session)
    {
        String uri = session.getUri();
        Map<String, String> files = new HashMap<String, String>();

        // For POST, parseBody must run before getParameters so that URL-encoded body fields join
        // the query parameters.
        if (session.getMethod() == Method.POST)
        {
            try { session.parseBody(files); }
            catch (IOException | ResponseException e) { return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, "parseBody failed: " + e.getMessage()); }
        }

        Map<String, List<String>> parms = session.getParameters();
        // Each parameter takes its first value, or "" when absent, so the helpers see empty
        // strings rather than null.
        String _mode = parms.containsKey("mode") && parms.get("mode").size() > 0 ? parms.get("mode").get(0) : "";
        String x = parms.containsKey("x") && parms.get("x").size() > 0 ? parms.get("x").get(0) : "";
        String y = parms.containsKey("y") && parms.get("y").size() > 0 ? parms.get("y").get(0) : "";
        String z = parms.containsKey("z") && parms.get("z").size() > 0 ? parms.get("z").get(0) : "";
        String osmData = parms.containsKey("osmData") && parms.get("osmData").size() > 0 ? parms.get("osmData").get(0) : "";
        String cityTown = parms.containsKey("cityTownName") && parms.get("cityTownName").size() > 0 ? parms.get("cityTownName").get(0) : "";

        if (_mode.equals("getMap"))
        {
            byte[] _byteArr = getTiles(z, x, y, osmData);
            ByteArrayInputStream _bais = null;
            long _len = 0;
            // A missing tile leaves a null stream with length 0, which is still sent with status
            // OK.
            if (_byteArr != null)
            {
                _bais = new ByteArrayInputStream(_byteArr);
                _len = _byteArr.length;
            }
            Response response = newFixedLengthResponse(Response.Status.OK, "application/x-protobuf", _bais, _len);
            response.addHeader("Access-Control-Allow-Origin", "*");
            response.addHeader("Content-Transfer-Encoding", "binary");
            return response;
        }
        else if(_mode.equals("getMapStyle"))
        {
            // The body is the style text, or empty on failure; CORS is open to any origin, and
            // Max-Age lets browsers cache the preflight result for 86400 seconds, one day.
            Response response = newFixedLengthResponse(getMapStyle(osmData));
            response.addHeader("Access-Control-Allow-Origin" , "*");
            response.addHeader("Content-Type" ,"text/json");
            response.addHeader("Access-Control-Max-Age","86400");
            response.addHeader("Vary","Accept-Encoding, Origin");
            return response;
        }
        else if(_mode.equals("getV3"))
        {
            Response response = newFixedLengthResponse(getMapV3(osmData));
            response.addHeader("Access-Control-Allow-Origin","*");
            response.addHeader("Content-Type","text/plain");
            response.addHeader("Access-Control-Max-Age","86400");
            response.addHeader("Vary","Accept-Encoding, Origin");
            return response;
        }
        else if (_mode.equals("getKmz"))
        {
            byte[] _byteArr = getKmzByte(osmData);
            ByteArrayInputStream _bais = null;
            long _len = 0;
            if (_byteArr != null)
            {
                _bais = new ByteArrayInputStream(_byteArr);
                _len = _byteArr.length;
            }
            // KMZ bytes reuse the tile response's shape and content type; the empty array from a
            // missing file produces a zero-length body.
            Response response = newFixedLengthResponse(Response.Status.OK, "application/x-protobuf", _bais, _len);
            response.addHeader("Access-Control-Allow-Origin", "*");
            response.addHeader("Content-Transfer-Encoding", "binary");
            return response;
        }
        else if (_mode.equals("getJson"))
        {
            Response r = newFixedLengthResponse(getJsonStr(osmData , cityTown));
            r.addHeader("Access-Control-Allow-Origin", "*");
            r.addHeader("Content-Type", "text/json");
            r.addHeader("Access-Control-Max-Age", "86400");
            r.addHeader("Vary", "Accept-Encoding, Origin");
            return r;
        }
        else if (_mode.equals("getAddressPoint"))
        {
            Response r = newFixedLengthResponse(getAddressPoint(osmData));
            r.addHeader("Access-Control-Allow-Origin", "*");
            r.addHeader("Content-Type", "text/plain");
            r.addHeader("Access-Control-Max-Age", "86400");
            r.addHeader("Vary", "Accept-Encoding, Origin");
            return r;
        }
        else if (_mode.equals("getNavRoute"))
        {
            // The start comes from the activity's GPS tracker and the end from the request, with y
            // as latitude and x as longitude.
            String startLat = String.valueOf(mActivity.mGpsTracker.getLatitude());
            String startLon = String.valueOf(mActivity.mGpsTracker.getLongitude());
            String endLat = y;
            String endLon = x;
            Response r = newFixedLengthResponse(getNavigationRoute( startLat ,startLon ,endLat , endLon));
            // The route starts at the user's position: only the app's own map page, a file page
            // whose requests carry the origin "null" or "file://", may read it.
            String origin = session.getHeaders().get("origin");
            if ("null".equals(origin) || "file://".equals(origin)) r.addHeader("Access-Control-Allow-Origin", origin);
            r.addHeader("Content-Type", "text/plain");
            r.addHeader("Access-Control-Max-Age", "86400");
            r.addHeader("Vary", "Accept-Encoding, Origin");
            return r;

        }
        else if (_mode.equals("getCityTownName"))
        {
            // x is passed as lon and y as lat, with type 1 so the reply is city plus town name;
            // non-numeric input yields an empty body without touching the database.
            Response r = newFixedLengthResponse( (BearFunction.isDouble(x) && BearFunction.isDouble(y))  ? getCityTownName(Double.valueOf(x), Double.valueOf(y), 1) : "");
            r.addHeader("Access-Control-Allow-Origin", "*");
            r.addHeader("Content-Type", "text/plain");
            // The preflight cache here lasts 256 seconds instead of the 86400 used by the other
            // modes.
            r.addHeader("Access-Control-Max-Age", "256");
            r.addHeader("Vary", "Accept-Encoding, Origin");
            return r;
        }

        else { return null; }

    }
}
