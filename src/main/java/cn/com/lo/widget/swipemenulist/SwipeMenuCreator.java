/*
 * Callback that fills a fresh SwipeMenu each time the list binds a row.
 */
package cn.com.lo.widget.swipemenulist;

import com.nostra13.universalimageloader.b.SwipeMenu;

/**
 * 为每一行建立侧滑菜单。
 */
public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
}
