package com.evterel.androidapp.dateTimePicker;

import android.support.v4.app.FragmentManager;

import java.util.Date;

/**
 * Builds a DateTimePicker for a title, a starting date and a listener; show() opens it.
 */
public class SimpleDateTimePicker {
	private static final String TAG = "SimpleDateTimePicker";
	private DateTimePicker mPicker;
	private FragmentManager mFragmentManager;

	private SimpleDateTimePicker(DateTimePicker picker, FragmentManager fm) {
		mPicker = picker;
		mFragmentManager = fm;
	}

	public static SimpleDateTimePicker make(String title, Date date, DateTimePicker.OnDateTimeSetListener listener, FragmentManager fm) {
		return new SimpleDateTimePicker(DateTimePicker.newInstance(title, date, listener), fm);
	}

	public void show() {
		mPicker.show(mFragmentManager, TAG);
	}
}
