/*
 * Owns the app's SQLite file. It builds the CREATE TABLE text for news_list_db, special_list_db
 * and news_detail_db once per instance, runs it when the file is first created, and wraps insert,
 * query, update and delete for the table classes. Each call stores its connection in the shared db
 * field. Write methods close it before returning, while query methods return an open Cursor and
 * leave db open, so a caller must read and close the cursor and then call closeDB. Opening goes
 * through two synchronized getters that log a failure and return null instead of throwing.
 */
package com.talrilia.forex.db.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talrilia.forex.com.CommonUtils;
import com.talrilia.forex.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class SQLiteDatabaseHelper extends SQLiteOpenHelper {
	private static final String TAG_NAME = "ForexSQLite";
	/**
	 * 数据库名
	 */
	private static String DATABASE_NAME = "forex_info.db";
	/**
	 * 数据库版本
	 */
	private static int VERSION = 1;

	private static final Object mLock = new Object();

	/**
	 * Holds the last connection opened by any method and is shared by all callers, so closeDB
	 * closes whichever connection the most recent call opened.
	 */
	private SQLiteDatabase db;

	/**
	 * Maps a table name to its CREATE TABLE statement; filled by initSqlMap and read by onCreate
	 * and updateTable.
	 */
	private Map<String, String> sqlMap;

	/**
	 * Column type words spliced into the CREATE statements; only text is used by the three tables.
	 */
	protected final String FILEDTYPE_TEXT = "text";
	protected final String FILEDTYPE_INT = "integer";

	/**
	 * The given name and version are ignored; the fixed database name and
	 * version are used instead.
	 */
	public SQLiteDatabaseHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, DATABASE_NAME, factory, VERSION);
		// sqlMap has to be filled here, because onCreate reads from it when the framework first
		// opens the database.
		sqlMap = new HashMap<String, String>();
		initSqlMap();
	}

	private void initSqlMap() {
		/***************************************
		 * news_list_db
		 **************************************/
		StringBuffer newsListSqlSb = new StringBuffer();
		newsListSqlSb.append("CREATE TABLE ").append("news_list_db");
		// Every table gets an autoincrement _id key, and update, queryById, queryIById and
		// deleteById select rows through it.
		newsListSqlSb.append(" ( _id INTEGER PRIMARY KEY AUTOINCREMENT ");
		newsListSqlSb.append(",").append(NewsListDB.F_NEWSID).append(" ")
				.append(FILEDTYPE_TEXT);
		newsListSqlSb.append(",").append(NewsListDB.F_COLUMNID).append(" ")
				.append(FILEDTYPE_TEXT);
		newsListSqlSb.append(",").append(NewsListDB.F_TITLE).append(" ")
				.append(FILEDTYPE_TEXT);
		newsListSqlSb.append(",").append(NewsListDB.F_TIME).append(" ")
				.append(FILEDTYPE_TEXT);
		newsListSqlSb.append(",").append(NewsListDB.F_IMG).append(" ")
				.append(FILEDTYPE_TEXT);
		newsListSqlSb.append(",").append(NewsListDB.F_SUBTYPE).append(" ")
				.append(FILEDTYPE_TEXT);
		newsListSqlSb.append(",").append(NewsListDB.F_NEWSABSTRACT).append(" ")
				.append(FILEDTYPE_TEXT);
		newsListSqlSb.append(",").append(NewsListDB.F_URL).append(" ")
				.append(FILEDTYPE_TEXT);
		newsListSqlSb.append(");");
		sqlMap.put("news_list_db", newsListSqlSb.toString());
		/***************************************
		 * special_list_db
		 **************************************/
		StringBuffer specialListSqlSb = new StringBuffer();
		specialListSqlSb.append("CREATE TABLE ").append("special_list_db");
		specialListSqlSb.append(" ( _id INTEGER PRIMARY KEY AUTOINCREMENT ");
		// special_list_db uses literal column names rather than constants from a table class, so
		// any change to its columns has to be made here by hand.
		specialListSqlSb.append(",").append("newsID").append(" ")
				.append(FILEDTYPE_TEXT);
		specialListSqlSb.append(",").append("pID").append(" ")
				.append(FILEDTYPE_TEXT);
		specialListSqlSb.append(",").append("title").append(" ")
				.append(FILEDTYPE_TEXT);
		specialListSqlSb.append(",").append("time").append(" ")
				.append(FILEDTYPE_TEXT);
		specialListSqlSb.append(",").append("img").append(" ")
				.append(FILEDTYPE_TEXT);
		specialListSqlSb.append(",").append("subtype")
				.append(" ").append(FILEDTYPE_TEXT);
		specialListSqlSb.append(",")
				.append("newsAbstract").append(" ")
				.append(FILEDTYPE_TEXT);
		specialListSqlSb.append(",").append("url").append(" ")
				.append(FILEDTYPE_TEXT);
		specialListSqlSb.append(");");
		sqlMap.put("special_list_db", specialListSqlSb.toString());
		/***************************************
		 * news_detail_db
		 **************************************/
		StringBuffer newsDetailSqlSb = new StringBuffer();
		newsDetailSqlSb.append("CREATE TABLE ").append("news_detail_db");
		newsDetailSqlSb.append(" ( _id INTEGER PRIMARY KEY AUTOINCREMENT ");
		newsDetailSqlSb.append(",").append(NewsDetailDB.F_NEWSID).append(" ")
				.append(FILEDTYPE_TEXT);
		newsDetailSqlSb.append(",").append(NewsDetailDB.F_URL).append(" ")
				.append(FILEDTYPE_TEXT);
		newsDetailSqlSb.append(",").append(NewsDetailDB.F_DATE).append(" ")
				.append(FILEDTYPE_TEXT);
		newsDetailSqlSb.append(",").append(NewsDetailDB.F_TITLE).append(" ")
				.append(FILEDTYPE_TEXT);
		newsDetailSqlSb.append(",").append(NewsDetailDB.F_MEDIA).append(" ")
				.append(FILEDTYPE_TEXT);
		newsDetailSqlSb.append(",").append(NewsDetailDB.F_CONTENT).append(" ")
				.append(FILEDTYPE_TEXT);
		newsDetailSqlSb.append(",").append(NewsDetailDB.F_ABSTRACT).append(" ")
				.append(FILEDTYPE_TEXT);
		newsDetailSqlSb.append(",").append(NewsDetailDB.F_SUBTITLE)
				.append(" ").append(FILEDTYPE_TEXT);
		newsDetailSqlSb.append(",").append(NewsDetailDB.F_SUBTYPE).append(" ")
				.append(FILEDTYPE_TEXT);
		newsDetailSqlSb.append(",").append(NewsDetailDB.F_AUTHOR).append(" ")
				.append(FILEDTYPE_TEXT);
		newsDetailSqlSb.append(",").append(NewsDetailDB.F_RELATEDNEWS)
				.append(" ").append(FILEDTYPE_TEXT);
		newsDetailSqlSb.append(",").append(NewsDetailDB.F_PICTURE).append(" ")
				.append(FILEDTYPE_TEXT);
		newsDetailSqlSb.append(",").append(NewsDetailDB.F_VIDEO).append(" ")
				.append(FILEDTYPE_TEXT);
		newsDetailSqlSb.append(",").append(NewsDetailDB.F_MVIDEO).append(" ")
				.append(FILEDTYPE_TEXT);
		newsDetailSqlSb.append(");");
		sqlMap.put("news_detail_db", newsDetailSqlSb.toString());

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		LogUtils.d(TAG_NAME, "SQLiteDatabaseHelper onCraete...");
		// Runs only when the database file does not yet exist; the three statements create all the
		// tables in one pass.
		String newsListSql = sqlMap.get("news_list_db");
		LogUtils.d(TAG_NAME, newsListSql.toString());
		db.execSQL(newsListSql.toString());

		String specialListSql = sqlMap.get("special_list_db");
		LogUtils.d(TAG_NAME, specialListSql.toString());
		db.execSQL(specialListSql.toString());

		String newsDetailSql = sqlMap.get("news_detail_db");
		LogUtils.d(TAG_NAME, newsDetailSql.toString());
		db.execSQL(newsDetailSql.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		LogUtils.d(TAG_NAME, "SQLiteDatabaseHelper onUpgrade...");
		LogUtils.d(TAG_NAME, "Upgrading database from version " + oldVersion
				+ " to " + newVersion + ", which will destroy all old data");
		// Drops and recreates all three tables, so every cached row is lost when VERSION is
		// raised.
		db.execSQL("DROP TABLE IF EXISTS news_list_db");
		db.execSQL("DROP TABLE IF EXISTS special_list_db");
		db.execSQL("DROP TABLE IF EXISTS news_detail_db");
		onCreate(db);
	}

	/**
	 * Resets one table by dropping it and recreating it empty from sqlMap. Returns false without
	 * touching the database when the name is rejected by CommonUtils.isNull or is none of the
	 * three keys in sqlMap.
	 */
	public boolean updateTable(String tableName) {
		boolean result = false;
		if (!CommonUtils.isNull(tableName)) {
			String sql = sqlMap.get(tableName);
			if (!CommonUtils.isNull(sql)) {
				db = getWritableSqlDataBase();
				db.execSQL("DROP TABLE IF EXISTS " + tableName);
				db.execSQL(sql);
				if (db != null) {
					db.close();
				}
				result = true;
			}
		}

		return result;
	}

	/**
	 * Returns false when SQLite reports -1 for the insert; the connection is closed before the
	 * result is checked.
	 */
	public boolean insert(String tableName, ContentValues cv) {
		boolean result = true;
		db = getWritableSqlDataBase();
		long ret = db.insert(tableName, null, cv);
		if (db != null) {
			db.close();
		}
		if (ret == -1) {
			result = false;
		}
		return result;
	}

	/**
	 * Returns null when the query throws; on success the connection stays open for the cursor.
	 */
	public Cursor queryAll(String tableName, String[] columns) {
		Cursor c = null;
		db = getReadableSqlDataBase();
		try {
			c = db.query(tableName, columns, null, null, null, null, null);

		} catch (Exception e) {

		}
		return c;
	}

	/**
	 * 通过id查询数据
	 * 
	 * @param id
	 * 
	 * @return 返回查询到的数据
	 */
	public Cursor queryById(String tableName, int id) {
		// id is an int, so appending it to the SQL text adds only digits. The caller closes the
		// returned cursor and then calls closeDB.
		db = getReadableSqlDataBase();
		StringBuffer sqlSb = new StringBuffer();
		sqlSb.append("select * from ");
		sqlSb.append(tableName);
		sqlSb.append(" where _id = ");
		sqlSb.append(id);
		return db.rawQuery(sqlSb.toString(), null);
	}

	public Cursor queryByField(String tableName, String fieldName,
			String fieldValue) {
		// fieldName is spliced into the SQL text as is, so it must be a column name taken from
		// code; only the value is bound as an argument.
		db = getReadableSqlDataBase();
		StringBuffer sqlSb = new StringBuffer();
		sqlSb.append("select * from ");
		sqlSb.append(tableName);
		sqlSb.append(" where ");
		sqlSb.append(fieldName);
		// the value is bound as an argument, a null value matches no row
		String[] selectionArgs = null;
		if (fieldValue == null) {
			sqlSb.append(" = null");
		} else {
			sqlSb.append(" = ?");
			selectionArgs = new String[] { fieldValue };
		}
		return db.rawQuery(sqlSb.toString(), selectionArgs);
	}

	/**
	 * 通过Id查询数据
	 * 
	 * @param id
	 * @param columns
	 */
	public Cursor queryIById(String tableName, int id, String[] columns) {
		db = getReadableSqlDataBase();
		// Same lookup as queryById, but through query(), with the id bound as a string argument
		// and only the given columns returned.
		Cursor c = db.query(tableName, columns, "_id = ?", new String[] { id
				+ "" }, null, null, null);
		return c;
	}

	/**
	 * 通过Id删除数据
	 * 
	 * @param id
	 */
	public boolean deleteById(String tableName, int id) {
		boolean result = true;
		db = getWritableSqlDataBase();
		// Returns false when no row had this _id.
		int rows = db.delete(tableName, "_id = ?", new String[] { id + "" });
		if (db != null) {
			db.close();
		}
		if (rows == 0) {
			result = false;
		}
		return result;
	}

	public boolean deleteByField(String tableName, String fieldName,
			String fieldValue) {
		boolean result = true;
		db = getWritableSqlDataBase();
		// Deletes every row where fieldName equals fieldValue; false when none matched.
		int rows = db.delete(tableName, fieldName + " = ?",
				new String[] { fieldValue });
		if (db != null) {
			db.close();
		}
		if (rows == 0) {
			result = false;
		}
		return result;
	}

	/**
	 * 删除所有的数据
	 */
	public boolean deleteAll(String tableName) {
		db = getWritableSqlDataBase();
		// Returns true whether or not any rows existed.
		db.delete(tableName, null, null);
		if (db != null) {
			db.close();
		}
		return true;
	}

	/**
	 * 修改数据库中的值
	 * 
	 * @param id
	 *            主键
	 * 
	 * @param cv
	 *            修改的键值对
	 * @return 是否有行被修改
	 */
	public boolean update(String tableName, int id, ContentValues cv) {
		boolean result = true;
		db = getWritableSqlDataBase();
		// True when a row with this _id was changed; cv may hold only some of the columns, and the
		// rest keep their values.
		int rows = db.update(tableName, cv, "_id = ?",
				new String[] { id + "" });
		if (db != null) {
			db.close();
		}
		if (rows == 0) {
			result = false;
		}
		return result;
	}

	/**
	 * Closes only the connection in the shared db field, that is, the one the latest helper call
	 * opened.
	 */
	public void closeDB() {
		if (db != null) {
			db.close();
		}
	}

	/**
	 * Synchronized so that two threads do not open at the same moment; on failure the message is
	 * logged and null is returned instead of an exception.
	 */
	public synchronized SQLiteDatabase getWritableSqlDataBase() {
		SQLiteDatabase db = null;
		try {
			db = getWritableDatabase();
		} catch (Exception e) {
			LogUtils.e("SQLiteHelper", "getWritableSqlDataBase:" + e.getMessage());
		}
		return db;
	}

	/**
	 * Read-side counterpart of getWritableSqlDataBase, with the same rule of returning null on
	 * failure.
	 */
	public synchronized SQLiteDatabase getReadableSqlDataBase() {
		SQLiteDatabase db = null;
		try {
			db = getReadableDatabase();
		} catch (Exception e) {
			LogUtils.e("SQLiteHelper", "getReadableSqlDataBase:" + e.getMessage());
		}
		return db;
	}

}
