package cn.com.lo.widget.swipemenulist;

import com.nostra13.universalimageloader.b.d;

/**
 * 为每一行建立侧滑菜单。
 */
public interface SwipeMenuCreator {
	void create(d menu);
}
