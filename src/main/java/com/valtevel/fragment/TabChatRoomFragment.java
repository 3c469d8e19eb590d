/*
 * Chat tab with a ViewPager of three child fragments tied to a TabPageIndicator, a closable banner
 * and an action bar. Tapping the banner opens ApplyShowChatActivity, and its close button hides it
 * for the rest of the process through a static flag. The only visible action-bar button is the
 * text button, which opens CreateGroupActivity.
 */
package com.valtevel.fragment;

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
import com.valtevel.activity.ApplyShowChatActivity;
import com.valtevel.activity.CreateGroupActivity;
import com.valtevel.widgets.viewpaper.TabPageIndicator;

public class TabChatRoomFragment extends TabBaseFragment {

	private static final String[] CONTENT = new String[] { "消息", "好友", "群组" };

	LinearLayout btn_banner = null;

	Button btn_banner_ad = null;

	/** As in TabDialectFragment: once the banner is closed it stays closed within the process. */
	private static boolean isADShow = true;

	TabPageIndicator indicator = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.main_tabs, container, false);
		// The child fragment manager is used because the pages are nested inside this fragment.
		FragmentPagerAdapter adapter = new GoogleMusicAdapter(
				getChildFragmentManager());

		ViewPager pager = (ViewPager) view.findViewById(R.id.pager);
		pager.setAdapter(adapter);
		// A limit of 3 is more than the two other pages, so all three keep their views once made.
		pager.setOffscreenPageLimit(3);

		indicator = (TabPageIndicator) view.findViewById(R.id.indicator);
		indicator.setViewPager(pager);

		btn_banner = (LinearLayout) view.findViewById(R.id.btn_banner);
		// The flag is read each time the view is made, so a view made after the close click starts
		// hidden.
		btn_banner.setVisibility(isADShow ? View.VISIBLE : View.GONE);
		btn_banner.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showApplyShowChatActivity();
			}
		});
		btn_banner_ad = (Button) view.findViewById(R.id.btn_banner_ad);
		btn_banner_ad.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btn_banner.setVisibility(View.GONE);
				isADShow = false;
			}
		});

		// Passing -1 hides the left button and both image buttons, and the string resource shows
		// the text button.
		initActionBar(view, "聊天室", -1, -1, -1, R.string.creategroup);

		return view;
	}

	/**
	 * Works only after onCreateView has set indicator; selecting through the indicator moves the
	 * pager to page 1.
	 */
	public void showContactTab() {
		indicator.setCurrentItem(1);
	}

	class GoogleMusicAdapter extends FragmentPagerAdapter {

		public GoogleMusicAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls getItem only when its manager holds no fragment for that
			// position, so a new instance each call is not duplicated. getCount of 3 keeps
			// positions within 0 to 2.
			Fragment f = null;
			if (position == 0) {
				f = new ChatRoomMsgFragment();
			} else if (position == 1) {
				f = new ChatRoomContactFragment();
			} else if (position == 2) {
				f = new ChatRoomGroupFragment();
			}

			return f;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Because getCount equals the array length, the modulo never wraps.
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

	}

	@Override
	public void onRight2ButtonClick() {
		showSearchActivity();
	}

	@Override
	public void onRight3ButtonClick() {
		showCreateGroupActivity();
	}

	public void showApplyShowChatActivity() {
		Intent it = new Intent();
		it.setClass(getActivity().getApplicationContext(),
				ApplyShowChatActivity.class);
		getActivity().startActivity(it);
	}

	public void showCreateGroupActivity() {
		Intent it = new Intent();
		it.setClass(getActivity().getApplicationContext(),
				CreateGroupActivity.class);
		getActivity().startActivity(it);
	}
}
