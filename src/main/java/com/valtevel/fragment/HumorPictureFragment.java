/*
 * Shows a pull-to-refresh list of picture jokes held in humerPictureList, which is filled only by
 * EventBus events and never by the requests directly. onCreate registers for events and asks
 * BusinessManager for the first page. Pulling down asks for that page again, and pulling up asks
 * for the page after the last row's picId. Each HumorPictureListUpdateEvent then replaces or
 * extends the list, and every handler ends in onRefresh, which passes the list to the adapter and
 * shows or hides the empty message. Row totals and the end-of-data flag live in the shared
 * STContext singleton, and while attached the fragment is registered with MainActivity.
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
import com.valtevel.activity.HumorPictureDetailsActivity;
import com.valtevel.activity.MainActivity;
import com.valtevel.adapter.HumorPictureAdapter;
import com.valtevel.bean.HumorPictureBean;
import com.valtevel.bean.event.CommentChangeEvent;
import com.valtevel.bean.event.HumorPictureListUpdateEvent;
import com.valtevel.bean.event.HumorPictureUpdateEvent;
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
 * 笑话
 */
public final class HumorPictureFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {

	private TextView tv_no_data;
	/**
	 * Inflated once and then reused by later onCreateView calls, so the list view and its adapter
	 * survive view recreation.
	 */
	private View view;

	private PullToRefreshListView lv_humerpicture;
	/**
	 * The list the adapter and the refresh listener work from; handlers change its beans in place,
	 * and a type 1 bean may sit at its end as the no-more-data row.
	 */
	private ArrayList<HumorPictureBean> humerPictureList = new ArrayList<HumorPictureBean>();

	private HumorPictureAdapter humorPictureAdapter;
	private MainActivity main = null;
	private int picId = 1;// 开始笑话ID
	private int orderDese = 1;// 排序

	private int count = 10;// 每次加载的个数
	private int start = 0;

	/**
	 * Allows one pull-up request at a time: it is cleared when a request is sent and set again by
	 * a list update or a network-recovered event.
	 */
	private boolean checkLastItem = true;// 是否查看最后item

	public HumorPictureFragment() {

	}

	// 网络连接恢复
	public void onEventMainThread(NetWorkLastEvent event) {
		checkLastItem = true;
	}

	// 评论更新
	public void onEventMainThread(CommentChangeEvent event) {
		for (HumorPictureBean bean : humerPictureList) {
			// Every bean with a matching supportId gets one more comment. The count is kept as a
			// string, so "4" becomes "5", and a non-numeric value makes parseInt throw
			// NumberFormatException.
			if (bean.getSupportId() == event.supportId) {
				bean.setSupportComment((Integer.parseInt(bean
						.getSupportComment()) + 1) + "");
			}
		}
		onRefresh();
	}

	// 笑话列表更新
	public void onEventMainThread(HumorPictureListUpdateEvent event) {

		checkLastItem = true;

		if (event.picList != null) {// 返回结果不为空

			// Flag 0 is a fresh first page, so the list is replaced and the shared count and end
			// flag are reset. Any other flag appends a following page.
			if (event.flag == 0) {
				humerPictureList.clear();
				STContext.getInst().no_picture_data = 0;
				STContext.getInst().picture_count = event.picList.size();
				humerPictureList.addAll(event.picList);
			} else {
				humerPictureList.addAll(event.picList);
				STContext.getInst().picture_count += event.picList.size();

				// A page shorter than 10 is taken as the last one. For example, 10 rows followed
				// by a page of 7 gives picture_count 17 plus an end row, and the shared flag keeps
				// later short pages from adding a second end row.
				if (event.picList.size() < 10
						&& STContext.getInst().no_picture_data != 1) {
					// 没有更多数据了
					HumorPictureBean bean = new HumorPictureBean();
					bean.setType(1);
					STContext.getInst().no_picture_data = 1;
					humerPictureList.add(bean);
				}
			}
		}
		onRefresh();
	}

	// 点赞、收藏广播
	public void onEventMainThread(HumorPictureUpdateEvent event) {

		// -1 names no item and only stops the pull indicator; onRefresh below still runs.
		if (event.supportId == -1) {// 取消网络等待框
			lv_humerpicture.onRefreshComplete();
		} else {
			for (HumorPictureBean picture : humerPictureList) {
				// The flag and the count change together so a row's state and its number agree.
				// isCollect values other than -1, 0 and 1 leave the bean unchanged.
				if (picture.getSupportId() == event.supportId) {
					// isCollect=-1，表示点赞，否则为收藏，0表示收藏，1表示取消收藏
					if (event.isCollect == -1) {
						picture.setIsPraise(1);
						picture.setSupportPraise((Integer.parseInt(picture
								.getSupportPraise()) + 1) + "");
					} else if (event.isCollect == 0) {
						picture.setIsCollect(1);
						picture.setSupportCollect((Integer.parseInt(picture
								.getSupportCollect()) + 1) + "");
					} else if (event.isCollect == 1) {
						picture.setIsCollect(0);
						picture.setSupportCollect((Integer.parseInt(picture
								.getSupportCollect()) - 1) + "");
					}
				}
			}
		}

		onRefresh();
	}

