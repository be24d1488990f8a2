/*
 * Keeps named settings in the Setting table, one row per describe, settingName and settingValue.
 * addSetting inserts a row, getSettingAll lists rows in _id order, updateByName rewrites the value
 * of every row with a given name, and doCmd runs any statement. Handles come from accessors that
 * build a new DbHelper from the saved Context when the database they get back is closed.
 */
package com.meltedor.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.meltedor.db.DbHelper;
import com.meltedor.entity.Setting;

import java.util.ArrayList;
import java.util.List;

/**
 * 資料庫 Setting operator
 */

public class SettingDAO {  
	private DbHelper dbHelper;
	private Context context;
	
	public SettingDAO(Context ctx) {
		dbHelper = new DbHelper(ctx);
		context = ctx;
	}
	

	public void closeDB() {
		dbHelper.close();
	}

	private SQLiteDatabase getReadableDatabase(){

		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if(db.isOpen())
			return db;
		else {
			dbHelper = new DbHelper(context);
			return dbHelper.getReadableDatabase();
		}
	}
	

	/**
	 * Public, unlike the read accessor, so callers can take the writable handle directly. If it
	 * comes back closed, a new DbHelper replaces the field and its handle is returned.
	 */
	public SQLiteDatabase getWritableDatabase(){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if(db.isOpen())
			return db;
		else {
			dbHelper = new DbHelper(context);
			return dbHelper.getWritableDatabase();
		}			
	}

    //add setting
    public void addSetting(String describe, String settingName, String settingValue) {
        
        // Nothing here checks for an existing settingName, and the row id that insert returns is
        // dropped.
        SQLiteDatabase db = getWritableDatabase();
        
        ContentValues values = new ContentValues();
        values.put("describe", describe);
        values.put("settingName", settingName);
        values.put("settingValue", settingValue);

        db.insert("Setting", null, values);
    }
    
	
	//get All ----------------------------------------
    public List<Setting> getSettingAll() {

        SQLiteDatabase db = getReadableDatabase();
        
        Cursor cursor = db.query("Setting", 
                                new String[] { "_id", "describe", "settingName" , "settingValue"},
                                null, null, 
                                null, null, "_id" );	

        
        List<Setting> listSetting = new ArrayList<Setting>();
        try {
            if (cursor != null ) {
            	  if  (cursor.moveToFirst()) { 
                    do { 
                    	// _id is read as a string; the column indexes follow the projection above.
                    	String _id   		=cursor.getString(0);
                    	String describe   		=cursor.getString(1);
                    	String settingName   	=cursor.getString(2);
                    	String settingValue   	=cursor.getString(3);
                      	
                    	Setting objSetting = new Setting();
                    	objSetting.set_id(_id);
                    	objSetting.setDescribe(describe);
                    	objSetting.setSettingName(settingName);
                    	objSetting.setSettingValue(settingValue);
                    	
                    	listSetting.add(objSetting);
                    } while (cursor.moveToNext());
                }
            }
            
        } finally {
        	 if (cursor != null) {
                 cursor.close();
             }
        }
        return listSetting;
    }  

	//------------------------------------------------------------
    
    
//  setting update
  public void updateByName(String settingName, String settingValue) {

  	// Updates every row whose settingName matches. If no row matches, nothing is written and
  	// nothing is inserted, so the name must first be added with addSetting.
  	SQLiteDatabase db = getWritableDatabase();
      ContentValues values= new ContentValues();     
      values.put("settingValue", settingValue); 

      
		String where = "settingName= ? "; //定義where語句
	    String[] whereValue ={ settingName };
      
      db.update("Setting", values, where, whereValue);
	}
  
  
  //for db operator
  public void doCmd(String cmdstring){
  	// Executes the string as a single statement without bind arguments; a failure throws
  	// SQLException.
  	SQLiteDatabase db = getWritableDatabase(); 
  	
  	db.execSQL(cmdstring);
  	
  }
  
	
	
}
