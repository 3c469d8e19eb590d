/*
 * Shows the user's score history as a list that loads pages of 15 entries. onCreate registers with
 * EventBus and asks BusinessManager for the first page from cursor "0". Pulling down asks for that
 * first page again. Pulling up asks for the next page, using the last loaded entry's id as the
 * cursor. Replies come back through onEventMainThread, which either appends to or replaces
 * scoreHistoryList, updates the shared counters score_count and no_score_data in STContext, and
 * then starts a DataUpdateTask. onRefresh hands the list to the adapter and ends the pull
 * animation.
 */
package com.valtevel.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.valtevel.R;
import com.valtevel.adapter.IntegralHistoryAdapter;
import com.valtevel.bean.ScoreHistoryBean;
import com.valtevel.bean.event.IntegralHistoryEvent;
import com.valtevel.service.BusinessManager;
import com.valtevel.utils.STContext;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class IntegralHistoryActivity extends TitleBaseFragmentActivity {
	
	private PullToRefreshListView lv_score_history;
	private IntegralHistoryAdapter mAdapter;
	/**
	 * Gates pull-up paging: it goes false when a next-page request is sent and back to true when
	 * any history event arrives, so only one such request is outstanding at a time.
	 */
	private boolean checkLastItem = true;
	/**
	 * Cursor for the next-page request; "0" is the value onCreate and pull-down send for the first
	 * page.
	 */
	private String scoreHistoryId = "0";
	IntegralHistoryAdapter scoreAdapter;
	/**
	 * This same list object is given to the adapter's constructor and to refreshAdapter.
	 */
	ArrayList<ScoreHistoryBean> scoreHistoryList = new ArrayList<ScoreHistoryBean>();
	public void onEventMainThread(IntegralHistoryEvent event) {
		checkLastItem = true;
		// Flag 1 means append a page. Example: a page of 15 followed by one of 7 gives 22 entries
		// plus one type-1 end marker. no_score_data stops a second short page from adding another
		// marker.
		if (event.flag == 1) {
			scoreHistoryList.addAll(event.scoreHistoryList);
			STContext.getInst().score_count += event.scoreHistoryList.size();
			if (event.scoreHistoryList.size() < 15
					&& STContext.getInst().no_score_data != 1) {
				ScoreHistoryBean score = new ScoreHistoryBean();
				score.setType(1);
				STContext.getInst().no_score_data = 1;
				scoreHistoryList.add(score);
			}
		} else {
			// Any other flag replaces the whole list, so the end marker and the running count are
			// reset to match the new page.
			scoreHistoryList.clear();
			STContext.getInst().no_score_data = 0;
			STContext.getInst().score_count = event.scoreHistoryList.size();
			scoreHistoryList.addAll(event.scoreHistoryList);
		}
		new DataUpdateTask().execute();
	}
	
	@Override
	public void onRefresh() {
		// The adapter gets the list only here, after the event handler has finished changing it.
		mAdapter.refreshAdapter(scoreHistoryList);
		lv_score_history.onRefreshComplete();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration comes before the first request at the end of onCreate, so a reply to it has
		// a subscriber.
		EventBus.getDefault().register(this);
		setContentView(R.layout.activity_score_history);
		initActionBar(getWindow().getDecorView(), "积分历史", R.drawable.default_btn_back_style,
				-1, -1);
		lv_score_history = (PullToRefreshListView) findViewById(R.id.lv_score_history);
		// BOTH turns on pull-down (reload) and pull-up (next page). The proxy arguments (false,
		// true) set the labels only for the end loader.
		lv_score_history.setMode(PullToRefreshBase.Mode.BOTH);
		lv_score_history.getLoadingLayoutProxy(false, true).setPullLabel(
				getString(R.string.pull_to_load));
		lv_score_history.getLoadingLayoutProxy(false, true)
				.setRefreshingLabel(getString(R.string.loading));
		lv_score_history.getLoadingLayoutProxy(false, true).setReleaseLabel(
				getString(R.string.release_to_load));
		lv_score_history
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						if (scoreHistoryList != null) {
							BusinessManager.getInst().sendIntegralHistory("0", 0, 15);
						}
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The last loaded item's id is the cursor for the next page, so the list
						// must keep server order; a type-1 marker at the end is passed over. An
						// empty list has no cursor, so the pull just ends.
						if (scoreHistoryList.size() != 0 && checkLastItem) {
							ScoreHistoryBean last = scoreHistoryList.get(scoreHistoryList.size() - 1);
							// Example: with entries whose ids are 40 and 35 followed by a marker,
							// the cursor becomes 35.
							scoreHistoryId = (last.getType() == 1 ? scoreHistoryList.get(
									scoreHistoryList.size() - 2) : last)
									.getScoreHistoryId();
							BusinessManager.getInst().sendIntegralHistory(scoreHistoryId, 1, 15);
							checkLastItem = false;
						} else if (scoreHistoryList.size() == 0) {
							// If a request is already pending, the list is not empty and the
							// indicator stays up until onRefresh ends it.
							lv_score_history.onRefreshComplete();
						}
					}

				});
		mAdapter = new IntegralHistoryAdapter(this, scoreHistoryList);
		lv_score_history.setAdapter(mAdapter);
		BusinessManager.getInst().sendIntegralHistory("0", 0, 15);
	}

	@Override
	public void onLeftButtonClick() {
		// The back button in the title bar closes the screen.
		this.finish();
	}

	@Override
	public void onRight1ButtonClick() {
	}

	@Override
	public void onRight2ButtonClick() {
	}

}
