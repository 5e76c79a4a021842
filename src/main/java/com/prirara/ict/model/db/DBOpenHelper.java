/*
 * Creates the SQLite database under a fixed name and version 1, with a single banner table; the
 * one-argument constructor fills in those defaults.
 */
package com.prirara.ict.model.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOpenHelper extends SQLiteOpenHelper {
	public static final String DB_NAME = "ICT_DATABASE";
	public static final int VERSION = 1;
	public DBOpenHelper(Context context) {
		this(context, DB_NAME, null, VERSION);
	}
	public DBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		createBannerTable(db);
	}
	
	private void createBannerTable(SQLiteDatabase db){
		// Every column is text. Because id is the primary key, inserting a second row with the
		// same id fails.
		db.execSQL("create table banner(id varchar(20) primary key ,name varchar(50),url varchar(100),upload_time varchar(50),link_type varchar(20),link_url varchar(100));");
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	
}
