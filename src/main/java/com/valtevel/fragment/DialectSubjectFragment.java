/*
 * Lists the dialects under one subject, from STContext.dialectTopicList and STContext.subject,
 * where a pull down reloads the first page and a pull up loads the next. Both pulls only send
 * requests through BusinessManager.sendDialectList; the results come back later as a
 * TopicDialectListUpdate event, which rebinds the adapter and ends the pull. The checkLastItem
 * flag blocks a second load-more until that event or a NetWorkLastEvent resets it. A
 * CommentChangeEvent raises a row's comment count locally, and a tap on a dialect row requests its
 * comments and then opens its detail screen.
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
import com.valtevel.activity.DialectDetailsActivity;
import com.valtevel.activity.DialectPraistListActivity;
import com.valtevel.activity.MainActivity;
import com.valtevel.adapter.DialectInSubjectAdapter;
import com.valtevel.bean.DialectBean;
import com.valtevel.bean.SubjectBean;
import com.valtevel.bean.event.CommentChangeEvent;
import com.valtevel.bean.event.DialectPerviousEvent;
import com.valtevel.bean.event.DialectUpdatePublishEvent;
import com.valtevel.bean.event.NetWorkLastEvent;
import com.valtevel.bean.event.TopicDialectListUpdate;
import com.valtevel.service.BusinessManager;
import com.valtevel.utils.STContext;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.popwindow.PopupWindowItem;

import java.util.ArrayList;

/**
 * 发现模块方言，按主题
 *
 */
