/*
 * Shows a list of tags in a grid, with one text cell per tag, sized so that four cells fit across
 * the screen after a 48dp margin. The constructor copies the list and works out the cell width
 * once from the default display. updateAdapter replaces the copy and redraws the grid. getView
 * reuses recycled cells through a holder kept in each view's tag.
 */
package com.valtevel.adapter;

import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valtevel.R;
import com.valtevel.bean.TagBean;
import com.valtevel.utils.AppContext;

import java.util.ArrayList;

public class LableGridAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<TagBean> tagList = new ArrayList<TagBean>();
	private Context context;
	/** 每个标签格的宽度 */
	int cellWidth=0;
	public LableGridAdapter(Context context,ArrayList<TagBean> tagList){
		// The entries are copied into this adapter's own list, so adding to or removing from the
		// caller's list has no effect until updateAdapter runs.
		this.tagList.clear();
		this.tagList.addAll(tagList);
		this.context = context;
		mInflater = LayoutInflater.from(context);
		WindowManager wm=(WindowManager)AppContext.getInst().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		Display display=wm.getDefaultDisplay();
		int screenWidth=display.getWidth();
		float scale = AppContext.getInst().getResources().getDisplayMetrics().density; 
		// Converts 48dp to pixels with rounding; at density 2.0 this is (int)96.5 = 96.
		int marginPx=(int)(48*scale+0.5f);
		// Computed once here; e.g. a 1080px screen at density 3 gives (1080 - 144) / 4 = 234px per
		// cell.
		cellWidth=(screenWidth - marginPx)/4;
	}

	public void updateAdapter(ArrayList<TagBean> tagList){
		this.tagList.clear();
		this.tagList.addAll(tagList);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return tagList.size();
	}

	@Override
	public Object getItem(int position) {
		return tagList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final TagBean tag=tagList.get(position);

		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = fetView(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.griditme_text.setText(tag.getTagName());
		return convertView;
	}

	public View fetView(ViewHolder viewHolder) {
		// After inflating, the text view's width is forced to cellWidth, and the holder is stored
		// as the view's tag so getView can read it back on reuse.
		View view = mInflater.inflate(R.layout.griditme_tlable, null);
		viewHolder.griditme_text = (TextView) view.findViewById(R.id.griditme_text);
		ViewGroup.LayoutParams params= viewHolder.griditme_text.getLayoutParams();
		params.width = cellWidth;
		viewHolder.griditme_text.setLayoutParams(params);
		view.setTag(viewHolder);
		return view;
	}

	class ViewHolder {
		TextView griditme_text;
	}
}
