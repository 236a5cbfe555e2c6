/*
 * Draws count white circles in a row, centred horizontally, with the one at index current filled
 * and the rest outlined. ViewFlow feeds both values through the package-private setters, and each
 * change redraws.
 */
package cn.com.zenlevio.circle.widget.viewflow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of dots under the banner; the dot of the shown picture is filled.
 */
public class CircleFlowIndicator extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * 3 dp in pixels; each dot occupies a slot four radii wide.
	 */
	private final float radius;
	private int count;
	private int current;

	public CircleFlowIndicator(Context context) {
		this(context, null);
	}

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		radius = 3 * context.getResources().getDisplayMetrics().density;
	}

	void setCount(int count) {
		this.count = count;
		// The width depends on count, so a new measure is needed as well as a redraw.
		requestLayout();
		invalidate();
	}

	void setCurrent(int current) {
		this.current = current;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Each dot takes four radii of width, e.g. 5 dots at radius 6 px need 120 px plus padding.
		int w = (int) (count * radius * 4) + getPaddingLeft() + getPaddingRight();
		int h = (int) (radius * 2) + getPaddingTop() + getPaddingBottom() + 1;
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Centres the row of slots, then moves to the middle of the first slot. For width 200 with
		// 5 dots at radius 6: (200 - 120) / 2 + 12 = 52, and each later centre is 24 px further.
		float start = (getWidth() - count * radius * 4) / 2f + radius * 2;
		float cy = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			paint.setStyle(i == current ? Paint.Style.FILL : Paint.Style.STROKE);
			paint.setColor(Color.WHITE);
			canvas.drawCircle(start + i * radius * 4, cy, radius, paint);
		}
	}
}
