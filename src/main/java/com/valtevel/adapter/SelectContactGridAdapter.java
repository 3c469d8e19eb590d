/*
 * Shows each user in a grid cell of the member_img layout as a round image loaded from the user's
 * image URL. The user list is kept by reference, so the caller's changes appear on the next
 * redraw. The cell's views are looked up once and kept in its tag, and the image is rebound on
 * each call.
 */
package com.valtevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.valtevel.R;
import com.valtevel.bean.User;
import com.valtevel.utils.AppContext;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SelectContactGridAdapter extends BaseAdapter
{
	LayoutInflater mInflater = null;
	List<User> gridlist;
	public List<User> list = new ArrayList<User>();
	public Context context;

	public SelectContactGridAdapter(Context context, List<User> gridlist)
	{
		this.context = context;
		this.gridlist = gridlist;
		mInflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount()
	{
		return gridlist.size();
	}

	@Override
	public Object getItem(int position)
	{
		return gridlist.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		User user = this.gridlist.get(position);
		GridViewHolder gridViewHolder = null;
		// Only a new cell is inflated and looked up; a recycled cell brings its holder in the tag.
		if (convertView == null)
		{
			gridViewHolder = new GridViewHolder();
			convertView = mInflater.inflate(R.layout.member_img, null);
			gridViewHolder.imgview = (ImageView) convertView.findViewById(R.id.member_imgView);
			gridViewHolder.imgview_del = (ImageView) convertView.findViewById(R.id.member_del);
			
			convertView.setTag(gridViewHolder);
		}
		else
		{
			gridViewHolder = (GridViewHolder) convertView.getTag();
		}
		// Loading on every bind replaces a recycled cell's old picture with this user's, using the
		// shared round display options.
		ImageLoader.getInstance().displayImage(user.getUserImageUrl(), gridViewHolder.imgview, AppContext.getInst().getImageOptionRound());
		return convertView;
	}

	class GridViewHolder
	{
		ImageView imgview;
		ImageView imgview_del;
	}

}
