/*
 * An ImageView that scales to fit and centre. Its constructor creates a PhotoViewAttacher, which
 * installs itself as the view's touch listener, and setOnViewTapListener forwards to it. Calling
 * setOnTouchListener elsewhere replaces the attacher and stops tap reports.
 */
package cn.com.zenlevio.common.widget.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Full-screen image view; a tap on it is reported to its tap listener.
 */
public class PhotoView extends ImageView {

    private final PhotoViewAttacher attacher;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        attacher = new PhotoViewAttacher(this);
    }

    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
        attacher.setOnViewTapListener(listener);
    }
}
