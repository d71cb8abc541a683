/*
 * Keeps a local SQLite database of five tables and moves JSON data in and out of it. insert picks
 * the target tables from an interface name, and ArrayResolution hands each array element to
 * ObjectResolution, which appends one row using the JSON keys as column names. select turns a
 * table name plus column/value pairs into a query. getArrayFromCursor converts the rows to JSON
 * and copies the first row's updatetime into the updatetime field, which select adds to its
 * result. Callers share one helper through getInstance.
 */
package com.lanveto.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Class for creating/opening/maintaining the SQLite database that is used for storing offline data.
 */
public class DatabaseHelper extends SQLiteOpenHelper{
	public static final String TAG = "DatabaseHelper";
	/**
	 * Written by getArrayFromCursor and read by select. A query with no rows leaves the value from
	 * an earlier query on any table, and in base.hospital.data the table read last wins.
	 */
	private String updatetime = "";	 
	private static final String DB_NAME = "aquarius.db";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade, whose body is empty, so an existing
	 * database keeps its tables; onCreate runs only for a new database file.
	 */
	private static final int DB_VERSION = 1; 
	
	/**
	 * Every table begins with _id, recommend and updatetime in that order, which the APP_COLUMNS
	 * index constants and the column-1 start in getArrayFromCursor rely on; all other columns are
	 * TEXT.
	 */
	public static final String DB_common_ls =	"CREATE TABLE " + "DB_common_ls" + " (" + 
				        		APP_COLUMNS._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + 
				        		APP_COLUMNS.RECOMMEND + " TEXT, " +
				        		APP_COLUMNS.UPDATETIME + " TEXT, " +
				        		APP_COLUMNS.SESSION + " TEXT, " + 
				        		APP_COLUMNS.HSP_ID + " TEXT, " +
				        		APP_COLUMNS.HSP_ALIAS + " TEXT, " +
				        		APP_COLUMNS.HSP_GRADE + " TEXT, " +
				        		APP_COLUMNS.HSP_LOGO + " TEXT, " + 
				        		APP_COLUMNS.HSP_ORDER + " TEXT, " +
				        		APP_COLUMNS.LOCATION + " TEXT, " +
				        		APP_COLUMNS.ADDRESS + " TEXT, " + 
				        		APP_COLUMNS.BUSINFO + " TEXT, " +
				        		APP_COLUMNS.TELPHONE + " TEXT, " + 
				        		APP_COLUMNS.STATUS + " TEXT, " + 
				        		APP_COLUMNS.ORDER + " TEXT, " + 
				        		APP_COLUMNS.APPPHONE + " TEXT, " + 
				        		APP_COLUMNS.INTRODUCTION + " TEXT, " + 
				        		APP_COLUMNS.REMOVEMARK + " TEXT, " + 
				        		APP_COLUMNS.NAME + " TEXT, " + 
				        		APP_COLUMNS.TAG_LS + " TEXT" + 
				        		");";
	public static final String DB_near_ls =	 "CREATE TABLE " + "DB_near_ls" + " (" + 
					        		APP_COLUMNS._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + 
					        		APP_COLUMNS.RECOMMEND + " TEXT, " +
					        		APP_COLUMNS.UPDATETIME + " TEXT, " +
					        		APP_COLUMNS.AREACODE + " TEXT, " + 
					        		APP_COLUMNS.HSP_ID + " TEXT, " +
					        		APP_COLUMNS.HSP_ALIAS + " TEXT, " + 
					        		APP_COLUMNS.HSP_GRADE + " TEXT, " + 
					        		APP_COLUMNS.HSP_LOGO + " TEXT, " + 
					        		APP_COLUMNS.HSP_ORDER + " TEXT, " +
					        		APP_COLUMNS.LOCATION + " TEXT, " +	
					        		APP_COLUMNS.TAG_LS + " TEXT, " +
					        		APP_COLUMNS.ADDRESS + " TEXT, " + 
					        		APP_COLUMNS.BUSINFO + " TEXT, " + 
					        		APP_COLUMNS.TELPHONE + " TEXT, " + 
					        		APP_COLUMNS.STATUS + " TEXT, " + 
					        		APP_COLUMNS.APPPHONE + " TEXT, " + 
					        		APP_COLUMNS.INTRODUCTION + " TEXT, " + 
					        		APP_COLUMNS.REMOVEMARK + " TEXT, " + 
					        		APP_COLUMNS.NAME + " TEXT, " + 
					        		APP_COLUMNS.ORDER + " TEXT); ";
	public static final String DB_area_list =	"CREATE TABLE " + "DB_area_list" + " ( " + 
						        		APP_COLUMNS._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
						        		APP_COLUMNS.RECOMMEND + " TEXT, " +
						        		APP_COLUMNS.UPDATETIME + " TEXT, " +
						        		APP_COLUMNS.NAME + " TEXT, " + 
						        		APP_COLUMNS.ORDER + " TEXT, " +
						        		APP_COLUMNS.AREACODE + " TEXT, " + 
						        		APP_COLUMNS.STATUS + " TEXT, " + 	
						        		APP_COLUMNS.REMOVEMARK + " TEXT, " +
						        		APP_COLUMNS.PARENTCODE + " TEXT" + 
						        		" );";
	
