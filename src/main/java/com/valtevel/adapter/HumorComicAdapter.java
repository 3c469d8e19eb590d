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
import com.valtevel.bean.HumorComicBean;

import java.util.ArrayList;

/**
 * Comic list adapter; the comic id picks which layout a row is inflated with.
 */
public class HumorComicAdapter extends BaseAdapter {

	/**
	 * The adapter keeps its own copy, so later changes to the caller's list show only after
	 * refreshAdapter().
	 */
	private ArrayList<HumorComicBean> comicList = new ArrayList<HumorComicBean>();
	private LayoutInflater mInflater;
	private Context context;

	public HumorComicAdapter(Context context, ArrayList<HumorComicBean> _comicList) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		comicList.clear();
		comicList.addAll(_comicList);
	}

	public void refreshAdapter(ArrayList<HumorComicBean> _comicList) {
		comicList.clear();
		comicList.addAll(_comicList);
		notifyDataSetChanged();
	}

	@Override public int getCount() {
		return comicList.size();
	}

	@Override public Object getItem(int position) {
		return comicList.get(position);
	}

	@Override public long getItemId(int position) {
		return position;
	}

	/**
	 * The layout is chosen only when a row is first inflated, and getViewTypeCount is not
	 * overridden, so a recycled row keeps the layout of the comic it was built for.
	 */
	@Override public View getView(int position, View convertView, ViewGroup parent) {
		HumorComicBean dialect = comicList.get(position);
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = fetView(viewHolder, dialect);
		} else
			viewHolder = (ViewHolder) convertView.getTag();

		viewHolder.tv_access.setText("进入 >");
		return convertView;
	}

	/**
	 * Ids 1 and 2 also bind the tips fields; id 3 leaves them null. Any other id leaves view null,
	 * so the findViewById below throws a NullPointerException.
	 */
	public View fetView(ViewHolder viewHolder, HumorComicBean msg) {

		View view = null;

		if (1 == msg.getComicId()) {
			view = mInflater.inflate(R.layout.listitem_comic_left, null);
			viewHolder.tips_topic = (TextView) view.findViewById(R.id.tips_topic);
			viewHolder.tips_comment = (TextView) view.findViewById(R.id.tips_comment);
			viewHolder.tips_date = (TextView) view.findViewById(R.id.tips_date);
		} else if (2 == msg.getComicId()) {
			view = mInflater.inflate(R.layout.listitem_comic_right, null);
			viewHolder.tips_topic = (TextView) view.findViewById(R.id.tips_topic);
			viewHolder.tips_comment = (TextView) view.findViewById(R.id.tips_comment);
			viewHolder.tips_date = (TextView) view.findViewById(R.id.tips_date);
		} else if (3 == msg.getComicId()) {
			view = mInflater.inflate(R.layout.listitem_comic_left2, null);
		}
		viewHolder.tv_access = (TextView) view.findViewById(R.id.tv_access);
		viewHolder.iv_comic_pic = (ImageView) view.findViewById(R.id.iv_comic_pic);
		view.setTag(viewHolder);
		return view;
	}

	class ViewHolder {
		ImageView iv_comic_pic;
		TextView tips_topic;
		TextView tips_comment;
		TextView tips_date;
		TextView tv_access;
		LinearLayout layout_comic;
	}

}
