/*
 * Shows a paged list of stories requested for STContext's userId in a pull-to-refresh list, and
 * keeps that list in step with EventBus events. onCreate registers for events and asks
 * BusinessManager for the first page. The reply arrives as a StoreStoryUpdateListEvent, which
 * replaces or extends _humerStoryList, and each list handler ends by pushing the list to the
 * adapter through onRefresh. Pull-down asks for the first page again, and pull-up asks for the
 * page after the last story. The story count and the end-of-list marker live in the shared
 * STContext.
 */
package com.valtevel.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valtevel.R;
import com.valtevel.activity.HumorStoryDetailsActivity;
import com.valtevel.adapter.MyStoreStoryAdapter;
import com.valtevel.bean.HumorStoryBean;
import com.valtevel.bean.event.CommentChangeEvent;
import com.valtevel.bean.event.HumorStoryUpdateEvent;
import com.valtevel.bean.event.NetWorkLastEvent;
import com.valtevel.bean.event.StoreStoryUpdateListEvent;
import com.valtevel.service.BusinessManager;
import com.valtevel.utils.STBusiness;
import com.valtevel.utils.STContext;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;

public final class MyStoreStoryFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {
	private LinearLayout ll_mystore_story;
	

	/**
	 * Backing list given to the adapter and read by every event handler; it may end with a footer
	 * bean whose store_type is 1, which is not counted in store_story_count.
	 */
	public ArrayList<HumorStoryBean> _humerStoryList = new ArrayList<HumorStoryBean>();
	private MyStoreStoryAdapter humerStoryAdapter;
	private PullToRefreshListView lv_humerstory;
	private TextView tv_no_data;
	/**
	 * True when a pull-up may send a page request. It is cleared when one is sent and set again by
	 * any list reply or NetWorkLastEvent, so further pulls before the reply send nothing.
	 */
	public boolean checkLastItem = true;

	public void onEventMainThread(NetWorkLastEvent event) {
		checkLastItem = true;
	}

	/**
	 * Adds one to the comment count of each row whose supportId matches; there is no break, so
	 * duplicate rows all change. The count text must parse as an int, so "4" becomes "5", while
	 * other text makes parseInt throw.
	 */
	public void onEventMainThread(CommentChangeEvent event) {
		Iterator<HumorStoryBean> it = _humerStoryList.iterator();

		while (it.hasNext()) {
			HumorStoryBean tempBean = it.next();
			if (tempBean.getSupportId() == event.supportId) {
				tempBean.setSupportComment(""
						+ (Integer.parseInt(tempBean.getSupportComment()) + 1));
			}
		}
		onRefresh();
	}

	/**
	 * Flag 0 replaces the list (first page or pull-down). Any other flag appends a page. A null
	 * list leaves the list as it was apart from re-enabling paging; the pull still ends.
	 */
	public void onEventMainThread(StoreStoryUpdateListEvent event) {
		// Re-enabled before the null check, so a reply without a list still lets the next pull-up
		// through.
		checkLastItem = true;
		if (event.humerStoryList != null) {
			if (event.flag == 0) {
				_humerStoryList.clear();
				// A fresh first page clears the end marker so a later short page can add the
				// footer again, and the count restarts at this page's size.
				STContext.getInst().no_store_story_data = 0;
				STContext.getInst().store_story_count = event.humerStoryList
						.size();
				_humerStoryList.addAll(event.humerStoryList);
			} else {
				_humerStoryList.addAll(event.humerStoryList);

				// Example: 10 rows are shown and a pull-up returns 7, so the count becomes 17, and
				// since 7 < 10 the footer bean is appended after them.
				STContext.getInst().store_story_count += event.humerStoryList
						.size();
				// a short page means the end was reached: append the footer item once
				if (event.humerStoryList.size() < 10) {
					if (STContext.getInst().no_store_story_data != 1) {
						HumorStoryBean humorBean = new HumorStoryBean();
						humorBean.setStore_type(1);
						STContext.getInst().no_store_story_data = 1;
						_humerStoryList.add(humorBean);
					}
				}
			}
		}
		onRefresh();
	}

	/**
	 * isCollect -1 marks each matching row praised and adds one to its praise text. isCollect 1
	 * removes the first matching row through the iterator and lowers store_story_count. Other
	 * values change nothing.
	 */
	public void onEventMainThread(HumorStoryUpdateEvent event) {
		Iterator<HumorStoryBean> it = _humerStoryList.iterator();

		while (it.hasNext()) {
			HumorStoryBean tempBean = it.next();
			if (tempBean.getSupportId() == event.supportId) {
				if (event.isCollect == -1) {
					tempBean.setIsPraise(1);
					tempBean.setSupportPraise(""
							+ (Integer.parseInt(tempBean.getSupportPraise())+1));
				} else if (event.isCollect == 1) {
					it.remove();
					STContext.getInst().store_story_count--;
					break;
				}
			}
		}
		new DataUpdateTask().execute();
	}

