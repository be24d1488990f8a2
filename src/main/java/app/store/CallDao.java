/*
 * Stores and reads call entries in the CallList table through an AppDatabaseHelper built from the
 * context. listCalls returns rows newest first and drops those older than seven days, addCall
 * inserts a row, and updateCall runs a caller-defined update on any table. The two private getters
 * share the helper field and replace it when the database they get back is not open, so later
 * calls reuse the new helper.
 */
package app.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.firedb.AppDatabaseHelper;

import app.model.CallRecord;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class CallDao {

	private AppDatabaseHelper helper;
	private Context context;
	
	public CallDao(Context context) {
		helper = new AppDatabaseHelper(context);
		this.context = context;
	}

    /**
     * Asks the current helper for a database; if the one returned is closed, a fresh helper is
     * built from the stored context and asked again, and that helper replaces the field for later
     * calls.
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
     * Same recovery as getReadableDb, used by addCall and updateCall for writes.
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
     * 关闭数据库
     */
    public void close(){
    	
    	// Closes through whichever helper the field holds now, which may be one that a getter put
    	// in place after the constructor.
    	helper.close();
    }
    /**
     * 获取7天内的来电记录
     * @return
     */
    public List listCalls(){
    	
		SQLiteDatabase db = getReadableDb();
		// Casting CallDate to an integer sorts the 14-digit yyyyMMddHHmmss strings numerically, so
		// the newest call comes first.
		Cursor cursor = db.query("CallList",
				new String[] { "CallDate", //开始时间
				"CaseNo", //案件编号
				"Status",  //状态
				"CityCode",  //城市编号
				"CityNme",  //城市名称 
				"Incominglinecity",  //来电区域
				"MapUrl"}, //地址 
				null, null, null, null, "CAST(CallDate AS INTEGER)"+ " DESC");

		List calls = new ArrayList();
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					do {
						String calldate = cursor.getString(0);
						String caseno = cursor.getString(1);
						String status = cursor.getString(2);
						String cityCode = cursor.getString(3);
						String cityName = cursor.getString(4);
						String incomingLineCity = cursor.getString(5);
						String mapUrl = cursor.getString(6);
						
						//跳过7天前的记录，日期无法解析时保留
						DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss",Locale.US);  
						GregorianCalendar gc=new GregorianCalendar();
						try {
							Date date=dateFormat.parse(calldate);
							// Milliseconds between now and the call, divided by 86,400,000, give
							// days as a fraction: a call 8 days and 6 hours old gives 8.25 and is
							// skipped, while one exactly 7.0 days old is kept.
							float ageDays = (new Date().getTime()-date.getTime()) / (1000*60*60*24.0F); //天数
							// Inside a do-while, continue jumps to the moveToNext condition, so
							// skipping a row still advances the cursor.
							if (ageDays > 7) continue;
						} catch (ParseException e) {
							
						}
						
						//add to collect
						CallRecord record = new CallRecord();
						record.setCallDate(calldate);
						record.setCaseNo(caseno);
						record.setStatus(status);
						record.setCityCode(cityCode);
						record.setCityName(cityName);
						record.setMapUrl(mapUrl);
						record.setIncomingLineCity(incomingLineCity);
						
						calls.add(record);
						
					} while (cursor.moveToNext());
				}
			} finally {
				// Runs in finally, so the cursor is closed even if reading a row or building a
				// record throws.
				cursor.close();
			}
		}
		
		return calls;
    }
    
    /**
     * 添加来电记录
     * @param calldate
     * @param caseno
     * @param status
     * @param cityCode
     * @param cityName
     */
    public  void addCall(String calldate,String caseno,String status,String cityCode,String cityName){
    	
		//创建或打开数据库
		SQLiteDatabase db =  getWritableDb();
		ContentValues values = new ContentValues();
		// Only five columns are set here; MapUrl and Incominglinecity get no value, so listCalls
		// reads whatever the table gives them by default.
		values.put("CallDate", calldate);
		values.put("CaseNo", caseno);
		values.put("Status", status);
		values.put("CityCode", cityCode);
		values.put("CityNme", cityName);
		db.insert("CallList", null, values);
    }
    /**
     * 更新
     * @param tableName
     * @param values
     * @param where
     * @param whereArgs
     */
    public  void updateCall(String tableName,ContentValues values,String where,String[] whereArgs){
    	
    	//创建或打开数据库
		SQLiteDatabase db =  getWritableDb();
		
		// The changed-row count that update returns is discarded, so callers cannot tell whether
		// any row matched.
		db.update(tableName,values, where, whereArgs);
    }
}
