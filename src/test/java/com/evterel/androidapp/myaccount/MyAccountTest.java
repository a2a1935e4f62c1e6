/*
 * Drives My Account from the launcher's login form to the booking, invoice and payment lists
 * served by ServiceWsServer, and checks the date dialog on its own. Helpers build the path:
 * openLogin shows the form, login fills it in and clicks, nextStarted polls for the started
 * intent, and search sets both dates through their pickers before tapping Search. The lists load
 * in the background, so each row count is awaited with waitUntil rather than asserted after a
 * single idle.
 */
package com.evterel.androidapp.myaccount;

import static com.evterel.androidapp.AppTestSupport.idle;
import static com.evterel.androidapp.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterel.androidapp.AppTestSupport;
import com.evterel.androidapp.R;
import com.evterel.androidapp.bean.TrackingBean;
import com.evterel.androidapp.tracking.AddTrackingNumberActivity;
import com.evterel.androidapp.tracking.TrackingDetailActivity;
import com.evterel.androidapp.uc.EspTextView;
import com.evterel.androidapp.util.Const;
import com.evterel.androidapp.util.Pref;
import com.evterel.androidapp.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * My Account on the stand-in server: the ranges the screens search at once find the account's
 * recent rows; other rows are dated 2024 and picked with the pickers.
 */
@RunWith(RobolectricTestRunner.class)
public class MyAccountTest {

	/**
	 * startServer sets Const.SEARCH_SERVER_URL on every call, so each test reaches the running
	 * server even if another test changed the URL.
	 */
	@Before
	public void setUp() {
		AppTestSupport.startServer();
	}

	@Test
	public void loginChecksFieldsKeepsRememberMeAndOpensMyAccount() {
		AddTrackingNumberActivity launcher = openLogin();
		login(launcher, "", "x");
		// An empty user name is refused with an alert, and so is a password made only of a space.
		expectAlert("Please enter user name");
		login(launcher, "demo", " ");
		expectAlert("Please enter password");

		CheckBox box = (CheckBox) launcher.findViewById(R.id.checkBox1);
		assertFalse(box.isChecked());
		box.performClick();
		// The default passed to the read is the opposite of the value expected, so a missing write
		// would fail here; the same holds for the "1" default below.
		assertEquals("1", Pref.getValue(launcher, Const.PREF_ISRMEMBER, "0"));
		// Showing the login form again rebuilds the checkbox, so it is looked up again; being
		// checked means the stored preference was read back.
		launcher.selectItem(2);
		idle();
		box = (CheckBox) launcher.findViewById(R.id.checkBox1);
		assertTrue(box.isChecked());
		box.performClick();
		assertEquals("0", Pref.getValue(launcher, Const.PREF_ISRMEMBER, "1"));

		login(launcher, "demo", "shree456");
		expectAlert("Invalid User Name or Password.");
		// A wrong password starts no activity and leaves PREF_ISLOGIN at "0".
		assertNull(shadowOf(launcher).getNextStartedActivity());
		assertEquals("0", Pref.getValue(launcher, Const.PREF_ISLOGIN, "0"));

		// Spaces around the password still log in and start MyAccountMainActivity, which then
		// fills the user, account, name and e-mail preferences.
		login(launcher, "demo", " demo123 ");
		assertEquals(MyAccountMainActivity.class.getName(), nextStarted(launcher).getComponent().getClassName());
		assertEquals("1", Pref.getValue(launcher, Const.PREF_ISLOGIN, "0"));
		assertEquals("11", Pref.getValue(launcher, Const.PREF_USER_ID, ""));
		assertEquals("A100", Pref.getValue(launcher, Const.PREF_ACCOUNT_ID, ""));
		assertEquals("Demo Traders", Pref.getValue(launcher, Const.PREF_DISPLAY_NAME, ""));
		assertEquals("accounts@demotraders.example", Pref.getValue(launcher, Const.PREF_EMAIL, ""));
		// Whatever is stored for the password must not contain it in plain text.
		assertFalse(Pref.getValue(launcher, Const.PREF_PASSWORD, "").contains("demo123"));
	}

