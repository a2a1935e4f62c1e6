package com.evterel.androidapp.uc;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import com.evterel.androidapp.util.Utils;

public class EspEditText extends EditText{
	
	/**
	 * The tag must hold a decimal integer, the font index passed to Utils.getFont. A missing or
	 * non-numeric tag makes construction throw. Made in code, the view has no tag yet and takes
	 * font 100, as the layouts' edit texts do.
	 */
	public EspEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setTypeface(Utils.getFont(context, Integer.parseInt(getTag().toString())));
	}

	public EspEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTypeface(Utils.getFont(context, Integer.parseInt(getTag().toString())), Typeface.NORMAL);
	}

	public EspEditText(Context context) {
		super(context);
		setTypeface(Utils.getFont(context, 100));
	}
}
