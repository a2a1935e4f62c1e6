/*
 * Sets the typeface while the view is built, using the view's tag parsed as an int font index.
 */
package com.evterel.androidapp.uc;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evterel.androidapp.util.Utils;

public class EspTextView extends TextView {

	/**
	 * As in EspEditText, the tag holds the font index passed to Utils.getFont.
	 */
	public EspTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The layout must set the tag to a number; a missing or non-numeric tag throws and
		// inflation fails.
		setTypeface(Utils.getFont(context, Integer.parseInt(getTag().toString())));
	}

	public EspTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// This constructor also passes Typeface.NORMAL as the style.
		setTypeface(Utils.getFont(context, Integer.parseInt(getTag().toString())), Typeface.NORMAL);
	}
}
