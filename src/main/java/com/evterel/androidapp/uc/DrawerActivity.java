package com.evterel.androidapp.uc;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.evterel.androidapp.R;
import com.evterel.androidapp.network.NetworkListFragment;

/**
 * A screen with a navigation drawer: the drawer lists the items of a string-array and choosing
 * one shows its fragment in the content frame. The home icon opens and closes the drawer.
 */
public abstract class DrawerActivity extends SherlockFragmentActivity {

	public DrawerToggle mDrawerToggle;
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private String[] mItems;

	/**
	 * The drawer toggle, also taking the Sherlock menu items that the fragments hand on.
	 */
	public static class DrawerToggle extends ActionBarDrawerToggle {

		private DrawerActivity mActivity;

		public DrawerToggle(DrawerActivity activity, DrawerLayout drawerLayout) {
			super(activity, drawerLayout, R.drawable.ic_drawer, R.string.drawer_open, R.string.drawer_close);
			mActivity = activity;
		}

		public boolean onOptionsItemSelected(MenuItem item) {
			if (item == null || item.getItemId() != android.R.id.home) {
				return false;
			}
			if (mActivity.mDrawerLayout.isDrawerVisible(mActivity.mDrawerList)) {
				mActivity.mDrawerLayout.closeDrawer(mActivity.mDrawerList);
			} else {
				mActivity.mDrawerLayout.openDrawer(mActivity.mDrawerList);
			}
			return true;
		}
	}

	/** The string-array of the drawer items */
	protected abstract int getItemsRes();

	/** The fragment of the drawer item at position */
	protected abstract Fragment getItemFragment(int position);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_drawer);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.left_drawer);
		mItems = getResources().getStringArray(getItemsRes());
		mDrawerList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mItems));
		mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectItem(position);
			}
		});
		mDrawerToggle = new DrawerToggle(this, mDrawerLayout);
		mDrawerLayout.setDrawerListener(mDrawerToggle);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		if (savedInstanceState == null) {
			selectItem(0);
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return mDrawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
	}

	/**
	 * Shows the fragment of the drawer item at position, with the header image argument set.
	 */
	public void selectItem(int position) {
		Fragment fragment = getItemFragment(position);
		Bundle args = new Bundle();
		args.putInt(NetworkListFragment.ARG_ACTION_BG_RES, R.drawable.hader_bg);
		fragment.setArguments(args);
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
		mDrawerList.setItemChecked(position, true);
		setTitle(mItems[position]);
		mDrawerLayout.closeDrawer(mDrawerList);
	}
}
