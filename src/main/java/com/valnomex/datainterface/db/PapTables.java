package com.valnomex.datainterface.db;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * This class is the contract for the local-db tables. Using BaseColumns means
 * that the implementing class provides an _id column (and requires it).
 */
public final class PapTables {

	/**
	 * This class holds all the info about the current states of the magazines
	 * that have been read by the user (and are locally available).
	 */
	public static final class LocalMagazine implements BaseColumns {

		/**
		 * This must match the table name created in PapDbHelper.onCreate.
		 */
		public static final String TABLE_NAME = "magazine";
		public static final Uri CONTENT_URI = Uri
				.parse("content://com.google.provider.PapProvider/magazine");
		public static final String REMOTE_ID = "remote_id";
		public static final String TITLE = "title";
		public static final String LAST_PAGE = "last_page";
		public static final String TOC_PAGE = "toc_page";
		public static final String READING_PAGE = "reading_page";
		/**
		 * The value is comma-terminated page numbers such as "3,7," or "NONE", parsed by
		 * PapDb.decodePagesLeftToDownload.
		 */
		public static final String PAGES_LEFT_TO_DL = "pages_left_to_dl";

		/**
		 * This puts the newest inserts first, since _id is the integer primary key. It fits the
		 * order argument of PapDb.showAllDataInTable.
		 */
		public static final String DEFAULT_SORT_ORDER = "_id DESC";

	}

	/**
	 * This class holds the users settings
	 */
	public static final class UserSettings implements BaseColumns {

		/**
		 * This must match the table name created in PapDbHelper.onCreate.
		 */
		public static final String TABLE_NAME = "settings";
		public static final Uri CONTENT_URI = Uri
				.parse("content://com.google.provider.PapProvider/settings");
		public static final String UID = "uid";
		public static final String TOKEN = "token";
		public static final String STORAGE_LIMIT = "storage_limit";
		public static final String CURR_READ_ID = "curr_read_id";
		public static final String CURR_READ_ISMAG = "curr_read_ismag";
		public static final String DEFAULT_SORT_ORDER = "_id DESC";

	}
}
