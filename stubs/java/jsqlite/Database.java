/*
 * Stand-in of jsqlite.Database (the Java binding of SQLite with SpatiaLite; not served by Maven
 * Central), written from the app's callers. Plain SQL is handed on to Android's SQLite
 * (android.database.sqlite): open with the jsqlite open flags, exec (rows to an optional Callback),
 * prepare -> Stmt (bind, step, columns), changes, close.
 *
 * SpatiaLite itself is not rebuilt here: its spatial SQL functions (Intersects, GeomFromText,
 * PointFromText, ClosestPoint, AsKML, InitSpatialMetaData, ...), its virtual tables (SpatialIndex,
 * VirtualRouting networks such as byCar) and PROJ are missing, so a statement that uses them fails
 * the way jsqlite reports any SQLite error: prepare or exec throws jsqlite.Exception
 * ("no such function: ..." / "no such table: ..."). Only the connection set-up the callers run first
 * is there: PROJ_SetDatabasePath(path) answers the path it is given (no projection is done here, so
 * there is no proj.db to point at), and spatialite_create() loads nothing.
 */
package jsqlite;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

public class Database {

    SQLiteDatabase db;
    private long changes = 0;

    public void open(String filename, int mode) throws jsqlite.Exception {
        int flags = SQLiteDatabase.NO_LOCALIZED_COLLATORS;
        flags |= (mode & Constants.SQLITE_OPEN_READWRITE) != 0 ? SQLiteDatabase.OPEN_READWRITE : SQLiteDatabase.OPEN_READONLY;
        if ((mode & Constants.SQLITE_OPEN_CREATE) != 0) {
            flags |= SQLiteDatabase.CREATE_IF_NECESSARY;
        }
        try {
            close();
            db = SQLiteDatabase.openDatabase(filename, null, flags);
            db.setCustomScalarFunction("PROJ_SetDatabasePath", path -> path);
        } catch (RuntimeException e) {
            throw new jsqlite.Exception(String.valueOf(e.getMessage()));
        }
    }

    /** SpatiaLite's start on this connection: there is no SpatiaLite to load here. */
    public void spatialite_create() throws jsqlite.Exception {
        checkOpen();
    }

    public void exec(String sql, Callback cb) throws jsqlite.Exception {
        Stmt stmt = prepare(sql);
        try {
            while (stmt.step()) {
                if (cb != null) {
                    String[] row = new String[stmt.column_count()];
                    for (int i = 0; i < row.length; i++) {
                        row[i] = stmt.column_string(i);
                    }
                    if (cb.newrow(row)) {
                        break;
                    }
                }
            }
        } finally {
            stmt.close();
        }
    }

    public Stmt prepare(String sql) throws jsqlite.Exception {
        checkOpen();
        return new Stmt(this, sql);
    }

    /** Rows changed by the last INSERT, UPDATE or DELETE run on this connection. */
    public long changes() {
        return changes;
    }

    void setChanges(long changes) {
        this.changes = changes;
    }

    public void close() throws jsqlite.Exception {
        if (db != null) {
            try {
                db.close();
            } catch (SQLiteException e) {
                throw new jsqlite.Exception(String.valueOf(e.getMessage()));
            } finally {
                db = null;
            }
        }
    }

    private void checkOpen() throws jsqlite.Exception {
        if (db == null || !db.isOpen()) {
            throw new jsqlite.Exception("database not open");
        }
    }

    static Object value(Cursor cursor, int column) {
        switch (cursor.getType(column)) {
            case Cursor.FIELD_TYPE_NULL: return null;
            case Cursor.FIELD_TYPE_INTEGER: return cursor.getLong(column);
            case Cursor.FIELD_TYPE_FLOAT: return cursor.getDouble(column);
            case Cursor.FIELD_TYPE_BLOB: return cursor.getBlob(column);
            default: return cursor.getString(column);
        }
    }
}
