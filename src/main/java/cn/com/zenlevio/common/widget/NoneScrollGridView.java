/*
 * Grid that sizes itself to its content: onMeasure replaces the parent's height constraint with
 * AT_MOST 536870911 while passing the width through.
 */
package cn.com.zenlevio.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * 根据子布局的内容自动适应布局大小，自身不滚动。
 */
public class NoneScrollGridView extends GridView {

	public NoneScrollGridView(Context context,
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
