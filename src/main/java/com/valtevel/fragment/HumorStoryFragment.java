/*
 * Shows a pull-to-refresh list of text jokes that is filled only by EventBus events. onCreate
 * registers for events and requests the first page through BusinessManager. Pull-down asks for
 * that page again, and pull-up asks for the stories after the last row's storyId.
 * HumorStoryListUpdateEvent replaces or extends humorStoryList, and the remaining handlers change
 * beans in place before redrawing. Totals and the end-of-data flag are shared through STContext,
 * and MainActivity holds a reference to this fragment between attach and destroy.
 */
package com.valtevel.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.valtevel.R;
import com.valtevel.activity.HumorStoryDetailsActivity;
import com.valtevel.activity.MainActivity;
import com.valtevel.adapter.HumorStoryAdapter;
import com.valtevel.bean.HumorStoryBean;
import com.valtevel.bean.event.CommentChangeEvent;
import com.valtevel.bean.event.HumorStoryListUpdateEvent;
import com.valtevel.bean.event.HumorStoryUpdateEvent;
import com.valtevel.bean.event.NetWorkLastEvent;
import com.valtevel.service.BusinessManager;
import com.valtevel.utils.STBusiness;
import com.valtevel.utils.STContext;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.popwindow.PopupWindowItem;

import java.util.ArrayList;

/**
 * 段子
 */
public final class HumorStoryFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {

	private PullToRefreshListView lv_humorstory;
	private TextView tv_no_data;
	private HumorStoryAdapter humorStoryAdapter;
	/**
	 * Shared with the adapter and the pull listeners. Its last element may be a type 1 end row
	 * that has no story behind it.
	 */
	private ArrayList<HumorStoryBean> humorStoryList = new ArrayList<HumorStoryBean>();
	MainActivity main = null;
	private int orderDesc = 1;
	private int orderType = 1;
	private int pageNum = 10;
	/**
	 * Cursor for the first request only; pull-down passes a literal 0, and pull-up uses a local of
	 * the same name.
	 */
	private int storyId = 0;
	/**
	 * Gates pull-up to one outstanding request. It is cleared on sending and restored by a list
	 * update or a network-recovered event.
	 */
	private boolean checkLastItem = true;// 是否查看最后item

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		EventBus.getDefault().register(this);