public class DialectSubjectFragment extends BaseFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private MainActivity main = null;
	private View view;
	// 数据源
	private ArrayList<DialectBean> dialectTopicList = STContext.getInst().dialectTopicList;// topic下的评论

	private SubjectBean subjectBean = STContext.getInst().subject;// topic
	/**
	 * Cursor for load-more requests, taken from the last dialect row just before each request.
	 */
	private int dialectId = 0;// 用于分页

	private PullToRefreshListView lv_dialect; // 用于刷新方言列表
	private DialectInSubjectAdapter mAdapter;
	private TextView tv_no_data;
	/**
	 * False from the moment a load-more request is sent until a list update or NetWorkLastEvent
	 * sets it back to true.
	 */
	private boolean checkLastItem = true;// 避免重复刷新

	// 0.网络链接后变成 -1
	public void onEventMainThread(NetWorkLastEvent event) {
		checkLastItem = true;
	}

	// 当评论数改变时才更新列表 SubjectAdapter
	public void onEventMainThread(CommentChangeEvent event) {
		for (DialectBean dialectBean : dialectTopicList) {
			// Only rows with a non-empty count string are bumped, for example "4" becomes "5";
			// rows with a null or empty count keep it, and a non-numeric count throws
			// NumberFormatException.
			if (dialectBean.getSupportId() == event.supportId && null != dialectBean.getSupportComment() && !"".equals(dialectBean.getSupportComment())) {
				dialectBean.setSupportComment(Integer.parseInt(dialectBean.getSupportComment()) + 1 + "");
			}
		}
		// Rebinds the list so the new count shows at once.
		onRefresh();
	}

	// 1.Subject的上一次选中事件
	public void onEventMainThread(DialectPerviousEvent event) {
		// Only swaps the subject that later requests and adapter updates use; the list itself is
		// not reloaded here.
		subjectBean = event.subject;
	}

	// 2.广播注册，更新主题方言列表
	public void onEventMainThread(TopicDialectListUpdate event) {
		checkLastItem = true;
		// Reopening the flag first lets the user load more pages from the new data.
		updateTopicDialectListAdapter();
	}

	// 3.广播注册，更新发布
	public void onEventMainThread(DialectUpdatePublishEvent event) {
		// Asks for the first page again with the same arguments a pull down sends, so the new post
		// appears once the list update event arrives.
		BusinessManager.getInst().sendDialectList(subjectBean.getSubjectId(), 1, -1, 0, 0,
				10, 0);
	}

	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		main = (MainActivity) activity;
		// Same cast rule as the other fragments: a host other than MainActivity throws
		// ClassCastException.
		main.setDialectPerviousFragment(this);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if (main != null) {
			main.setDialectFragment(null);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// ----------------广播反注册----------------
		EventBus.getDefault().unregister(this);
		if (main != null) {
			// Clears MainActivity's reference so it does not keep a destroyed fragment.
			main.setDialectPerviousFragment(null);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ----------------广播注册----------------
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Detaches a cached view from its old parent; otherwise adding it again would throw
		// IllegalStateException.
		if (view != null) {
			ViewParent parent = view.getParent();
			if (parent instanceof ViewManager) {
				ViewManager viewManager = (ViewManager) parent;
				viewManager.removeView(view);
			}
		}

		if (view == null) {
			view = inflater.inflate(R.layout.fragment_dialect_one, container, false);

			tv_no_data = (TextView) view.findViewById(R.id.tv_no_data);
			// ////ptr_list////
			lv_dialect = (PullToRefreshListView) view.findViewById(R.id.lv_dialect);
			// BOTH enables the pull down (reload) and the pull up (load more).
			lv_dialect.setMode(PullToRefreshBase.Mode.BOTH);

			// getLoadingLayoutProxy(false, true) picks only the bottom layout, so these three
			// labels apply only to the pull-up.
			lv_dialect.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_load));
			lv_dialect.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.loading));
			lv_dialect.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.release_to_load));

			lv_dialect.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
				@Override
				public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
					if (subjectBean != null) {
						// 做加载新的DialectList请求
						BusinessManager.getInst().sendDialectList(subjectBean.getSubjectId(), 1, -1, 0, 0,
								10, 0);
					}
				}

				@Override
				public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
					// Nothing to page from when the list is empty, and no new request while one is
					// still pending: the pull is ended without one.
					if (dialectTopicList.size() == 0 || !checkLastItem) {
						new DataUpdateTask().execute();
						return;
					} else {
						// The last dialect's id is the cursor, so the next page starts after it (the
						// end row, isTop 10, has none, so the row before it is used); the final
						// argument 1 marks this as a load-more request.
						int last = dialectTopicList.size() - 1;
						// Example: with 11 rows whose last row has isTop 10, last goes from 10 to
						// 9, so row 9's dialectId becomes the cursor.
						if (dialectTopicList.get(last).getIsTop() == 10) {
							last--;
						}
						dialectId = dialectTopicList.get(last).getDialectId();
					}
					// 做加载更多的DialectList请求
					BusinessManager.getInst().sendDialectList(subjectBean.getSubjectId(), 1, dialectId, 0, 0,
							10, 1);
					// Set only after a request is actually sent; the early return above leaves the
					// flag as it was.
					checkLastItem = false;
				}

			});

			// The adapter is built on the shared list, with the host activity's title and the
			// constant 1 passed through.
			mAdapter = new DialectInSubjectAdapter(getActivity(), dialectTopicList, getActivity().getTitle(), 1);
			mAdapter.setSubJect(subjectBean);
			lv_dialect.setAdapter(mAdapter);
			lv_dialect.setOnItemClickListener(this);

			// 有数据加载动画，没数据提示
			if (dialectTopicList.size() > 1)
			{
				tv_no_data.setVisibility(View.GONE);
			} else {
				tv_no_data.setVisibility(View.VISIBLE);
			}
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.itv:
			// 点赞榜
			intent = new Intent();
			intent.setClass(getActivity(), DialectPraistListActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
		return;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
		// getItemAtPosition reads the adapter of the list that reports the click.
		DialectBean dialect = (DialectBean) parent.getItemAtPosition(position);
		Intent intent = null;
		// The list that reports the click is the pull-to-refresh view's inner list, whose id is
		// android.R.id.list. Its subject row (isTop 1) and end row (isTop 10) are no dialects.
		switch (parent.getId()) {
		case android.R.id.list:// 跳转到详情
			// Any nonzero isTop ends the click here, so only rows with isTop 0 open details.
			if (dialect.getIsTop() != 0) {
				break;
			}
			// The dialect's comments are requested before the detail screen starts.
			BusinessManager.getInst().sendCommentList(dialect.getSupportId(), 10, 0);
			intent = new Intent(getActivity(), DialectDetailsActivity.class);
			intent.putExtra("dialect", dialect);
			intent.putExtra("supportId", dialect.getSupportId());
			// FLAG_ACTIVITY_NEW_TASK asks for the detail screen to start in a new task.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 通过服务，从后台获得数据后更新adapter
	 */
	public void updateTopicDialectListAdapter() {
		// The subject goes to the adapter first, so a subject that changed through
		// DialectPerviousEvent is used for the rebuilt rows.
		mAdapter.setSubJect(subjectBean);
		mAdapter.refreshAdapter(dialectTopicList);
		lv_dialect.onRefreshComplete();
		// Same rule as in onCreateView: more than one row hides the empty-data hint.
		if (dialectTopicList.size() > 1) {
			tv_no_data.setVisibility(View.GONE);
		} else {
			tv_no_data.setVisibility(View.VISIBLE);
		}
	}

	public void onOrder(PopupWindowItem popupWindowItem) {
	}

	/**
	 * Rebinds the list and ends the pull; DataUpdateTask and the comment count change run it.
	 */
	@Override
	public void onRefresh() {
		// Called by DataUpdateTask and after a comment count change; it does not fetch new data.
		updateTopicDialectListAdapter();
	}

	public SubjectBean getSubjectBean() {
		return subjectBean;
	}
	/**
	 * Static, so every instance shares one value, which lasts as long as the process does.
	 */
	public static int selectedIndex = 0;
	
	@Override
	public void onStop() {
		super.onStop();
	}
}
