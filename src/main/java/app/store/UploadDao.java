/*
 * Keeps file upload entries in the FileList table, each addressed by the pair of UploadNo and
 * UploadTime. insertUpload writes a new entry, updateUploadStatus changes Status on rows matching
 * both keys and reports how many changed, and the two finders map rows to UploadRecord objects,
 * either for one exact pair or for every time under one UploadNo, latest first. All methods reach
 * the database through getReadableDb or getWritableDb, which share the helper field and replace it
 * if the database they get is not open.
 */
package app.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.firedb.AppDatabaseHelper;

import app.model.UploadRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传记录的数据操作
 */
public class UploadDao {
	
	private AppDatabaseHelper helper;
	private Context context;
	
	public UploadDao(Context context) {
		helper = new AppDatabaseHelper(context);
		this.context = context;
	}

    /**
     * If the helper returns a closed database, a new helper is built from the stored context and
     * kept in the field for later calls.
     */
    private SQLiteDatabase getReadableDb(){
        SQLiteDatabase db = helper.getReadableDatabase();
        if(!db.isOpen()){
        	 helper = new AppDatabaseHelper(context);
        	 db = helper.getReadableDatabase();
        }
        
        return db;
    }
    /**
     * Same recovery as getReadableDb, used by insertUpload and updateUploadStatus.
     */
    private SQLiteDatabase getWritableDb(){
        SQLiteDatabase db = helper.getWritableDatabase();
        if(!db.isOpen()){
        	 helper = new AppDatabaseHelper(context);
        	 db = helper.getWritableDatabase();
        }
        
        return db;
    }

    /**
     * Closes the helper currently held, which may be a replacement made by one of the getters.
     */
    public void close(){
    	helper.close();
    }

    /**
     * 存储上传记录
     * @param uploadNo
     * @param uploadTime
     * @param type
     * @param filePath
     * @param status
     * @param uploadFileName
     */
    public  void insertUpload(String uploadNo,String uploadTime,String type,String filePath,String status,String uploadFileName){
        SQLiteDatabase db = getWritableDb();
        ContentValues values = new ContentValues();
        db.getPath();
        values.put("UploadNo", uploadNo);
        values.put("UploadTime", uploadTime);
        values.put("Type", type);
        values.put("FilePath", filePath);
        values.put("Status", status);
        values.put("UploadFileName", uploadFileName);
        // No check is made for an existing row with the same UploadNo and UploadTime, so repeating
        // the call adds a duplicate that both the update and the finders will then match.
        db.insert("FileList", null, values);
    }
    /**
     * 更新上传状态
     * @param uploadNo
     * @param uploadTime
     * @param status
     */
    public  int updateUploadStatus(String uploadNo,String uploadTime,String status){
        SQLiteDatabase db = getWritableDb();
        ContentValues values = new ContentValues();
        values.put("Status", status);
        // Returns the count from SQLiteDatabase.update: 0 means no row had this UploadNo and
        // UploadTime, and more than 1 means the pair was inserted more than once.
        return db.update("FileList", values, "UploadNo= ? And UploadTime= ? ", new String[]{uploadNo,uploadTime});
    }

    /**
     * 按条件查询
     * @param uploadNo
     * @param uploadTime
     * @return
     */
    public List findByUploadNoAndTime(String uploadNo,String uploadTime){
        SQLiteDatabase db = getReadableDb();
        
        // Both values must match the stored ones; the result is a list because nothing stops two
        // rows from sharing the pair.
        String sql = "select UploadNo,UploadTime,Type,FilePath,Status,UploadFileName from FileList where UploadNo=? and UploadTime=? ";
        Cursor cursor = db.rawQuery(sql, new String[]{uploadNo,uploadTime});
        List uploads = new ArrayList();
        if(cursor!= null){
            try{
                if (cursor.moveToFirst()) {
                    do {
                        String no = cursor.getString(0);
                        String time = cursor.getString(1);
                        String type = cursor.getString(2);
                        String path = cursor.getString(3);
                        String status = cursor.getString(4);
                        String uploadFile = cursor.getString(5);

                        // Cursor indexes 0 to 5 follow the order of the select list above, so
                        // changing that list means changing these indexes too.
                        UploadRecord record = new UploadRecord();
                        record.setUploadNo(no);
                        record.setUploadTime(time); 
                        record.setType(type);
                        record.setFilePath(path);
                        record.setStatus(status);
                        record.setUploadFileName(uploadFile);
                        uploads.add(record);
                        
                    } while (cursor.moveToNext());
                }
            }finally {
                cursor.close();
            }
        }
        
        return uploads;
    }
    /**
     * 根据uploadno ，获取uplaod信息
     * @param uploadNo
     * @return
     */
    public List findByUploadNo(String uploadNo){
        SQLiteDatabase db = getReadableDb();
        
        // SQLite column names ignore case, so uploadNo here matches the UploadNo column; rows come
        // back with the greatest UploadTime first.
        String sql = "select UploadNo,UploadTime,Type,FilePath,Status,UploadFileName from FileList where uploadNo=? order by UploadTime DESC";
        Cursor cursor = db.rawQuery(sql, new String[]{uploadNo});
        List uploads = new ArrayList();
        if(cursor!= null){
            try{
                if (cursor.moveToFirst()) {
                    do {
                        String n = cursor.getString(0);
                        String t = cursor.getString(1);
                        String type = cursor.getString(2);
                        String p = cursor.getString(3);
                        String status = cursor.getString(4);
                        String uploadFile = cursor.getString(5);

                        // Built exactly as in findByUploadNoAndTime, with the same column
                        // positions from the select list.
                        UploadRecord record = new UploadRecord();
                        record.setUploadNo(n);
                        record.setUploadTime(t); 
                        record.setType(type);
                        record.setFilePath(p);
                        record.setStatus(status);
                        record.setUploadFileName(uploadFile);
                        uploads.add(record);
                    } while (cursor.moveToNext());
                }
            }finally {
                cursor.close();
            }
        }
        
        // An UploadNo with no rows gives an empty list, not null.
        return uploads;
    }
}
