/*
 * A small stand-in written for this project, not the library's code: the project used a changed
 * copy of a translucent action bar sample that no registry serves. Only what the app calls.
 */
package com.cyrilmottier.android.translucentactionbar;

import android.content.Context;
import android.widget.ScrollView;

/** A vertical ScrollView that reports each scroll to its OnScrollChangedListener. */
public class NotifyingScrollView extends ScrollView {

	public interface OnScrollChangedListener {
		void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt);
	}

	private OnScrollChangedListener mOnScrollChangedListener;

	public NotifyingScrollView(Context context) {
		super(context);
	}

	public void setOnScrollChangedListener(OnScrollChangedListener listener) {
		mOnScrollChangedListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mOnScrollChangedListener != null)
			mOnScrollChangedListener.onScrollChanged(this, l, t, oldl, oldt);
	}
}
