/*
 * Shows region names as grid cells, each with a background color taken from a fixed palette by
 * position. fetView inflates a cell and stores a holder as its tag. getView reuses that tag for
 * recycled cells and sets the name and color on every bind. The region list is kept by reference.
 */
package com.valtevel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valtevel.R;
import com.valtevel.bean.RegionBean;

import java.util.List;

public class RegionGridAdapter extends BaseAdapter {


 
 private Context context;
 private List<RegionBean> regionList;
 private LayoutInflater mInflater;
 
 /**
  * Eighteen rows of the same five colors, 90 entries in all, so a cell's color depends only on its
  * position and repeats every five cells.
  */
 private String[] color={ 
			"#B7E2ED", "#FBF4AB", "#EB8DB9", "#CCFF7B", "#e1f3f1",
		    "#B7E2ED", "#FBF4AB", "#EB8DB9", "#CCFF7B", "#e1f3f1",
		    "#B7E2ED", "#FBF4AB", "#EB8DB9", "#CCFF7B", "#e1f3f1",
		    "#B7E2ED", "#FBF4AB", "#EB8DB9", "#CCFF7B", "#e1f3f1",
		    "#B7E2ED", "#FBF4AB", "#EB8DB9", "#CCFF7B", "#e1f3f1",
		    "#B7E2ED", "#FBF4AB", "#EB8DB9", "#CCFF7B", "#e1f3f1",
		    "#B7E2ED", "#FBF4AB", "#EB8DB9", "#CCFF7B", "#e1f3f1",
		    "#B7E2ED", "#FBF4AB", "#EB8DB9", "#CCFF7B", "#e1f3f1",
		    "#B7E2ED", "#FBF4AB", "#EB8DB9", "#CCFF7B", "#e1f3f1",
		    "#B7E2ED", "#FBF4AB", "#EB8DB9", "#CCFF7B", "#e1f3f1",
		    "#B7E2ED", "#FBF4AB", "#EB8DB9", "#CCFF7B", "#e1f3f1",
		    "#B7E2ED", "#FBF4AB", "#EB8DB9", "#CCFF7B", "#e1f3f1",
		    "#B7E2ED", "#FBF4AB", "#EB8DB9", "#CCFF7B", "#e1f3f1",
		    "#B7E2ED", "#FBF4AB", "#EB8DB9", "#CCFF7B", "#e1f3f1",
		    "#B7E2ED", "#FBF4AB", "#EB8DB9", "#CCFF7B", "#e1f3f1",
		    "#B7E2ED", "#FBF4AB", "#EB8DB9", "#CCFF7B", "#e1f3f1",
		    "#B7E2ED", "#FBF4AB", "#EB8DB9", "#CCFF7B", "#e1f3f1",
		    "#B7E2ED", "#FBF4AB", "#EB8DB9", "#CCFF7B", "#e1f3f1",

	};
 
 public RegionGridAdapter(Context context, List<RegionBean> regionList) {
  this.context = context;
  this.regionList = regionList;
  mInflater = LayoutInflater.from(this.context);
 }

 @Override
 public int getCount() {
  return regionList.size();
 }

 @Override
 public Object getItem(int position) {
  return regionList.get(position);
 }

 @Override
 public long getItemId(int position) {
  return position;
 }

 @Override
 public View getView(int position, View convertView, ViewGroup parent) {
	 final RegionBean region = this.regionList.get(position) ;
	 ViewHolder viewHolder = null;
	 if (convertView == null)
	 {
		 viewHolder = new ViewHolder();
		 // fetView tags the new cell with this holder, so a later recycled use of it finds the
		 // holder through getTag.
		 convertView = fetView(viewHolder, region);
	 } 
	 else
	 {
		 viewHolder = (ViewHolder) convertView.getTag();
	 }
	 
	 viewHolder.griditme_text.setText(region.getRegionName());
	 // Color.parseColor reads these #RRGGBB strings. The modulo keeps the index in range beyond 90
	 // cells: position 92 uses entry 2, "#EB8DB9", the same as position 7.
	 viewHolder.griditme_text.setBackgroundColor(Color.parseColor(color[position % color.length]));
	 return convertView;
  
 }
 
 class ViewHolder 
 { 
	 TextView griditme_text;
 }
 
 /**
  * Inflates a cell and stores the holder as its tag. The region argument is not used.
  */
 public View fetView(ViewHolder viewHolder, RegionBean region)
 {
	 View view = mInflater.inflate(R.layout.griditme_tlable,null);

	 viewHolder.griditme_text = (TextView) view.findViewById(R.id.griditme_text);	
	 view.setTag(viewHolder);
	 return view;
  
 }
 
}
