/*
 * Shows the signed-in user's collected comics in a pull-to-refresh list and keeps that list in
 * step with EventBus events. onCreate registers with the bus and asks BusinessManager for the
 * first page of 10. A StoreComicUpdateListEvent either replaces the list (flag 0) or appends a
 * page to it, and a short appended page also gets an end-marker row. Praise, comment and uncollect
 * events edit rows in place. The running count and the marker switch live in the shared STContext
 * singleton, so they persist beyond this fragment.
 */
package com.valtevel.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.valtevel.R;
import com.valtevel.activity.HumorComicDetailsActivity;
import com.valtevel.adapter.MyStoreComicAdapter;
import com.valtevel.bean.HumorComicSubBean;
import com.valtevel.bean.event.ComicViewEvent;
import com.valtevel.bean.event.CommentChangeEvent;
import com.valtevel.bean.event.DialectUpdateEvent;
import com.valtevel.bean.event.NetWorkLastEvent;
import com.valtevel.bean.event.StoreComicUpdateListEvent;
import com.valtevel.service.BusinessManager;
import com.valtevel.utils.STContext;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public final class MyStoreComicFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	private TextView tv_no_data;
	private PullToRefreshListView lv_humercomic;
	private MyStoreComicAdapter humerComicAdapter;
	/**
	 * This one list is handed to the adapter in onCreateView and edited in place by every event
	 * handler, and it may end with an end-marker bean whose store_type is 1.
	 */
	public ArrayList<HumorComicSubBean> _storeComicSubList = new ArrayList<HumorComicSubBean>();
	/**
	 * Gate for pull-up paging: it is cleared when a next-page request is sent and reopened by the
	 * list reply or by NetWorkLastEvent, so at most one page request is pending.
	 */
	public boolean checkLastItem = true;

	public void onEventMainThread(NetWorkLastEvent event) {

		this.checkLastItem = true;
	}
	
	/**
	 * Adds one to the comment count of every row whose supportId matches; the loop has no break,
	 * so duplicate rows are all updated. The count is kept as a String and parsed with
	 * Integer.parseInt, which throws if the text is not a number.
	 */
	public void onEventMainThread(CommentChangeEvent event){
		for (HumorComicSubBean temp : _storeComicSubList) {
			if (temp.getSupportId() == event.supportId) {
				int count = Integer.parseInt(temp.getSupportComment()) + 1;
				temp.setSupportComment("" + count);
			}
		}
		onRefresh();
	}

	// 漫画

	public void onEventMainThread(StoreComicUpdateListEvent event) {
		this.checkLastItem = true;// 网络请求完毕，打开加载开关
		// A reply with a null list changes no data, but onRefresh still runs so the pull indicator
		// is stopped.
		if (event.storeComicSubList == null) {
			onRefresh();
			return;
		}
		// 可以获得数据
		if (event.flag == 0) {
			// Flag 0 starts over: the marker switch is reset and the global count becomes the page
			// size, so a later short page can add a new marker.
			_storeComicSubList.clear();
			STContext.getInst().no_store_comic_data = 0;
			STContext.getInst().store_comic_count = event.storeComicSubList
					.size();
			_storeComicSubList.addAll(event.storeComicSubList);
		} else {
			_storeComicSubList.addAll(event.storeComicSubList);
			STContext.getInst().store_comic_count += event.storeComicSubList
					.size();

			// Only appended pages can add the marker, and the STContext switch stops a second one;
			// for example, an appended page of 7 raises the count by 7 and adds one marker row,
			// which the count does not include.
			if (event.storeComicSubList.size() < 10) {
				if (STContext.getInst().no_store_comic_data != 1) {
					HumorComicSubBean bean = new HumorComicSubBean();
					bean.setStore_type(1);
					STContext.getInst().no_store_comic_data = 1;
					_storeComicSubList.add(bean);
				}
			}
		}
		onRefresh();
	}

	@Override
	public void onRefresh() {
		// 刷新完毕
		humerComicAdapter.refreshAdapter(_storeComicSubList);
		updateHumerComic(_storeComicSubList);
		lv_humercomic.onRefreshComplete();
	}

	/**
	 * isCollect -1 marks every matching row as praised and adds one to its praise count; isCollect
	 * 1 drops the first matching row and lowers the global count.
	 */
	public void onEventMainThread(ComicViewEvent event) {
		for (HumorComicSubBean temp : _storeComicSubList) {
			if (temp.getSupportId() == event.supportId) {
				if (event.isCollect == -1) {
					temp.setIsPraise(1);
					int praiseCount = Integer.parseInt(temp.getSupportPraise()) + 1;
					temp.setSupportPraise("" + praiseCount);
				} else if (event.isCollect == 1) {
					_storeComicSubList.remove(temp);
					STContext.getInst().store_comic_count--;
					updateHumerComic(_storeComicSubList);
					// Without this break, the for-each loop would go on over a list that was just
					// changed and throw ConcurrentModificationException.
					break;
				}
			}
		}
		new DataUpdateTask().execute();
	}



	/**
	 * The parameter hides the field of the same name. A list holding only the end-marker row is
	 * not empty, so it still shows the list.
	 */
	public void updateHumerComic(
			ArrayList<HumorComicSubBean> _storeComicSubList) {
		if (_storeComicSubList == null || _storeComicSubList.size() == 0) {
			tv_no_data.setText("您还没有收藏过漫画");
			tv_no_data.setVisibility(View.VISIBLE);
			lv_humercomic.setVisibility(View.GONE);
		} else {
			tv_no_data.setVisibility(View.GONE);
			lv_humercomic.setVisibility(View.VISIBLE);
		}
	}

	public void onEventMainThread(DialectUpdateEvent event) {
		for (HumorComicSubBean comicTemp : _storeComicSubList) {
			if (comicTemp.getSupportId() == event.supportId) {
				if (event.isCollect == -1) {
					comicTemp.setIsPraise(1);
					int praiseCount = Integer.parseInt(comicTemp
							.getSupportPraise()) + 1;
					comicTemp.setSupportPraise("" + praiseCount);
				} else if (event.isCollect == 1) {
					_storeComicSubList.remove(comicTemp);
					STContext.getInst().store_comic_count--;
					updateHumerComic(_storeComicSubList);
					break;
				}
			}
		}
		new DataUpdateTask().execute();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering before the request is sent means the fragment is already subscribed when the
		// reply event is posted.
		EventBus.getDefault().register(this);
		// 发送获取漫画数据的请求
		BusinessManager.getInst().sendCollectComic(-1, 10,
				STContext.getInst().userId, 0);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_mystore_comic,
				container, false);
		tv_no_data = (TextView) view.findViewById(R.id.tv_no_data);
		lv_humercomic = (PullToRefreshListView) view
				.findViewById(R.id.lv_humercomic);
		lv_humercomic.setMode(PullToRefreshBase.Mode.BOTH);
		// The arguments (false, true) set these labels on the bottom loading layout only, the one
		// shown for pull-up.
		lv_humercomic.getLoadingLayoutProxy(false, true).setPullLabel(
				getString(R.string.pull_to_load));
		lv_humercomic.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				getString(R.string.loading));
		lv_humercomic.getLoadingLayoutProxy(false, true).setReleaseLabel(
				getString(R.string.release_to_load));
		lv_humercomic
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-down asks again for the first page with cursor -1 and flag 0, which
						// makes the reply replace the list.
						if (_storeComicSubList != null)
							BusinessManager.getInst().sendCollectComic(-1, 10,
									STContext.getInst().userId, 0);

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// With no rows there is no id to use as a cursor, so nothing is requested.
						if (_storeComicSubList.size() == 0)
							return;
						int lastComicSubId;
						if (checkLastItem) {
							// The id of the last comic is the cursor for the next page (the
							// end-marker bean, store_type 1, has none, so the row before it is
							// used); flag 1 makes the reply append.
							int last = _storeComicSubList.size() - 1;
							if (_storeComicSubList.get(last).getStore_type() == 1 && last > 0) {
								last--;
							}
							lastComicSubId = _storeComicSubList.get(last).getComicSubId();
							BusinessManager.getInst().sendCollectComic(
									lastComicSubId, 10, STContext.getInst().userId,
									1);
							checkLastItem = false;
						}

					}
				});

		// The adapter gets the field's list object itself, so in-place edits reach it; onRefresh
		// then passes it to refreshAdapter.
		humerComicAdapter = new MyStoreComicAdapter(getActivity(),
				_storeComicSubList, getActivity().getTitle());
		lv_humercomic.setAdapter(humerComicAdapter);

		updateHumerComic(_storeComicSubList);
		lv_humercomic.setOnItemClickListener(this);

		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 通过parent的适配器拿到被点击的对象
		HumorComicSubBean bean = (HumorComicSubBean) parent.getAdapter()
				.getItem(position);
		Intent intent = new Intent(getActivity(), HumorComicDetailsActivity.class);
		intent.putExtra("HumorComicSubBean", bean);
		intent.putExtra("supportId", bean.getSupportId());
		startActivity(intent);
	}

}
