package com.valnomex.datainterface.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import java.util.ArrayList;

/**
 * This class works with a PapDbHelper to read meta-data about local magazines
 */
public class PapDb {

	private PapDbHelper dbHelper;
	/**
	 * Every query method shares this one field, so a PapDb should not run two queries at once.
	 */
	private Cursor cursor;

	/**
	 * Constructor
	 * 
	 * @param ctx
	 *            the application context
	 */
	public PapDb(Context ctx) {
		dbHelper = new PapDbHelper(ctx);
	}

	/**
	 * Turns a comma terminated string like "1,2,3," into an ArrayList with
	 * the values 1, 2 etc. The "NONE" option returns an empty ArrayList.
	 * Digits after the last comma are ignored.
	 * 
	 * @param pages
	 *            page info in a comma delimited string form
	 * @return the page numbers
	 */
	public static ArrayList decodePagesLeftToDownload(String pages) {
		// Example: "3,7,12," gives [3, 7, 12], while "3,7,12" gives [3, 7]. Two commas in a row
		// make parseInt("") throw NumberFormatException, and a null string throws
		// NullPointerException.
		ArrayList<Integer> pageList = new ArrayList<Integer>();

		// Check for no pages left
		if (!pages.equals("NONE")) {

			String s = "";
			char[] charArray = pages.toCharArray();
			for (int i = 0; i < charArray.length; i++) {
				// if char is a comma
				if (charArray[i] == 44) {
					int tempNum = Integer.parseInt(s);
					pageList.add(tempNum);
					s = "";
				} else {
					s += charArray[i];
				}
			}
		}
		return pageList;
	}

	/**
	 * Closes the local db for cleanup
	 */
	public void closeDatabase() {
		dbHelper.close();
	}

	/**
	 * Clears a table out. This is not safe, so beware.
	 * 
	 * @param table
	 * 
	 * @return How many values were deleted
	 */
	public int deleteAllEntrys(String table) {
		// A where clause of "1" matches every row, and SQLite still reports how many rows it
		// deleted.
		return dbHelper.getWriteDb().delete(table, "1", null);
	}

	/**
	 * Removes the entry with the given _id
	 * 
	 * @param table
	 * @param id
	 *            the key to get rid of
	 * @return
	 */
	public int deleteEntryFromId(String table, int id) {
		return dbHelper.getWriteDb().delete(table, "_id=" + id, null);
	}

	/**
	 * Delete all entry's with col that EQUALS val
	 * 
	 * @param table
	 * @param col
	 *            the column
	 * @param val
	 *            the value
	 * @return
	 */
	public int deleteEntrys(String table, String col, String val) {
		// col is pasted into the SQL text and must be a real column name, such as one from
		// PapTables. Only val is bound.
		return dbHelper.getWriteDb().delete(table, col + "=?",
				new String[] { String.valueOf(val) });
	}

	/**
	 * Returns a LocalMag read from the magazine table, or null if there is
	 * none with the given remote id
	 * 
	 * @param magId
	 * @return
	 */
	public LocalMag getLocalMagFromDb(String magId) {
		LocalMag localMag = new LocalMag();
		String sql = "SELECT * FROM magazine WHERE remote_id=?";

		try {
			cursor = dbHelper.getReadDb().rawQuery(sql,
					new String[] { String.valueOf(magId) });
		} catch (SQLException e) {
			if (cursor != null) cursor.close();
			return null;
		}
		// Only the first row is used if several rows share a remote_id.
		if (cursor.moveToFirst()) {
			// The indexes follow the column order in PapDbHelper.onCreate, where 0 is _id.
			// Reordering that table breaks this mapping.
			for (int x = 0; x < cursor.getColumnCount(); x++) {
				switch (x) {
				case 1:
					localMag.setRemoteId(cursor.getString(x));
					break;
				case 2:
					localMag.setTitle(cursor.getString(x));
					break;
				case 3:
					localMag.setLastPage(cursor.getInt(x));
					break;
				case 4:
					localMag.setTocPage(cursor.getInt(x));
					break;
				case 5:
					localMag.setReadingPage(cursor.getInt(x));
					break;
				case 6:
					// The column must never be null, because decode throws on null. Store "NONE"
					// when no pages are left.
					localMag.setPagesLeftToDl(decodePagesLeftToDownload(cursor
							.getString(x)));
					break;
				}
			}
			cursor.close();
			return localMag;
		}
		cursor.close();
		return null;
	}

	/**
	 * Inserts ALL incoming data into x table
	 * 
	 * @param table
	 * @param newContent
	 * 
	 * @return
	 */
	public long insertEntry(String table, ContentValues newContent) {
		return dbHelper.getWriteDb().insert(table, null, newContent);
	}

	/**
	 * Returns how many values in column X are == searchVal
	 * 
	 * @param table
	 * @param column
	 * @param searchValue
	 * @return
	 */
	public int searchEntrysInTable(String table, String column,
			String searchValue) {

		// This counts matching rows. It returns -1 when the query throws SQLException and 0 when
		// nothing matches.
		String sql = "SELECT " + column + " FROM " + table + " WHERE " + column
				+ "=?";
		try {
			cursor = dbHelper.getReadDb().rawQuery(sql,
					new String[] { String.valueOf(searchValue) });
		} catch (SQLException e) {
			if (cursor != null) cursor.close();
			return -1;
		}
		int searchCount = 0;
		if (cursor.moveToFirst()) {
			do {
				searchCount++;
			} while (cursor.moveToNext());
		}
		cursor.close();
		return searchCount;
	}

	/**
	 * Returns all db info in x table in a concat'd string
	 * 
	 * @param table
	 * @param order
	 * 
	 * @return
	 */
	public String showAllDataInTable(String table, String order) {

		// table and order go into the SQL text unchanged. On failure the error message is returned
		// in place of the data.
		String sql = "SELECT * FROM " + table + " ORDER BY " + order;
		try {
			cursor = dbHelper.getReadDb().rawQuery(sql, null);
		} catch (SQLException e) {
			if (cursor != null) cursor.close();
			return e.getMessage();
		}

		String display = "";
		if (cursor.moveToFirst()) {
			do {
				for (int x = 0; x < cursor.getColumnCount(); x++) {
					// NULL cells show up as "null".
					display = display + cursor.getString(x) + " | ";
				}
				display = display + "\n";
			} while (cursor.moveToNext());
		}
		cursor.close();
		return display;
	}

	/**
	 * updates entry in table with any new information in the ContentValues.
	 * 
	 * @return
	 */
	public int updateEntryFromId(String table, int id, ContentValues values) {
		return dbHelper.getWriteDb().update(table, values, "_id=" + id, null);
	}

	/**
	 * Updates any entrys with col that EQUALS val
	 * 
	 * @param table
	 * @param col
	 *            the column
	 * @param val
	 *            the value
	 * @param newContent
	 *            new content
	 * @return
	 */
	public int updateEntrys(String table, String col, String val,
			ContentValues newContent) {
		return dbHelper.getWriteDb().update(table, newContent,
				col + "=?", new String[] { String.valueOf(val) });
	}

}
