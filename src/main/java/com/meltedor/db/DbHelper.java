/*
 * Opens or creates the app's SQLite database through SQLiteOpenHelper, using the file name and
 * version from DataBaseSettings. On first creation onCreate calls createTable, which creates four
 * tables (FileList, Setting, fire_dept, CallList) and seeds fire_dept from its insert array. On a
 * version increase onUpgrade drops only fire_dept and runs createTable again. The CREATE TABLE IF
 * NOT EXISTS statements leave the other existing tables and their rows as they are, while
 * fire_dept is rebuilt with fresh seed rows.
 */
package com.meltedor.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper{         

	/**
	 * No file is opened here. SQLiteOpenHelper opens it on the first getWritableDatabase or
	 * getReadableDatabase call, which is when onCreate or onUpgrade run. The null factory gives
	 * default cursors.
	 */
	public DbHelper(Context context) {                                          
		super(context, DataBaseSettings.DB_NAME, null, DataBaseSettings.DB_VERSION_NUMBER);
	}
	
	/**
	 * Creates FileList with six TEXT columns and no key. IF NOT EXISTS makes repeat calls from
	 * onUpgrade leave an existing table and its rows untouched.
	 */
	private void CreatePhotoList(SQLiteDatabase db){
		db.execSQL("CREATE TABLE IF NOT EXISTS "+DataBaseSettings.DB_Table_PhotoList
				+" ("+DataBaseSettings.Table_PhotoList_COLUMN_UploadNo+" TEXT,"
				+DataBaseSettings.Table_PhotoList_COLUMN_UploadTime+" TEXT,"
				+DataBaseSettings.Table_PhotoList_COLUMN_Type+" TEXT,"
				+DataBaseSettings.Table_PhotoList_COLUMN_FilePath+" TEXT,"
				+DataBaseSettings.Table_PhotoList_COLUMN_Status+" TEXT,"
				+DataBaseSettings.Table_PhotoList_COLUMN_UploadFileName+" TEXT )");					
	}
	
	/**
	 * Only delegates to the parent. It runs on each open, before onCreate or onUpgrade, so
	 * per-connection settings would belong here.
	 */
	public void onConfigure(SQLiteDatabase db){
		super.onConfigure(db);
	}
	
	/**
	 * With AUTOINCREMENT, SQLite never reuses an _id, even after rows are deleted.
	 */
	private void CreateSetting(SQLiteDatabase db){
		
		db.execSQL("CREATE TABLE IF NOT EXISTS "+DataBaseSettings.DB_Table_Setting
				+" ("+DataBaseSettings.Table_Setting_COLUMN_ID+" INTEGER PRIMARY KEY AUTOINCREMENT,"
				+DataBaseSettings.Table_Setting_COLUMN_DESCRIBE+" TEXT,"
				+DataBaseSettings.Table_Setting_COLUMN_SETTINGNAME+" TEXT,"
				+DataBaseSettings.Table_Setting_COLUMN_SETTINGVALE+" TEXT )");				
	}
	
	private void CreatePointsMaintain(SQLiteDatabase db){//---> 區域點
		
		db.execSQL("CREATE TABLE IF NOT EXISTS "+DataBaseSettings.DB_Table_PointsMaintain
				+" ("+DataBaseSettings.Table_PointsMaintain_COLUMN_Seq+" INTEGER PRIMARY KEY AUTOINCREMENT,"
				+DataBaseSettings.Table_PointsMaintain_COLUMN_Kind+" TEXT,"
				+DataBaseSettings.Table_PointsMaintain_COLUMN_Latitude+" TEXT,"
				+DataBaseSettings.Table_PointsMaintain_COLUMN_Longitude+" TEXT,"
				+DataBaseSettings.Table_PointsMaintain_COLUMN_Area+" TEXT,"
				+DataBaseSettings.Table_PointsMaintain_COLUMN_Address+" TEXT,"
				+DataBaseSettings.Table_PointsMaintain_COLUMN_Descr+" TEXT )");			
	}
	
	/**
	 * Seeds the table right after the create. Since the create is IF NOT EXISTS and no column is
	 * unique, calling this on an existing danwr table appends the seed row again.
	 */
	private void CreateDanwr(SQLiteDatabase db){//---> 單位
		db.execSQL("CREATE TABLE IF NOT EXISTS "+DataBaseSettings.DB_Table_danwr
				+" ("+DataBaseSettings.Table_danwr_COLUMN_deptname+" TEXT,"
				+DataBaseSettings.Table_danwr_COLUMN_description+" TEXT,"
				+DataBaseSettings.Table_danwr_COLUMN_longitude+" TEXT,"
                +DataBaseSettings.Table_danwr_COLUMN_latitude+" TEXT )");	
		
		for(int i=0 ; i<DataBaseSettings.insert_danwr.length ; i++){
        	db.execSQL(DataBaseSettings.insert_danwr[i]);	
        }
	}
	
	/**
	 * Seeding follows the create the same way. Each createTable run leaves exactly 22 rows only
	 * because onUpgrade drops fire_dept first.
	 */
	private void CreateFiredept(SQLiteDatabase db){//---> 單位
		db.execSQL("CREATE TABLE IF NOT EXISTS "+DataBaseSettings.DB_Table_fire_dept
				+" ("+DataBaseSettings.Table_fire_dept_COLUMN_cityname+" TEXT,"
				+DataBaseSettings.Table_fire_dept_COLUMN_citycode+" TEXT,"
				+DataBaseSettings.Table_fire_dept_COLUMN_deptsmsnum+" TEXT,"
				+DataBaseSettings.Table_fire_dept_COLUMN_deptip+" TEXT,"
				+DataBaseSettings.Table_fire_dept_COLUMN_isweb+" TEXT,"
                +DataBaseSettings.Table_fire_dept_COLUMN_near+" TEXT )");	
				
		for(int i=0 ; i<DataBaseSettings.insert_fire_dept.length ; i++){
        	db.execSQL(DataBaseSettings.insert_fire_dept[i]);	
        }
	}
	
	private void CreateCallList(SQLiteDatabase db){
		db.execSQL("CREATE TABLE IF NOT EXISTS "+DataBaseSettings.DB_Table_CallList
				+" ("+DataBaseSettings.Table_CallList_COLUMN_CallDate+" TEXT,"
				+DataBaseSettings.Table_CallList_COLUMN_CaseNo+" TEXT,"
				+DataBaseSettings.Table_CallList_COLUMN_Status+" TEXT,"
				+DataBaseSettings.Table_CallList_COLUMN_MapUrl+" TEXT,"
				+DataBaseSettings.Table_CallList_COLUMN_citycode+" TEXT,"
				+DataBaseSettings.Table_CallList_COLUMN_Incominglinecitycode+" TEXT,"
				+DataBaseSettings.Table_CallList_COLUMN_CityName+" TEXT )");					
	}
	
	/**
	 * The tables do not depend on each other. The one ordering rule is inside CreateFiredept,
	 * where the inserts must follow the CREATE.
	 */
	public void createTable(SQLiteDatabase db){ 	

		CreatePhotoList(db); 
		
		CreateSetting(db); 
		
		CreateFiredept(db);//--->消防隊------------------
		
		CreateCallList(db); 
	}
	       
	@Override                                                                   
	public void onCreate(SQLiteDatabase db) {                                   
		createTable(db);             

	}                                                                           
	                                                                            
	/**
	 * SQLiteOpenHelper runs this inside a transaction, so a failed insert rolls everything back
	 * and leaves the stored version unchanged. The same steps run for any oldVersion: 12→13 and
	 * 5→13 behave alike. Without the DROP, IF NOT EXISTS would keep the old fire_dept and the 22
	 * inserts would be appended as duplicates. Columns added to other tables in a later version
	 * would not reach existing installs, because IF NOT EXISTS skips tables that already exist.
	 */
	@Override                                                                   
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS fire_dept");
		
		createTable(db);     
                                                                        
	}

	public static void main(String[] args) {
	}

}
