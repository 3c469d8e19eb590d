/*
 * Lists comic episodes or, for an item of type 1, a footer row giving the total comic count. All
 * items share one layout that holds both forms, and getView shows one and hides the other on every
 * bind, so a recycled row can switch form. The footer's count and the episodes' colour come from
 * shared STContext fields, not from the item.
 */
package com.valtevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtevel.R;
import com.valtevel.bean.HumorComicSubBean;
import com.valtevel.utils.DateUtil;
import com.valtevel.utils.STContext;

import java.util.ArrayList;

public class HumorComicSubAdapter extends BaseAdapter {
	Context context;
	private LayoutInflater mInflater;
	/**
	 * Filled by copying, so the caller's list can change without affecting the rows until
	 * refreshAdapter is called.
	 */
	private ArrayList<HumorComicSubBean> humerComicList = new ArrayList<HumorComicSubBean>();

	public HumorComicSubAdapter(Context context, ArrayList<HumorComicSubBean> list) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		humerComicList.clear();
		humerComicList.addAll(list);
	}

	public void refreshAdapter(ArrayList<HumorComicSubBean> list) {
		humerComicList.clear();
		humerComicList.addAll(list);
		notifyDataSetChanged();
	}

	@Override public int getCount() {
		return humerComicList.size();
	}

	@Override public Object getItem(int position) {
		return humerComicList.get(position);
	}

	@Override public long getItemId(int position) {
		return position;
	}

	@Override public View getView(int position, View convertView, ViewGroup parent) {
		HumorComicSubBean comicSub = humerComicList.get(position);
		ViewHolder viewHolder = null;
		// Only new rows run fetView; recycled rows reuse the holder stored in their tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = fetView(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Type 1 marks the footer; any other type is drawn as an episode.
		if (1 == comicSub.getType()) {
			viewHolder.ll_no_more_data.setVisibility(View.VISIBLE);
			viewHolder.ll_comic.setVisibility(View.GONE);
			// Reads comic_count at bind time, so the text shows whatever STContext holds when the
			// row is drawn.
			viewHolder.tv_comic_count.setText("共" + STContext.getInst().comic_count + "条漫画");
			viewHolder.line.setVisibility(View.GONE);
		} else {
			viewHolder.ll_no_more_data.setVisibility(View.GONE);
			viewHolder.ll_comic.setVisibility(View.VISIBLE);
			viewHolder.line.setVisibility(View.VISIBLE);
			// Every episode row gets the same colour from STContext.
			viewHolder.comic_color.setBackgroundColor(STContext.getInst().comicColor);
			viewHolder.date.setText(DateUtil.getShowByYYYYMMDD(comicSub.getCPublishTime()));
			viewHolder.topic.setText("<" + comicSub.getComicSubName() + ">");
			// Index 3, for example, shows as " 第 3 篇 ".
			viewHolder.topic_index.setText(" 第 " + comicSub.getComicSubIndex() + " 篇 ");
		}

		return convertView;
	}

	public View fetView(ViewHolder viewHolder) {
		// One layout carries both the episode views and the footer views, so all of them are found
		// here, once per new row.
		View view = mInflater.inflate(R.layout.listitem_humercomic, null);
		viewHolder.date = (TextView) view.findViewById(R.id.date);
		viewHolder.topic = (TextView) view.findViewById(R.id.topic);
		viewHolder.topic_index = (TextView) view.findViewById(R.id.topic_index);
		viewHolder.comic_color = (ImageView) view.findViewById(R.id.comic_color);

		viewHolder.ll_comic = (LinearLayout) view.findViewById(R.id.ll_comic);
		viewHolder.ll_no_more_data = (LinearLayout) view.findViewById(R.id.ll_no_more_data);
		viewHolder.tv_comic_count = (TextView) view.findViewById(R.id.tv_comic_count);
		viewHolder.line = (LinearLayout) view.findViewById(R.id.line);
		view.setTag(viewHolder);

		return view;
	}

	class ViewHolder {
		TextView date;
		TextView topic;
		TextView topic_index;
		ImageView comic_color;
		LinearLayout ll_no_more_data;
		LinearLayout ll_comic;
		TextView tv_comic_count;
		LinearLayout line;
	}

}
