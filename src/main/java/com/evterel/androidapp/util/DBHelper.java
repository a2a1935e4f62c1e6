package com.evterel.androidapp.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's SQLite database Const.DB_NAME. The schema is built by upgrade(level), which
 * Utils.systemUpgrade calls with the level saved in the preferences.
 */
public class DBHelper extends SQLiteOpenHelper {

	private static final int DB_VERSION = 1;

	public DBHelper(Context context) {
		super(context, Const.DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void execute(String sql) {
		getWritableDatabase().execSQL(sql);
	}

	public Cursor query(String sql) {
		return getReadableDatabase().rawQuery(sql, null);
	}

	/**
	 * Level 0 creates the AddTrackNumber table that TrackingBll reads and writes.
	 */
	public void upgrade(int level) {
		try {
			if (level == 0) {
				execute("CREATE TABLE IF NOT EXISTS AddTrackNumber (id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, isFavourit INTEGER)");
			}
		} catch (Exception e) {
			Log.error("DBHelper :: upgrade() ", e);
		} finally {
			close();
		}
	}

	/**
	 * True when a row of table has value in column. The value is bound as a parameter.
	 */
	public static boolean isExistRecord(Context context, String table, String column, String value) {
		DBHelper objDBHelper = new DBHelper(context);
		Cursor objCursor = null;
		try {
			objCursor = objDBHelper.getReadableDatabase().rawQuery("SELECT 1 FROM " + table + " WHERE " + column + " = ?", new String[] { value });
			return objCursor.getCount() > 0;
		} finally {
			if (objCursor != null)
				objCursor.close();
			objDBHelper.close();
		}
	}
}
