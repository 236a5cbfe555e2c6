/*
 * Collects one row's swipe menu entries in order; getMenuItems returns the list itself, so entries
 * added after the call show through.
 */
package com.nostra13.universalimageloader.b;

import com.swipe.menu.list.item.SwipeMenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 侧滑菜单（SwipeMenu）：一行的菜单项，addMenuItem() 添加一项。
 */
public class SwipeMenu {
	private final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

	public void addMenuItem(SwipeMenuItem item) {
		items.add(item);
	}

	public List<SwipeMenuItem> getMenuItems() {
		return items;
	}
}
