/*
 * Provides one lazily created DBHandler per process, wrapping a DBOpenHelper built from
 * AppContext.APP_CONTEXT. The database is opened on first use and cached, and insert, update,
 * delete and query all go through getDatabase.
 */
package com.selrovio.leju.dbhandler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selrovio.leju.ination.AppContext;
import com.prirara.ict.model.db.DBOpenHelper;

public class DBHandler {

	private static volatile DBHandler mDBHandler = null;

	private DBOpenHelper mHelper = null;

	private SQLiteDatabase mDatabase = null;

	private DBHandler(Context context) {
		mHelper = new DBOpenHelper(context);
	}

	public static DBHandler getInstance() {
		// Double-checked locking on a volatile field creates the instance once;
		// AppContext.APP_CONTEXT must already be set before the first call.
		if (mDBHandler == null) {
			synchronized (DBHandler.class) {
				if (mDBHandler == null) {
					mDBHandler = new DBHandler(
							AppContext.APP_CONTEXT);
				}
			}
		}
		return mDBHandler;
	}

	public SQLiteDatabase getDatabase() {
		// Opened once and then reused, so every caller shares the same connection.
		if (mDatabase == null) {
			mDatabase = mHelper.getWritableDatabase();
			if (mDatabase == null) {
				mDatabase = mHelper.getReadableDatabase();
			}
		}
		return mDatabase;
	}

	public DBOpenHelper getHelper() {
		return mHelper;
	}

	public void insert(String table, String nullColumnHack, ContentValues values) {
		getDatabase().insert(table, nullColumnHack, values);
	}

	public void update(String table, ContentValues values, String whereClause,
			String[] whereArgs) {
		getDatabase().update(table, values, whereClause, whereArgs);
	}

	public void delete(String table, String whereClause, String[] whereArgs) {
		getDatabase().delete(table, whereClause, whereArgs);
	}

	public Cursor query(String table, String[] columns, String selection,
			String[] selectionArgs) {
		// Passing null for groupBy, having and orderBy gives ungrouped rows in SQLite's default
		// order, and null columns selects all columns.
		return getDatabase().query(table, columns, selection, selectionArgs,
				null, null, null);
	}

}
