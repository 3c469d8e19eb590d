/*
 * Shows a user's score history as list rows, each with a name, a signed and colored score, and a
 * display time. A bean of type 1 becomes a footer with the total record count instead.
 * refreshAdapter replaces the whole list and redraws it, and getView reuses row views through a
 * holder kept in the view's tag.
 */
package com.valtevel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtevel.R;
import com.valtevel.bean.ScoreHistoryBean;
import com.valtevel.utils.DateUtil;
import com.valtevel.utils.STContext;

import java.util.ArrayList;
import java.util.List;

public class IntegralHistoryAdapter extends BaseAdapter {
	
    private static final int COLOR_RED = 0xFF0000;// 红色
    /**
     * Kept across getView calls. A row without a score does not reset it, and that row's score
     * view is hidden.
     */
    int score = 0;
	/**
	 * The adapter's own list, replaced as a whole by refreshAdapter.
	 */
	ArrayList<ScoreHistoryBean> scoreHistoryList = new ArrayList<ScoreHistoryBean>();
	LayoutInflater inflater;
	Context context;
	
	public IntegralHistoryAdapter(Context context,ArrayList<ScoreHistoryBean> scoreHistoryList) {
		this.context = context;
		this.scoreHistoryList.clear();
		this.scoreHistoryList.addAll(scoreHistoryList);
		
		inflater = LayoutInflater.from(context);
	}
	
	public void refreshAdapter(ArrayList<ScoreHistoryBean> list){
		scoreHistoryList.clear();
		scoreHistoryList.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return scoreHistoryList.size();
	}

	@Override
	public Object getItem(int position) {
		return scoreHistoryList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ScoreHistoryBean scoreHistoryBean = scoreHistoryList.get(position);
		Holder holder = null;
		if(convertView == null){
			holder = new Holder();
			convertView = inflater.inflate(R.layout.listitem_integral_history, null);
			
			holder.tv_score_name = (TextView) convertView.findViewById(R.id.tv_score_name);
			holder.tv_score_value = (TextView) convertView.findViewById(R.id.tv_score_value);
			holder.tv_score_time = (TextView) convertView.findViewById(R.id.tv_score_time);
			holder.ll_no_more_data = (LinearLayout) convertView.findViewById(R.id.ll_no_more_data);
			holder.tv_score_count = (TextView) convertView.findViewById(R.id.tv_score_count);
			holder.rl_score = (RelativeLayout) convertView.findViewById(R.id.rl_score);
			holder.line = (LinearLayout) convertView.findViewById(R.id.line);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Type 1 is the footer: only the record count shows, with the divider line hidden.
		if(scoreHistoryBean.getType() == 1){
			holder.ll_no_more_data.setVisibility(View.VISIBLE);
			holder.rl_score.setVisibility(View.GONE);
			holder.tv_score_count.setText("共"+STContext.getInst().score_count+"条记录");
			holder.line.setVisibility(View.GONE);
		}else {
			holder.line.setVisibility(View.VISIBLE);
			holder.ll_no_more_data.setVisibility(View.GONE);
			holder.rl_score.setVisibility(View.VISIBLE);
			// A null or empty time makes the time view INVISIBLE rather than GONE, so it still
			// takes its space and the row layout doesn't shift.
			if(!(scoreHistoryBean.getCTime() == null || "".equals(scoreHistoryBean.getCTime()))){
				holder.tv_score_time.setVisibility(View.VISIBLE);
				holder.tv_score_time.setText(DateUtil.getShowByTime(scoreHistoryBean.getCTime()));
			}else {
				holder.tv_score_time.setVisibility(View.INVISIBLE);
			}
			
			holder.tv_score_name.setText(scoreHistoryBean.getScoreTypeName());
			// The score string must hold an integer, since a non-numeric value makes parseInt
			// throw NumberFormatException.
			if(!("".equals(scoreHistoryBean.getUserScore())) && scoreHistoryBean.getUserScore() != null){
				score = Integer.parseInt(scoreHistoryBean.getUserScore());
				holder.tv_score_value.setVisibility(View.VISIBLE);
			}else {
				holder.tv_score_value.setVisibility(View.INVISIBLE);
			}
			
			// A positive score gets a plus sign and green. Zero and negative scores are red with
			// no sign added: 5 shows +5, -3 shows -3 and 0 shows 0.
			if(score > 0){
				holder.tv_score_value.setText("+"+score);
				holder.tv_score_value.setTextColor(Color.parseColor("#00FF00"));
			} else {
				holder.tv_score_value.setText(score+"");
				holder.tv_score_value.setTextColor(Color.parseColor("#FF0000"));
			}
		}
		
		return convertView;
	}
	
	
	class Holder {
		TextView tv_score_name,tv_score_value,tv_score_count,tv_score_time;
		LinearLayout ll_score_history,ll_no_more_data,line;
		RelativeLayout rl_score;
	}
	
	
	/**
	 * Sleeps two seconds off the main thread, then hands back this adapter's own list. An
	 * interrupt just ends the wait early.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, List<ScoreHistoryBean>> {

		@Override
		protected List<ScoreHistoryBean> doInBackground(Void... params) {
			// Simulates a background job.
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
			}
			return scoreHistoryList;
		}

		

	}

	
}
