/*
 * Checks ImageDownloader against pictures served by ServiceWsServer, PhotoPreview when its picture
 * is missing, and BlureDownloader's transform on a bitmap built in the test. Downloads run on
 * background threads, so the first test mixes waitUntil, short sleeps and looper idles before it
 * asserts what reached the listener.
 */
package com.evterel.androidapp.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.evterel.androidapp.AppTestSupport;
import com.evterel.androidapp.tracking.PhotoPreview;
import com.evterel.androidapp.uc.CustomDialog;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageDownloaderTest {

	@Test
	public void reusedViewGetsOnlyTheLatestPictureCutRound() throws Exception {
		String base = AppTestSupport.startServer();
		final ArrayList<Bitmap> delivered = new ArrayList<Bitmap>();
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		ImageDownloader downloader = new ImageDownloader();
		downloader.isRoundedImage(true);
		// Every delivered bitmap is recorded, so the count later shows that the first request for
		// the same view delivered nothing.
		downloader.setImageDownloadListner((success, v, bitmap) -> delivered.add(bitmap));
		downloader.download(base + "/images/cover1.png", view);
		downloader.download(base + "/images/sign_NC1001.png", view);
		AppTestSupport.waitUntil(() -> !delivered.isEmpty());
		// Waits past the first delivery and idles again, so a late second delivery would show up
		// as a size of 2.
		Thread.sleep(300);
		AppTestSupport.idle();
		// sign_NC1001 is 96x48 (cover1 96x64): the circle crop is 48 square.
		assertEquals(1, delivered.size());
		// The crop is a square of the shorter side: for the 96x48 picture that is min(96, 48) =
		// 48.
		assertEquals(48, delivered.get(0).getWidth());
		assertEquals(48, delivered.get(0).getHeight());
		assertTrue(view.getDrawable() != null);

		// Cancelled downloads never reach their view.
		ImageView other = new ImageView(RuntimeEnvironment.getApplication());
		downloader.download(base + "/images/cover2.png", other);
		// Cancelling right after queueing, then waiting 500 ms and idling, gives a finished
		// download time to post, so a null drawable means it was dropped.
		downloader.CancleAllDowloadTask();
		Thread.sleep(500);
		AppTestSupport.idle();
		assertNull(other.getDrawable());
		assertEquals(1, delivered.size());
	}

	@Test
	public void missingSignatureStillClosesThePreviewDialog() {
		String base = AppTestSupport.startServer();
		// Clears the static bitmap so one left by another test cannot be shown.
		PhotoPreview.bitmap = null;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoPreview.class)
				.putExtra("IMAGE_PATH", base + "/images/missing.png");
		Robolectric.buildActivity(PhotoPreview.class, intent).setup();
		// The progress dialog may already be gone here; it must be once the 404 is in.
		final Dialog dialog = AppTestSupport.latestDialog();
		assertTrue(dialog instanceof CustomDialog);
		AppTestSupport.waitUntil(() -> !dialog.isShowing());
	}

	@Test
	public void blurSpreadsAnEdge() {
		// Left half black, right half white: after the blur the edge is grey and far pixels stay.
		int w = 40, h = 10;
		int[] pixels = new int[w * h];
		for (int i = 0; i < pixels.length; i++)
			pixels[i] = i % w < w / 2 ? 0xff000000 : 0xffffffff;
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
		Bitmap blurred = new BlureDownloader().transform(bitmap);
		assertEquals(w, blurred.getWidth());
		assertEquals(h, blurred.getHeight());
		// Masks out the blue channel; at column 20, the boundary, a value between 60 and 200 means
		// the edge turned grey.
		int edge = blurred.getPixel(w / 2, 5) & 0xff;
		assertTrue(edge > 60 && edge < 200);
		assertEquals(0xff000000, blurred.getPixel(0, 5));
		assertEquals(0xffffffff, blurred.getPixel(w - 1, 0));
		// Three pixels inside the black half must be lightened, so the blur reaches at least that
		// far.
		assertFalse(blurred.getPixel(w / 2 - 3, 5) == 0xff000000);
	}
}