		// Fires before any view exists; the reply is handled later on the main thread by the
		// list-update handler.
		BusinessManager.getInst().sendStoryList(orderDesc, orderType,
				pageNum, storyId, 0);
	}

	// 网络连接恢复
	public void onEventMainThread(NetWorkLastEvent event) {
		checkLastItem = true;
	}

	// 评论更新
	public void onEventMainThread(CommentChangeEvent event) {
		for (HumorStoryBean humerStoryBean : humorStoryList) {
			if (humerStoryBean.getSupportId() == event.supportId) {
				// The count is stored as text and bumped by one, e.g. "12" becomes "13". Text that
				// is not a number makes parseInt throw NumberFormatException.
				humerStoryBean.setSupportComment((Integer.parseInt(humerStoryBean
						.getSupportComment()) + 1) + "");
			}
		}
		onRefresh();
	}

	// 笑话列表更新
	public void onEventMainThread(HumorStoryListUpdateEvent event) {

		checkLastItem = true;

		if (event.storyList != null) {

			// Flag 0 means a first page, so the old rows, the shared count and the end flag are
			// cleared. Other flags append.
			if (event.flag == 0) {
				humorStoryList.clear();
				STContext.getInst().no_story_data = 0;
				STContext.getInst().story_count = event.storyList.size();
				humorStoryList.addAll(event.storyList);
			} else {
				humorStoryList.addAll(event.storyList);
				STContext.getInst().story_count += event.storyList.size();

				// A short page ends the data. For example, after 10 rows, a page of 3 gives
				// story_count 13 and one end row. no_story_data keeps a later short page from
				// adding another.
				if (event.storyList.size() < 10
						&& STContext.getInst().no_story_data != 1) {
					// 没有更多数据了
					HumorStoryBean bean = new HumorStoryBean();
					bean.setType(1);
					STContext.getInst().no_story_data = 1;
					humorStoryList.add(bean);
				}
			}
		}
		onRefresh();
	}

	// 点赞、收藏广播
	public void onEventMainThread(HumorStoryUpdateEvent event) {

		// -1 is a plain signal with no story attached; it only redraws and ends the pull.
		if (event.supportId == -1) {// 取消网络等待框
			onRefresh();
		} else {

			// Praise only increments. A collect adds one and an uncollect subtracts one, with the
			// flag updated to match.
			for (HumorStoryBean story : humorStoryList) {
				if (story.getSupportId() == event.supportId) {
					// isCollect=-1，表示点赞，否则为收藏，0表示收藏，1表示取消收藏
					if (event.isCollect == -1) {
						story.setIsPraise(1);
						story.setSupportPraise((Integer.parseInt(story
								.getSupportPraise()) + 1) + "");
					} else if (event.isCollect == 0) {
						story.setIsCollect(1);
						story.setSupportCollect((Integer.parseInt(story
								.getSupportCollect()) + 1) + "");
					} else if (event.isCollect == 1) {
						story.setIsCollect(0);
						story.setSupportCollect((Integer.parseInt(story
								.getSupportCollect()) - 1) + "");
					}
				}
			}

			// Unlike the other handlers, this branch does not call onRefresh; DataUpdateTask is
			// started instead.
			new DataUpdateTask().execute();
		}
	}

	@Override
	public void onRefresh() {
		// Needs the adapter and list view from onCreateView, because every handler reaches it. The
		// end row counts as data, so a list holding only that row hides the empty text.
		humorStoryAdapter.refreshAdapter(humorStoryList);
		updateView(humorStoryList);
		lv_humorstory.onRefreshComplete();
	}

	public void updateView(ArrayList<HumorStoryBean> humorStoryList) {
		if (humorStoryList.size() > 0) {// 显示数据无提示
			tv_no_data.setVisibility(View.GONE);
		} else {// 提示无数据
			tv_no_data.setText("当前还没有段子,快来抢个沙发吧！！");
			tv_no_data.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		main = (MainActivity) activity;
		main.setHumorStoryFragment(this);
	}

	@Override
	public void onDestroy() {
		// Unregistering here stops events from reaching a destroyed fragment's views.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
		if (main != null) {
			main.setHumorStoryFragment(null);
		}
	}

	/**
	 * Kept across onCreateView calls so the inflated layout, listeners and adapter are built only
	 * once.
	 */
	View view = null;

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {

		// Android does not allow adding a view that still has a parent, so the cached view is
		// removed from its old container before it is returned.
		if (view != null) {
			ViewParent parent = view.getParent();
			if (parent instanceof ViewManager) {
				ViewManager viewManager = (ViewManager) parent;
				viewManager.removeView(view);
			}
		}
		// Runs only on the first call; later calls return the cached view unchanged.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_humor_one, container,
					false);
			tv_no_data = (TextView) view.findViewById(R.id.tv_no_data);
			lv_humorstory = (PullToRefreshListView) view
					.findViewById(R.id.lv_dialect);

			lv_humorstory.setMode(PullToRefreshBase.Mode.BOTH);

			// Only the footer labels shown while pulling up are replaced.
			ILoadingLayout endLabels = lv_humorstory.getLoadingLayoutProxy(
					false, true);
			endLabels.setPullLabel(getString(R.string.pull_to_load));
			endLabels.setRefreshingLabel(getString(R.string.loading));
			endLabels.setReleaseLabel(getString(R.string.release_to_load));

			lv_humorstory
					.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

						@Override
						public void onPullDownToRefresh(
								PullToRefreshBase<ListView> refreshView) {
							if (humorStoryList != null) {
								// Passes 0 as the cursor and 0 as the last argument, the same
								// values onCreate uses for the first page.
								BusinessManager.getInst().sendStoryList(
										orderDesc, orderType, pageNum, 0, 0);
							}
						}

						@Override
						public void onPullUpToRefresh(
								PullToRefreshBase<ListView> refreshView) {

							if (humorStoryList.size() != 0
									&& checkLastItem) {
								// Uses the last story's storyId as the paging cursor; the end row
								// (type 1) has none, so once added the row before it is used.
								int last = humorStoryList.size() - 1;
								if (humorStoryList.get(last).getType() == 1) {
									last--;
								}
								// For example, rows ending with storyId 88 and an end row give 88
								// as the cursor.
								int storyId = humorStoryList.get(last).getStoryId();

								BusinessManager.getInst().sendStoryList(
										orderDesc, orderType, pageNum, storyId,
										1);
								// Until a reply or a network-recovered event arrives, further
								// pull-ups skip the request.
								checkLastItem = false;
							} else {
								// nothing is asked for: end the pull
								new DataUpdateTask().execute();
							}

						}
					});

			// Created on first inflation only, over humorStoryList, so reused views keep their
			// adapter.
			humorStoryAdapter = new HumorStoryAdapter(getActivity(),
					humorStoryList, 5, getActivity().getTitle());
			lv_humorstory.setAdapter(humorStoryAdapter);
			lv_humorstory.setOnItemClickListener(this);

		}

		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	// 每个item点击事件
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tapped bean is sent whole in the intent, which requires it to be Serializable or
		// Parcelable. The user id comes from a search of the list by storyId.
		HumorStoryBean bean = (HumorStoryBean) parent
				.getItemAtPosition(position);
		Intent intent = new Intent(getActivity(), HumorStoryDetailsActivity.class);
		int tuserId = STBusiness.getInst().getHumorStoryTuserId(humorStoryList,
				bean.getStoryId());
		intent.putExtra("tuserId", tuserId);
		intent.putExtra("supportId", bean.getSupportId());
		intent.putExtra("HumorStoryBean", bean);
		startActivity(intent);
	}

	public void onOrder(PopupWindowItem popupWindowItem) {
	}
}
