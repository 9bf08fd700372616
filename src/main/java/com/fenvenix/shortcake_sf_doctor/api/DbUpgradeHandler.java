/*
 * When the version rises, rebuilds USER_FRIEND_RECORD and USER_INFO_RECORD from the
 * UserFriendRecord and UserInfo model classes and keeps their rows. For each table it reads the
 * old column list, renames the table to _temp, creates a fresh table, copies the listed columns
 * across, and drops the temp table. Each table runs in its own transaction, so a failure in the
 * first still lets the second run.
 */
package com.fenvenix.shortcake_sf_doctor.api;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.fenvenix.shortcake_sf_doctor.model.UserFriendRecord;
import com.fenvenix.shortcake_sf_doctor.model.UserInfo;

class DbUpgradeHandler implements DbUtils.DbUpgradeListener {
	@Override
	public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
		if (newVersion > oldVersion) {
			// This is read before the rename so it lists the old table's columns. Only these are
			// copied, and any newer model columns get SQLite defaults.
			String columnNames_friend = DbHelper.getColumnNames(db, "USER_FRIEND_RECORD");
			db.getDatabase().beginTransaction();
			try {
				db.execNonQuery("ALTER TABLE USER_FRIEND_RECORD RENAME TO USER_FRIEND_RECORD_temp");
				db.createTableIfNotExist(UserFriendRecord.class);
				// The same list appears on both sides, so the order of the columns does not
				// matter.
				String cmd = "INSERT INTO USER_FRIEND_RECORD("+columnNames_friend+") SELECT " +
						  columnNames_friend+" FROM USER_FRIEND_RECORD_temp";
				db.execNonQuery(cmd);
				db.execNonQuery("DROP TABLE USER_FRIEND_RECORD_temp");
				db.getDatabase().setTransactionSuccessful();
			} catch (DbException e) {
				e.printStackTrace();
			} finally {
				// Without success the rename is undone, so the old table and its rows stay.
				db.getDatabase().endTransaction();
			}

			// Runs even when the first rebuild was rolled back.
			String columnNames_user = DbHelper.getColumnNames(db, "USER_INFO_RECORD");
			db.getDatabase().beginTransaction();
			try {
				db.execNonQuery("ALTER TABLE USER_INFO_RECORD RENAME TO USER_INFO_RECORD_temp");
				db.createTableIfNotExist(UserInfo.class);
				String cmd = "INSERT INTO USER_INFO_RECORD("+columnNames_user+") SELECT " +
						  columnNames_user+" FROM USER_INFO_RECORD_temp";
				db.execNonQuery(cmd);
				db.execNonQuery("DROP TABLE USER_INFO_RECORD_temp");
				db.getDatabase().setTransactionSuccessful();
			} catch (DbException e) {
				e.printStackTrace();
			} finally {
				db.getDatabase().endTransaction();
			}
		}
	}
}
