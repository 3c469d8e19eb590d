/*
 * Lists comics in one of three row layouts picked by comic id: ids 1 and 2 each have a layout with
 * tip fields, and any other id shares a third. getItemViewType reports the same split, so the list
 * hands getView only a recycled row built for the same layout. fetView, run only for new rows,
 * inflates the layout and stores its views in a holder tag, and each bind then sets the entry
 * link's text.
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
import com.valtevel.bean.HumorComicBean;

import java.util.ArrayList;

public class HumorComicAdapter extends BaseAdapter {

	/**
	 * The adapter's own list: the constructor and refreshAdapter copy entries in, so later changes
	 * to the caller's list are not seen until refreshAdapter runs.
	 */
	private ArrayList<HumorComicBean> comicList = new ArrayList<HumorComicBean>();
	private LayoutInflater mInflater;
	private Context context;

	public HumorComicAdapter(Context context, ArrayList<HumorComicBean> list) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		comicList.clear();
		comicList.addAll(list);
	}

	public void refreshAdapter(ArrayList<HumorComicBean> list) {
		// Clears before addAll so the list holds exactly the new entries; a null list makes addAll
		// throw NullPointerException.
		comicList.clear();
		comicList.addAll(list);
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
	 * One view type per layout that fetView picks, so a recycled row always has this comic's
	 * layout.
	 */
	@Override public int getViewTypeCount() {
		return 3;
	}

	@Override public int getItemViewType(int position) {
		int id = comicList.get(position).getComicId();
		// Maps id 1 to type 0, id 2 to type 1 and any other id to type 2; for example id 2 gives 1
		// and id 5 gives 2, always inside the three types counted above.
		return id == 1 || id == 2 ? id - 1 : 2;
	}

	/**
	 * The layout is chosen when a row is first inflated; a recycled row comes from a comic of the
	 * same view type.
	 */
	@Override public View getView(int position, View convertView, ViewGroup parent) {
		HumorComicBean comic = comicList.get(position);
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = fetView(viewHolder, comic);
		} else
			viewHolder = (ViewHolder) convertView.getTag();

		viewHolder.tv_access.setText("进入 >");
		return convertView;
	}

	/**
	 * Ids 1 and 2 also bind the tips fields; id 3, like any other id, takes the third layout and
	 * leaves them null.
	 */
	public View fetView(ViewHolder viewHolder, HumorComicBean comic) {

		View view = null;

		if (1 == comic.getComicId()) {
			view = mInflater.inflate(R.layout.listitem_comic_left, null);
			viewHolder.tips_topic = (TextView) view.findViewById(R.id.tips_topic);
			viewHolder.tips_comment = (TextView) view.findViewById(R.id.tips_comment);
			viewHolder.tips_date = (TextView) view.findViewById(R.id.tips_date);
		} else if (2 == comic.getComicId()) {
			view = mInflater.inflate(R.layout.listitem_comic_right, null);
			viewHolder.tips_topic = (TextView) view.findViewById(R.id.tips_topic);
			viewHolder.tips_comment = (TextView) view.findViewById(R.id.tips_comment);
			viewHolder.tips_date = (TextView) view.findViewById(R.id.tips_date);
		} else {
			view = mInflater.inflate(R.layout.listitem_comic_left2, null);
		}
		// These two are looked up in every layout, so they are set whichever branch ran above.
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