	@Test
	public void bookingSearchesPickedRangeAndOpensTracking() {
		MyAccountMainActivity a = loggedIn();
		assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof BookingFragment);
		TextView from = (TextView) a.findViewById(R.id.txtFromDate), to = (TextView) a.findViewById(R.id.txtToDate);
		// The screen opens on a range from Utils.millisToBeforDate(..., 2, ...) to today in
		// dd-MM-yyyy, and it loads that range at once; the server has one row in it, NC1006.
		assertEquals(Utils.millisToBeforDate("dd-MM-yyyy", 2, false), from.getText().toString());
		assertEquals(Utils.millisToDate(System.currentTimeMillis(), "dd-MM-yyyy"), to.getText().toString());
		LinearLayout list = (LinearLayout) a.findViewById(R.id.listBookingDetail);
		waitUntil(() -> list.getChildCount() == 1);
		assertEquals("NC1006", text(list, 0, R.id.txtConNo));

		search(a, "01-01-2024", "31-01-2024");
		waitUntil(() -> list.getChildCount() == 2);
		assertEquals("NC1001", text(list, 0, R.id.txtConNo));
		assertEquals("Delivered", text(list, 0, R.id.txtStatus));
		assertEquals("NC1002", text(list, 1, R.id.txtConNo));
		// A row without a date shows "-", padded, so the text is trimmed before comparing.
		assertEquals("-", text(list, 1, R.id.txtDate).trim());

		// Clicking a row's consignment number opens TrackingDetailActivity with that row's
		// TrackingBean.
		list.getChildAt(0).findViewById(R.id.txtConNo).performClick();
		Intent detail = nextStarted(a);
		assertEquals(TrackingDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("NC1001", ((TrackingBean) detail.getSerializableExtra("TRACKINGBEAN")).consignmentNumber);
	}

	@Test
	public void invoiceAndPaymentListRowsWithTwoDecimals() {
		MyAccountMainActivity a = loggedIn();
		a.selectItem(1);
		idle();
		LinearLayout invoices = (LinearLayout) a.findViewById(R.id.listInvoiceDetail);
		waitUntil(() -> invoices.getChildCount() == 1);
		// Amounts are shown with two decimals, for example 1239.00.
		assertEquals("1239.00", text(invoices, 0, R.id.txtNetAmount));
		search(a, "01-02-2024", "31-03-2024");
		waitUntil(() -> invoices.getChildCount() == 2);
		assertEquals("INV-2402", text(invoices, 0, R.id.txtBillNo));
		assertEquals("180.00", text(invoices, 0, R.id.txtFuelCharge));
		assertEquals("680.40", text(invoices, 0, R.id.txtServiceTax));
		assertEquals("6000.75", text(invoices, 1, R.id.txtGrossAmount));
		assertEquals("7434.89", text(invoices, 1, R.id.txtNetAmount));

		a.selectItem(2);
		idle();
		LinearLayout payments = (LinearLayout) a.findViewById(R.id.listPaymnetDetail);
		waitUntil(() -> payments.getChildCount() == 1);
		assertEquals("INV-2412", text(payments, 0, R.id.txtBillNo));
		search(a, "01-01-2024", "31-01-2024");
		// The list already holds one row from the opening range, so a wait on the count alone
		// would pass at once; the bill number shows that the new search's row has arrived.
		waitUntil(() -> payments.getChildCount() == 1 && "INV-2401".equals(text(payments, 0, R.id.txtBillNo)));
		assertEquals("5947.70", text(payments, 0, R.id.txtBillAmount));
		assertEquals("5850.00", text(payments, 0, R.id.txtPaidAmount));
		assertEquals("97.70", text(payments, 0, R.id.txtTdsAmount));
		assertEquals("0.00", text(payments, 0, R.id.txtDeduction));
	}

