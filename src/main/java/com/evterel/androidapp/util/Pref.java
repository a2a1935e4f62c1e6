/*
 * Reads and writes string values in the private SharedPreferences file Const.PREF_FILE.
 */
package com.evterel.androidapp.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Saved values, all kept as strings in the preference file Const.PREF_FILE.
 */
public class Pref {

	public static String getValue(Context context, String key, String defaultValue) {
		SharedPreferences pref = context.getSharedPreferences(Const.PREF_FILE, Context.MODE_PRIVATE);
		// Returns defaultValue when the key was never set.
		return pref.getString(key, defaultValue);
	}

	public static void setValue(Context context, String key, String value) {
		SharedPreferences pref = context.getSharedPreferences(Const.PREF_FILE, Context.MODE_PRIVATE);
		// commit writes the value synchronously before this method returns.
		pref.edit().putString(key, value).commit();
	}
}
