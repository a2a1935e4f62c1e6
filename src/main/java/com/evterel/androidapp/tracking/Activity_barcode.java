package com.evterel.androidapp.tracking;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.evterel.androidapp.bean.TrackingBean;

import java.util.EnumMap;
import java.util.Map;

/**
 * Asks the camera for a picture and decodes the barcode in it. A found code is returned as a
 * TrackingBean under "TRACKINGBEAN" with RESULT_OK; no code or no picture gives RESULT_CANCELED.
 */
public class Activity_barcode extends Activity {

	private static final int REQUEST_CAMERA = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		// Asked once; a recreated activity is still waiting for the same answer.
		if (savedInstanceState == null) {
			try {
				startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
			} catch (ActivityNotFoundException e) {
				finish();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && data != null) {
			// Without an output uri the camera answers with a thumbnail under "data".
			String code = decode((Bitmap) data.getParcelableExtra("data"));
			if (code != null) {
				TrackingBean objBean = new TrackingBean();
				objBean.number = code;
				setResult(RESULT_OK, new Intent().putExtra("TRACKINGBEAN", objBean));
			}
		}
		finish();
	}

	/** Returns the text of the first barcode found in the picture, or null. */
	private String decode(Bitmap bmp) {
		if (bmp == null)
			return null;
		int width = bmp.getWidth(), height = bmp.getHeight();
		int[] pixels = new int[width * height];
		bmp.getPixels(pixels, 0, width, 0, 0, width, height);
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		try {
			return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
					new RGBLuminanceSource(width, height, pixels))), hints).getText();
		} catch (NotFoundException e) {
			return null;
		}
	}
}
