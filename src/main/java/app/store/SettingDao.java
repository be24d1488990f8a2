/*
 * Reads and writes name/value rows in the Setting table. listSettings returns every row in
 * ascending _id order as Setting objects, insertSetting adds a row, and updateSettingValue changes
 * the value stored under a name. Both getters share the helper field and replace it if the
 * database they receive is not open.
 */
package app.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.firedb.AppDatabaseHelper;

import app.model.Setting;

import java.util.ArrayList;
import java.util.List;

public class SettingDao {
	
	private AppDatabaseHelper helper;
	private Context context;
	
	public SettingDao(Context context) {
		helper = new AppDatabaseHelper(context);
		this.context = context;
	}

    private SQLiteDatabase getReadableDb(){
        SQLiteDatabase db = helper.getReadableDatabase();
        if(!db.isOpen()){
            helper = new AppDatabaseHelper(context);
            db = helper.getReadableDatabase();
        }
        return db;
    }

    /**
     * 关闭数据库
     */
    public void close(){
    	// Closes whichever helper the field holds at the time, including one swapped in by a
    	// getter.
    	helper.close();
    }
    
    /**
     * 查出全部设置项
     * @return
     */
    public List listSettings(){
    	SQLiteDatabase db = getReadableDb();
    	// Rows come back by ascending _id; _id is read with getString, so the id stays a string in
    	// Setting.
    	Cursor cursor = db.query(
    			"Setting", 
    			new String[] {"_id","describe","settingName","settingValue"}, 
    			null, 
    			null, 
    			null, 
    			null, 
    			"_id");
    	List list = new ArrayList();
    	if(cursor!= null){
    		try{
    			if (cursor.moveToFirst()) {
    				do {
    					String id = cursor.getString(0);
    					String describe = cursor.getString(1);
    					String settingName = cursor.getString(2);
    					String settingValue = cursor.getString(3);
    					
    					Setting info = new Setting();
    					info.setId(id);
    					info.setDescribe(describe);
    					info.setSettingName(settingName);
    					info.setSettingValue(settingValue);
    					
    					list.add(info);
    					
    				} while (cursor.moveToNext());
    			}
    		}finally {
    			cursor.close();
    		}
    	}
    	return list;
    	
    }
    /**
     * Public, unlike the reading getter, so code outside the class can get the writable database
     * with the same closed-database recovery.
     */
    public SQLiteDatabase getWritableDb(){
        SQLiteDatabase db = helper.getWritableDatabase();
        if(!db.isOpen()){
            helper = new AppDatabaseHelper(context);
            db = helper.getWritableDatabase();
        }
        return db;
    }
    
    /**
     * 插入设置项
     * @param describe
     * @param settingName
     * @param settingValue
     */
    public  void insertSetting(String describe,String settingName,String settingValue){
        SQLiteDatabase db =  getWritableDb();
        ContentValues values = new ContentValues();
        values.put("describe", describe);
        values.put("settingName", settingName);
        values.put("settingValue", settingValue);
        // No check is made for an existing settingName, so two calls with one name leave two rows,
        // and updateSettingValue will then change both.
        db.insert("Setting", null, values);
    }
    
    /**
     * 更新设置项
     * @param settingName SettingName
     * @param settingValue settingValue
     */
    public void updateSettingValue(String settingName,String settingValue){
        SQLiteDatabase db =  getWritableDb();
        ContentValues values = new ContentValues();
        values.put("settingValue", settingValue);
        String whereClause = "settingName= ? ";
        // Every row whose settingName equals the argument gets the new value; if none matches,
        // nothing changes and no row is added.
        db.update("Setting", values, whereClause, new String[]{settingName});
    }
}
