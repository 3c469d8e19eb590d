/*
 * Lists past subjects in pages of ten and hands back the one the user taps. onCreate asks for the
 * first page (cursor -1, flag 0), pull-down repeats that, and pull-up asks for the page after the
 * last subject's id with flag 1. DialectSubjecListUpdate either replaces subjectList or appends to
 * it, and adds one end-marker row of type 1 when an appended page is short; counters for this are
 * kept in STContext. Tapping a subject requests its dialect list, stores and posts it as a
 * DialectPerviousEvent, then finishes.
 */
package com.valtevel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.valtevel.R;
import com.valtevel.adapter.DialectSubjectAdapter;
import com.valtevel.bean.SubjectBean;
import com.valtevel.bean.event.DialectPerviousEvent;
import com.valtevel.bean.event.DialectSubjecListUpdate;
import com.valtevel.bean.event.NetWorkLastEvent;
import com.valtevel.service.BusinessManager;
import com.valtevel.utils.STContext;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class DialectPraistListActivity extends TitleBaseFragmentActivity implements View.OnClickListener,
AdapterView.OnItemClickListener {
	private LinearLayout dialect_praise_titlelist;
	private DialectSubjectAdapter praiseAdapter;
	private PullToRefreshListView lv_previous;
	private int subjectId;
	private ArrayList<SubjectBean> subjectList = new ArrayList<SubjectBean>();
	private SubjectBean subjectBean = null;
	/**
	 * Paging gate: cleared when a pull-up request is sent, and set again by every list update or
	 * NetWorkLastEvent.
	 */
	private boolean checkLastItem = true;

	public void onEventMainThread(NetWorkLastEvent netWorkLast) {
		checkLastItem = true;
	}

	/**
	 * Flag 1 appends a page and adds its size to pralist_count. A page under 10 items means no
	 * more data, so one marker row of type 1 is added, only once while no_pralist_data is not 1;
	 * e.g. 7 subjects add 7 rows plus the marker. Any other flag replaces the list, clears the
	 * marker flag and sets the count to the batch size.
	 */
	public void onEventMainThread(DialectSubjecListUpdate event) {
		checkLastItem = true;
		// flag 1: 上拉加载更多
		if (event.flag == 1) {
			this.subjectList.addAll(event.subjectList);
			STContext.getInst().pralist_count += event.subjectList.size();
			if (event.subjectList.size() < 10 && STContext.getInst().no_pralist_data != 1) {
				SubjectBean sub = new SubjectBean();
				sub.setType(1);
				STContext.getInst().no_pralist_data = 1;
				this.subjectList.add(sub);
			}
		} else {
			this.subjectList.clear();
			STContext.getInst().no_pralist_data = 0;
			STContext.getInst().pralist_count = event.subjectList.size();
			this.subjectList.addAll(event.subjectList);

		}
		new DataUpdateTask().execute();
	}

	/**
	 * Pushes the list to the adapter and stops the pull spinner.
	 */
	@Override
	public void onRefresh() {
		praiseAdapter.refreshAdapter(subjectList);
		lv_previous.onRefreshComplete();
	}

	/**
	 * Keeps the subject from any posted DialectPerviousEvent, including the one this activity
	 * posts in onItemClick.
	 */
	public void onEventMainThread(DialectPerviousEvent event) {
		subjectBean = event.subject;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dialect_praise_titlelist);
		EventBus.getDefault().register(this);
		initActionBar(getWindow().getDecorView(), "往期话题", R.drawable.default_btn_back_style, -1, -1);
		dialect_praise_titlelist = (LinearLayout) findViewById(R.id.dialect_praise_titlelist0);
		lv_previous = (PullToRefreshListView) findViewById(R.id.lv_previous0);
		lv_previous.setMode(PullToRefreshBase.Mode.BOTH);
		lv_previous.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_load));
		lv_previous.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.loading));
		lv_previous.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.release_to_load));
		lv_previous.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (subjectList != null) {
					// Pull-down reloads the first page; the update handler's replace branch then
					// clears the old rows.
					BusinessManager.getInst().sendPastSubject(-1, 10, 0);
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Paging stops when the list is empty (the pull just ends) or a request is
				// pending; the last subject's id is the cursor, the one before the end row once
				// it is there.
				if (subjectList.size() == 0 || !checkLastItem) {
					if (subjectList.size() == 0) {
						lv_previous.onRefreshComplete();
					}
					return;
				}
				SubjectBean last = subjectList.get(subjectList.size() - 1);
				subjectId = (last.getType() == 1 ? subjectList.get(subjectList.size() - 2) : last).getSubjectId();
				BusinessManager.getInst().sendPastSubject(subjectId, 10, 1);
				checkLastItem = false;
			}
		});
		praiseAdapter = new DialectSubjectAdapter(this, subjectList);
		lv_previous.setAdapter(praiseAdapter);
		lv_previous.setOnItemClickListener(this);
		// send a request and get data
		BusinessManager.getInst().sendPastSubject(-1, 10, 0);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions are offset by 1 because the pull-to-refresh list puts a header row before the
		// adapter items. The end row after the last subject is no subject.
		if (subjectList.get(position - 1).getType() == 1) {
			return;
		}
		BusinessManager.getInst().sendDialectList(subjectList.get(position - 1).getSubjectId(), 1,
				-1, 0, 0, 10, 0);		
		// The chosen subject is also stored in STContext.pastSubject, and is posted before the
		// activity finishes.
		subjectBean = subjectList.get(position - 1);
		STContext.getInst().pastSubject = subjectBean;
		EventBus.getDefault().post(new DialectPerviousEvent(subjectBean));
		this.finish();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onLeftButtonClick() {
		finish();
	}

	@Override
	public void onRight1ButtonClick() {

	}

	@Override
	public void onRight2ButtonClick() {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering stops the update handlers from running for a finished activity.
		EventBus.getDefault().unregister(this);
	}
	public SubjectBean getSubjectBean(){
		return subjectBean;
	}
}
