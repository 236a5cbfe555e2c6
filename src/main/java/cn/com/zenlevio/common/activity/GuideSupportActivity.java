/*
 * Runs a first-use guide: a ViewPager with one full-size image per drawable from getDrawables,
 * plus a row of indicator dots with one dot per page. Selecting a page moves the highlight from
 * prePosition to the new index and shows the finish view only on the last page. The guide ends in
 * two ways: a tap on that view, or a leftward swipe released while the last page is current. Both
 * store false under the first-login key, call the subclass's jump, then finish.
 */
package cn.com.zenlevio.common.activity;

import android.os.Bundle;
import android.support.v4.app.e;
import android.support.v4.app.j;
import android.support.v4.app.q;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.lo.util.PrefsUtil;
import cn.com.zenlevio.common.utils.StorageUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class GuideSupportActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
		View.OnClickListener, View.OnTouchListener {

	private LinearLayout mLinearLayout;

	private ImageView[] imgs;

	private ViewPager mViewPager;

	private int prePosition = 0;

	private float mDownX;

	private int currentPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowNoTitle(true);
		// 设置页面
		setContentView(j.o);

		// 初始化
		initViews();

	}

	// 初始化
	private void initViews() {
		mViewPager = (ViewPager) findViewById(q.d.bw);
		mLinearLayout = (LinearLayout) findViewById(q.d.aD);
		// 跳过
		findViewById(q.d.r).setOnClickListener(this);

		List<View> pages = new ArrayList<View>();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 15, 0);

		// getDrawables is called again by each loop and bound below, so it must return the same
		// length every time or indexing into imgs goes out of step.
		imgs = new ImageView[getDrawables().length];

		for (int drawable : getDrawables()) {
			ImageView page_1 = new ImageView(this);
			page_1.setScaleType(ImageView.ScaleType.FIT_XY);
			page_1.setImageResource(drawable);
			pages.add(page_1);
		}

		for (int i = 0; i < getDrawables().length; i++) {
			ImageView img = new ImageView(this);
			img.setLayoutParams(params);
			img.setImageResource(e.b.bg);
			mLinearLayout.addView(img);
			// The dot just added is child i only when the layout held no children before this
			// loop.
			imgs[i] = (ImageView) mLinearLayout.getChildAt(i);
			imgs[i].setTag(i);
		}

		// 当前位置设为高亮，其他设置暗显
		imgs[prePosition].setBackgroundResource(e.b.bf);

		mViewPager.setAdapter(new PageAdapter(pages));
		mViewPager.setOnPageChangeListener(this);
		mViewPager.setOnTouchListener(this);
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int index) {
		// currentPosition is read by onTouch. prePosition is updated only after setCurrentPoint so
		// that it can dim the old dot.
		currentPosition = index;
		setCurrentPoint(index);
		prePosition = index;
	}

	private void setCurrentPoint(int position) {
		// An out-of-range index, or the page already marked, is ignored and leaves the dots and
		// the finish view unchanged.
		if (position < 0 || position > getDrawables().length - 1 || prePosition == position) {
			return;
		}

		// With three drawables, selecting index 2 shows the finish view, and selecting 0 or 1
		// hides it.
		if (position == getDrawables().length - 1) {
			findViewById(q.d.r).setVisibility(View.VISIBLE);
		} else {
			findViewById(q.d.r).setVisibility(View.GONE);
		}

		imgs[prePosition].setBackgroundResource(e.b.bg);
		imgs[position].setBackgroundResource(e.b.bf);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The down x is kept so that the up event can tell the swipe direction.
			mDownX = event.getX();
			break;
		case MotionEvent.ACTION_UP:
			// 左滑且当为最后一页时，结束引导
			if (event.getX() - mDownX < 0) {
				// A negative delta means the finger moved left. With three pages this fires only
				// when currentPosition is 2.
				if (currentPosition == getDrawables().length - 1) {
					PrefsUtil.putFalse(StorageUtils.firstLoginKey, false);
					jump();
					finish();
					// Returning true consumes this up event. Every other case returns false so the
					// ViewPager still handles its own paging.
					return true;
				}
			}
			break;
		}
		return false;
	}

	/**
	 * 完成
	 */
	@Override
	public void onClick(View arg0) {
		if (arg0.getId() == q.d.r) {
			PrefsUtil.putFalse(StorageUtils.firstLoginKey, false);
			jump();
			finish();
		}
	}

	protected abstract int[] getDrawables();

	protected abstract void jump();

	public final class PageAdapter extends PagerAdapter {

		/**
		 * These are prebuilt views. instantiateItem adds the view at the index to the pager and
		 * returns that view as its key, which isViewFromObject matches by identity.
		 */
		private List<View> pages = null;

		public PageAdapter(List<View> pages) {
			this.pages = pages;
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(pages.get(arg1));
		}

		@Override
		public int getCount() {
			// A null list gives zero pages.
			return pages != null ? pages.size() : 0;
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(pages.get(arg1));
			return pages.get(arg1);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return (arg0 == arg1);
		}

	}
}
