/*
 * GridView that keeps the width spec but swaps the height spec for AT_MOST 536870911 in onMeasure,
 * so its height follows its rows instead of the parent's limit.
 */
package cn.com.zenlevio.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * 高度随内容完全展开的网格布局控件
 */
public class ExpandGridView extends GridView {

	public ExpandGridView(Context context) {
		super(context);
	}

	public ExpandGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(
				widthMeasureSpec,
				View.MeasureSpec.makeMeasureSpec(536870911,
						MeasureSpec.AT_MOST));
	}
}
