/*
 * Humor tab with a three-page ViewPager whose fragments are cached in fields, an indicator, and an
 * action bar whose right-2 button opens the help page in WebViewActivity. The fragment registers
 * itself with MainActivity in onAttach and clears the registration in onDestroy.
 */
package com.valtevel.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valtevel.R;
import com.valtevel.activity.MainActivity;
import com.valtevel.activity.WebViewActivity;
import com.valtevel.utils.STContext;
import com.valtevel.widgets.viewpaper.TabPageIndicator;

public class TabHumorFragment extends TabBaseFragment {
	private static final String[] CONTENT = new String[] { "段子", "漫画", "趣图"};

	MainActivity main = null;

	private HumorStoryFragment humorStoryFragment = null;
	
	private HumorComicFragment humorComicFragment = null;
	
	private HumorPictureFragment humorPictureFragment = null;

	public ViewPager pager = null;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		main = (MainActivity) activity;
		// The cast throws ClassCastException if the host is not MainActivity.
		main.setHumorFragment(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Here the registration is cleared in onDestroy, whereas the dialect tab clears it in
		// onDetach.
		if (main != null) {
			main.setHumorFragment(null);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.main_tabs, container, false);
		FragmentPagerAdapter adapter = new GoogleMusicAdapter(
				getChildFragmentManager());

		pager = (ViewPager) view.findViewById(R.id.pager);
		pager.setAdapter(adapter);
		// A limit of 3 exceeds the two other pages, so all pages keep their views once made.
		pager.setOffscreenPageLimit(3);

		TabPageIndicator indicator = (TabPageIndicator) view
				.findViewById(R.id.indicator);
		indicator.setViewPager(pager);

		initActionBar(view, "幽默坊", -1, -1, R.drawable.default_btn_help_style);

		return view;
	}

	class GoogleMusicAdapter extends FragmentPagerAdapter {

		public GoogleMusicAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			BaseFragment f = null;
			if (position == 0) {
				// Each page is made once and kept, so every later getItem call for that position
				// returns the instance held in the field.
				if (humorStoryFragment == null) {
					humorStoryFragment = new HumorStoryFragment();
				}
				f = humorStoryFragment;
			} else if (position == 1) {
				if (humorComicFragment == null) {
					humorComicFragment = new HumorComicFragment();
				}
				f = humorComicFragment;
			} else if(position == 2){
				if(humorPictureFragment == null){
					humorPictureFragment = new HumorPictureFragment();
				}
				f = humorPictureFragment;
			}

			return f;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return CONTENT[position % CONTENT.length].toUpperCase();
		}

		@Override
		public int getCount() {
			return CONTENT.length;
		}
	}

	@Override
	public void onLeftButtonClick() {
		
	}

	@Override
	public void onRight1ButtonClick() {
		showSearchActivity();
	}

	@Override
	public void onRight2ButtonClick() {
		// The help page gets its title and the URL from STContext.helpUrl as intent extras.
		Intent intent = new Intent(getActivity(), WebViewActivity.class);
		intent.putExtra("title", "帮助");
		intent.putExtra("url", STContext.getInst().helpUrl);
		startActivity(intent);
	}
}
