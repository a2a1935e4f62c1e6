package com.evterel.androidapp.backend;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Like ImageDownloader, but the picture is blurred: it is scaled down to at most SMALL pixels
 * wide and box-blurred across rows and then columns; the ImageView scales it back up.
 */
public class BlureDownloader extends ImageDownloader {

	private static final int SMALL = 120;
	private static final int RADIUS = 6;

	public void download(String url, ImageView imageView, Context context) {
		download(url, imageView);
	}

	@Override
	protected Bitmap transform(Bitmap bitmap) {
		if (bitmap.getWidth() > SMALL)
			bitmap = Bitmap.createScaledBitmap(bitmap, SMALL,
					Math.max(1, bitmap.getHeight() * SMALL / bitmap.getWidth()), true);
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		int[] turned = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		blurRows(pixels, turned, w, h);
		blurRows(turned, pixels, h, w);
		Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		output.setPixels(pixels, 0, w, 0, 0, w, h);
		return output;
	}

	/** Averages each pixel of a w x h picture with its RADIUS row neighbours, written turned (h x w). */
	private static void blurRows(int[] in, int[] out, int w, int h) {
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int a = 0, r = 0, g = 0, b = 0;
				int from = Math.max(0, x - RADIUS), to = Math.min(w - 1, x + RADIUS);
				for (int k = from; k <= to; k++) {
					int c = in[y * w + k];
					a += c >>> 24;
					r += (c >> 16) & 0xff;
					g += (c >> 8) & 0xff;
					b += c & 0xff;
				}
				int n = to - from + 1;
				out[x * h + y] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | b / n;
			}
		}
	}
}
