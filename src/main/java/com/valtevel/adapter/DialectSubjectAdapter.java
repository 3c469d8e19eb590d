/*
 * Lists subjects through one row layout: a subject of type 1 is drawn as a footer that shows the
 * total topic count from STContext, and any other subject shows its publish time, name and comment
 * count. The adapter keeps its own copy of the rows. refreshAdapter replaces that copy and
 * notifies the list.
 */
package com.valtevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtevel.R;
import com.valtevel.bean.SubjectBean;
import com.valtevel.utils.STContext;

import java.util.ArrayList;

public class DialectSubjectAdapter extends BaseAdapter {
	private ArrayList<SubjectBean> list = new ArrayList<SubjectBean>();
	Context context;
	private LayoutInflater mInflater;
	public DialectSubjectAdapter(Context context, ArrayList<SubjectBean> list) {
		this.context = context;
	    mInflater = LayoutInflater.from(context);
	    this.list.clear();
	    this.list.addAll(list);
	}
	
	/**
	 * Clears and refills the adapter's own copy, so the caller's list object is not kept.
	 */
	public void refreshAdapter(ArrayList<SubjectBean> list){
		this.list.clear();
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
	    return list.size();
	}

	@Override
	public Object getItem(int position) {
	    return list.get(position);
	}
	
	@Override
	public long getItemId(int position) {
	    return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
	    ViewHolder viewHolder = null;
	    SubjectBean subject = list.get(position); 
	    // A new row is inflated by fetView, which also stores the holder in the view's tag for the
	    // else branch.
	    if (convertView == null ) {
    		viewHolder = new ViewHolder();
    		convertView = fetView(viewHolder);
	    } else {
	    	viewHolder = (ViewHolder) convertView.getTag();
		}

        // Each bind sets the visibility of both sections, so a recycled view changes cleanly
        // between the footer and the subject layout.
        if (subject.getType() == 1) {
        	viewHolder.ll_no_more_data.setVisibility(View.VISIBLE);
        	viewHolder.rl_dialect_sub.setVisibility(View.GONE);
        	
        	viewHolder.tv_pralist_count.setText("共" + STContext.getInst().pralist_count + "个话题");
        	viewHolder.line.setVisibility(View.GONE);
        } else {
        	viewHolder.ll_no_more_data.setVisibility(View.GONE);
        	viewHolder.rl_dialect_sub.setVisibility(View.VISIBLE);	        	
        	viewHolder.line.setVisibility(View.VISIBLE);
        	
        	viewHolder.praise_time.setText(subject.getCPublishTime());
        	viewHolder.praise_title.setText(subject.getSubjectName());
	        
            viewHolder.praise_count.setText(subject.getCommentNum());
        }
        return convertView;
	}

	/**
	 * Inflates the row, looks up every holder view once and tags the view with the holder, so
	 * getView can reuse it through getTag.
	 */
	public View fetView(ViewHolder viewHolder) {
		View view = mInflater.inflate(R.layout.listitem_dialect_subject, null);	
		viewHolder.praise_time = (TextView) view.findViewById(R.id.praise_time);
		viewHolder.praise_title = (TextView) view.findViewById(R.id.praise_title);
		viewHolder.praise_count = (TextView) view.findViewById(R.id.praise_count);
		
		
		viewHolder.ll_dialect_info = (LinearLayout) view.findViewById(R.id.ll_dialect_info);
		viewHolder.ll_no_more_data = (LinearLayout) view.findViewById(R.id.ll_no_more_data);
		
		viewHolder.tv_pralist_count = (TextView) view.findViewById(R.id.tv_pralist_count);
		viewHolder.rl_dialect_sub = (RelativeLayout) view.findViewById(R.id.rl_dialect_sub);
		
		viewHolder.line = (LinearLayout) view.findViewById(R.id.line);
		view.setTag(viewHolder);
		return view;
	}
	
	/**
	 * A non-static inner class, so each holder holds a reference to its adapter.
	 */
	class ViewHolder {
		TextView praise_time;
		TextView praise_title;	
		TextView praise_count;		
		
		ImageView userVoiceBtn;
		
		LinearLayout ll_dialect_info;
		LinearLayout ll_no_more_data;	
		TextView tv_pralist_count;
		RelativeLayout rl_dialect_sub;
		
		LinearLayout line;
	}
}
