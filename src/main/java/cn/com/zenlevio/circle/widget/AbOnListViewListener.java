package cn.com.zenlevio.circle.widget;

/**
 * Pull-to-refresh and load-more callbacks of AbPullListView.
 */
public interface AbOnListViewListener {
	void onRefresh();

	void onLoadMore();
}
