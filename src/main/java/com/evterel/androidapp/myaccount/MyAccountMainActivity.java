package com.evterel.androidapp.myaccount;

import android.support.v4.app.Fragment;

import com.evterel.androidapp.R;
import com.evterel.androidapp.network.NetworkListFragment;
import com.evterel.androidapp.uc.DrawerActivity;

/**
 * The logged-in client's screen: Booking, Invoice, Payment and Network in the drawer, Booking
 * shown first.
 */
public class MyAccountMainActivity extends DrawerActivity {

	@Override
	protected int getItemsRes() {
		return R.array.myaccount_menu_items;
	}

	@Override
	protected Fragment getItemFragment(int position) {
		switch (position) {
		case 1:
			return new InvoiceFragment();
		case 2:
			return new PaymentFragment();
		case 3:
			return new NetworkListFragment();
		default:
			return new BookingFragment();
		}
	}
}
