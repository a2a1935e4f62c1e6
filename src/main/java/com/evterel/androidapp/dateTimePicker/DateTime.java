package com.evterel.androidapp.dateTimePicker;

import com.evterel.androidapp.util.Utils;

import java.util.Date;

/**
 * A date read from or written as text in a given pattern. Text that does not parse gives a null
 * date, and then getDateString gives "".
 */
public class DateTime {
	private Date mDate;

	public DateTime(String pattern, String text) {
		mDate = Utils.convertStringToDate(text, pattern);
	}

	public DateTime(Date date) {
		mDate = date;
	}

	public String getDateString(String pattern) {
		return Utils.convertDateToString(mDate, pattern);
	}

	public Date getDate() {
		return mDate;
	}
}
