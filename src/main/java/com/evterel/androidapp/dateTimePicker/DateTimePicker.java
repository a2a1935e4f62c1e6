/*
 * Reached through SimpleDateTimePicker.make: newInstance stores the title, listener and starting
 * date in fields. onCreateView copies the Calendar's year, month and day into the DatePicker. Set
 * writes the picked day back into that same Calendar before passing its time on.
 */
package com.evterel.androidapp.dateTimePicker;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.TextView;

import com.evterel.androidapp.R;

import java.util.Calendar;
import java.util.Date;

/**
 * A dialog with a title and a DatePicker (the uc_datepicker layout, without its Clear button).
 * Set hands the picked day to the listener, keeping the time of day of the starting date.
 */
public class DateTimePicker extends DialogFragment {

	public interface OnDateTimeSetListener {
		void DateTimeSet(Date date);
	}

	private String mTitle;
	/**
	 * Starts at the current moment, so a null date in newInstance leaves today and the current
	 * time of day.
	 */
	private Calendar mCalendar = Calendar.getInstance();
	private OnDateTimeSetListener mListener;

	static DateTimePicker newInstance(String title, Date date, OnDateTimeSetListener listener) {
		DateTimePicker picker = new DateTimePicker();
		picker.mTitle = title;
		if (date != null)
			picker.mCalendar.setTime(date);
		picker.mListener = listener;
		return picker;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Has to run before the dialog's content is set; the layout shows its own title text
		// instead.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = inflater.inflate(R.layout.uc_datepicker, container, false);
		((TextView) view.findViewById(R.id.txt_DateTitle)).setText(mTitle);
		view.findViewById(R.id.btn_DateClear).setVisibility(View.GONE);
		final DatePicker datePicker = (DatePicker) view.findViewById(R.id.datepicker1);
		// Calendar and DatePicker both count months from zero, so the month needs no offset.
		datePicker.updateDate(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));

		view.findViewById(R.id.btn_DateSet).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the year, month and day change. Example: a start of 5 Mar 10:30 with 9 Apr
				// picked gives the listener 9 Apr 10:30.
				mCalendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
				if (mListener != null)
					mListener.DateTimeSet(mCalendar.getTime());
				// Both buttons dismiss the dialog, but only Set calls the listener.
				dismiss();
			}
		});
		view.findViewById(R.id.btn_DateCancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		return view;
	}
}
