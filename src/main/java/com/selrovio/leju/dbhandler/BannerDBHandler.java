/*
 * Maps Banner objects to rows of the "banner" table, one column per field, sending every read and
 * write through the DBHandler singleton. insertOrUpdate runs queryById first and then either
 * inserts or updates by id. The two query methods read columns by name and close their cursor in a
 * finally block.
 */
package com.selrovio.leju.dbhandler;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.selrovio.leju.bean.Banner;

import java.util.ArrayList;
import java.util.List;

public class BannerDBHandler {
	
    public static final String TABLE_NAME = "banner";
	public static final String ID = "id";
	public static final String NAME = "name";
	public static final String URL = "url";
	public static final String UPLOAD_TIME = "upload_time";
	public static final String LINK_TYPE = "link_type";
	public static final String LINK_URL = "link_url";

	public static void insert(Banner banner) {
		ContentValues cv = new ContentValues();

		cv.put(ID, banner.getId());
		cv.put(NAME, banner.getName());
		cv.put(URL, banner.getUrl());
		cv.put(UPLOAD_TIME, banner.getUploadTime());
		cv.put(LINK_TYPE, banner.getLinkType());
		cv.put(LINK_URL, banner.getLinkUrl());

		DBHandler.getInstance().insert(TABLE_NAME, null, cv);
	}

	public static void updateById(Banner banner) {
		ContentValues cv = new ContentValues();

		cv.put(ID, banner.getId());
		cv.put(NAME, banner.getName());
		cv.put(URL, banner.getUrl());
		cv.put(UPLOAD_TIME, banner.getUploadTime());
		cv.put(LINK_TYPE, banner.getLinkType());
		cv.put(LINK_URL, banner.getLinkUrl());
		
		// ID is also put into the values, so the row's id is rewritten with the same value; the
		// where clause binds the id as an argument rather than concatenating it.
		DBHandler.getInstance().update(TABLE_NAME, cv, ID + "=?", new String[] { banner.getId() });
	}

	public static void insertOrUpdate(Banner banner) {
		// Costs one extra query per call; a null result means no row has this id, so a plain
		// insert follows.
		Banner existing = queryById(banner.getId());

		if (existing == null) {
			insert(banner);
		} else {
			updateById(banner);
		}
	}

	public static void deleteById(String id) {
		DBHandler.getInstance().delete(TABLE_NAME, ID + "=?",
				new String[] { id });
	}

	public static void deleteAll() {
		// A null where clause makes SQLite delete every row in the table.
		DBHandler.getInstance().delete(TABLE_NAME, null, null);
	}

	public static List<Banner> queryAll() {
		// Stays null only if the query returns no cursor; with no rows the result is an empty
		// list, and if an exception occurs the rows read before it are still returned.
		List<Banner> list = null;
		Cursor cursor = DBHandler.getInstance().query(TABLE_NAME, null,
				null, null);
		if (cursor != null) {
			try {
				list = new ArrayList<Banner>();
				while (cursor.moveToNext()) {
					Banner banner = new Banner();
					
					banner.setId(cursor.getString(cursor.getColumnIndex(ID)));
					banner.setName(cursor.getString(cursor.getColumnIndex(NAME)));
					banner.setUrl(cursor.getString(cursor.getColumnIndex(URL)));
					banner.setUploadTime(cursor.getString(cursor.getColumnIndex(UPLOAD_TIME)));
					banner.setLinkType(cursor.getString(cursor.getColumnIndex(LINK_TYPE)));
					banner.setLinkUrl(cursor.getString(cursor.getColumnIndex(LINK_URL)));
					list.add(banner);
				}

			} catch (Exception e) {
				Log.e("database", e.toString());
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return list;
	}
	
	public static Banner queryById(String   strId) {
		Banner banner = null;
		Cursor cursor = DBHandler.getInstance().query(TABLE_NAME, null, ID + "=?", new String[]{strId});
		try {
			// If several rows share the id, each pass replaces banner, so the last row wins; with
			// no match the method returns null.
			while (cursor.moveToNext()) {
				banner = new Banner();
				banner.setId(cursor.getString(cursor.getColumnIndex(ID)));
				banner.setName(cursor.getString(cursor.getColumnIndex(NAME)));
				banner.setUrl(cursor.getString(cursor.getColumnIndex(URL)));
				banner.setUploadTime(cursor.getString(cursor.getColumnIndex(UPLOAD_TIME)));
				banner.setLinkType(cursor.getString(cursor.getColumnIndex(LINK_TYPE)));
				banner.setLinkUrl(cursor.getString(cursor.getColumnIndex(LINK_URL)));
			}
		} catch (Exception e) {
			Log.e("database", e.toString());
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return banner;
	}
}
