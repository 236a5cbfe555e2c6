/*
 * Handles clicks from PopUpDialog's three buttons, whose ids are the ones compared here, by
 * writing a fixed label (or an empty one for the third) into grid item 0 through refresh, which
 * redraws the whole grid.
 */
package cn.com.zenlevio.common.view;

import android.support.v4.app.q;
import android.view.View;

import cn.com.zenlevio.common.widget.PopUpDialog;

import java.util.HashMap;

/**
 * 类别选择的点击事件监听，刷新第一个列表项
 */
class TypeClickListener implements View.OnClickListener {

	final DoctorTypeGrid grid;
	final PopUpDialog dialog;

	TypeClickListener(final DoctorTypeGrid grid, final PopUpDialog dialog) {
		this.grid = grid;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		int id = 0;
		HashMap<String, String> map = new HashMap<String, String>();
		if (q.d.t == v.getId()) {
			map.put("extra_text", "普通");
			grid.refresh(map, id);
		} else if (q.d.s == v.getId()) {
			map.put("extra_text", "专家");
			grid.refresh(map, id);
		} else if (q.d.n == v.getId()) {
			map.put("extra_text", "");
			grid.refresh(map, id);
		}
		// Runs for any view id, so a click from an unrecognised view still closes the dialog but
		// leaves the grid as it was.
		dialog.dismiss();
	}
}
