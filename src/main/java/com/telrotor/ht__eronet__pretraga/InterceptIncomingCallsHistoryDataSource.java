/*
 * Stores intercepted-call history in SQLite through InterceptIncomingCallsHistorySqLiteHelper.
 * open must be called before any insert, delete or query, because those use the database field it
 * sets; close releases the helper's connection. Rows are mapped to
 * InterceptIncomingCallsHistoryObject by column position, and reads come back newest first, one
 * page at a time.
 */
package com.telrotor.ht__eronet__pretraga;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class InterceptIncomingCallsHistoryDataSource {

	private SQLiteDatabase database;
	private InterceptIncomingCallsHistorySqLiteHelper dbHelper;
	private String[] allColumns = { InterceptIncomingCallsHistorySqLiteHelper.COLUMN_ID,
			InterceptIncomingCallsHistorySqLiteHelper.COLUMN_NAME, InterceptIncomingCallsHistorySqLiteHelper.COLUMN_PLACE,
			InterceptIncomingCallsHistorySqLiteHelper.COLUMN_PHONE, InterceptIncomingCallsHistorySqLiteHelper.COLUMN_TIMESTAMP };

	public InterceptIncomingCallsHistoryDataSource(Context context) {
		dbHelper = new InterceptIncomingCallsHistorySqLiteHelper(context);
	}

	public void open() throws SQLException {
		// Opens or creates the database for writing and keeps it for the other methods.
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}

	public InterceptIncomingCallsHistoryObject insertInterceptIncomingCallsHistoryObject(InterceptIncomingCallsHistoryObject intercept_incoming_calls_history_object) {
		ContentValues values = new ContentValues();
		values.put(InterceptIncomingCallsHistorySqLiteHelper.COLUMN_NAME, intercept_incoming_calls_history_object.getName());
		values.put(InterceptIncomingCallsHistorySqLiteHelper.COLUMN_PLACE, intercept_incoming_calls_history_object.getPlace());
		values.put(InterceptIncomingCallsHistorySqLiteHelper.COLUMN_PHONE, intercept_incoming_calls_history_object.getPhone());
		values.put(InterceptIncomingCallsHistorySqLiteHelper.COLUMN_TIMESTAMP, intercept_incoming_calls_history_object.getTimestamp());
		
		// insert returns the new row id, or -1 when SQLite rejects the row. Either value is copied
		// onto the object.
		long insertId = database.insert(InterceptIncomingCallsHistorySqLiteHelper.TABLE_INTERCEPT_INCOMING_CALLS_HISTORY, null,
				values);
		intercept_incoming_calls_history_object.setId(insertId);
		return intercept_incoming_calls_history_object;
	}
	
	public void deleteInterceptIncomingCallsHistoryObject(InterceptIncomingCallsHistoryObject intercept_incoming_calls_history_object) {
		long id = intercept_incoming_calls_history_object.getId();
		// Deletes by primary key only. Other fields of the object are ignored.
		database.delete(InterceptIncomingCallsHistorySqLiteHelper.TABLE_INTERCEPT_INCOMING_CALLS_HISTORY, "_id = " + id, null);
	}
	
	public void deleteAllInterceptIncomingCallsHistoryObjects() {
		// A null where clause removes every row in the table.
		database.delete(InterceptIncomingCallsHistorySqLiteHelper.TABLE_INTERCEPT_INCOMING_CALLS_HISTORY, null, null);
	}
	
	public List<InterceptIncomingCallsHistoryObject> getInterceptIncomingCallsHistoryObjectsLimited(int LIMIT_ROWS, int OFFSET) {
		List<InterceptIncomingCallsHistoryObject> myTableObjects = new ArrayList<InterceptIncomingCallsHistoryObject>(LIMIT_ROWS);

		// Paging query ordered newest first. For example, LIMIT 20 OFFSET 40 returns the 41st to
		// 60th most recent calls.
		String query = "SELECT * FROM intercept_incoming_calls_history ORDER BY timestamp DESC LIMIT " + String.valueOf(LIMIT_ROWS) + " OFFSET " + String.valueOf(OFFSET);
		Cursor cursor = database.rawQuery(query, null);
		// On an empty result, moveToFirst leaves the cursor after the last row, so the loop is
		// skipped and an empty list is returned.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			InterceptIncomingCallsHistoryObject intercept_incoming_calls_history_object = cursorToInterceptIncomingCallsHistoryObject(cursor);
			myTableObjects.add(intercept_incoming_calls_history_object);
			cursor.moveToNext();
		}
		
		// make sure to close the cursor
		cursor.close();
		return myTableObjects;
	}

	/**
	 * Reads columns by index, which relies on SELECT * returning id, name, place, phone and
	 * timestamp in that order.
	 */
	private InterceptIncomingCallsHistoryObject cursorToInterceptIncomingCallsHistoryObject(Cursor cursor) {
		InterceptIncomingCallsHistoryObject intercept_incoming_calls_history_object = new InterceptIncomingCallsHistoryObject();
		intercept_incoming_calls_history_object.setId(cursor.getLong(0));
		intercept_incoming_calls_history_object.setName(cursor.getString(1));
		intercept_incoming_calls_history_object.setPlace(cursor.getString(2));
		intercept_incoming_calls_history_object.setPhone(cursor.getString(3));
		intercept_incoming_calls_history_object.setTimestamp(cursor.getLong(4));
		
		return intercept_incoming_calls_history_object;
	}
	
}
