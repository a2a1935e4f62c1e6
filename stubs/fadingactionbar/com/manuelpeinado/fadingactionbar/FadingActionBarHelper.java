/*
 * A small stand-in written for this project, not the library's code: the project used a changed
 * copy of a fading action bar library that no registry serves. Only the members the app calls.
 */
package com.manuelpeinado.fadingactionbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.cyrilmottier.android.translucentactionbar.MyOnScrollChangedListener;
import com.cyrilmottier.android.translucentactionbar.NotifyingScrollView;

/**
 * Puts a header layout above a content layout in a NotifyingScrollView. The action bar's
 * background fades in (alpha 0..255) as the header scrolls away, and every scroll is handed to
 * the MyOnScrollChangedListener. A content holding the list named by actionBarListId scrolls
 * itself: header and content are then stacked without a scroll view.
 */
public class FadingActionBarHelper implements NotifyingScrollView.OnScrollChangedListener {

	private int mActionBarBackgroundResId;
	private int mHeaderLayoutResId;
	private int mContentLayoutResId;
	private int mListViewId;
	private Drawable mActionBarBackgroundDrawable;
	private MyOnScrollChangedListener mMyScrollChangeListner;

	/** The inflated header; set by createView. */
	public View mHeaderView;

	public FadingActionBarHelper actionBarBackground(int drawableResId) {
		mActionBarBackgroundResId = drawableResId;
		return this;
	}

	public FadingActionBarHelper headerLayout(int layoutResId) {
		mHeaderLayoutResId = layoutResId;
		return this;
	}

	public FadingActionBarHelper contentLayout(int layoutResId) {
		mContentLayoutResId = layoutResId;
		return this;
	}

	public FadingActionBarHelper actionBarListId(int listViewId) {
		mListViewId = listViewId;
		return this;
	}

	/** The library chose a light or dark overlay here; this stand-in draws no overlay. */
	public FadingActionBarHelper lightActionBar(boolean lightActionBar) {
		return this;
	}

	public void setMyScrollChangeListner(MyOnScrollChangedListener listener) {
		mMyScrollChangeListner = listener;
	}

	/** Gives the Sherlock activity's action bar the background, fully transparent at start. */
	public void initActionBar(Activity activity) {
		ActionBar actionBar = null;
		if (activity instanceof SherlockFragmentActivity)
			actionBar = ((SherlockFragmentActivity) activity).getSupportActionBar();
		else if (activity instanceof SherlockActivity)
			actionBar = ((SherlockActivity) activity).getSupportActionBar();
		if (actionBar == null || mActionBarBackgroundResId == 0)
			return;
		// mutate() so the alpha does not reach other users of the same drawable resource.
		mActionBarBackgroundDrawable = activity.getResources().getDrawable(mActionBarBackgroundResId).mutate();
		mActionBarBackgroundDrawable.setAlpha(0);
		actionBar.setBackgroundDrawable(mActionBarBackgroundDrawable);
	}

	public View createView(Context context) {
		return createView(LayoutInflater.from(context));
	}

	public View createView(LayoutInflater inflater) {
		Context context = inflater.getContext();
		LinearLayout container = new LinearLayout(context);
		container.setOrientation(LinearLayout.VERTICAL);
		mHeaderView = inflater.inflate(mHeaderLayoutResId, container, false);
		View content = inflater.inflate(mContentLayoutResId, container, false);
		container.addView(mHeaderView);

		if (mListViewId != 0 && content.findViewById(mListViewId) != null) {
			// The list scrolls itself and keeps its own scroll listener: it fills what the
			// header leaves.
			container.addView(content, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
			return container;
		}
		container.addView(content);

		// The container is the scroll view's only child and starts at 0, so its bottom equals
		// height + scrollY exactly when scrolled to the end.
		NotifyingScrollView scrollView = new NotifyingScrollView(context);
		scrollView.addView(container, new ScrollView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		scrollView.setOnScrollChangedListener(this);
		return scrollView;
	}

	@Override
	public void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt) {
		if (mActionBarBackgroundDrawable != null) {
			int headerHeight = Math.max(1, mHeaderView.getHeight());
			mActionBarBackgroundDrawable.setAlpha(Math.min(255, Math.max(0, t) * 255 / headerHeight));
		}
		if (mMyScrollChangeListner != null)
			mMyScrollChangeListner.onMyScrollChanged(who, l, t, oldl, oldt);
	}
}
