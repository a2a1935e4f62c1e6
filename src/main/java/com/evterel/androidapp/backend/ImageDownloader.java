package com.evterel.androidapp.backend;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

/**
 * Downloads a picture off the UI thread and sets it on an ImageView. When a view is reused for
 * another picture before the first one arrives, only the latest request's picture is set on it.
 */
public class ImageDownloader {

	public interface ImageResponseListener {
		/** Called on the UI thread; success is false (bitmap null) when the download failed. */
		void onImageDownloadSucess(boolean success, ImageView view, Bitmap bitmap);
	}

	private static final int MAX_SIZE = 1024;
	// Daemon threads, so a pending download never keeps the process alive.
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable runnable) {
			Thread thread = new Thread(runnable, "ImageDownloader");
			thread.setDaemon(true);
			return thread;
		}
	});
	// The latest request of each view; touched on the UI thread only.
	private static final Map<ImageView, Object> WANTED = new WeakHashMap<ImageView, Object>();

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final ArrayList<Future<?>> tasks = new ArrayList<Future<?>>();
	private boolean isRounded = false;
	private ImageResponseListener listener;

	public void isRoundedImage(boolean isRounded) {
		this.isRounded = isRounded;
	}

	public void setImageDownloadListner(ImageResponseListener listener) {
		this.listener = listener;
	}

	public void download(final String url, final ImageView imageView) {
		final Future<?>[] self = new Future<?>[1];
		WANTED.put(imageView, self);
		self[0] = EXECUTOR.submit(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					bitmap = fetch(url);
					if (bitmap != null)
						bitmap = transform(isRounded ? toCircle(bitmap) : bitmap);
				} catch (Exception e) {
					bitmap = null;
				}
				final Bitmap result = bitmap;
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Gone from tasks means cancelled, even if it had already finished.
						synchronized (tasks) {
							if (!tasks.remove(self[0]))
								return;
						}
						if (WANTED.get(imageView) != self)
							return;
						WANTED.remove(imageView);
						if (result != null)
							imageView.setImageBitmap(result);
						if (listener != null)
							listener.onImageDownloadSucess(result != null, imageView, result);
					}
				});
			}
		});
		synchronized (tasks) {
			tasks.add(self[0]);
		}
	}

	/** Stops every download of this downloader; none of them reaches its view afterwards. */
	public void CancleAllDowloadTask() {
		synchronized (tasks) {
			for (Future<?> task : tasks)
				task.cancel(true);
			tasks.clear();
		}
	}

	/** Hook for a changed picture (BlureDownloader); runs off the UI thread. */
	protected Bitmap transform(Bitmap bitmap) {
		return bitmap;
	}

	private static Bitmap fetch(String url) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(15000);
		try {
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;)
				out.write(buffer, 0, n);
			byte[] data = out.toByteArray();

			// Large pictures are decoded at a power-of-two fraction no wider than MAX_SIZE.
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			int sample = 1;
			while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIZE)
				sample *= 2;
			options = new BitmapFactory.Options();
			options.inSampleSize = sample;
			return BitmapFactory.decodeByteArray(data, 0, data.length, options);
		} finally {
			connection.disconnect();
		}
	}

	private static Bitmap toCircle(Bitmap bitmap) {
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		// Centre the square crop on the picture.
		Matrix matrix = new Matrix();
		matrix.setTranslate((size - bitmap.getWidth()) / 2f, (size - bitmap.getHeight()) / 2f);
		shader.setLocalMatrix(matrix);
		paint.setShader(shader);
		new Canvas(output).drawCircle(size / 2f, size / 2f, size / 2f, paint);
		return output;
	}
}
