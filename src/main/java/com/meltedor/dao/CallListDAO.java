/*
 * Keeps a local log of calls in the CallList table. addCallList stores one row, getCallListAll
 * reads rows newest first and drops those more than seven days old, and excuteSql and updateSql
 * pass other statements or updates straight through. Every operation gets its database from the
 * private accessors, which build a new DbHelper from the saved Context when the handle they get
 * back is not open.
 */
package com.meltedor.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.meltedor.db.DbHelper;
import com.meltedor.entity.CallList;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class CallListDAO {
	private DbHelper dbHelper;
	private Context context;

	public CallListDAO(Context ctx) {
		dbHelper = new DbHelper(ctx);
		context = ctx;
	}

	public void closeDB() {
		dbHelper.close();
	}

	/**
	 * Returns the helper's readable database; if it reports closed, a new DbHelper replaces the
	 * field and that helper's handle is returned without a second check.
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
	/**
	 * The CityName argument goes into the column named CityNme, which is the same column
	 * getCallListAll reads back. Incominglinecity and MapUrl are not set here. The row id, or -1
	 * on failure, that insert returns is dropped, so the caller gets no sign of a failed insert.
	 */
	public void addCallList(String CallDate, String CaseNo, String Status, String CityCode, String CityName) {

		SQLiteDatabase db = getWritableDatabase();
		
        ContentValues values = new ContentValues();
        values.put("CallDate", CallDate);
        values.put("CaseNo", CaseNo);
        values.put("Status", Status);
        values.put("CityCode", CityCode);
        values.put("CityNme", CityName);
        
        db.insert("CallList", null, values);
	}


    public List<CallList> getCallListAll() {
        CallList objcalllist = null;

        String CallDate,CaseNo,Status,CityCode,CityName,Incominglinecity,MapUrl;
       

        SQLiteDatabase db = getReadableDatabase();
        
        // The loop below reads the columns by position, so this list fixes indexes 0 to 6. Casting
        // CallDate to an integer makes equal-length yyyyMMddHHmmss stamps sort in time order,
        // latest first.
        Cursor cursor = db.query("CallList", 
                                new String[] { "CallDate", "CaseNo", "Status" , "CityCode" , "CityNme" , "Incominglinecity" , "MapUrl"},
                                null, null, null, null,
                                "CAST(CallDate AS INTEGER) DESC" );	
        
        List<CallList> CallListAll = new ArrayList<CallList>();
        
        try {
            if (cursor != null ) {
            	  if  (cursor.moveToFirst()) { 
                    do { 
                    	  CallDate =cursor.getString(0);
                    	  CaseNo =cursor.getString(1);
                    	  Status =cursor.getString(2);
                    	  CityCode =cursor.getString(3);
                    	  CityName =cursor.getString(4);
                    	  Incominglinecity =cursor.getString(5);
                    	  MapUrl =cursor.getString(6);
                    	  
                          SimpleDateFormat sdft = new SimpleDateFormat("yyyyMMddHHmmss",Locale.TAIWAN);
                          GregorianCalendar currentdate = new GregorianCalendar();

                          try { 
                      			Log.d("getCallListAll", "CallDate: "+ CallDate) ;
                        	 // Age in days is the difference in milliseconds divided by
                        	 // 86,400,000. A row stamped 36 hours ago gives 1.5 and is kept. One
                        	 // stamped 8.5 days ago is skipped. Exactly 7.0 is still kept because
                        	 // the test is strictly greater. The continue jumps to the moveToNext
                        	 // condition, so a skipped row still advances the cursor.
                        	 Date date = sdft.parse(CallDate);

                        	  // age of the record in days
                        	  float apartdate = (new Date().getTime()-date.getTime()) / 86400000f;
                          	Log.d("getCallListAll","getCallListAll: " + apartdate) ;
                          	// skip records older than 7 days
                          	if(apartdate > 7)
                          		continue;
                        
                        } catch (ParseException e) {
                      // A CallDate that does not match the pattern only prints the stack trace, so
                      // the age filter is bypassed and the row is still added.
                      e.printStackTrace();
                        }
                    
                    	  objcalllist = new CallList(); 
                    	  objcalllist.setCallDate(CallDate); 
                    	  objcalllist.setCaseNo(CaseNo);
                    	  objcalllist.setStatus(Status); 
                    	  objcalllist.setCitycode(CityCode); 
                    	  objcalllist.setCityname(CityName); 
                    	  objcalllist.setMapUrl(MapUrl); 
                    	  objcalllist.setIncominglinecitycode(Incominglinecity);
                    	  
                    	  CallListAll.add(objcalllist);
                    } while (cursor.moveToNext());
                }
            }
            
        } finally {
        	 if (cursor != null) {
                 cursor.close();
             }
        }
        
        return CallListAll;
    }  
    
    /**
     * Runs the text as one statement with no bind arguments and no result; execSQL throws
     * SQLException on a bad statement.
     */
    public void excuteSql(String Sql){
    	
    	SQLiteDatabase db = getWritableDatabase(); 
    	
    	
    	db.execSQL(Sql);
    	
    }
    
    /**
     * Forwards to SQLiteDatabase.update on any table; the count of changed rows it returns is
     * dropped.
     */
    public void updateSql(String TABLE_NAME , ContentValues values, String whereClause, String[] whereArgs){
    	
    	SQLiteDatabase db = getWritableDatabase(); 
    	db.update(TABLE_NAME , values,  whereClause, whereArgs);
    }
    
    

}
