/*
 * Registers itself as the image view's touch listener and passes every event to a GestureDetector.
 * A confirmed single tap calls the current tap listener, if one is set.
 */
package cn.com.zenlevio.common.widget.photoview;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Watches an image view's touches and reports a single tap on it.
 */
public class PhotoViewAttacher implements View.OnTouchListener {

    /** Called when the image view is tapped. */
    public interface OnViewTapListener {
        void onViewTap();
    }

    private OnViewTapListener viewTapListener;
    private final GestureDetector detector;

    public PhotoViewAttacher(ImageView imageView) {
        detector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down makes onTouch consume ACTION_DOWN, so the view keeps
                // getting the rest of the gesture. Without it, no tap could be detected.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A confirmed tap fires only after the double-tap timeout, so the first tap of a
                // double tap is not reported. The listener may be null or replaced at any time.
                if (viewTapListener != null) {
                    viewTapListener.onViewTap();
                }
                return true;
            }
        });
        imageView.setOnTouchListener(this);
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        viewTapListener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return detector.onTouchEvent(event);
    }
}
