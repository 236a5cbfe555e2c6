package cn.com.zenlevio.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * 高度随内容完全展开的网格布局控件
 */
public class ExpandGridView extends GridView {

	public ExpandGridView(Context paramContext) {
		super(paramContext);
	}

	public ExpandGridView(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
	}

	/**
	 * Height is measured AT_MOST a very large bound, so every row is laid out.
	 */
	public void onMeasure(int paramInt1, int paramInt2) {
		super.onMeasure(
				paramInt1,
				View.MeasureSpec.makeMeasureSpec(536870911,
						MeasureSpec.AT_MOST));
	}
}
