/*
 * Shows four fragment pages, dialect, story, comic and picture, in a ViewPager with a tab strip
 * bound to it; the back button finishes the activity.
 */
package com.valtevel.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.valtevel.R;
import com.valtevel.fragment.MyStoreComicFragment;
import com.valtevel.fragment.MyStoreDialectFragment;
import com.valtevel.fragment.MyStorePictureFragment;
import com.valtevel.fragment.MyStoreStoryFragment;
import com.valtevel.widgets.viewpaper.TabPageIndicator;

public class MyStoreActivity extends TitleBaseFragmentActivity{
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mystore);
		
		// The adapter must be set on the pager before setViewPager, which reads its pages and
		// titles.
		FragmentPagerAdapter adapter = new GoogleMusicAdapter(getSupportFragmentManager());
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(adapter);

		TabPageIndicator indicator = (TabPageIndicator)findViewById(R.id.indicator);
		indicator.setViewPager(pager);
		initActionBar(getWindow().getDecorView(), "我的收藏", R.drawable.default_btn_back_style, -1, -1);
		
	}
	
	/**
	 * Page titles; the array's length sets the page count, so each new title needs a matching
	 * branch in getItem.
	 */
	private static final String[] CONTENT = {"方言秀", "段子", "漫画", "趣图"};

	class GoogleMusicAdapter extends FragmentPagerAdapter {
		public GoogleMusicAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Positions 0 to 3 each map to a new fragment. FragmentPagerAdapter calls this only
			// for a position it holds no fragment for yet.
			Fragment f = null;
			if (position == 0) {
				f = new MyStoreDialectFragment();
			}else if (position == 1) {
				f = new MyStoreStoryFragment();
			}else if (position == 2) {
				f = new MyStoreComicFragment();
			}else if (position == 3) {
				f = new MyStorePictureFragment();
			}

			return f;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the index within the array.
			return CONTENT[position % CONTENT.length].toUpperCase();
		}

		@Override
		public int getCount() {
			return CONTENT.length;
		}
	}

	@Override
	public void onLeftButtonClick() {
		finish();
	}

	@Override
	public void onRight1ButtonClick() {
		
	}

	@Override
	public void onRight2ButtonClick() {
		
	}

}
