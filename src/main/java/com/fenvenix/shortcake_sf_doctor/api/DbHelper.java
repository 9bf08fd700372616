/*
 * Opens the app's SQLite database through xUtils DbUtils with a fixed name and version 3, so that
 * a version rise calls DbUpgradeHandler. getColumnNames gives that handler the list of columns to
 * copy.
 */
package com.fenvenix.shortcake_sf_doctor.api;

import android.content.Context;
import android.database.Cursor;

import com.lidroid.xutils.DbUtils;

public class DbHelper {
	public static final int DB_VERSION = 3;
	public static final String DB_NAME = "SHORTCAKE_PATIENT.db";

	/**
	 * One listener instance is shared by every database created here.
	 */
	static DbUtils.DbUpgradeListener upgradeListener = new DbUpgradeHandler();

	public static DbUtils createDb(Context context) {

		DbUtils db = DbUtils.create(context, DB_NAME, DB_VERSION,
				upgradeListener);
		db.configAllowTransaction(true);
		return db;
	}

	/**
	 * 读取表的列名，以逗号分隔
	 */
	protected static String getColumnNames(DbUtils db, String tableName) {
		String columnNames = "";
		Cursor cursor = null;
		try {
			try {
				cursor = db.execQuery("PRAGMA table_info(" + tableName + ")");
				if (cursor != null) {
					int columnIndex = cursor.getColumnIndex("name");
					if (-1 != columnIndex) {
						cursor.moveToFirst();
						while (!cursor.isAfterLast()) {
							// Each name is put in front of the previous ones, so columns a,b,c
							// come back as "c,b,a".
							if (columnNames.equals(""))
								columnNames = cursor.getString(columnIndex);
							else
								columnNames = cursor.getString(columnIndex)
										+ ","
										+ columnNames;
							cursor.moveToNext();
						}
					} else {
						// The finally block still closes the cursor. After an exception the result
						// is "" or a partial list.
						return null;
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return columnNames;
	}
}
