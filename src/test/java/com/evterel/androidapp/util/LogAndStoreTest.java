/*
 * Robolectric tests of two storage paths: Log.error writing HTML table rows into the file
 * Storage.verifyLogFile returns, and TrackingBll keeping tracking numbers through insert,
 * SelectAll, Update and delete.
 */
package com.evterel.androidapp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.evterel.androidapp.bean.TrackingBean;
import com.evterel.androidapp.bll.TrackingBll;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LogAndStoreTest {

	@Test
	public void errorAppendsRowsAfterTheDaysHeader() throws Exception {
		Log.error("Title one", "first failure");
		Log.error("Title two", new IllegalStateException("second failure"));
		File file = Storage.verifyLogFile();
		assertTrue(file.getPath().startsWith(Const.DIR_LOG));
		String html = new String(Files.readAllBytes(file.toPath()));
		assertTrue(html.startsWith("<TABLE"));
		// Counts the header text: split with limit -1 keeps trailing empty pieces, so one
		// occurrence gives two pieces, minus one is 1; two error calls must still leave a single
		// header.
		assertEquals(1, html.split("Date n Time", -1).length - 1);
		int first = html.indexOf("<TD>Title one</TD><TD>first failure</TD></TR>");
		// A Throwable is written as its toString, class name then message.
		int second = html.indexOf("<TD>Title two</TD><TD>java.lang.IllegalStateException: second failure</TD></TR>");
		assertTrue(first > html.indexOf("Description") && second > first);
	}

	@Test
	public void trackingNumbersAreStoredOnceUpdatedAndDeleted() {
		Context context = RuntimeEnvironment.getApplication();
		Utils.systemUpgrade(context);
		TrackingBll bll = new TrackingBll(context);
		bll.insert(bean("CN100"));
		// An apostrophe in the number must be stored and read back unchanged.
		bll.insert(bean("O'Neil 7"));
		// A repeated number adds no row, so three inserts leave two.
		bll.insert(bean("CN100"));
		ArrayList<TrackingBean> rows = bll.SelectAll();
		assertEquals(2, rows.size());
		assertEquals("O'Neil 7", rows.get(0).number);
		// SelectAll lists the larger id first, so index 0 holds the last distinct insert.
		assertTrue(rows.get(0).id > rows.get(1).id);

		rows.get(1).isFavourit = true;
		bll.Update(rows.get(1));
		// Calling SelectAll again checks the stored flag, not the bean changed in memory.
		assertTrue(bll.SelectAll().get(1).isFavourit);
		assertFalse(bll.SelectAll().get(0).isFavourit);

		bll.delete(rows.get(0).id);
		rows = bll.SelectAll();
		assertEquals(1, rows.size());
		assertEquals("CN100", rows.get(0).number);
	}

	private static TrackingBean bean(String number) {
		TrackingBean bean = new TrackingBean();
		bean.number = number;
		return bean;
	}
}
