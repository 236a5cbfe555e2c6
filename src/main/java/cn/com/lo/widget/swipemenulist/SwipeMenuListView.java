/*
 * Wraps every adapter row in a FrameLayout whose child 0 is the caller's row and child 1 a hidden
 * strip of menu buttons. Touch dispatch compares each release with its press, and the field
 * openMenu tracks the one shown strip so opening another, a click or recycling can hide or forget
 * it.
 */
package cn.com.lo.widget.swipemenulist;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.nostra13.universalimageloader.b.SwipeMenu;
import com.swipe.menu.list.item.SwipeMenuItem;

/**
 * 可侧滑的列表：向左滑动一行，露出 SwipeMenuCreator 建立的菜单；点菜单项回调
 * OnMenuItemClickListener(行位置, 菜单, 项序号)，回调返回 false 时菜单收起。
 */
public class SwipeMenuListView extends ListView {

	public interface OnMenuItemClickListener {
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	private SwipeMenuCreator menuCreator;
	private OnMenuItemClickListener onMenuItemClickListener;
	/**
	 * Pixels a finger may move before it counts as a drag; the swipe threshold is twice this.
	 */
	private final int touchSlop;
	private float downX;
	private float downY;
	/**
	 * Row under the last ACTION_DOWN, or INVALID_POSITION when the press missed every row.
	 */
	private int downPosition = INVALID_POSITION;
	private View openMenu;

	public SwipeMenuListView(Context context) {
		this(context, null);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		this.menuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		this.onMenuItemClickListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Any adapter, including one set later, is wrapped so that its rows gain the menu strip.
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	/**
	 * 看整个手势（也包括落在行内按钮上的）：左滑超过阈值时打开该行菜单，并把这次抬起改为取消，不算点击。
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			downPosition = pointToPosition((int) downX, (int) downY);
			break;
		case MotionEvent.ACTION_UP:
			float dx = ev.getX() - downX;
			// Only the release is judged, with no tracking of moves: dx must be below minus twice
			// the slop and larger in size than the vertical travel. With a slop of 8, a release 20
			// px left and 5 px down opens the menu; 15 px left does not.
			if (-dx > touchSlop * 2 && Math.abs(dx) > Math.abs(ev.getY() - downY) && downPosition != INVALID_POSITION) {
				openMenu(downPosition);
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				// A copy of the release, marked ACTION_CANCEL, makes a pressed row or button drop
				// its press without a click; obtain draws from a pool, so the copy is recycled.
				super.dispatchTouchEvent(cancel);
				cancel.recycle();
				return true;
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	private void openMenu(int position) {
		closeMenu();
		// Converts the adapter position to a child index; a row scrolled off screen gives null,
		// and nothing opens.
		View row = getChildAt(position - getFirstVisiblePosition());
		if (row instanceof FrameLayout) {
			openMenu = ((FrameLayout) row).getChildAt(1);
			openMenu.setVisibility(View.VISIBLE);
		}
	}

	private void closeMenu() {
		if (openMenu != null) {
			openMenu.setVisibility(View.GONE);
			openMenu = null;
		}
	}

	/**
	 * 每行包一层：原来的行在下，菜单靠右叠在上面，平时隐藏。
	 */
	private class MenuAdapter extends BaseAdapter {
		private final ListAdapter adapter;

		MenuAdapter(ListAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public int getCount() {
			return adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return adapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return adapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			return adapter.getItemViewType(position);
		}

		@Override
		public boolean isEnabled(int position) {
			return adapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			// Observers go straight to the wrapped adapter, so notifyDataSetChanged on it
			// refreshes the list.
			adapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			adapter.unregisterDataSetObserver(observer);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			FrameLayout row;
			if (convertView == null) {
				row = new FrameLayout(getContext());
				row.addView(adapter.getView(position, null, row));
			} else {
				row = (FrameLayout) convertView;
				// The recycled row's strip is about to be replaced; forgetting it keeps closeMenu
				// from hiding a detached view.
				if (openMenu == row.getChildAt(1)) {
					openMenu = null;
				}
				View content = row.getChildAt(0);
				// The caller rebinds its own recycled view; if it returns a new view, that one
				// takes index 0.
				View bound = adapter.getView(position, content, row);
				if (bound != content) {
					row.removeViewAt(0);
					row.addView(bound, 0);
				}
				row.removeViewAt(1);
			}
			// A new menu and strip are built on every bind, so the creator runs once per getView
			// and a strip never carries state between rows.
			final SwipeMenu menu = new SwipeMenu();
			if (menuCreator != null) {
				menuCreator.create(menu);
			}
			LinearLayout menuView = new LinearLayout(getContext());
			menuView.setOrientation(LinearLayout.HORIZONTAL);
			menuView.setVisibility(View.GONE);
			for (int i = 0; i < menu.getMenuItems().size(); i++) {
				SwipeMenuItem item = menu.getMenuItems().get(i);
				ImageView itemView = new ImageView(getContext());
				itemView.setScaleType(ImageView.ScaleType.CENTER);
				itemView.setBackground(item.getBackground());
				itemView.setImageResource(item.getIcon());
				final int index = i;
				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A listener returning true keeps the strip open; with no listener, or a
						// false result, it closes.
						if (onMenuItemClickListener == null || !onMenuItemClickListener.onMenuItemClick(position, menu, index)) {
							closeMenu();
						}
					}
				});
				menuView.addView(itemView, new LinearLayout.LayoutParams(item.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
			}
			// Gravity.END pins the strip to the trailing edge over the content, sized to its
			// buttons.
			row.addView(menuView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));
			return row;
		}
	}
}
