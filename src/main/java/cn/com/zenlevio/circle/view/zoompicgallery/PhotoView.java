/*
 * Toggles the view's own scale between 1 and 2 on a double tap, pivoting at the tap point. A
 * GestureDetector sees every touch first, and the ImageView's own handling runs only when the
 * detector does not consume the event.
 */
package cn.com.zenlevio.circle.view.zoompicgallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Gallery picture: a double tap zooms to twice the size around the tap, another double tap zooms
 * back.
 */
public class PhotoView extends ImageView {
	private final GestureDetector detector;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Returning true on down lets the detector receive the rest of the gesture, which
				// double-tap detection needs.
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// Any scale above 1 counts as zoomed in and resets to 1; a scale of 1 or below
				// zooms to 2.
				float scale = getScaleX() > 1f ? 1f : 2f;
				setPivotX(e.getX());
				setPivotY(e.getY());
				setScaleX(scale);
				setScaleY(scale);
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return detector.onTouchEvent(event) || super.onTouchEvent(event);
	}
}
