package app.firedb;

import android.content.Context;

import com.meltedor.db.DbHelper;

/** The local database (NFA119APP.db) under the name the DAOs use: its schema is DbHelper's. */
public class AppDatabaseHelper extends DbHelper {

    public AppDatabaseHelper(Context context) {
        super(context);
    }
}
