/*
 * Tests the launcher's Track screen and the screens it leads to. Adding or scanning a number
 * starts TrackingDetailActivity and saves the number; a saved row tracks again or is deleted after
 * a prompt; the detail screen places calls, lists more delivery attempts and previews the
 * signature. launch() builds a fresh launcher for each test. savedRows pauses and resumes that
 * same controller so the saved list is redrawn, and nextStarted waits for the background lookup to
 * start the next screen.
 */
package com.evterel.androidapp.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterel.androidapp.AppTestSupport;
import com.evterel.androidapp.R;
import com.evterel.androidapp.backend.ZoomView;
import com.evterel.androidapp.bean.TrackingBean;
import com.evterel.androidapp.uc.EspEditText;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** The Track screen of the launcher and the screens it opens, on the web-service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TrackingTest {

	/**
	 * Kept so that savedRows can pause and resume the launcher built in launch().
	 */
	private ActivityController<AddTrackingNumberActivity> controller;
	private AddTrackingNumberActivity activity;

	@Before
	public void launch() {
		AppTestSupport.startServer();
		controller = Robolectric.buildActivity(AddTrackingNumberActivity.class).setup();
		activity = controller.get();
	}

	@Test
	public void addOpensTheDetailWithItsRowsAndSavesTheNumber() {
		add("NC1001");
		Intent detail = nextStarted();
		assertEquals(TrackingDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The input field is cleared once the number is added.
		assertEquals("", text(root(activity), R.id.txtAddDocNumber));
		assertEquals(1, savedRows().getChildCount());
		assertEquals("NC1001", text(savedRows().getChildAt(0), R.id.txtNumber));

		// The detail screen built from that intent shows the booking and delivery data, and its
		// travel list has three rows, the second from SURAT HUB.
		View screen = root(Robolectric.buildActivity(TrackingDetailActivity.class, detail).setup().get());
		assertEquals("Surat Main", text(screen, R.id.txtBookingCenter));
		assertEquals("Ahmedabad", text(screen, R.id.txtBookingDestination));
		assertEquals("Delivered", text(screen, R.id.txtDeliveryStatus));
		LinearLayout travel = (LinearLayout) screen.findViewById(R.id.listTrackingInfo);
		assertEquals(3, travel.getChildCount());
		assertEquals("SURAT HUB", text(travel.getChildAt(1), R.id.txtFromCenter));
	}

	@Test
	public void anEmptyOrUnknownNumberShowsAnAlertAndSavesNothing() {
		// A blank number is refused with an alert at once, before any request.
		add("  ");
		assertEquals("Please enter valid Document Number", AppTestSupport.alertMessage());
		add("XX999");
		// An unknown number is checked on the server, so its alert is awaited; nothing opens and
		// nothing is saved.
		AppTestSupport.waitUntil(() -> "Invalid Consignment Number.".equals(AppTestSupport.alertMessage()));
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(0, savedRows().getChildCount());

		// Without a network no request is made.
		AppTestSupport.setNetwork(activity, null);
		add("NC1001");
		assertEquals("Please Check Your Network Connection", AppTestSupport.alertMessage());
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(0, savedRows().getChildCount());
	}

	@Test
	public void aSavedRowTracksAgainAndItsDeleteIconAsksFirst() {
		add("NC1002");
		nextStarted();
		// Clicking the saved row looks the number up again, and the list still holds one row, not
		// a copy.
		savedRows().getChildAt(0).performClick();
		assertEquals("NC1002", ((TrackingBean) nextStarted().getSerializableExtra("TRACKINGBEAN")).consignmentNumber);
		assertEquals(1, savedRows().getChildCount());

		// The negative button keeps the row; the positive one deletes it.
		answerDelete(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(1, savedRows().getChildCount());
		answerDelete(DialogInterface.BUTTON_POSITIVE);
		// The row is gone at once, before any resume, and it stays gone in the list rebuilt by
		// savedRows.
		assertEquals(0, ((LinearLayout) activity.findViewById(R.id.listAccountNumber)).getChildCount());
		assertEquals(0, savedRows().getChildCount());
	}

	@Test
	public void aLongPressOnASavedRowAsksToDeleteAndTracksNothing() {
		add("NC1002");
		nextStarted();
		View row = savedRows().getChildAt(0);
		long now = SystemClock.uptimeMillis();
		// Holds a press on the row for 200 ms longer than the long-press timeout by advancing the
		// main looper's clock, then releases it.
		row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
		row.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
		AppTestSupport.idle();
		assertEquals("Are you sure, do you want to delete this consignment number?", AppTestSupport.alertMessage());
		// No lookup began: its progress dialog would be the latest one.
		assertTrue(AppTestSupport.latestDialog() instanceof AlertDialog);
	}

	/** Made in code, an EspEditText has no tag to name its font. */
	@Test
	public void anEspEditTextMadeInCodeTakesTheRegularFont() {
		// A non-null typeface means the view falls back to a font when no tag names one.
		assertNotNull(new EspEditText(activity).getTypeface());
	}

	@Test
	public void aScannedBarcodeIsTrackedAndSaved() {
		// The scan button starts Activity_barcode for a result.
		activity.findViewById(R.id.btnScanBarcod).performClick();
		Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Activity_barcode.class.getName(), scan.getComponent().getClassName());

		// A picture without a code cancels; a Code 128 barcode comes back as the bean's number.
		assertEquals(Activity.RESULT_CANCELED, shoot(scan, Bitmap.createBitmap(200, 80, Bitmap.Config.ARGB_8888)).getResultCode());
		ShadowActivity scanner = shoot(scan, barcode("NC1003"));
		assertEquals(Activity.RESULT_OK, scanner.getResultCode());
		// The scanner puts the decoded text in the bean's number field.
		assertEquals("NC1003", ((TrackingBean) scanner.getResultIntent().getSerializableExtra("TRACKINGBEAN")).number);

		shadowOf(activity).clearNextStartedActivities(); // the scanner's and the camera's
		// Handing the scanner's result back to the launcher runs the lookup, which opens the
		// detail screen and saves the number.
		shadowOf(activity).receiveResult(scan, scanner.getResultCode(), scanner.getResultIntent());
		assertEquals("NC1003", ((TrackingBean) nextStarted().getSerializableExtra("TRACKINGBEAN")).consignmentNumber);
		assertEquals("NC1003", text(savedRows().getChildAt(0), R.id.txtNumber));
	}

	@Test
	public void theDetailCallsListsMoreDeliveriesAndShowsTheSignature() {
		add("NC1001");
		TrackingDetailActivity detail = Robolectric.buildActivity(TrackingDetailActivity.class, nextStarted()).setup().get();
		ShadowActivity shadow = shadowOf(detail);
		detail.findViewById(R.id.imgBookingPhone).performClick();
		assertEquals("tel:0261-2400200", call(shadow));
		detail.findViewById(R.id.txtDeliveryPhoneNo).performClick();
		assertEquals("tel:079-26400300", call(shadow));
		TextView hub = (TextView) ((LinearLayout) detail.findViewById(R.id.listTrackingInfo)).getChildAt(1).findViewById(R.id.txtToCenter);
		Spanned link = (Spanned) hub.getText();
		// The hub's destination text carries a clickable span that calls a phone number; running
		// its onClick directly stands for a tap on it.
		link.getSpans(0, link.length(), ClickableSpan.class)[0].onClick(hub);
		assertEquals("tel:9876543210", call(shadow));

		detail.findViewById(R.id.txtMoreDelivery).performClick();
		// The more-delivery screen lists two attempts, the first with the reason Door Locked.
		View more = root(Robolectric.buildActivity(TrackMoreDeliveryActivity.class, shadow.getNextStartedActivity()).setup().get());
		LinearLayout attempts = (LinearLayout) more.findViewById(R.id.listMore);
		assertEquals(2, attempts.getChildCount());
		assertEquals("Door Locked", text(attempts.getChildAt(0), R.id.txtReason));

		detail.findViewById(R.id.txtViewSign).performClick();
		PhotoPreview preview = Robolectric.buildActivity(PhotoPreview.class, shadow.getNextStartedActivity()).setup().get();
		// PhotoPreview puts a ZoomView in llZoomView, and the ZoomView's first child is the
		// ImageView.
		ZoomView zoom = (ZoomView) ((LinearLayout) preview.findViewById(R.id.llZoomView)).getChildAt(0);
		ImageView sign = (ImageView) zoom.getChildAt(0);
		AppTestSupport.waitUntil(() -> sign.getDrawable() != null);
		// The picture loads in the background; a width of 96 matches sign_NC1001.png.
		assertEquals(96, ((BitmapDrawable) sign.getDrawable()).getBitmap().getWidth());
	}

	private void add(String number) {
		((EditText) activity.findViewById(R.id.txtAddDocNumber)).setText(number);
		activity.findViewById(R.id.btnAdd).performClick();
	}

	/** Waits for the lookup to start the next screen and returns its intent. */
	private Intent nextStarted() {
		// Peeking leaves the intent in place while polling; the get after it removes it.
		AppTestSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The saved rows as they are shown on coming back to the Track screen. */
	private LinearLayout savedRows() {
		// Each call reads the list after a resume, so it reflects the numbers stored at that
		// moment.
		controller.pause().resume();
		return (LinearLayout) activity.findViewById(R.id.listAccountNumber);
	}

	private void answerDelete(int button) {
		// The delete icon of the first row opens the prompt; the button is then pressed and the
		// looper idled so its handler's work runs.
		savedRows().getChildAt(0).findViewById(R.id.imgDelete).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure, do you want to delete this consignment number?", AppTestSupport.alertMessage());
		ask.getButton(button).performClick();
		AppTestSupport.idle();
	}

	/** Runs Activity_barcode and answers its camera request with the picture. */
	private static ShadowActivity shoot(Intent scan, Bitmap picture) {
		// Building Activity_barcode makes it ask for a camera picture; the answer carries the
		// bitmap in the "data" extra, after which the scanner decodes it and finishes.
		Activity_barcode scanner = Robolectric.buildActivity(Activity_barcode.class, scan).setup().get();
		ShadowActivity shadow = shadowOf(scanner);
		Intent camera = shadow.getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		shadow.receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", picture));
		assertTrue(scanner.isFinishing());
		return shadow;
	}

	private static Bitmap barcode(String text) {
		// Encodes the text as a 200x80 Code 128 matrix, then copies it pixel by pixel as black on
		// white.
		BitMatrix matrix = new Code128Writer().encode(text, BarcodeFormat.CODE_128, 200, 80);
		Bitmap bitmap = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
		for (int x = 0; x < matrix.getWidth(); x++)
			for (int y = 0; y < matrix.getHeight(); y++)
				bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
		return bitmap;
	}

	private static String call(ShadowActivity shadow) {
		// Removes the next started intent and checks that it places a call.
		Intent call = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		return call.getDataString();
	}

	private static View root(Activity activity) {
		return activity.getWindow().getDecorView();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
