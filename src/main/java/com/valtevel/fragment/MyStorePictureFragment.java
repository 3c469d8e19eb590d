/*
 * Lists the pictures the user has collected, with pull-down to reload and pull-up to load the next
 * 10, and opens a picture's details when a row is tapped. Requests go out through
 * BusinessManager.sendCollectPicture. The results come back as StorePictureUpdateListEvent, where
 * flag 0 replaces the list and any other flag appends to it. Comment, praise and uncollect events
 * from elsewhere edit the matching rows. The picture count and a one-time end-marker switch are
 * kept in the STContext singleton.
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
import com.valtevel.activity.HumorPictureDetailsActivity;
import com.valtevel.adapter.MyStorePictureAdapter;
import com.valtevel.bean.HumorPictureBean;
import com.valtevel.bean.event.CommentChangeEvent;
import com.valtevel.bean.event.HumorPictureUpdateEvent;
import com.valtevel.bean.event.NetWorkLastEvent;
import com.valtevel.bean.event.StorePictureUpdateListEvent;
import com.valtevel.service.BusinessManager;
import com.valtevel.utils.STBusiness;
import com.valtevel.utils.STContext;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public final class MyStorePictureFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	private TextView tv_no_data;
	private LinearLayout ll_mystore_pic;
	private PullToRefreshListView lv_humerpicture;
	private MyStorePictureAdapter humorPictureAdapter;
	/**
	 * Shared with the adapter and edited in place by every handler; a final bean with store_type 1
	 * marks that no more pages remain.
	 */
	private ArrayList<HumorPictureBean> _humerPictureList = new ArrayList<HumorPictureBean>();
	/**
	 * Paging gate: set to false once a next-page request is sent, and set to true again by a list
	 * reply or NetWorkLastEvent.
	 */
	private boolean checkLastItem = true;

	public void onEventMainThread(NetWorkLastEvent event) {

		this.checkLastItem = true;
	}
	
	/**
	 * Adds one to the comment count of every row with the event's supportId; the count is text and
	 * is parsed as an int.
	 */
	public void onEventMainThread(CommentChangeEvent event){
		for (HumorPictureBean temp : _humerPictureList) {
			if (temp.getSupportId() == event.supportId) {
				int count = Integer.parseInt(temp.getSupportComment()) + 1;
				temp.setSupportComment("" + count);
			}
		}
		onRefresh();
	}

	public void onEventMainThread(StorePictureUpdateListEvent event) {
		this.checkLastItem = true;// 网络请求完毕，打开加载开关
		// A null picList leaves the rows alone, yet onRefresh still ends the pull indicator.
		if (event.picList != null) {
			// 可以获得数据
			if (event.flag == 0) {
				// Flag 0 clears the list and the marker switch and sets store_pic_count to this
				// page's size.
				_humerPictureList.clear();
				STContext.getInst().no_store_pic_data = 0;
				STContext.getInst().store_pic_count = event.picList.size();
				_humerPictureList.addAll(event.picList);
			} else {
				_humerPictureList.addAll(event.picList);
				STContext.getInst().store_pic_count += event.picList.size();

				// An appended page under 10 items means no more pages. For example, 3 items add 3
				// to the count plus one marker row, which is not counted; the switch stops a
				// second marker.
				if (event.picList.size() < 10) {
					if (STContext.getInst().no_store_pic_data != 1) {
						HumorPictureBean bean = new HumorPictureBean();
						bean.setStore_type(1);
						STContext.getInst().no_store_pic_data = 1;
						_humerPictureList.add(bean);
					}
				}
			}
		}
		onRefresh();
	}

	/**
	 * isCollect -1 marks every matching picture as praised and adds one to its praise count;
	 * isCollect 1 removes the first match and lowers store_pic_count.
	 */
	public void onEventMainThread(HumorPictureUpdateEvent event) {
		for (HumorPictureBean picTemp : _humerPictureList) {
			if (picTemp.getSupportId() == event.supportId) {
				if (event.isCollect == -1) {
					picTemp.setIsPraise(1);
					int praiseCount = Integer.parseInt(picTemp.getSupportPraise()) + 1;
					picTemp.setSupportPraise("" + praiseCount);
				} else if (event.isCollect == 1) {
					_humerPictureList.remove(picTemp);
					STContext.getInst().store_pic_count--;
					// The break stops the for-each loop before it runs again over the list that
					// was just changed.
					break;
				}
			}
		}
		new DataUpdateTask().execute();
	}

	@Override
	public void onRefresh() {
		// 刷新完毕
		humorPictureAdapter.refreshAdapter(_humerPictureList);
		updateView(_humerPictureList);
		lv_humerpicture.onRefreshComplete();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Subscribes before asking for the first page (cursor -1, size 10), so the reply event
		// reaches this fragment.
		EventBus.getDefault().register(this);
		BusinessManager.getInst().sendCollectPicture(-1, 10,
				STContext.getInst().userId, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_mystore_picture, container, false);
		// The list view is looked up under the id lv_dialect inside fragment_mystore_picture.
		lv_humerpicture = (PullToRefreshListView) view.findViewById(R.id.lv_dialect);
		tv_no_data = (TextView) view.findViewById(R.id.tv_no_data);
		ll_mystore_pic = (LinearLayout) view.findViewById(R.id.ll_mystore_pic);
		humorPictureAdapter = new MyStorePictureAdapter(
				getActivity(), _humerPictureList, 9, getActivity().getTitle());
		lv_humerpicture.setAdapter(humorPictureAdapter);
		// 上下拉刷新设置
		lv_humerpicture.setMode(PullToRefreshBase.Mode.BOTH);
		// (false, true) applies these labels only to the bottom loading layout that shows during
		// pull-up.
		lv_humerpicture.getLoadingLayoutProxy(false, true).setPullLabel(
				getString(R.string.pull_to_load));
		lv_humerpicture.getLoadingLayoutProxy(false, true)
				.setRefreshingLabel(getString(R.string.loading));
		lv_humerpicture.getLoadingLayoutProxy(false, true).setReleaseLabel(
				getString(R.string.release_to_load));
		// 上下拉刷新的监听事件
		lv_humerpicture
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 下拉刷新
						if (_humerPictureList != null)
							BusinessManager.getInst().sendCollectPicture(-1,
									10, STContext.getInst().userId, 0);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 上拉刷新 处理更多
						if (_humerPictureList.size() == 0)
							return;
						int lastPicId;
						// While a next-page request is pending, further pull-ups send nothing.
						if (checkLastItem) {
							// The last picture's id is the paging cursor (the end-marker row of
							// store_type 1 has none, so the row before it is used); flag 1 makes
							// the reply append.
							int last = _humerPictureList.size() - 1;
							if (_humerPictureList.get(last).getStore_type() == 1 && last > 0) {
								last--;
							}
							lastPicId = _humerPictureList.get(last).getPicId();
							BusinessManager.getInst().sendCollectPicture(
									lastPicId, 10, STContext.getInst().userId, 1);
							checkLastItem = false;
						}

					}
				});
		lv_humerpicture.setOnItemClickListener(this);

		updateView(_humerPictureList);

		return view;
	}

	// 更新界面
	private void updateView(ArrayList<HumorPictureBean> _humerPictureList) {
		if (_humerPictureList == null || _humerPictureList.size() == 0) {
			tv_no_data.setText("您还没有收藏过趣图");
			ll_mystore_pic.setBackgroundResource(R.color.default_actionbar_btntext_color);
			tv_no_data.setVisibility(View.VISIBLE);
			lv_humerpicture.setVisibility(View.GONE);
		} else {
			ll_mystore_pic.setBackgroundResource(R.color.grey_88);
			tv_no_data.setVisibility(View.GONE);
			lv_humerpicture.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 通过parent的适配器拿到被点击的对象
		HumorPictureBean bean = (HumorPictureBean) parent.getAdapter()
				.getItem(position);
		// Asks for the first 10 comments of the tapped picture, then opens the details screen. The
		// extras are the bean and a tuserId that STBusiness looks up from the list by picId.
		BusinessManager.getInst().sendCommentList(bean.getSupportId(), 10, 0);
		Intent intent = new Intent(getActivity(), HumorPictureDetailsActivity.class);
		int tuserId = STBusiness.getInst().getHumorPictureTuserId(
				_humerPictureList, bean.getPicId());
		intent.putExtra("tuserId", tuserId);
		intent.putExtra("HumerPictureBean", bean);
		startActivity(intent);
	}

}
