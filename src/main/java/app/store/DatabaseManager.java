/*
 * Holds an AppDatabaseHelper made from the given context; close releases that helper.
 */
package app.store;

import android.content.Context;

import app.firedb.AppDatabaseHelper;

/**
 * 数据库管理器
 */
public class DatabaseManager {
	
	private AppDatabaseHelper helper;
	private Context context;
	
	public DatabaseManager(Context context) {
		helper = new AppDatabaseHelper(context);
		this.context = context;
	}

    public void close(){
    	helper.close();
    }
}
