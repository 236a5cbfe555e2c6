/*
 * Holds at most one child. setSelection clamps the position to the adapter range, asks the adapter
 * for that view, reusing the previous child, and lays it out to fill the whole view. A swipe past
 * the touch slop moves one step forward or back, and the main-thread auto timer moves one step
 * forward every timeSpan until stopped. count is the number of dots and is set apart from the
 * adapter; the indicator shows current modulo count.
 */
package cn.com.zenlevio.circle.widget.viewflow;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * Banner: shows one adapter view at a time, moves on by a horizontal swipe or, while the auto
 * timer runs, every time span.
 */
public class ViewFlow extends AdapterView<Adapter> {
	private Adapter adapter;
	private int current;
	/**
	 * Number of indicator dots; it is not taken from the adapter.
	 */
	private int count;
	private long timeSpan = 3000;
	private CircleFlowIndicator indicator;
	/**
	 * Enclosing list that is told not to intercept once a horizontal swipe starts.
	 */
	private ListView listView;
	private float downX;
	private boolean swiping;
	private final int touchSlop;
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Advances one step and re-posts itself, so it runs every timeSpan until removed. On the last
	 * position setSelection clamps, and the view stays there.
	 */
	private final Runnable autoFlow = new Runnable() {
		@Override
		public void run() {
			setSelection(current + 1);
			handler.postDelayed(this, timeSpan);
		}
	};

	public ViewFlow(Context context) {
		this(context, null);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	@Override
	public Adapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		setAdapter(adapter, 0);
	}

	public void setAdapter(Adapter adapter, int position) {
		this.adapter = adapter;
		setSelection(position);
	}

	public void setCount(int count) {
		this.count = count;
		if (indicator != null) {
			indicator.setCount(count);
		}
	}

	public void setFlowIndicator(CircleFlowIndicator indicator) {
		this.indicator = indicator;
		// Brings a newly attached indicator in line with the current count and position at once.
		indicator.setCount(count);
		indicator.setCurrent(count > 0 ? current % count : 0);
	}

	public void setTimeSpan(long timeSpan) {
		this.timeSpan = timeSpan;
	}

	public void startAutoFlowTimer() {
		// Removing first keeps a repeated start from queuing a second chain of posts.
		handler.removeCallbacks(autoFlow);
		handler.postDelayed(autoFlow, timeSpan);
	}

	public void stopAutoFlowTimer() {
		handler.removeCallbacks(autoFlow);
	}

	@Override
	public View getSelectedView() {
		return getChildCount() > 0 ? getChildAt(0) : null;
	}

	@Override
	public void setSelection(int position) {
		if (adapter == null || adapter.getCount() == 0) {
			removeAllViewsInLayout();
			return;
		}
		// Clamps to the adapter range: with 5 items, 5 becomes 4 and -1 becomes 0.
		current = Math.max(0, Math.min(position, adapter.getCount() - 1));
		View old = getSelectedView();
		removeAllViewsInLayout();
		// The old child is passed as convertView so the adapter may reuse it.
		View child = adapter.getView(current, old, this);
		addViewInLayout(child, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT), true);
		if (indicator != null && count > 0) {
			// Modulo maps positions onto dots, e.g. position 7 with count 5 marks dot 2.
			indicator.setCurrent(current % count);
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		View child = getSelectedView();
		if (child != null) {
			// The single child always gets exactly this view's measured size.
			child.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		View child = getSelectedView();
		if (child != null) {
			child.layout(0, 0, right - left, bottom - top);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			swiping = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Only horizontal travel counts. Past touchSlop, the parent list is stopped from
			// taking the gesture and this view intercepts the rest.
			if (Math.abs(ev.getX() - downX) > touchSlop) {
				swiping = true;
				if (listView != null) {
					listView.requestDisallowInterceptTouchEvent(true);
				}
			}
			break;
		}
		return swiping;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			return true;
		case MotionEvent.ACTION_UP:
			float dx = ev.getX() - downX;
			// A left swipe (x decreasing) goes to the next view and a right swipe to the previous
			// one; travel within touchSlop changes nothing.
			if (dx < -touchSlop) {
				setSelection(current + 1);
			} else if (dx > touchSlop) {
				setSelection(current - 1);
			}
			swiping = false;
			return true;
		}
		// Consumes every event so the rest of the gesture keeps arriving here.
		return true;
	}
}
