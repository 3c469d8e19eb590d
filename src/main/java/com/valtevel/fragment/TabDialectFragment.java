/*
 * Dialect tab with a three-page ViewPager and indicator, a closable banner and an action bar whose
 * right-2 button opens the help page. While attached it registers itself with MainActivity and
 * clears that on detach, letting the activity call getSubjectBean, which reads the subject from
 * the page-0 fragment. Pages 0 and 2 are cached in fields, and instantiateItem refreshes those
 * fields when the fragment manager restores them. Page 1 is made new whenever getItem is asked for
 * it.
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
import android.widget.Button;
import android.widget.LinearLayout;

import com.valtevel.R;
import com.valtevel.activity.MainActivity;
import com.valtevel.activity.WebViewActivity;
import com.valtevel.bean.SubjectBean;
import com.valtevel.utils.STContext;
import com.valtevel.widgets.viewpaper.TabPageIndicator;

public class TabDialectFragment extends TabBaseFragment {

	private static final String TAG = "TabDialectFragment";

	private static final String[] CONTENT = new String[] { "最新话题", "地区方言", "热点话题" };

	MainActivity main = null;

	DialectSubjectFragment dialectPerviousFragment = null;

	DialectLabelFragment dialectLabelFragment = null;

	public ViewPager pager = null;

	LinearLayout btn_banner = null;

	Button btn_banner_ad = null;

	private static boolean isADShow = true;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the host is not MainActivity.
		main = (MainActivity) activity;
		main.setDialectFragment(this);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if (main != null) {
			// Clears the registration so the activity no longer holds this detached fragment.
			main.setDialectFragment(null);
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
		// A limit of 1 keeps views only for the pages next to the current one.
		pager.setOffscreenPageLimit(1);

		TabPageIndicator indicator = (TabPageIndicator) view
				.findViewById(R.id.indicator);
		indicator.setViewPager(pager);

		// The left and right-1 buttons are hidden, and right-2 shows the help drawable.
		initActionBar(view, "方言秀", -1, -1, R.drawable.default_btn_help_style);

		btn_banner = (LinearLayout) view.findViewById(R.id.btn_banner);
		btn_banner_ad = (Button) view.findViewById(R.id.btn_banner_ad);
		// The banner shows until it is closed; a view made again after that keeps it hidden.
		if (btn_banner_ad != null && btn_banner != null) {
			btn_banner.setVisibility(isADShow ? View.VISIBLE : View.GONE);
			btn_banner_ad.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					btn_banner.setVisibility(View.GONE);
					isADShow = false;
				}
			});
		}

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
				// Reuses the cached fragment so the field and the pager hold the same instance.
				if (dialectPerviousFragment == null) {
					dialectPerviousFragment = new DialectSubjectFragment();
				}
				f = dialectPerviousFragment;
			} else if (position == 1) {
				f = new DialectRegionFragment();
			} else if (position == 2) {
				if (dialectLabelFragment == null) {
					dialectLabelFragment = new DialectLabelFragment();
				}
				f = dialectLabelFragment;
			}

			return f;
		}

		/**
		 * A page the fragment manager restored (after the activity was made again) comes back here
		 * without getItem, so the cached pages are taken from it.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Object f = super.instantiateItem(container, position);
			if (position == 0) {
				dialectPerviousFragment = (DialectSubjectFragment) f;
			} else if (position == 2) {
				dialectLabelFragment = (DialectLabelFragment) f;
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
		Intent intent = new Intent(getActivity(), WebViewActivity.class);
		intent.putExtra("title", "帮助");
		intent.putExtra("url", STContext.getInst().helpUrl);
		startActivity(intent);
	}

	public SubjectBean getSubjectBean() {
		// Needs page 0 to exist; until getItem or instantiateItem sets the field it is null, and
		// this call throws NullPointerException.
		return dialectPerviousFragment.getSubjectBean();
	}
}
