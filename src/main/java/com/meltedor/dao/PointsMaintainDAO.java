/*
 * Stores user-defined points in the PointsMaintain table, each row identified by Seq and holding
 * the kind, latitude, longitude, area, address and description as text. addPoints inserts a row
 * and returns its id, and getPointsAll lists every row in Seq order. updateAllBySeq overwrites the
 * six data columns for one Seq, deleteBySeq removes it, and excuteSql runs any other statement.
 * Each method reaches the database through private accessors that build a new DbHelper from the
 * saved Context when its handle is closed.
 */
package com.meltedor.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.meltedor.db.DbHelper;
import com.meltedor.entity.PointsMaintain;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 描述：自定義據點 資料庫一般操作
 */

public class PointsMaintainDAO {  
	private DbHelper dbHelper;
	private Context context;
	
	public PointsMaintainDAO(Context ctx) {
		dbHelper = new DbHelper(ctx);
		context = ctx;
	}
	

	public void closeDB() {
		dbHelper.close();
	}

	/**
	 * A closed handle from the helper causes a new DbHelper to replace the field; the
	 * replacement's handle is returned without another check.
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

    //add Points -------------------------------
	
	public long addPoints(String Kind, String Latitude, String Longitude, String Area,
			String Address,String Descr) {
		
		SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("Kind", Kind);
        values.put("Latitude", Latitude);
        values.put("Longitude", Longitude);
        values.put("Area", Area);
        values.put("Address", Address);
        values.put("Descr", Descr);
        // insert returns the new row id, or -1 when the row could not be written, and that value
        // goes straight back to the caller.
        return db.insert("PointsMaintain", null, values);
	}
	
    //--------------------------------------------
    
    
	//get All ----------------------------------------
    public List<PointsMaintain> getPointsAll() {

        SQLiteDatabase db = getReadableDatabase();
        
        // Seq comes back at index 0 and is read as a string; the other columns follow this list.
        // Ordering by Seq compares values by their stored type.
        Cursor cursor = db.query("PointsMaintain", 
                                new String[] { "Seq", "Kind", "Latitude" , "Longitude" ,  "Area" , "Address" , "Descr"},
                                null, null, 
                                null, null, "Seq" );	

        
        List<PointsMaintain> listPointsMaintain = new ArrayList<PointsMaintain>();
        try {
            if (cursor != null ) {
            	  if  (cursor.moveToFirst()) { 
                    do { 
                    	String Seq   		=cursor.getString(0);
                    	String Kind   		=cursor.getString(1);
                    	String Latitude   	=cursor.getString(2);
                    	String Longitude   	=cursor.getString(3);
                    	String Area   		=cursor.getString(4);
                    	String Address   	=cursor.getString(5);
                    	String Descr   		=cursor.getString(6);
                    	
                    	PointsMaintain objPointsMaintain = new PointsMaintain();
                    	objPointsMaintain.setSeq(Seq);
                    	objPointsMaintain.setKind(Kind);
                    	objPointsMaintain.setLatitude(Latitude);
                    	objPointsMaintain.setLongitude(Longitude);
                    	objPointsMaintain.setArea(Area);
                    	objPointsMaintain.setAddress(Address);
                    	objPointsMaintain.setDescr(Descr);

                    	listPointsMaintain.add(objPointsMaintain);
                    } while (cursor.moveToNext());
                }
            }
            
        } finally {
        	 if (cursor != null) {
                 cursor.close();
             }
        }
        return listPointsMaintain;
    }  
	
    //----------------------------------------------------
    
    
    //update All by Seq ----------------------------------------------------
    public void updateAllBySeq(String Seq, String Kind,
            String Latitude, String Longitude,
            String Area, String Address, String Descr) {

    	// All six columns are overwritten, so a caller that changes one field must pass the
    	// current values of the rest, and a null argument stores NULL. Rows with a different Seq
    	// are untouched, and the count of changed rows is not returned.
    	SQLiteDatabase db = getWritableDatabase();
		ContentValues values= new ContentValues();     
		values.put("Kind", Kind); 
		values.put("Latitude", Latitude); 
		values.put("Longitude", Longitude); 
		values.put("Area", Area); 
		values.put("Address", Address); 
		values.put("Descr", Descr);
        
		String where = "Seq= ? "; //定義where語句
	    String[] whereValue ={ Seq };
	    
	    db.update("PointsMaintain", values, where, whereValue);
	}
    
    //------------------------------------------------------------
    
    
    //delete by Seq ----------------------------------------------------------
    public int deleteBySeq(String Seq) {
    	SQLiteDatabase db = getWritableDatabase();
    	String where = "Seq= ? "; //定義where語句
	    String[] whereValue ={ Seq };
    	// Returns the number of deleted rows, which is 0 when no row has that Seq.
    	return db.delete("PointsMaintain", where, whereValue);
	}
	//------------------------------------------------------------
    
    public void excuteSql(String Sql){
    	// Runs the text as one statement with no bind arguments; a failure throws SQLException.
    	SQLiteDatabase db = getWritableDatabase(); 
    	
    	db.execSQL(Sql);
    	
    }
    
	
	
}