	public static final String DB_hospital_department_data =	"CREATE TABLE " + "DB_hospital_department_data" + " (" + 
													        		APP_COLUMNS._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
													        		APP_COLUMNS.RECOMMEND + " TEXT, " +
													        		APP_COLUMNS.UPDATETIME + " TEXT, " +
													        		APP_COLUMNS.REMOVEMARK + " TEXT, " + 
													        		APP_COLUMNS.CATEGORY + " TEXT, " +
													        		APP_COLUMNS.DP_ID + " TEXT, " + 
													        		APP_COLUMNS.DP_NAME + " TEXT, " + 	
													        		APP_COLUMNS.DP_SNT_ORDER + " TEXT, " +
													        		APP_COLUMNS.TM + " TEXT, " +	
													        		APP_COLUMNS.HSP_ID + " TEXT, " +
													        		APP_COLUMNS.DP_PARENT + " TEXT, " +
													        		APP_COLUMNS.DP_SNT_ID + " TEXT, " + 
													        		APP_COLUMNS.DP_SNT_PARENT + " TEXT, " + 
													        		APP_COLUMNS.STATUS + " TEXT);";
	
	
	public static final String DB_hospital_doctor_data =	"CREATE TABLE " + "DB_hospital_doctor_data" + " (" + 
													        		APP_COLUMNS._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
													        		APP_COLUMNS.RECOMMEND + " TEXT, " +
													        		APP_COLUMNS.UPDATETIME + " TEXT, " +
													        		APP_COLUMNS.REMOVEMARK + " TEXT, " +
													        		APP_COLUMNS.HSP_ID + " TEXT, " +
													        		APP_COLUMNS.DP_ID + " TEXT, " + 
													        		APP_COLUMNS.DR_ID + " TEXT, " + 	
													        		APP_COLUMNS.DR_NAME + " TEXT, " +
													        		APP_COLUMNS.DR_SEX + " TEXT, " +	
													        		APP_COLUMNS.DR_TITLE + " TEXT, " +
													        		APP_COLUMNS.DR_EDU + " TEXT, " +
													        		APP_COLUMNS.DR_INTRO + " TEXT, " +
													        		APP_COLUMNS.DR_LEVEL + " TEXT, " + 
													        		APP_COLUMNS.DR_PHOTO + " TEXT, " + 
													        		APP_COLUMNS.TM + " TEXT, " + 
													        		APP_COLUMNS.DR_SNT_ORDER + " TEXT, " + 
													        		APP_COLUMNS.DR_SNT_ID + " TEXT, " + 
													        		APP_COLUMNS.DR_EXPERTISE + " TEXT, " + 
													        		APP_COLUMNS.STATUS + " TEXT" + 
													        		");";

	/**
	 * Created lazily by getInstance. The public constructor can still make separate helpers, each
	 * with its own updatetime field.
	 */
	private static DatabaseHelper mInstance = null;
	
