/*
 * Reads every row of the danwr table into DanwrList objects, taking the department name,
 * description, longitude and latitude as strings. excuteSql runs any other statement on the
 * writable handle. Both reach the database through private accessors that build a new DbHelper
 * from the saved Context when the handle they get back is not open.
 */
package com.meltedor.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.meltedor.db.DbHelper;
import com.meltedor.entity.DanwrList;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 
 *         描述：犧牲單位
 */

public class DanwrListDAO {
	private DbHelper dbHelper;
	private Context context;
	
	public DanwrListDAO(Context ctx) {
		dbHelper = new DbHelper(ctx);
		context = ctx;
	}
	
	public void closeDB() {
		dbHelper.close();
	}

	/**
	 * If the helper hands back a closed database, a new DbHelper replaces the field and its handle
	 * is returned without being checked again.
	 */
	private SQLiteDatabase getReadableDatabase(){

		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if(db.isOpen())
			return db;
		else {
			dbHelper = new DbHelper(context);
			return dbHelper.getReadableDatabase();
		}
	}
	

	private SQLiteDatabase getWritableDatabase(){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if(db.isOpen())
			return db;
		else {
			dbHelper = new DbHelper(context);
			return dbHelper.getWritableDatabase();
		}			
	}

    public List<DanwrList> getDanwrListAll() {
    	DanwrList objDanwrList = null;
    	
        String deptname,description;
        String longitude,latitude;
       
        SQLiteDatabase db = getReadableDatabase();
        
        // No selection and no ordering are given, so all rows come back in SQLite's unspecified
        // order. Indexes 0 to 3 below follow this column list.
        Cursor cursor = db.query("danwr", 
                                new String[] { "deptname", "description", "longitude" , "latitude"},
                                null, null, null, null, 
                                null );	
        
        List<DanwrList> objDanwrListAll = new ArrayList<DanwrList>();
        
        try {
            if (cursor != null ) {
            	  if  (cursor.moveToFirst()) { 
                    do { 
                    	  deptname =cursor.getString(0);
                    	  description =cursor.getString(1);
                    	  longitude =cursor.getString(2);
                    	  latitude =cursor.getString(3);

                    	  objDanwrList = new DanwrList(); 
                    	  objDanwrList.setDeptname(deptname); 
                    	  objDanwrList.setDescription(description);
                    	  objDanwrList.setLongitude(longitude); 
                    	  objDanwrList.setLatitude(latitude); 
                    	  
                    	  objDanwrListAll.add(objDanwrList);
                    } while (cursor.moveToNext());
                }
            }
            
        } finally {
        	 if (cursor != null) {
                 cursor.close();
             }
        }
        
        return objDanwrListAll;
    }
	
	
    /**
     * Executes the string as one statement with no bind arguments and returns nothing; errors
     * surface as SQLException.
     */
    public void excuteSql(String Sql){
    	SQLiteDatabase db = getWritableDatabase(); 
    	
    	db.execSQL(Sql);
    	
    }
    
}
