/*
 * Tracks upload files in the FileList table, where rows are looked up by the pair UploadNo and
 * UploadTime. addPhotoList inserts a row and updatePhotoListStatusByID changes only the Status of
 * matching rows. getPhotoListByID reads the rows for one pair, and getPhotoListByUploadNo reads
 * every row of one UploadNo in descending UploadTime order. Handles come from private accessors
 * that build a new DbHelper from the saved Context when the database returned is not open.
 */
package com.meltedor.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.meltedor.db.DbHelper;
import com.meltedor.entity.PhotoList;

import java.util.ArrayList;
import java.util.List;

public class FileListDAO {  
	private DbHelper dbHelper;
	private Context context;
	
	public FileListDAO(Context ctx) {
		dbHelper = new DbHelper(ctx);
		context = ctx;
	}
	
	public void closeDB() {
		dbHelper.close();
	}

	/**
	 * Returns the helper's readable database; if it reports closed, a new DbHelper is built into
	 * the field and its handle is returned without a second check.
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
	 * Logs the database file path, then inserts all six values. The result of insert, the row id
	 * or -1 on failure, is dropped, so a failed insert goes unnoticed by the caller.
	 */
	public void addPhotoList(String UploadNo, String UploadTime, String Type,
			String FilePath,String Status,String UploadFileName) {
		
		SQLiteDatabase db = getWritableDatabase();
		
        ContentValues values = new ContentValues();

        Log.d("CameraActivity.addPhotoList.onClick","db.getPath:" + db.getPath()) ;
        

        
        values.put("UploadNo", UploadNo);
        values.put("UploadTime", UploadTime);
        values.put("Type", Type);
        values.put("FilePath", FilePath);
        values.put("Status", Status);
        values.put("UploadFileName", UploadFileName);
        
        
        db.insert("FileList", null, values);
	}
	
	
	
    /**
     * Sets Status on every row matching both UploadNo and UploadTime and returns how many rows
     * changed. A result of 0 means no row has that pair, and no row is created in that case.
     */
    public int updatePhotoListStatusByID(String UploadNo, String UploadTime, String Status) {
    	SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        
        values.put("Status", Status);
        String where = "UploadNo= ? And UploadTime= ? ";
        String[] whereArgs = {
        		UploadNo, UploadTime
        };
        
        return db.update("FileList", values, where, whereArgs);
    }	
    

    
    
    /**
     * The two arguments bind to the two placeholders in order, and the six selected columns map to
     * cursor indexes 0 to 5 below. When nothing matches, the method returns an empty list, not
     * null.
     */
    public List<PhotoList> getPhotoListByID(String UploadNo,String UploadTime) {

    	String queryString = "select UploadNo,UploadTime,Type,FilePath,Status,UploadFileName from FileList where UploadNo=? and UploadTime=? ";
        String[] selectionArgs = {
        		UploadNo,UploadTime
        };

        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery( queryString, selectionArgs );
        
        List<PhotoList> listPhotoList = new ArrayList<PhotoList>();
        
        try {
            if  (cursor != null ){
            	if(cursor.moveToFirst()) {
                    do { 
                    	String UploadNoGet=cursor.getString(0);
                    	String UploadTimeGet=cursor.getString(1);
                    	String TypeGet=cursor.getString(2);
                    	String FilePathGet=cursor.getString(3);
                    	String StatusGet=cursor.getString(4);
                    	String UploadFileNameGet=cursor.getString(5);

                    	PhotoList objList = new PhotoList();
                    	objList.setUploadNo(UploadNoGet); 
                    	objList.setUploadTime(UploadTimeGet);
                    	objList.setType(TypeGet);
                    	objList.setFilePath(FilePathGet);
                    	objList.setStatus(StatusGet);
                    	objList.setUploadFileName(UploadFileNameGet);
                  	
                    	listPhotoList.add(objList);
                    } while (cursor.moveToNext());
                }
            	
            }
            
            
        } finally {
        	 if (cursor != null) {
                 cursor.close();
             }
        }

        return listPhotoList;
    }	
	 
    public List<PhotoList> getPhotoListByUploadNo(String UploadNo) {

    	// SQLite matches column names without regard to case, so uploadNo here filters on the
    	// UploadNo column. Descending UploadTime puts the largest stored value first, compared by
    	// the column's stored type.
    	String queryString = "select UploadNo,UploadTime,Type,FilePath,Status,UploadFileName from FileList where uploadNo=? order by UploadTime DESC";
        String[] selectionArgs = {
        		UploadNo
        };

        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery( queryString, selectionArgs );
        
        List<PhotoList> listPhotoList = new ArrayList<PhotoList>();
        
        try {
            if  (cursor != null ){
            	if(cursor.moveToFirst()) {
                    do { 
                    	String UploadNoGet=cursor.getString(0);
                    	String UploadTimeGet=cursor.getString(1);
                    	String TypeGet=cursor.getString(2);
                    	String FilePathGet=cursor.getString(3);
                    	String StatusGet=cursor.getString(4);
                    	String UploadFileNameGet=cursor.getString(5);
                    	

                    	PhotoList objList = new PhotoList();
                    	objList.setUploadNo(UploadNoGet); 
                    	objList.setUploadTime(UploadTimeGet);
                    	objList.setType(TypeGet);
                    	objList.setFilePath(FilePathGet);
                    	objList.setStatus(StatusGet);
                    	objList.setUploadFileName(UploadFileNameGet);
                    	
                    	listPhotoList.add(objList);
                    } while (cursor.moveToNext());
                }
            	
            }
            
            
        } finally {
        	 if (cursor != null) {
                 cursor.close();
             }
        }

        return listPhotoList;
    }
}
