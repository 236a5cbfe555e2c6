/*
 * Reserves size pixels at the right and bottom of every item, then paints grey rectangles into
 * exactly those gaps. Offsets and drawing use the same size, so the lines fill the space without
 * overlapping items.
 */
package cn.com.zenlevio.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Thin lines between the cells of a list or grid: one line under each cell and one at its right.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

	protected final Paint paint = new Paint();
	protected final int size;

	public DividerDecoration(Context context) {
		// This is one density-independent pixel, rounded and kept at least 1. For example, density
		// 0.75 rounds to 1 and density 2.625 rounds to 3.
		size = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));
		paint.setColor(0xffdddddd);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		outRect.set(0, 0, size, size);
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			// The bottom line runs size pixels past the right edge so the corner where it meets
			// the right-hand line is filled.
			c.drawRect(child.getLeft(), child.getBottom(), child.getRight() + size, child.getBottom() + size, paint);
			c.drawRect(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom(), paint);
		}
	}
}
