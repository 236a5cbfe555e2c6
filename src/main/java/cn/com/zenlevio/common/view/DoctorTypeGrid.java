/*
 * Lays out a list of string maps as a table of text cells inside a caller-supplied container, with
 * a fixed number of columns, and rebuilds the table from scratch on each refresh. refresh replaces
 * one entry and clears the container. It then walks the list, starting a horizontal row every
 * numColumns items with a thin grey line between rows, and hands each position to addCell. addCell
 * inflates a cell, copies the entry's "extra_text" value into it, and adds a vertical grey divider
 * after every column except the last. The constructor only stores its arguments, so nothing is
 * drawn until the first refresh.
 */
package cn.com.zenlevio.common.view;

import android.graphics.Color;
import android.support.v4.app.j;
import android.support.v4.app.q;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import cn.com.lo.util.Logger;

import java.util.HashMap;
import java.util.List;

public class DoctorTypeGrid {
	private String logTag;
	private List<HashMap<String, String>> items;

	private ViewGroup container;
	/**
	 * Must be positive: refresh takes indexes modulo this value, even for an empty list, so zero
	 * throws ArithmeticException.
	 */
	private final int numColumns;

	public DoctorTypeGrid(ViewGroup container, List<HashMap<String, String>> items, int numColumns) {
		this.container = container;
		this.items = items;
		this.numColumns = numColumns;
	}

	private void addCell(int position, int numColumns, LinearLayout rowView,
			List<HashMap<String, String>> data, int visibility) {
		LinearLayout layout = new LinearLayout(rowView.getContext());
		LinearLayout.LayoutParams lparam = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 100.0f);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setId(position);
		layout.setOnClickListener(null);

		View cell = LayoutInflater.from(rowView.getContext()).inflate(
				j.O, null);
		TextView tView = (TextView) cell
				.findViewById(q.d.bm);
		// For padding positions at or past the end of data, get throws IndexOutOfBoundsException;
		// the catch only logs it and the cell keeps its inflated text.
		try {
			tView.setText(data.get(position).get("extra_text"));
		} catch (Exception e) {
			Logger.log(logTag, e.toString());
		}
		layout.addView(tView);
		rowView.addView(layout, lparam);
		// True for every column except the last: with 3 columns, positions 0 and 1 get a 2-pixel
		// divider to their right and position 2 does not.
		if (position % numColumns != numColumns - 1) {
			ImageView img = new ImageView(rowView.getContext());
			ViewGroup.LayoutParams imgLpram = new ViewGroup.LayoutParams(2,
					ViewGroup.LayoutParams.MATCH_PARENT);
			img.setBackgroundColor(Color.rgb(227, 227, 227));
			rowView.addView(img, imgLpram);
			img.setVisibility(visibility);
		}
		layout.setVisibility(visibility);
	}

	/**
	 * 根据传入的数据重新布局界面
	 * 
	 * @param data
	 *            替换后的列表项数据
	 * @param id
	 *            要替换的列表项位置
	 */
	public synchronized final void refresh(HashMap<String, String> data, int id) {
		// Does nothing without items. An id outside the list makes List.set throw.
		if (items != null) {
			items.set(id, data);
			List<HashMap<String, String>> data_new = items;
			ViewGroup container_copy = container;
			container = container_copy;
			if (container_copy.getChildCount() > 0) {
				container_copy.removeAllViews();
			}
			items = data_new;
			TableLayout table = new TableLayout(container_copy.getContext());
			LinearLayout rowview = null;

			for (int i = 0; i < data_new.size(); i++) {

				if (i % numColumns == 0) {
					if (i != 0) {
						ImageView img_h = new ImageView(container_copy.getContext());
						ViewGroup.LayoutParams imgLpram_h = new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT, 2);
						img_h.setBackgroundColor(Color.rgb(227, 227, 227));
						table.addView(img_h, imgLpram_h);
					}
					rowview = new LinearLayout(container_copy.getContext());
					rowview.setOrientation(LinearLayout.HORIZONTAL);
					table.addView(rowview, new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				}

				addCell(i, numColumns, rowview, data_new, View.VISIBLE);
			}
			// Pads the last row with invisible cells, which still take up space, so its columns
			// line up with full rows: 7 items in 3 columns leave 7 % 3 = 1, so 2 cells at
			// positions 7 and 8 are added.
			if (data_new.size() % numColumns != 0) {
				for (int i = 0; i < numColumns - data_new.size() % numColumns; i++) {
					addCell(data_new.size()
							+ i,
							numColumns,
							rowview, data_new,
							View.INVISIBLE);
				}
			}
			container_copy.addView(table);
		}
	}

}
