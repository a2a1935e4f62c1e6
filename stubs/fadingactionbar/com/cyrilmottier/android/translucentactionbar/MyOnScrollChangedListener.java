/*
 * A small stand-in written for this project, not the library's code: the project used a changed
 * copy of a translucent action bar sample that no registry serves. Only what the app calls.
 */
package com.cyrilmottier.android.translucentactionbar;

import android.widget.ScrollView;

/** Receives every scroll of the FadingActionBarHelper's scroll view. */
public interface MyOnScrollChangedListener {
	void onMyScrollChanged(ScrollView mScrollView, int left, int top, int oldLeft, int oldTop);
}
