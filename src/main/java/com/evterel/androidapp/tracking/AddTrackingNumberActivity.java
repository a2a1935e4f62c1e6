/*
 * Launcher screen built on DrawerActivity. The base class reads tracking_menu_items for the drawer
 * rows and calls getItemFragment with the chosen position, showing position 0 on a fresh start.
 */
package com.evterel.androidapp.tracking;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.evterel.androidapp.R;
import com.evterel.androidapp.myaccount.ClientLoginFragment;
import com.evterel.androidapp.network.NetworkListFragment;
import com.evterel.androidapp.uc.DrawerActivity;
import com.evterel.androidapp.util.Utils;

/**
 * The launcher: Track, Network and My Account in the drawer, Track shown first.
 */
public class AddTrackingNumberActivity extends DrawerActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate, so the database upgrade finishes before the base class
		// creates any fragment.
		Utils.systemUpgrade(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getItemsRes() {
		return R.array.tracking_menu_items;
	}

	@Override
	protected Fragment getItemFragment(int position) {
		// Any position past 2 also gets the Track fragment.
		switch (position) {
		case 1:
			return new NetworkListFragment();
		case 2:
			return new ClientLoginFragment();
		default:
			return new AddTracingNumberFragment();
		}
	}
}
