/*
 * ListView that measures with its height spec replaced by AT_MOST 536870911, so it reports the
 * height of its items rather than the parent's bound.
 */
package cn.com.zenlevio.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 根据列表内容，自动适应布局大小。
 */
public class NoneScrollListView extends ListView {

	public NoneScrollListView(Context context,
			AttributeSet attrs) {
		super(context, attrs);
	}

	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(
				widthMeasureSpec,
				View.MeasureSpec.makeMeasureSpec(536870911,
						MeasureSpec.AT_MOST));
	}
}
