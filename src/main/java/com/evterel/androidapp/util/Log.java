package com.evterel.androidapp.util;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * App log. print and debug reach the system log only while DO_SOP is on; error always does and
 * also appends a row to the day's HTML log file.
 */
public class Log {

	public static boolean DO_SOP = false;

	private static final String TAG = "NandanCourier";

	public static void print(String message) {
		if (DO_SOP)
			android.util.Log.i(TAG, message + "");
	}

	public static void print(String title, String message) {
		if (DO_SOP)
			android.util.Log.i(title, message + "");
	}

	public static void debug(String title, String message) {
		if (DO_SOP)
			android.util.Log.d(title, message + "");
	}

	public static void error(String title, Throwable e) {
		android.util.Log.e(title, "" + e, e);
		appendRow(title, "" + e);
	}

	public static void error(String title, String message) {
		android.util.Log.e(title, message + "");
		appendRow(title, message);
	}

	/**
	 * Adds one table row (date and time, title, description) after the header that
	 * Storage.verifyLogFile writes to a new file.
	 */
	private static void appendRow(String title, String description) {
		try {
			File fileLog = Storage.verifyLogFile();
			FileOutputStream fOut = new FileOutputStream(fileLog, true);
			String row = "<TR><TD>" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + "</TD>"
					+ "<TD>" + title + "</TD>" + "<TD>" + description + "</TD></TR>";
			fOut.write(row.getBytes());
			fOut.close();
		} catch (Exception e) {
			android.util.Log.e(TAG, "Log :: appendRow() :: " + e);
		}
	}
}
