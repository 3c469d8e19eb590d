package com.valtevel.widgets.viewpaper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtevel.R;

/**
 * 页签指示器：一行页签，标题取自适配器的getPageTitle，图标取自IconPagerAdapter；
 * 选中的页签高亮并带下划线，点击页签切换ViewPager的页面。
 */
public class TabPageIndicator extends HorizontalScrollView implements PageIndicator {

	private LinearLayout mTabLayout;
	private ViewPager mViewPager;
	private OnPageChangeListener mListener;
	private int mSelectedIndex;
	private Paint mLinePaint = new Paint();

	private final OnClickListener mTabClickListener = new OnClickListener() {
		public void onClick(View view) {
			mViewPager.setCurrentItem((Integer) view.getTag());
		}
	};

	public TabPageIndicator(Context context) {
		this(context, null);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		// 页签少时平分整行
		setFillViewport(true);
		mTabLayout = new LinearLayout(context);
		addView(mTabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mLinePaint.setColor(getResources().getColor(R.color.default_main_color));
	}

	@Override
	public void setViewPager(ViewPager view) {
		if (mViewPager == view) {
			return;
		}
		if (mViewPager != null) {
			mViewPager.setOnPageChangeListener(null);
		}
		mViewPager = view;
		view.setOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void notifyDataSetChanged() {
		mTabLayout.removeAllViews();
		PagerAdapter adapter = mViewPager.getAdapter();
		float density = getResources().getDisplayMetrics().density;
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			CharSequence title = adapter.getPageTitle(i);
			TextView tab = new TextView(getContext());
			tab.setTag(i);
			tab.setText(title == null ? "" : title);
			tab.setGravity(Gravity.CENTER);
			tab.setTextSize(15);
			tab.setPadding((int) (16 * density), (int) (10 * density), (int) (16 * density), (int) (10 * density));
			tab.setOnClickListener(mTabClickListener);
			if (adapter instanceof IconPagerAdapter) {
				int iconResId = ((IconPagerAdapter) adapter).getIconResId(i);
				if (iconResId != 0) {
					tab.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
				}
			}
			mTabLayout.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		if (mSelectedIndex >= count) {
			mSelectedIndex = count - 1;
		}
		setCurrentItem(Math.max(mSelectedIndex, 0));
		requestLayout();
	}

	@Override
	public void setCurrentItem(int item) {
		mSelectedIndex = item;
		mViewPager.setCurrentItem(item);
		int selectedColor = getResources().getColor(R.color.default_main_color);
		int normalColor = getResources().getColor(R.color.text_light);
		for (int i = 0; i < mTabLayout.getChildCount(); i++) {
			TextView tab = (TextView) mTabLayout.getChildAt(i);
			boolean selected = i == item;
			tab.setSelected(selected);
			tab.setTextColor(selected ? selectedColor : normalColor);
			if (selected) {
				animateToTab(tab);
			}
		}
		invalidate();
	}

	/** 把选中的页签滚到中间 */
	private void animateToTab(final View tab) {
		post(new Runnable() {
			public void run() {
				smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
			}
		});
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		View tab = mTabLayout.getChildAt(mSelectedIndex);
		if (tab != null) {
			// 选中页签下方的下划线
			float h = 3 * getResources().getDisplayMetrics().density;
			canvas.drawRect(tab.getLeft(), getHeight() - h, tab.getRight(), getHeight(), mLinePaint);
		}
	}

	@Override
	public void setOnPageChangeListener(OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		setCurrentItem(position);
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}
}
