/*
 * Looks up fire_dept rows by city code. listByCityCodes turns a comma-separated list into bound
 * query parameters and returns one CityInfo per matching row with department IP, code and name.
 * findByCityCode fills a single CityInfo with more columns for one code. Both read through
 * getReadableDb, which swaps in a new helper when the database it gets is not open.
 */
package app.store;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.firedb.AppDatabaseHelper;

import app.model.CityInfo;

import java.util.ArrayList;
import java.util.List;

public class FireDeptDao {
	
	private AppDatabaseHelper helper;
	private Context context;
	
	public FireDeptDao(Context context) {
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
     * 查询多个fire_dept信息
     * @param cityCodes
     * @return
     */
    public List listByCityCodes(String cityCodes){
    	
    	// The database is fetched before the input checks, so it is opened even when the method
    	// then returns an empty list.
    	SQLiteDatabase db = getReadableDb();
    	
		List list = new ArrayList();
		if (cityCodes == null || cityCodes.equals(""))
			return list;
			
		List codeArgs = new ArrayList();
		StringBuilder placeholders = new StringBuilder();
		// Each piece is trimmed and loses one pair of matching surrounding quotes, so "'A1',
		// \"B2\" ,," yields the arguments A1 and B2 with placeholders "?,?"; a piece with
		// unmatched quotes is kept as written.
		for (String part : cityCodes.split(",")) {
			String code = part.trim();
			// The length check keeps a lone quote character, which both starts and ends with a
			// quote, from reaching substring(1, 0).
			if (code.length() >= 2
					&& ((code.startsWith("'") && code.endsWith("'"))
					|| (code.startsWith("\"") && code.endsWith("\"")))) {
				code = code.substring(1, code.length() - 1);
			}
			if (code.length() == 0)
				continue;
			if (placeholders.length() > 0)
				placeholders.append(",");
			placeholders.append("?");
			codeArgs.add(code);
		}
		// An IN list with no placeholders would be invalid SQL, so input made only of commas,
		// spaces or empty quotes returns an empty list.
		if (codeArgs.isEmpty())
			return list;
			
    	// Only "?" markers go into the SQL text; the codes themselves are bound as arguments.
    	String sql = "select deptip,citycode,cityname from fire_dept where citycode in("+placeholders+")";
		Cursor cursor = db.rawQuery(sql, (String[]) codeArgs.toArray(new String[codeArgs.size()]));
		
		if(cursor!= null){
			try{
				if (cursor.moveToFirst()) {
					do {
						String deptip = cursor.getString(0);
						String citycode = cursor.getString(1);
						String cityname = cursor.getString(2);
						
						CityInfo info = new CityInfo();
						info.setDeptIp(deptip);
						info.setCityCode(citycode);
						info.setCityName(cityname);
						
						list.add(info);
						
					} while (cursor.moveToNext());
				}
			}finally {
				cursor.close();
			}
		}
		
		return list;
    }
    
    public CityInfo findByCityCode(String cityCode){
    	// A null or empty code returns a CityInfo with nothing set and never touches the database;
    	// a code with no matching row yields the same kind of empty object.
    	if(cityCode==null||cityCode.equals("")){
    		return new CityInfo();
    	}
    	SQLiteDatabase db =  getReadableDb();
    	
    	Cursor cursor = db.query(
    			"fire_dept", 
    			new String[] {"deptip","deptnear","citycode","cityname","isweb","deptsmsnum"}, 
    			"citycode = ? ", 
    			new String[] {cityCode}, 
    			null, 
    			null, 
    			null);
    	CityInfo info = new CityInfo();
    	if(cursor!= null){
    		try{
    			if (cursor.moveToFirst()) {
    				// Every matching row writes into the same object, so when several rows share
    				// one code the last one read wins.
    				do {
    					String deptip = cursor.getString(0);
    					String deptnear = cursor.getString(1);
    					String citycode = cursor.getString(2);
    					String cityname = cursor.getString(3);
    					
    					//对应的app数据库里的web isweb
    					String web = cursor.getString(4);
    					String smsnum = cursor.getString(5);
    					
    					info.setDeptIp(deptip);
    					info.setDeptNear(deptnear);
    					info.setCityCode(citycode);
    					info.setCityName(cityname);
    					info.setIsWeb(web);
    					info.setDeptSmsNum(smsnum);
    					
    					
    				} while (cursor.moveToNext());
    			}
    		}finally {
    			cursor.close();
    		}
    	}
    	
    	return info;
    }
}
