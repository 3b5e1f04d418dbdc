/*
 * Creates and versions the SQLite database that stores one row per intercepted call, holding the
 * caller's name, place and phone text plus an integer timestamp. The framework calls onCreate to
 * run the schema script the first time the file is opened, and calls onUpgrade whenever
 * DATABASE_VERSION is raised. The upgrade path drops the table and rebuilds it, so every stored
 * row is lost.
 */
package com.telrotor.ht__eronet__pretraga;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class InterceptIncomingCallsHistorySqLiteHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "ht_eronet_pretraga.db";
	/**
	 * Raising this number triggers onUpgrade on existing installs, which empties the history
	 * table.
	 */
	private static final int DATABASE_VERSION = 1;

	public static final String TABLE_INTERCEPT_INCOMING_CALLS_HISTORY = "intercept_incoming_calls_history";
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_NAME = "name";
	public static final String COLUMN_PLACE = "place";
	public static final String COLUMN_PHONE = "phone";
	public static final String COLUMN_TIMESTAMP = "timestamp";

	private static final String DATABASE_CREATE = "create table "
			+ TABLE_INTERCEPT_INCOMING_CALLS_HISTORY + "("
			+ COLUMN_ID + " integer primary key autoincrement, "
			+ COLUMN_NAME + " text not null, "
			+ COLUMN_PLACE + " text not null, "
			+ COLUMN_PHONE + " text not null, "
			+ COLUMN_TIMESTAMP + " integer not null"
			+ ");";

	public InterceptIncomingCallsHistorySqLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL(DATABASE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(InterceptIncomingCallsHistorySqLiteHelper.class.getName(),
				"Upgrading database from version " + oldVersion + " to "
						+ newVersion + ", which will destroy all old data!");
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_INTERCEPT_INCOMING_CALLS_HISTORY);
		onCreate(db);
	}

}
