/*
 * Shows the user's collected dialect entries in a pull-to-refresh list, paging 10 at a time
 * through BusinessManager.sendCollectDialect and getting its data back through EventBus handlers.
 * A StoreDialectUpdateListEvent with flag 0 replaces the list, and any other flag appends to it. A
 * short appended page adds one end-marker DialectBean of type 1, guarded by a switch in STContext.
 * Comment, praise and uncollect events edit rows in place, and checkLastItem keeps pull-up paging
 * to one pending request at a time.
 */
package com.valtevel.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.valtevel.R;
import com.valtevel.adapter.MyStoreDialectAdapter;
import com.valtevel.bean.DialectBean;
import com.valtevel.bean.event.CommentChangeEvent;
import com.valtevel.bean.event.DialectUpdateEvent;
import com.valtevel.bean.event.NetWorkLastEvent;
import com.valtevel.bean.event.StoreDialectUpdateListEvent;
import com.valtevel.service.BusinessManager;
import com.valtevel.utils.STContext;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class MyStoreDialectFragment extends BaseFragment {

	private ArrayList<DialectBean> _dialectItemList = new ArrayList<DialectBean>();
	private MyStoreDialectAdapter mAdapter;
	private PullToRefreshListView lv_dialect;
	private TextView tv_no_data;
	/**
	 * Cleared when a next-page request goes out and set again by the list reply or by
	 * NetWorkLastEvent, so further pull-ups send nothing until one of them arrives.
	 */
	private boolean checkLastItem = true;

	@SuppressWarnings("unused")
	private ArrayList<DialectBean> dialectItemList = STContext.getInst().storeDialectList;
	
	public void onEventMainThread(NetWorkLastEvent event) {

		this.checkLastItem = true;
	}
	
	/**
	 * Adds one to the String comment count of each row with a matching supportId, then redraws
	 * through onRefresh.
	 */
	public void onEventMainThread(CommentChangeEvent event){
		for (DialectBean temp : _dialectItemList) {
			if (temp.getSupportId() == event.supportId) {
				int count = Integer.parseInt(temp.getSupportComment()) + 1;
				temp.setSupportComment("" + count);
			}
		}
		onRefresh();
	}
	
	public void onEventMainThread(StoreDialectUpdateListEvent event) {
		this.checkLastItem = true;// 网络请求完毕，打开加载开关
		// A null list is skipped, but onRefresh still runs after it, so the pull indicator always
		// stops.
		if (event.dialectItemList != null) {
			// 可以获得数据
			if (event.flag == 0) {
				// Flag 0 replaces everything: it clears the marker switch and sets the global
				// count to this page's size.
				_dialectItemList.clear();
				STContext.getInst().no_store_dialect_data = 0;
				STContext.getInst().store_dialect_count = event.dialectItemList.size();
				_dialectItemList.addAll(event.dialectItemList);
			} else {
				_dialectItemList.addAll(event.dialectItemList);
				STContext.getInst().store_dialect_count += event.dialectItemList.size();
				// A page of fewer than 10 items is taken as the last page. For example, an
				// appended page of 4 adds 4 to store_dialect_count and then adds one marker row,
				// which is not counted; the switch stops a second marker.
				if (event.dialectItemList.size() < 10) {
					if (STContext.getInst().no_store_dialect_data != 1) {
						DialectBean bean = new DialectBean();
						bean.setType(1);
						STContext.getInst().no_store_dialect_data = 1;
						_dialectItemList.add(bean);
					}
				}
			}
		}
		onRefresh();
	}
	
	@Override
	public void onRefresh() {
		// 刷新完毕
		mAdapter.refreshAdapter(_dialectItemList);
		updateView(_dialectItemList);
		lv_dialect.onRefreshComplete();
	}
	
	/**
	 * Shows the empty message and hides the list when there are no rows, and does the reverse
	 * otherwise; a marker row counts as a row.
	 */
	private void updateView(ArrayList<DialectBean> _dialectItemList) {
		if (_dialectItemList == null || _dialectItemList.size() == 0) {
			tv_no_data.setText("您还没有收藏过方言");
			tv_no_data.setVisibility(View.VISIBLE);
			lv_dialect.setVisibility(View.GONE);
		} else {
			tv_no_data.setVisibility(View.GONE);
			lv_dialect.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * isCollect -1 marks each matching row as praised and adds one to its praise count; isCollect
	 * 1 lowers the global count and removes the first matching row.
	 */
	public void onEventMainThread(DialectUpdateEvent event) {
		for (DialectBean dialectTemp : _dialectItemList) {
			if (dialectTemp.getSupportId() == event.supportId) {
				if (event.isCollect == -1) {
					dialectTemp.setIsPraise(1);
					int praiseCount = Integer.parseInt(dialectTemp
							.getSupportPraise()) + 1;
					dialectTemp.setSupportPraise("" + praiseCount);
				} else if (event.isCollect == 1){
					STContext.getInst().store_dialect_count--;
					_dialectItemList.remove(dialectTemp);
					// The break ends iteration right after the removal, before the for-each
					// iterator could detect the change.
					break;
				}
			}
		}
		new DataUpdateTask().execute();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment is registered with the bus before the first-page request, so the reply is
		// received here.
		EventBus.getDefault().register(this);
		// 发送获取方言数据的请求
		BusinessManager.getInst().sendCollectDialect(-1, 10,
		STContext.getInst().userId, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_mystore_dialect,
				container, false);
		lv_dialect = (PullToRefreshListView) view
				.findViewById(R.id.lv_dialect);

		lv_dialect.setMode(PullToRefreshBase.Mode.BOTH);
		// The labels go on the bottom (pull-up) loading layout only, because of the (false, true)
		// arguments.
		lv_dialect.getLoadingLayoutProxy(false, true).setPullLabel(
				getString(R.string.pull_to_load));
		lv_dialect.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				getString(R.string.loading));
		lv_dialect.getLoadingLayoutProxy(false, true).setReleaseLabel(
				getString(R.string.release_to_load));
		lv_dialect.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				if (_dialectItemList != null)
					BusinessManager.getInst().sendCollectDialect(-1, 10,
							STContext.getInst().userId, 0);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// An empty list has no id to serve as the next-page cursor.
				if (_dialectItemList.size() == 0)
					return;
				int lastDialectId;
				if (checkLastItem) {
					// The last dialect's id is the cursor (the end-marker row of type 1 has none, so
					// the row before it is used); flag 1 tells the reply handler to append.
					int last = _dialectItemList.size() - 1;
					if (_dialectItemList.get(last).getType() == 1 && last > 0) {
						last--;
					}
					lastDialectId = _dialectItemList.get(last).getDialectId();
					BusinessManager.getInst().sendCollectDialect(lastDialectId, 10, STContext.getInst().userId,
							1);
					checkLastItem = false;
				}

			}
		});

		tv_no_data = (TextView) view.findViewById(R.id.tv_no_data);
		// The adapter shares _dialectItemList, so the in-place edits made by the handlers reach
		// it; updateView then picks between the list and the empty message.
		mAdapter = new MyStoreDialectAdapter(getActivity(), _dialectItemList,
				getActivity().getTitle(), 4);
		lv_dialect.setAdapter(mAdapter);
		updateView(_dialectItemList);

		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

}