	@Override
	public void onRefresh() {
		// Uses the adapter and list view made in onCreateView, so it needs that view to exist.
		// onRefreshComplete ends any running pull animation even when nothing changed.
		humerStoryAdapter.refreshAdapter(_humerStoryList);
		updateView(_humerStoryList);
		lv_humerstory.onRefreshComplete();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Balances the register in onCreate so the bus stops delivering events to this fragment.
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		// The arguments -1 and a final 0 are the ones pull-down also sends for the first page. The
		// 10 matches the short-page check in the list handler.
		BusinessManager.getInst().sendCollectStory(-1, 10,
						STContext.getInst().userId, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_mystore_story, container, false);
		lv_humerstory = (PullToRefreshListView) view
				.findViewById(R.id.lv_dialect);
		tv_no_data = (TextView)view.findViewById(R.id.tv_no_data);
		ll_mystore_story = (LinearLayout)view.findViewById(R.id.ll_mystore_story);
		
		// BOTH enables pull-down to reload and pull-up for the next page. The labels below are set
		// only on the end, pull-up, loading layout.
		lv_humerstory.setMode(PullToRefreshBase.Mode.BOTH);
		lv_humerstory.getLoadingLayoutProxy(false, true).setPullLabel(
				getString(R.string.pull_to_load));
		lv_humerstory.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				getString(R.string.loading));
		lv_humerstory.getLoadingLayoutProxy(false, true).setReleaseLabel(
				getString(R.string.release_to_load));

		lv_humerstory.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				if (_humerStoryList != null) {
					BusinessManager.getInst().sendCollectStory(-1, 10, STContext.getInst().userId, 0);
				}
			}

			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// The next page starts after the last story's storyId. The footer bean
				// (store_type 1) has none, so when it is last the row before it is used.
				if (_humerStoryList.size() != 0) {
					if (checkLastItem) {
						int last = _humerStoryList.size() - 1;
						// last > 0 keeps the index valid when the footer is the only row; the
						// footer's own storyId is then sent.
						if (_humerStoryList.get(last).getStore_type() == 1 && last > 0) {
							last--;
						}
						int id = _humerStoryList.get(last).getStoryId();
						BusinessManager.getInst().sendCollectStory(id, 10,
						STContext.getInst().userId, 1);
						checkLastItem = false;
					}
				}
			}

		});
		humerStoryAdapter = new MyStoreStoryAdapter(
				getActivity(), _humerStoryList,8,getActivity().getTitle());
		lv_humerstory.setAdapter(humerStoryAdapter);
		lv_humerstory.setOnItemClickListener(this);
		// Sets the empty or list state for whatever the list holds now, since no event may follow.
		updateView(_humerStoryList);
		return view;
	}

	/**
	 * A non-empty list gets the grey background with the list shown and the message hidden. A null
	 * or empty list shows the fixed no-data text and hides the list. While the list is hidden it
	 * can't be pulled, so only an incoming event fills it again.
	 */
	private void updateView(ArrayList<HumorStoryBean> _humerStoryList) {
		if (_humerStoryList != null
				&& _humerStoryList.size() != 0) {
			ll_mystore_story.setBackgroundResource(R.color.grey_88);
			tv_no_data.setVisibility(View.GONE);
			lv_humerstory.setVisibility(View.VISIBLE);
		} else {
			ll_mystore_story.setBackgroundResource(R.color.default_actionbar_btntext_color);
			tv_no_data.setText("您还没有收藏过段子");
			tv_no_data.setVisibility(View.VISIBLE);
			lv_humerstory.setVisibility(View.GONE);
		}
	}


	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position is resolved through the adapter view, which counts any header rows the
		// pull-to-refresh list adds.
		HumorStoryBean bean = (HumorStoryBean) parent.getItemAtPosition(position);
		// Asks for the first comment page of the story's supportId before the details screen
		// opens.
		BusinessManager.getInst().sendCommentList(bean.getSupportId(),10,0);
		Intent intent = new Intent(getActivity(),HumorStoryDetailsActivity.class);
		// tuserId is looked up in the list by the story's storyId and passed along with the bean
		// itself.
		int tuserId = STBusiness.getInst().getHumorStoryTuserId(_humerStoryList, bean.getStoryId());
		intent.putExtra("tuserId", tuserId);
		intent.putExtra("HumorStoryBean", bean);
		startActivity(intent);
	}
}
