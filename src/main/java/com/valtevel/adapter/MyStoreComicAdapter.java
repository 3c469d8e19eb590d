/*
 * Lists the user's stored comics, with a summary row for any entry whose store type is 1; that row
 * shows the total held in STContext. Every other row shows a date, the sub name in angle brackets
 * and the index text. fetView builds a view the first time, and later binds reuse it through a
 * holder in the view tag. refreshAdapter swaps the copied list and redraws.
 */
package com.valtevel.adapter;

import android.content.Context;
import android.graphics.Color;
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

/**
 * 收藏的漫画适配器
 */
public class MyStoreComicAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<HumorComicSubBean> list = new ArrayList<HumorComicSubBean>();
	Context context;
	CharSequence title;
	public MyStoreComicAdapter(Context context,ArrayList<HumorComicSubBean> comicList,CharSequence title){
		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.list.clear();
		this.list.addAll(comicList);
		this.title=title;
	}

	/**
	 * Replaces the whole list with the given entries and asks the list view to redraw.
	 */
	public void refreshAdapter(ArrayList<HumorComicSubBean> comicList){
		this.list.clear();
		this.list.addAll(comicList);
		notifyDataSetChanged();
	}


	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		final HumorComicSubBean comic= list.get(position);
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = fetView(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Both branches set the visibility of the summary layout, the entry layout and the
		// divider, so a recycled view never keeps the other branch's state.
		if(comic.getStore_type() == 1){
			viewHolder.ll_no_more_data.setVisibility(View.VISIBLE);
			viewHolder.ll_comic.setVisibility(View.GONE);
			viewHolder.tv_comic_count.setText("共收藏"+STContext.getInst().store_comic_count+"条漫画");
			viewHolder.line.setVisibility(View.GONE);
		}else{
			viewHolder.line.setVisibility(View.VISIBLE);
			viewHolder.ll_no_more_data.setVisibility(View.GONE);
			viewHolder.ll_comic.setVisibility(View.VISIBLE);
			// Every entry gets the same fixed colour, parsed from a hex string on each bind.
			viewHolder.comic_color.setBackgroundColor(Color.parseColor("#0000FF"));
			viewHolder.date.setText(DateUtil.getShowByYYYYMMDD(comic.getUTime()));
			// For example, sub name X with index 3 shows as <X> followed by " 第 3 篇 ".
			viewHolder.topic.setText("<"+comic.getComicSubName()+">");
			viewHolder.topic_index.setText(" 第 "+comic.getComicSubIndex()+" 篇 ");
		}
		return convertView;
	}

	public View fetView(ViewHolder viewHolder) {
		// Each child is looked up once and kept in the holder, which becomes the view's tag for
		// getView to read back.
		View view = mInflater.inflate(R.layout.listitem_humercomic, null);
		viewHolder.date = (TextView) view.findViewById(R.id.date);
		viewHolder.topic = (TextView) view.findViewById(R.id.topic);
		viewHolder.topic_index = (TextView) view.findViewById(R.id.topic_index);
		viewHolder.comic_color = (ImageView) view.findViewById(R.id.comic_color);
		viewHolder.ll_no_more_data = (LinearLayout) view.findViewById(R.id.ll_no_more_data);
		viewHolder.ll_comic = (LinearLayout) view.findViewById(R.id.ll_comic);
		viewHolder.tv_comic_count = (TextView) view.findViewById(R.id.tv_comic_count);
		viewHolder.line = (LinearLayout) view.findViewById(R.id.line);

		view.setTag(viewHolder);
		return view;
	}
	class ViewHolder {
		LinearLayout ll_comic,ll_no_more_data,line;
		TextView date,topic,topic_index,tv_comic_count;
		ImageView comic_color;
	}
}
