/*
 * Wraps one SQLite table of item rows (title, time, image, cid, source, number) behind open,
 * insert, update, delete and query calls. open builds the private helper, which creates the table
 * on first use and rebuilds it on a version change, and keeps the handle in db. Every data method
 * uses that handle, so open must run first, and close sets it back to null. Queries turn cursor
 * rows into ItemStore arrays through ConvertToPeople, which also closes the cursor.
 */
package com.calvedor.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.talrania.util.ItemStore;

public class DBAdapter {

	private static final String DB_NAME = "people.db";

	private static final String DB_TABLE = "peopleinfo";

	private static final int DB_VERSION = 1;

	public static final String KEY_ID = "_id";
	public static final String KEY_TIT = "tit";
	public static final String KEY_TIME = "time";
	public static final String KEY_IMG = "img";
	public static final String KEY_CID = "cid";
	public static final String KEY_FROM = "sfrom";
	public static final String KEY_NUM = "num";
	private SQLiteDatabase db;
	private DBOpenHelper dbOpenHelper;
	private Context context;

	public DBAdapter(Context _context) {
		context = _context;
	}

	/**
	 * Falls back to a readable handle if getting a writable one throws; an SQLiteException from
	 * the fallback is not caught and reaches the caller.
	 */
	public void open() throws SQLiteException {
		dbOpenHelper = new DBOpenHelper(context, DB_NAME, null, DB_VERSION);

		try {
			db = dbOpenHelper.getWritableDatabase();
		} catch (SQLiteException ex) {
			db = dbOpenHelper.getReadableDatabase();
		}

	}

	public void close() {
		if (db != null) {
			db.close();
			db = null;
		}
	}

	/**
	 * _id is left out so SQLite assigns it; the returned row id is -1 when the insert fails.
	 */
	public long insert(ItemStore inputPeople) {
		ContentValues newValues = new ContentValues();

		newValues.put(KEY_TIT, inputPeople.getTit());
		newValues.put(KEY_TIME, inputPeople.getTime());
		newValues.put(KEY_IMG, inputPeople.getImg());
		newValues.put(KEY_CID, inputPeople.getCid());
		newValues.put(KEY_FROM, inputPeople.getSfrom());
		newValues.put(KEY_NUM, inputPeople.getNum());


		return db.insert(DB_TABLE, null, newValues);
	}

	/**
	 * The id is written into the clause, e.g. 7 gives "_id=7"; the result is 0 or 1 rows, since
	 * _id is the primary key.
	 */
	public long deleteOneData(long id) {
		return db.delete(DB_TABLE, KEY_ID + "=" + id, null);
	}

	/**
	 * Every row sharing this cid is removed, not just one.
	 */
	public long deleteOne(String  cid) {
		return db.delete(DB_TABLE, KEY_CID + "=?", new String[] { String.valueOf(cid) });

	}

	public long deleteAllData() {
		return db.delete(DB_TABLE, null, null);
	}

	/**
	 * Returns null rather than an empty array when no row has this id.
	 */
	public ItemStore[] queryOneData(long id) {
		Cursor results = db.query(DB_TABLE, new String[] { KEY_ID, KEY_TIT,
				KEY_TIME, KEY_IMG, KEY_CID, KEY_FROM, KEY_NUM }, KEY_ID + "=" + id, null,
				null, null, null);

		return ConvertToPeople(results);
	}

	/**
	 * Returns only the number of rows with this cid.
	 */
	public int queryCid(String cid) {
		Cursor results = db.query(DB_TABLE, new String[] { KEY_ID, KEY_TIT,
				KEY_TIME, KEY_IMG, KEY_CID, KEY_FROM, KEY_NUM }, KEY_CID + "=?",
				new String[] { String.valueOf(cid) }, null, null, null);
		// Only the count is needed, so the cursor is closed here instead of being converted.
		int count = results.getCount();
		results.close();
		return count;
	}

	public ItemStore[] queryAllData() {

		Cursor results = db.query(DB_TABLE, new String[] { KEY_ID, KEY_TIT,
				KEY_TIME, KEY_IMG, KEY_CID, KEY_FROM, KEY_NUM }, null, null, null, null, null);
		return ConvertToPeople(results);
	}

	/**
	 * Overwrites all six data columns of the row with this _id and returns the changed row count,
	 * 0 if the id is absent.
	 */
	public long updateOneData(long id, ItemStore inputPeople) {
		ContentValues updateValues = new ContentValues();

		updateValues.put(KEY_TIT, inputPeople.getTit());
		updateValues.put(KEY_TIME, inputPeople.getTime());
		updateValues.put(KEY_IMG, inputPeople.getImg());
		updateValues.put(KEY_CID, inputPeople.getCid());
		updateValues.put(KEY_FROM, inputPeople.getSfrom());
		updateValues.put(KEY_NUM, inputPeople.getNum());

		return db.update(DB_TABLE, updateValues, KEY_ID + "=" + id, null);
	}

	/**
	 * Fills an array sized to the cursor count, e.g. 3 rows give 3 items, and returns null for an
	 * empty cursor, so callers must check for null. _id is read at position 0 because every query
	 * here lists KEY_ID first.
	 */
	private ItemStore[] ConvertToPeople(Cursor cursor) {

		int resultCounts = cursor.getCount();

		if (resultCounts == 0 || !cursor.moveToFirst()) {
			cursor.close();
			return null;
		}

		ItemStore[] peoples = new ItemStore[resultCounts];
		Log.e(DB_ACTION, "PeoPle len:" + peoples.length);
		for (int i = 0; i < resultCounts; i++) {
			peoples[i] = new ItemStore();
			peoples[i].ID = cursor.getInt(0);
			peoples[i].tit = cursor.getString(cursor.getColumnIndex(KEY_TIT));
			peoples[i].time = cursor.getString(cursor.getColumnIndex(KEY_TIME));
			peoples[i].img = cursor.getString(cursor.getColumnIndex(KEY_IMG));
			peoples[i].cid = cursor.getString(cursor.getColumnIndex(KEY_CID));
			peoples[i].sfrom = cursor.getString(cursor.getColumnIndex(KEY_FROM));
			peoples[i].num = cursor.getString(cursor.getColumnIndex(KEY_NUM));
			Log.e(DB_ACTION, "people " + i + "info :" + peoples[i].toString());
			cursor.moveToNext();
		}
		cursor.close();

		return peoples;
	}

	private static class DBOpenHelper extends SQLiteOpenHelper {

		public DBOpenHelper(Context context, String name,
				SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		/**
		 * Only _id has a declared type; SQLite accepts the other columns untyped and stores each
		 * value as given.
		 */
		private static final String DB_CREATE = "CREATE TABLE "
				+ DB_TABLE
				+ " (" + KEY_ID + " integer primary key autoincrement, "
				+ KEY_TIT + " , "
				+ KEY_TIME + " ," + KEY_IMG + " , "
				+ KEY_CID + " ," + KEY_FROM + " , "
				+ KEY_NUM
				+ " );";

		@Override
		public void onCreate(SQLiteDatabase _db) {
			_db.execSQL(DB_CREATE);
			Log.e(DB_ACTION, "onCreate");
		}

		@Override
		public void onUpgrade(SQLiteDatabase _db, int _oldVersion,
				int _newVersion) {
			// Drops the table with its rows, so raising DB_VERSION discards stored data.
			_db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE);
			onCreate(_db);
			Log.e(DB_ACTION, "Upgrade");
		}
	}

	public static final String DB_ACTION = "db_action";
}