	public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    } 
	 
    /**
     * Only the first caller's context is used; later calls return the existing helper whatever
     * context they pass.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DatabaseHelper(context);
        }
        return mInstance;
    }
    /**
     * mInstance stays set, so a later getInstance returns this closed helper, which opens the
     * database again on its next getWritableDatabase call.
     */
    public static synchronized void destoryInstance() {
        if (mInstance != null) {
        	mInstance.close();
        }
    }
    
    /**	Create all of the database tables defined above	*/
	@Override
	public void onCreate(SQLiteDatabase dbInstance) {
		// Execute SQL to create the database table(s)
		dbInstance.execSQL(DB_area_list);
		dbInstance.execSQL(DB_near_ls);
		dbInstance.execSQL(DB_common_ls);
		dbInstance.execSQL(DB_hospital_department_data);
		dbInstance.execSQL(DB_hospital_doctor_data);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	
	/**
	 * 按表名,按条件查询数据.多个条件时，bodyParams[0]之后按column、value成对传入
	 * @param bodyParams
	 * 		1. bodyParams[0]
	 * 			JSONScheme使用传来的key值,即表名
	 * 		2.bodyParams[>0]
	 * 			奇数位为columns
	 * 			偶数位为value
	 * @return
	 * @throws JSONException
	 */
	public JSONObject select(Object[] bodyParams) throws JSONException {
		// Pairs go into a HashMap, so a repeated column keeps only its last value and pairs are
		// visited in no fixed order. For {"hospital.doctor.data", "dp_id", "7"} the map is
		// {dp_id=7}. Arrays of length 2 or 4 throw here before any query, and non-String elements
		// throw ClassCastException.
		Map<String, String> map = new HashMap<String, String>();
		String TabName = (String) bodyParams[0];
		Cursor cur = null;
		JSONObject JsonObject = new JSONObject();
		for (int i = 1; i < bodyParams.length; i += 2){
			if ((i+1) >= bodyParams.length) {
				throw new ArrayIndexOutOfBoundsException("传入的数组元素个数需成对出现");
			} else {
				map.put((String)bodyParams[i], (String)bodyParams[i+1]);
			}
		}
		
		// This name reads two tables: a session entry queries DB_common_ls into common_ls, and an
		// areacode entry queries DB_near_ls into near_ls. An empty session value skips the query
		// but still puts an empty common_ls array.
		if ("base.hospital.data".equals(TabName)) {
			for (Map.Entry<String, String> entry : map.entrySet()) {
				JSONArray jsonArray = new JSONArray();
				String name = "";
				if ("session".equals(entry.getKey())) {
					String value = entry.getValue();
					name = "common_ls";
					if (value != null && !"".equals(value)) {
						String col = " session =  ?  ";
						String[] value_arg = {entry.getValue().toString()};
						cur = getWritableDatabase().query("DB_common_ls",
	                                null, col, value_arg, null, null, null);
						jsonArray = getArrayFromCursor(cur);
						cur.close();
					}
				} else if ("areacode".equals(entry.getKey())) {
					String col = " areacode =  ? ";
					name = "near_ls";
					String[] value_arg = {entry.getValue().toString()};
					// Sorting updatetime descending as text means the first row read, which is the
					// one that sets the updatetime field, carries the newest value.
					cur = getWritableDatabase().query("DB_near_ls", 
								null, col, value_arg, null, null, "updatetime desc");
					jsonArray = AppUtil.mergeTwoJsonArray(jsonArray, getArrayFromCursor(cur));
					cur.close();
				}
				JsonObject.put(name, jsonArray);
			}
			JsonObject.put("updatetime", updatetime);
		} else {
			// A dotted name maps to a table, e.g. hospital.department.data becomes
			// DB_hospital_department_data; a name with no such table makes the query throw
			// SQLiteException.
			String TabName1 = "DB_"+TabName.replace('.', '_');
			String col = " ";
			List<String> args = new ArrayList<String>();
			for (Map.Entry<String, String> entry : map.entrySet()) {
				// An updatetime entry or a value of "all" adds no condition, so "all" returns rows
				// whatever that column holds. Keys enter the SQL text as written.
				if(!APP_COLUMNS.UPDATETIME.equals(entry.getKey())
						&& !"all".equals(entry.getValue())) {
					// values are bound as arguments, only column names go into the SQL text
					col = col +" "+entry.getKey()+" = "+"?"+" and ";
					args.add(String.valueOf(entry.getValue()));
				}
			}
			// col starts as one space and each condition appends " key = ? and ", so a length
			// above 3 means at least one condition was added; cutting 4 characters removes the
			// trailing "and ". With {dp_id=7} the clause is "  dp_id = ? " with args [7].
			if (col.length() > 3) {
				col = col.substring(0, col.length()-4);
				cur = getWritableDatabase().query(
						TabName1, null, col , args.toArray(new String[args.size()]), null, null, "updatetime desc");
			} else {
				cur = getWritableDatabase().query(
						TabName1, null, null, null, null, null, "updatetime desc");
			}
			// Only these three tables produce output; any other existing table is queried, but the
			// result object stays empty.
			if ("DB_area_list".equals(TabName1)) {
				JSONArray jsonArray = getArrayFromCursor(cur);
				JsonObject.put("updatetime", updatetime);
				JsonObject.put("area_ls", jsonArray);
			} else if ("DB_hospital_department_data".equals(TabName1)) {
				JSONArray jsonArray = getArrayFromCursor(cur);
				JsonObject.put("updatetime", updatetime);
				JsonObject.put("li", jsonArray);
			} else if ("DB_hospital_doctor_data".equals(TabName1)) {
				JSONArray jsonArray = getArrayFromCursor(cur);
				JsonObject.put("updatetime", updatetime);
				JsonObject.put("li", jsonArray);
			}
		}
		if (cur != null) {
			cur.close();
		}
		LogUtil.i("Async", "Database_JsonObject: "+JsonObject.toString());
		return JsonObject;
	}
	
	/**
	 * Starts at column 1 so that _id is left out, and reads every value with getString. Only the
	 * first row (number == 1) sets updatetime, and an empty cursor leaves it unchanged. The cursor
	 * is not closed here; select closes it.
	 */
	private JSONArray getArrayFromCursor(Cursor cursor) throws JSONException {
		JSONArray jsonArray = new JSONArray();
		int number = 1;
		int count = cursor.getColumnCount();
		String ColumnName[] = cursor.getColumnNames();
		while (cursor.moveToNext()) {
			JSONObject jsonObject = new JSONObject();
			for (int i = 1; i < count; i ++){
				if (number == 1) {
					if (APP_COLUMNS.UPDATETIME.equals(ColumnName[i])) {
						updatetime = cursor.getString(i);
					}
				}
				jsonObject.put(ColumnName[i], cursor.getString(i));
			}
			number++;
			jsonArray.put(jsonObject);
		}
		return jsonArray;
	}
	
	/**
	 * Returns true for the four known interface names and false, writing nothing, for any other. A
	 * missing array key makes optJSONArray return null, and ArrayResolution then throws
	 * NullPointerException. Rows are only appended, so storing the same payload twice keeps both
	 * copies.
	 */
	public synchronized boolean insert(JSONObject jsonObject, String jiekou) throws JSONException {
		boolean flag = false;
		if ("area_list".equals(jiekou)) {
			JSONArray jsonArrayArea = jsonObject.optJSONArray("area_ls");
			ArrayResolution(jsonArrayArea, "DB_area_list");
			flag = true; 
		} else if ("base.hospital.data".equals(jiekou)) {
			JSONArray jsonArrayNear = jsonObject.optJSONArray("near_ls");
			JSONArray jsonArrayCommon = jsonObject.optJSONArray("common_ls");
			ArrayResolution(jsonArrayNear, "DB_near_ls");
			ArrayResolution(jsonArrayCommon, "DB_common_ls");
			flag = true;
		} else if ("hospital.department.data".equals(jiekou)) {
			JSONArray jsonArray = jsonObject.optJSONArray("li");
			ArrayResolution(jsonArray, "DB_hospital_department_data");
			flag = true;
		} else if ("hospital.doctor.data".equals(jiekou)) {
			JSONArray jsonArray = jsonObject.optJSONArray("li");
			ArrayResolution(jsonArray, "DB_hospital_doctor_data");
			flag = true;
		}
		return flag;
	}
	
	/**
	 * Each JSON key must name a column of TabName. getString turns non-string values into text,
	 * and empty strings are stored as SQL NULL. When SQLite rejects the row, for example for an
	 * unknown column, SQLiteDatabase.insert returns -1 and that row is not stored.
	 */
	public void ObjectResolution(JSONObject jsonObject, String TabName) throws JSONException {
		Iterator<?> it = jsonObject.keys();
		ContentValues values = new ContentValues();
		while(it.hasNext()){//遍历JSONObject
		    String key = it.next().toString();
		    String value = jsonObject.getString(key).toString();
		    // "order" is an SQL keyword and has to be quoted as a column name
		    if ("order".equals(key)) {
		    	key = "["+key+"]";
		    }
		    if (value == null || "".equals(value)) {
		    	value = null;
		    }
		    values.put(key, value);
		}
		getWritableDatabase().insert(TabName, null, values);
	}

	/**
	 * Each element is inserted on its own with no enclosing transaction, so if a later element is
	 * not a JSONObject, getJSONObject throws and the earlier rows stay stored.
	 */
	public void ArrayResolution(JSONArray jsonArray, String TabName) throws JSONException {
		int length = jsonArray.length();
		for (int i=0 ;i<length; i++) {
			JSONObject item = jsonArray.getJSONObject(i);
			ObjectResolution(item, TabName);
		}
	}
	
	public static class APP_COLUMNS implements BaseColumns {
		/**
		 * Positions of _id, recommend and updatetime, the first three columns of every table
		 * created above.
		 */
		public static final int ID_INDEX = 0;
		public static final int RECOMMEND_INDEX = 1;
		public static final int UPDATETIME_INDEX = 2;
		public static final String RECOMMEND = "recommend";
		public static final String UPDATETIME = "updatetime";
		public static final String NAME = "name";
		/**
		 * Bracketed because order is an SQL keyword; ObjectResolution turns a JSON key named order
		 * into this same name.
		 */
		public static final String ORDER = "[order]";
		public static final String AREACODE = "areacode";
		public static final String STATUS = "status";
		public static final String REMOVEMARK = "removemark";
		public static final String PARENTCODE = "parentcode";
		
		public static final String SESSION = "session";
		public static final String HSP_ID = "hsp_id";
		public static final String HSP_ALIAS = "hsp_alias";
		public static final String HSP_GRADE = "hsp_grade";
		public static final String HSP_LOGO = "hsp_logo";
		public static final String HSP_ORDER = "hsp_order";
		public static final String LOCATION = "location";
		public static final String ADDRESS = "address";
		public static final String BUSINFO = "businfo";
		public static final String TELPHONE = "telphone";
		public static final String TAG_LS = "tag_ls";
		public static final String APPPHONE = "appphone";
		public static final String INTRODUCTION = "introduction";
		
		public static final String CATEGORY = "category";
		public static final String DP_ID = "dp_id";
		public static final String DP_NAME = "dp_name";
		public static final String DP_SNT_ORDER = "dp_snt_order";
		public static final String TM = "tm";
		public static final String DP_PARENT = "dp_parent";
		public static final String DP_SNT_ID = "dp_snt_id";
		public static final String DP_SNT_PARENT = "dp_snt_parent";

		public static final String DR_ID = "dr_id";
		public static final String DR_NAME = "dr_name";
		public static final String DR_SEX = "dr_sex";
		public static final String DR_TITLE = "dr_title";
		public static final String DR_EDU = "dr_edu";
		public static final String DR_INTRO = "dr_intro";
		public static final String DR_LEVEL = "dr_level";
		public static final String DR_PHOTO = "dr_photo";
		public static final String DR_SNT_ORDER = "dr_snt_order";
		public static final String DR_SNT_ID = "dr_snt_id";
		public static final String DR_EXPERTISE = "dr_expertise";
	}
}