	@Test
	public void dateAlertDialogSetsAndClearsItsField() {
		AddTrackingNumberActivity a = Robolectric.buildActivity(AddTrackingNumberActivity.class).setup().get();
		// The attribute set gives the view a tag, as inflating it from a layout would.
		EspTextView field = new EspTextView(a, Robolectric.buildAttributeSet().addAttribute(android.R.attr.tag, "100").build());
		field.setText("2024-01-05");
		Dialog dialog = Utils.showDateAlertDailog(a, field, "Bill Date");
		dialog.show();
		assertEquals("Bill Date", ((TextView) dialog.findViewById(R.id.txt_DateTitle)).getText().toString());
		DatePicker picker = (DatePicker) dialog.findViewById(R.id.datepicker1);
		// The picker opens on the field's date, here day 5 of 2024-01-05.
		assertEquals(5, picker.getDayOfMonth());
		// DatePicker months start at 0, so 1 is February; the 29th exists because 2024 is a leap
		// year, and the field gets the date back as yyyy-MM-dd.
		picker.updateDate(2024, 1, 29);
		dialog.findViewById(R.id.btn_DateSet).performClick();
		assertEquals("2024-02-29", field.getText().toString());
		assertFalse(dialog.isShowing());

		dialog = Utils.showDateAlertDailog(a, field, "Bill Date");
		dialog.show();
		// A new dialog for the same field, whose Clear button empties it.
		dialog.findViewById(R.id.btn_DateClear).performClick();
		assertEquals("", field.getText().toString());
	}

	/**
	 * Drawer item 2 shows the login form in the launcher.
	 */
	private static AddTrackingNumberActivity openLogin() {
		AddTrackingNumberActivity launcher = Robolectric.buildActivity(AddTrackingNumberActivity.class).setup().get();
		launcher.selectItem(2);
		idle();
		return launcher;
	}

	private static MyAccountMainActivity loggedIn() {
		AddTrackingNumberActivity launcher = openLogin();
		login(launcher, "demo", "demo123");
		// Robolectric does not start the activity by itself, so MyAccountMainActivity is built
		// from the intent the login started.
		return Robolectric.buildActivity(MyAccountMainActivity.class, nextStarted(launcher)).setup().get();
	}

	private static void login(Activity a, String user, String password) {
		((EditText) a.findViewById(R.id.txtUserName)).setText(user);
		((EditText) a.findViewById(R.id.txtPassword)).setText(password);
		a.findViewById(R.id.btnLogin).performClick();
	}

	/**
	 * The one-element array lets the lambda hand out the intent it polled; getNextStartedActivity
	 * removes it, so each intent is read only once.
	 */
	private static Intent nextStarted(Activity a) {
		Intent[] next = new Intent[1];
		waitUntil(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Waits for a shown alert with message and closes it. */
	private static void expectAlert(String message) {
		waitUntil(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			return d != null && d.isShowing() && message.equals(String.valueOf(shadowOf(d).getMessage()));
		});
		// Dismissing it means the next expectAlert cannot match this alert, whose isShowing
		// becomes false.
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
	}

	/** Picks both dates (dd-MM-yyyy) with the date fields' pickers, then taps Search. */
	private static void search(FragmentActivity a, String from, String to) {
		pick(a, R.id.txtFromDate, "From Date", from);
		pick(a, R.id.txtToDate, "To Date", to);
		a.findViewById(R.id.btnSearch).performClick();
	}

	private static void pick(FragmentActivity a, int fieldId, String title, String date) {
		TextView field = (TextView) a.findViewById(fieldId);
		// The field's current text is kept to check that the picker opens on the same date.
		String before = field.getText().toString();
		field.performClick();
		// The click may commit a fragment transaction, so pending transactions run before
		// latestDialog reads the dialog.
		a.getSupportFragmentManager().executePendingTransactions();
		idle();
		Dialog dialog = AppTestSupport.latestDialog();
		assertEquals(title, ((TextView) dialog.findViewById(R.id.txt_DateTitle)).getText().toString());
		DatePicker picker = (DatePicker) dialog.findViewById(R.id.datepicker1);
		// Rebuilds dd-MM-yyyy from the picker by adding 1 to its zero-based month; day 1, month 0,
		// year 2024 gives 01-01-2024.
		assertEquals(before, String.format("%02d-%02d-%04d", picker.getDayOfMonth(), picker.getMonth() + 1, picker.getYear()));
		String[] d = date.split("-");
		// "31-01-2024" splits into day 31, month 1 (0 for the picker) and year 2024.
		picker.updateDate(Integer.parseInt(d[2]), Integer.parseInt(d[1]) - 1, Integer.parseInt(d[0]));
		dialog.findViewById(R.id.btn_DateSet).performClick();
		idle();
		assertEquals(date, field.getText().toString());
		assertFalse(dialog.isShowing());
	}

	private static String text(LinearLayout list, int row, int id) {
		return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
	}
}
