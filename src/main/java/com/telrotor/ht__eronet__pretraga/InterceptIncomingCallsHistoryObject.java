/*
 * Holds one recorded incoming call as plain fields, plus two helpers that render its millisecond
 * timestamp: one trims it to the start of its day, the other formats it as date and time text.
 */
package com.telrotor.ht__eronet__pretraga;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * One row of the intercepted incoming calls history: who called, from where, and when (ms).
 */
public class InterceptIncomingCallsHistoryObject {

	private long mId;
	private String mName;
	private String mPlace;
	private String mPhone;
	private long mTimestamp;

	public long getId() {
		return mId;
	}
	public void setId(long id) {
		mId = id;
	}
	public String getName() {
		return mName;
	}
	public void setName(String name) {
		mName = name;
	}
	public String getPlace() {
		return mPlace;
	}
	public void setPlace(String place) {
		mPlace = place;
	}
	public String getPhone() {
		return mPhone;
	}
	public void setPhone(String phone) {
		mPhone = phone;
	}
	public long getTimestamp() {
		return mTimestamp;
	}
	public void setTimestamp(long timestamp) {
		mTimestamp = timestamp;
	}

	/**
	 * @return the day of the call, at 00:00
	 */
	public Date getDateOnly() {
		// Uses the device's default time zone, so the same timestamp can fall on another day
		// elsewhere; zeroing everything below the hour gives equal dates for calls on one day.
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(mTimestamp);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTime();
	}

	@SuppressLint("SimpleDateFormat")
	public String getDateTimeString() {
		// A new formatter is built on every call, in the default time zone; day and month are two
		// digits and a dot follows the year.
		return new SimpleDateFormat("dd.MM.yyyy. HH:mm:ss").format(new Date(mTimestamp));
	}
}
