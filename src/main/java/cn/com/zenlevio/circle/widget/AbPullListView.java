/*
 * Adds pull-down refresh and load-more to a ListView through one header hint and one footer text,
 * both reporting to a single AbOnListViewListener. A downward drag while the top is shown makes
 * the header hint visible. Releasing past pullDistance sets refreshing and calls onRefresh, and
 * the caller must then call stopRefresh. Load-more starts from a footer tap or when scrolling
 * stops at the last position; it sets loading and calls onLoadMore until stopLoadMore. Load-more
 * is refused while either flag is set, while pull handling is skipped only while refreshing.
 */
package cn.com.zenlevio.circle.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with pull-down refresh and load-more. It adds one header of its own (the refresh hint,
 * first list position) and a load-more footer.
 */
public class AbPullListView extends ListView {
	private AbOnListViewListener listener;
	private boolean refreshEnable = true;
	private boolean loadEnable = true;
	private boolean refreshing;
	private boolean loading;
	private final TextView headerText;
	private final TextView footerText;
	/**
	 * Y of the tracked gesture's down event; -1 means no gesture is being tracked.
	 */
	private float downY = -1;
	/**
	 * Drag needed to arm a refresh: 60 dp in pixels, e.g. 120 px at density 2.
	 */
	private final int pullDistance;

	public AbPullListView(Context context) {
		this(context, null);
	}

	public AbPullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		pullDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);

		LinearLayout header = new LinearLayout(context);
		headerText = new TextView(context);
		headerText.setGravity(Gravity.CENTER);
		headerText.setPadding(0, pad, 0, pad);
		headerText.setVisibility(View.GONE);
		header.addView(headerText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		// Added as a non-selectable header, so it holds list position 0 and a first visible
		// position of 0 means the top of the list is shown.
		addHeaderView(header, null, false);

		LinearLayout footer = new LinearLayout(context);
		footerText = new TextView(context);
		footerText.setGravity(Gravity.CENTER);
		footerText.setPadding(0, pad, 0, pad);
		footerText.setText("加载更多");
		footerText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		footer.addView(footerText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		addFooterView(footer, null, false);

		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// getCount() includes the header and footer, so the last position is the footer
				// row itself; load-more starts only when scrolling settles with it in view.
				if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
					startLoadMore();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}

	public void setAbOnListViewListener(AbOnListViewListener l) {
		listener = l;
	}

	public void setPullRefreshEnable(boolean enable) {
		refreshEnable = enable;
		if (!enable) {
			headerText.setVisibility(View.GONE);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		loadEnable = enable;
		footerText.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void stopRefresh() {
		refreshing = false;
		headerText.setVisibility(View.GONE);
	}

	public void stopLoadMore() {
		loading = false;
		footerText.setText("加载更多");
	}

	private void startLoadMore() {
		// Blocks a second request while one runs, any load during a refresh, and any load without
		// a listener.
		if (!loadEnable || loading || refreshing || listener == null) {
			return;
		}
		loading = true;
		footerText.setText("正在加载...");
		listener.onLoadMore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (refreshEnable && !refreshing) {
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				// A move with no tracked down, for example after a reset, starts tracking from
				// here.
				if (downY < 0) {
					downY = ev.getY();
				}
				if (getFirstVisiblePosition() == 0 && ev.getY() - downY > 0) {
					headerText.setVisibility(View.VISIBLE);
					headerText.setText(ev.getY() - downY > pullDistance ? "松开刷新" : "下拉刷新");
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Only a real ACTION_UP past pullDistance starts a refresh; a cancel, a short pull
				// or a missing listener just hides the hint. With pullDistance 120, a release 150
				// px below the down point refreshes, but one 100 px below does not.
				if (getFirstVisiblePosition() == 0 && downY >= 0 && ev.getY() - downY > pullDistance
						&& ev.getActionMasked() == MotionEvent.ACTION_UP && listener != null) {
					refreshing = true;
					headerText.setText("正在刷新...");
					listener.onRefresh();
				} else {
					headerText.setVisibility(View.GONE);
				}
				downY = -1;
				break;
			}
		}
		// Normal list scrolling still runs, since the pull handling above only changes the header.
		return super.onTouchEvent(ev);
	}
}
