/*
 * Lists users as rows of the listview_notice layout, with image, name, sent content and contact
 * time, and an agree button on each row. Tapping the button sends an agree request for that user
 * and hides the button. The adapter keeps its own copy of the user list, and refreshAdapter
 * replaces that copy and redraws.
 */
package com.valtevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtevel.R;
import com.valtevel.bean.User;
import com.valtevel.service.BusinessManager;
import com.valtevel.utils.AppContext;
import com.valtevel.utils.DateUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class UserAdapter extends BaseAdapter implements View.OnClickListener
{
	Context ctx = null;
	LayoutInflater mInflater = null;
	ArrayList<User> noticeList = new ArrayList<User>();

	/**
	 * Copies the given list, so later changes to the caller's list show only after refreshAdapter.
	 */
	public UserAdapter(Context ctx, ArrayList<User> noticelist)
	{
		this.ctx = ctx;
		mInflater = LayoutInflater.from(this.ctx);
		this.noticeList.clear();
		this.noticeList.addAll(noticelist);
	}

	/**
	 * Replaces the rows with a copy of the given list and redraws.
	 */
	public void refreshAdapter(ArrayList<User> noticelist){
		noticeList.clear();
		noticeList.addAll(noticelist);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount()
	{
		return noticeList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return noticeList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Final so the click listener sends the request for this row's user.
		final User user = this.noticeList.get(position);
		UserHolder holder = null;
		// Only a new row is inflated and looked up; a recycled row brings its UserHolder in the
		// tag.
		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.listview_notice, null);
			holder = new UserHolder();
			holder.riv_icon2 = (ImageView) convertView.findViewById(R.id.riv_icon2);
			holder.tv_title2 = (TextView) convertView.findViewById(R.id.tv_title2);
			holder.emjtv_content2 = (TextView) convertView.findViewById(R.id.emjtv_content2);

			holder.tv_date2 = (TextView) convertView.findViewById(R.id.tv_date2);
			holder.ll_icon2_layout = (LinearLayout) convertView.findViewById(R.id.ll_icon2_layout);
			holder.btn_agree = (Button) convertView.findViewById(R.id.btn_agree);
			convertView.setTag(holder);
		}
		else
		{
			holder = (UserHolder) convertView.getTag();
		}
		// The listener is set every bind so it targets this row's user, and the button shows again
		// on a row recycled from one whose button was hidden by a tap.
		holder.btn_agree.setVisibility(View.VISIBLE);
		holder.btn_agree.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				BusinessManager.getInst().sendAgreeAdd(user.getUserId());
				// Only the tapped view is hidden and no list data changes, so a later bind of this
				// user shows the button again.
				v.setVisibility(View.GONE);
			}
		});

		holder.tv_title2.setText(user.getUserName());
		holder.emjtv_content2.setText(user.getSendContent());
		holder.tv_date2.setText(DateUtil.getShowByTime(user.getContactNotifyTime()));
		
		// Reloaded on each bind so a recycled row does not keep the previous user's picture.
		ImageLoader.getInstance().displayImage(user.getUserImageUrl(), holder.riv_icon2, AppContext.getInst().getImageOptionRound());
		return convertView;
	}

	@Override
	public void onClick(View v)
	{

	}
}
