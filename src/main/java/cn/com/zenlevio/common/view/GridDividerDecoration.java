/*
 * Extends DividerDecoration to close the outer edges of a grid. Items in the first column get an
 * extra left inset and line, and items in the first row get an extra top inset and line. Both
 * methods find the column and row from the adapter position and the span count, so each item is
 * assumed to span one column.
 */
package cn.com.zenlevio.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Grid lines for a GridLayoutManager: the lines of DividerDecoration, plus one line left of
 * the first column and one above the first row, so the grid is closed on all sides.
 */
public class GridDividerDecoration extends DividerDecoration {

	public GridDividerDecoration(Context context) {
		super(context);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		super.getItemOffsets(outRect, view, parent, state);
		// Layout managers other than GridLayoutManager count as one column. Every item is then in
		// the first column, and only position 0 is in the first row.
		int spanCount = parent.getLayoutManager() instanceof GridLayoutManager
				? ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() : 1;
		int position = parent.getChildAdapterPosition(view);
		// A negative position such as NO_POSITION, seen while items are removed or animated,
		// cannot be placed in the grid, so only the base offsets apply.
		if (position < 0) {
			return;
		}
		// With spanCount 3, positions 0, 3 and 6 get the left inset and positions 0, 1 and 2 get
		// the top inset.
		if (position % spanCount == 0) {
			outRect.left += size;
		}
		if (position < spanCount) {
			outRect.top += size;
		}
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		super.onDraw(c, parent, state);
		int spanCount = parent.getLayoutManager() instanceof GridLayoutManager
				? ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() : 1;
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			int position = parent.getChildAdapterPosition(child);
			if (position < 0) {
				continue;
			}
			if (position % spanCount == 0) {
				// The left line extends size pixels above and below the item so it meets the top
				// line and the bottom line at the corners.
				c.drawRect(child.getLeft() - size, child.getTop() - size, child.getLeft(), child.getBottom() + size, paint);
			}
			if (position < spanCount) {
				c.drawRect(child.getLeft(), child.getTop() - size, child.getRight() + size, child.getTop(), paint);
			}
		}
	}
}
