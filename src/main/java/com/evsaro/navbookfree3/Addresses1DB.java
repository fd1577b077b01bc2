/*
 * Keeps addresses as rows of seven text fields in the addresses table of addresses.db, reached by
 * row id or through cursors sorted by name or tags, or filtered by a multi-term search. open must
 * run before any other call, since every query uses the mDb it sets. SourceDB reuses the nested
 * DatabaseHelper and the static values builder for its places table.
 */
package com.evsaro.navbookfree3;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.Collections;

public class Addresses1DB {

	private static final String DATABASE_TABLE = "addresses";
	private static final String DATABASE_CREATE = "create table addresses (_id integer primary key autoincrement, "
			+ "name text, tags text, postal text, phone text, notes text, email text, website text);";
	// One term matches when it is found in any of the seven fields
	private static final String MATCH_TERM = "(name like ? or tags like ? or postal like ? or phone like ? "
			+ "or notes like ? or email like ? or website like ?)";

	private final Context mCtx;
	private SQLiteDatabase mDb;

	/**
	 * Runs whatever create statement it is given, at schema version 1, so SourceDB can build a
	 * different table in another file with the same helper; onCreate runs only when the file is
	 * new.
	 */
	static class DatabaseHelper extends SQLiteOpenHelper {

		private final String mCreate;

		DatabaseHelper(Context context, String name, String create) {
			super(context, name, null, 1);
			mCreate = create;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(mCreate);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	public Addresses1DB(Context ctx) {
		mCtx = ctx;
	}

	public Addresses1DB open() {
		mDb = new DatabaseHelper(mCtx, "addresses.db", DATABASE_CREATE).getWritableDatabase();
		return this;
	}

	/**
	 * Values are keyed by column name, so the table's column order does not matter to callers that
	 * insert through this builder.
	 */
	static ContentValues values(String name, String tags, String postal, String phone, String notes, String email, String website) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("tags", tags);
		values.put("postal", postal);
		values.put("phone", phone);
		values.put("notes", notes);
		values.put("email", email);
		values.put("website", website);
		return values;
	}

	public long createNote(String name, String tags, String postal, String phone, String notes, String email, String website) {
		return mDb.insert(DATABASE_TABLE, null, values(name, tags, postal, phone, notes, email, website));
	}

	public boolean updateNote(long rowId, String name, String tags, String postal, String phone, String notes, String email, String website) {
		return mDb.update(DATABASE_TABLE, values(name, tags, postal, phone, notes, email, website), "_id=?", new String[]{String.valueOf(rowId)}) > 0;
	}

	public boolean deleteNote(long rowId) {
		return mDb.delete(DATABASE_TABLE, "_id=?", new String[]{String.valueOf(rowId)}) > 0;
	}

	/**
	 * SQLite's default BINARY collation sorts case-sensitively, so for both sort orders upper-case
	 * initials come before lower-case ones.
	 */
	public Cursor fetchAllNotes() {
		return mDb.query(DATABASE_TABLE, null, null, null, null, null, "name");
	}

	public Cursor fetchAllByTags() {
		return mDb.query(DATABASE_TABLE, null, null, null, null, null, "tags");
	}

	/**
	 * With no projection, column 0 is _id and columns 1 to 7 follow the create order, and callers
	 * read fields by those indexes. For an unknown id the cursor is empty and stays before its
	 * first row.
	 */
	public Cursor fetchNote(long rowId) {
		Cursor cursor = mDb.query(DATABASE_TABLE, null, "_id=?", new String[]{String.valueOf(rowId)}, null, null, null);
		cursor.moveToFirst();
		return cursor;
	}

	// search holds seven %term% patterns a term, one for each field: an address matches when it holds every term
	public Cursor searchNotes(String[] search) {
		// Integer division counts the terms: fourteen patterns give two MATCH_TERM groups joined
		// by and. The length must be a multiple of seven so that every ? gets an argument.
		// SQLite's LIKE ignores ASCII case.
		String where = TextUtils.join(" and ", Collections.nCopies(search.length / 7, MATCH_TERM));
		return mDb.query(DATABASE_TABLE, null, where, search, null, null, "name");
	}
}
