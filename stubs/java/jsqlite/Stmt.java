/*
 * Stand-in of jsqlite.Stmt (not served by Maven Central): a prepared statement of Database, run on
 * Android's SQLite. The SQL is compiled at prepare (an error there is thrown as jsqlite.Exception, as
 * jsqlite does); the first step() runs it with the bound values: a query (SELECT, PRAGMA) then gives
 * its rows one step at a time, any other statement runs once and step() answers false.
 */
package jsqlite;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public class Stmt {

    private final Database database;
    private final String sql;
    private final List<String> args = new ArrayList<>();
    private Cursor cursor;
    private boolean done = false;

    Stmt(Database database, String sql) throws jsqlite.Exception {
        this.database = database;
        this.sql = sql;
        try {
            database.db.compileStatement(sql).close();
        } catch (RuntimeException e) {
            throw new jsqlite.Exception(String.valueOf(e.getMessage()));
        }
    }

    /** Binds the text value of parameter pos (1 = the first "?"). */
    public void bind(int pos, String value) throws jsqlite.Exception {
        if (cursor != null || done) {
            throw new jsqlite.Exception("statement already run");
        }
        while (args.size() < pos) {
            args.add(null);
        }
        args.set(pos - 1, value);
    }

    public boolean step() throws jsqlite.Exception {
        try {
            if (cursor == null && !done) {
                int type = DatabaseUtils.getSqlStatementType(sql);
                if (type == DatabaseUtils.STATEMENT_SELECT || type == DatabaseUtils.STATEMENT_PRAGMA) {
                    cursor = database.db.rawQuery(sql, args.toArray(new String[0]));
                } else {
                    SQLiteStatement statement = database.db.compileStatement(sql);
                    try {
                        for (int i = 0; i < args.size(); i++) {
                            if (args.get(i) == null) statement.bindNull(i + 1);
                            else statement.bindString(i + 1, args.get(i));
                        }
                        int changed = statement.executeUpdateDelete();
                        if (type == DatabaseUtils.STATEMENT_UPDATE) {
                            database.setChanges(changed);
                        }
                    } finally {
                        statement.close();
                    }
                    done = true;
                    return false;
                }
            }
            if (cursor == null) {
                return false;
            }
            return cursor.moveToNext();
        } catch (RuntimeException e) {
            throw new jsqlite.Exception(String.valueOf(e.getMessage()));
        }
    }

    int column_count() throws jsqlite.Exception {
        return row().getColumnCount();
    }

    public String column_string(int col) throws jsqlite.Exception {
        return row().isNull(col) ? null : row().getString(col);
    }

    public int column_int(int col) throws jsqlite.Exception {
        return row().getInt(col);
    }

    public Object column(int col) throws jsqlite.Exception {
        return Database.value(row(), col);
    }

    public void close() throws jsqlite.Exception {
        if (cursor != null) {
            cursor.close();
            cursor = null;
        }
        done = true;
    }

    private Cursor row() throws jsqlite.Exception {
        if (cursor == null || cursor.isBeforeFirst() || cursor.isAfterLast()) {
            throw new jsqlite.Exception("no current row");
        }
        return cursor;
    }
}
