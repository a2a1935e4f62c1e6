package com.evterel.androidapp.backend;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds one child that two fingers zoom (1x to MAX_SCALE) and one finger drags; the child never
 * leaves a gap at the edges.
 */
public class ZoomView extends FrameLayout {

	private static final float MAX_SCALE = 4f;

	private final ScaleGestureDetector scaleDetector;
	private float scale = 1f, transX = 0f, transY = 0f;
	private float lastX = Float.NaN, lastY = Float.NaN;

	public ZoomView(Context context) {
		super(context);
		scaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						float newScale = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
						float factor = newScale / scale;
						// Keep the point under the fingers in place.
						transX = detector.getFocusX() - (detector.getFocusX() - transX) * factor;
						transY = detector.getFocusY() - (detector.getFocusY() - transY) * factor;
						scale = newScale;
						apply();
						return true;
					}
				});
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		scaleDetector.onTouchEvent(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			if (ev.getPointerCount() == 1 && !scaleDetector.isInProgress() && !Float.isNaN(lastX)) {
				transX += ev.getX() - lastX;
				transY += ev.getY() - lastY;
				apply();
			}
			// fall through
		case MotionEvent.ACTION_DOWN:
			lastX = ev.getX();
			lastY = ev.getY();
			break;
		default:
			// A finger came or went: the next move starts a new drag from where it is.
			lastX = Float.NaN;
		}
		super.dispatchTouchEvent(ev);
		return true;
	}

	private void apply() {
		View child = getChildAt(0);
		if (child == null)
			return;
		transX = Math.max(Math.min(0f, getWidth() - child.getWidth() * scale), Math.min(0f, transX));
		transY = Math.max(Math.min(0f, getHeight() - child.getHeight() * scale), Math.min(0f, transY));
		child.setPivotX(0f);
		child.setPivotY(0f);
		child.setScaleX(scale);
		child.setScaleY(scale);
		child.setTranslationX(transX);
		child.setTranslationY(transY);
	}
}
