/*
 * Opens the local SQLite database at version 5 and defines the magazine and settings tables, whose
 * columns match the names in PapTables. The constructor opens both handles once and caches them,
 * and PapDb runs all its queries through them. Any version change drops both tables and recreates
 * them empty.
 */
package com.valnomex.datainterface.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.valnomex.wl.global.StLog;

public class PapDbHelper extends SQLiteOpenHelper {

	private static final int DATABASE_VERSION = 5;
	private static final String DATABASE_NAME = "valnomex.db";

	// two instances of the sql connection so that they dont have to be
	// re-created all the time.
	private SQLiteDatabase readDb;
	private SQLiteDatabase writeDb;

	public PapDbHelper(Context ctx) {
		super(ctx, DATABASE_NAME, null, DATABASE_VERSION);
		// Opening here runs onCreate or onUpgrade at construction time, not on the first query.
		readDb = this.getReadableDatabase();
		writeDb = this.getWritableDatabase();
	}

	public SQLiteDatabase getReadDb() {
		return readDb;
	}

	public SQLiteDatabase getWriteDb() {
		return writeDb;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Column order matters because getLocalMagFromDb reads columns by index 1 to 6, so moving
		// or inserting a column shifts that mapping.
		db.execSQL("CREATE TABLE magazine (_id INTEGER PRIMARY KEY,"
				+ "remote_id TEXT," + "title TEXT," + "last_page INTEGER,"
				+ "toc_page INTEGER," + "reading_page INTEGER,"
				+ "pages_left_to_dl TEXT" + ");");

		db.execSQL("CREATE TABLE settings (_id INTEGER PRIMARY KEY,"
				+ "uid TEXT," + // user id
				"token TEXT,"
				+ "storage_limit INTEGER,"
				+ "curr_read_id TEXT,"
				+ "curr_read_ismag TEXT"
				+ ");");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		StLog.log("PapDbHelper",
				"Upgrading database from version " + oldVersion + " to "
						+ newVersion + ", which will destroy all old data");

		// Dropping first lets the CREATE TABLE statements in onCreate run without clashing with
		// the existing tables.
		db.execSQL("DROP TABLE IF EXISTS magazine");
		db.execSQL("DROP TABLE IF EXISTS settings");
		onCreate(db);
	}

	public void setReadDb(SQLiteDatabase readDb) {
		this.readDb = readDb;
	}

	public void setWriteDb(SQLiteDatabase writeDb) {
		this.writeDb = writeDb;
	}

}