	@Override
	public void onRefresh() {
		// Every event handler calls this, so it needs onCreateView to have built the adapter and
		// list view first. The end row counts toward size, so a list holding only that row hides
		// the empty message.
		humorPictureAdapter.refreshAdapter(humerPictureList);
		updateView(humerPictureList);
		lv_humerpicture.onRefreshComplete();
	}

	public void updateView(ArrayList<HumorPictureBean> humerPictureList) {
		if (humerPictureList.size() > 0) {// 显示数据无提示
			tv_no_data.setVisibility(View.GONE);
		} else {// 提示无数据
			tv_no_data.setText("当前还没有段子,快来抢个沙发吧！！");
			tv_no_data.setVisibility(View.VISIBLE);
		}
	}

	public void onOrder(PopupWindowItem popupWindowItem) {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast ties this fragment to MainActivity; attaching to any other activity throws
		// ClassCastException.
		main = (MainActivity) activity;
		main.setHumorPictureFragment(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the register in onCreate, so no handler runs after destruction.
		EventBus.getDefault().unregister(this);
		
		if (main != null) {
			main.setHumorPictureFragment(null);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		EventBus.getDefault().register(this);

		// Asks for the first page as soon as the fragment is created. The result arrives later as
		// a HumorPictureListUpdateEvent, not as a return value.
		BusinessManager.getInst().sendPictureList(0, 1, 1, 10, 0);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {

		// A cached view still held by its old container is detached first, because Android throws
		// IllegalStateException when a view that already has a parent is added again.
		if (view != null) {
			ViewParent parent = view.getParent();
			if (parent instanceof ViewManager) {
				ViewManager viewManager = (ViewManager) parent;
				viewManager.removeView(view);
			}
		} else {
			view = inflater.inflate(R.layout.fragment_humor_three, container,
					false);
			tv_no_data = (TextView) view.findViewById(R.id.tv_no_data);
			lv_humerpicture = (PullToRefreshListView) view
					.findViewById(R.id.lv_dialect);

			lv_humerpicture.setMode(PullToRefreshBase.Mode.BOTH);

			// Only the pull-up footer labels are set here; the pull-down header keeps the library
			// defaults.
			ILoadingLayout endLabels = lv_humerpicture
					.getLoadingLayoutProxy(false, true);
			endLabels.setPullLabel(getString(R.string.pull_to_load));
			endLabels.setRefreshingLabel(getString(R.string.loading));
			endLabels.setReleaseLabel(getString(R.string.release_to_load));

			lv_humerpicture
					.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

						@Override
						public void onPullDownToRefresh(
								PullToRefreshBase<ListView> refreshView) {

							if (humerPictureList != null) {
								BusinessManager.getInst().sendPictureList(0, 1,
										1, 10, 0);
							}
						}

						@Override
						public void onPullUpToRefresh(
								PullToRefreshBase<ListView> refreshView) {

							if (checkLastItem
									&& humerPictureList.size() != 0) {
								// The trailing "no more data" bean (type 1) has no picId, so once
								// present the page is asked for after the row before it.
								int last = humerPictureList.size() - 1;
								if (humerPictureList.get(last).getType() == 1) {
									last--;
								}
								// The cursor goes in the first argument, where the pull-down
								// request passes 0. For example, rows ending at picId 57 plus an
								// end row ask for the page after 57.
								int picId = humerPictureList.get(last).getPicId();
								BusinessManager.getInst().sendPictureList(
										picId, 1, 1, 10, 1);
								// Stays false until a response or a network-recovered event resets
								// it, so pulls made in between take the else branch.
								checkLastItem = false;
							} else {
								// nothing is asked for: end the pull
								new DataUpdateTask().execute();
							}

						}
					});

			// Built, like the listeners, only on first inflation, so a reused view keeps its
			// adapter and list.
			humorPictureAdapter = new HumorPictureAdapter(getActivity(),
					humerPictureList, 7, getActivity().getTitle());
			lv_humerpicture.setAdapter(humorPictureAdapter);
			lv_humerpicture.setOnItemClickListener(this);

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

		HumorPictureBean bean = (HumorPictureBean) parent.getAdapter()
				.getItem(position);
		Intent intent = new Intent(getActivity(),
				HumorPictureDetailsActivity.class);

		// The poster's user id is looked up across the whole list by picId. Putting the bean
		// itself into the intent requires it to be Serializable or Parcelable.
		int tuserId = STBusiness.getInst().getHumorPictureTuserId(
				humerPictureList, bean.getPicId());
		intent.putExtra("tuserId", tuserId);
		intent.putExtra("supportId", bean.getSupportId());
		intent.putExtra("HumerPictureBean", bean);
		startActivity(intent);

	}

}
