/*
 * Keeps places in their own table in places.db: the address fields plus latitude and longitude. It
 * opens through the same helper as Addresses1DB, and open must be called first.
 */
package com.evsaro.navbookfree3;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class SourceDB {

	private static final String DATABASE_TABLE = "places";
	private static final String DATABASE_CREATE = "create table places (_id integer primary key autoincrement, "
			+ "name text, postal text, phone text, tags text, notes text, email text, website text, latitude real, longitude real);";

	private final Context mCtx;
	private SQLiteDatabase mDb;

	public SourceDB(Context ctx) {
		mCtx = ctx;
	}

	public SourceDB open() {
		mDb = new Addresses1DB.DatabaseHelper(mCtx, "places.db", DATABASE_CREATE).getWritableDatabase();
		return this;
	}

	public long createNote(String name, String postal, String phone, String tags, String notes, String email, String website,
			double latitude, double longitude) {
		// The shared builder puts values by column name, so passing tags before postal here is
		// correct even though this table stores postal first.
		ContentValues values = Addresses1DB.values(name, tags, postal, phone, notes, email, website);
		values.put("latitude", latitude);
		values.put("longitude", longitude);
		return mDb.insert(DATABASE_TABLE, null, values);
	}

	public boolean deleteNote(long rowId) {
		return mDb.delete(DATABASE_TABLE, "_id=?", new String[]{String.valueOf(rowId)}) > 0;
	}

	public Cursor fetchAllNotes() {
		// There is no order clause, so rows come back in whatever order SQLite yields.
		return mDb.query(DATABASE_TABLE, null, null, null, null, null, null);
	}
}
