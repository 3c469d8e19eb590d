/*
 * Binds a list of notice beans to rows of the listview_notice layout, showing the sender image,
 * name, content and formatted time, plus one control chosen by the notice's state string. A row in
 * state "0" gets an agree button. Tapping it sends the agree request for the notice's target user,
 * stores the new state, sets the bean to "1" and redraws, so the same row then shows the already
 * label. The list is kept by reference, so the caller's changes to it appear on the next redraw.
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
import com.valtevel.bean.NoticeMsgBean;
import com.valtevel.service.BusinessManager;
import com.valtevel.utils.AppContext;
import com.valtevel.utils.DateUtil;
import com.valtevel.utils.MyDatabase2;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class NotifyAdapter extends BaseAdapter implements View.OnClickListener
{
	Context ctx = null;
	LayoutInflater mInflater = null;
	List<NoticeMsgBean> noticemsg;

	public NotifyAdapter(Context ctx, List<NoticeMsgBean> noticemsg)
	{
		this.ctx = ctx;
		mInflater = LayoutInflater.from(this.ctx);
		this.noticemsg = noticemsg;
	}

	@Override
	public int getCount()
	{
		return noticemsg.size();
	}

	@Override
	public Object getItem(int position)
	{
		return noticemsg.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Final so the agree listener created below acts on this row's notice.
		final NoticeMsgBean notice = this.noticemsg.get(position);
		NoticeMsgHolder holder = null;
		// Inflation and view lookup happen only for a new row; a recycled row reuses the holder
		// kept in its tag.
		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.listview_notice, null);
			holder = new NoticeMsgHolder();
			holder.riv_icon2 = (ImageView) convertView.findViewById(R.id.riv_icon2);
			holder.tv_title2 = (TextView) convertView.findViewById(R.id.tv_title2);
			holder.emjtv_content2 = (TextView) convertView.findViewById(R.id.emjtv_content2);

			holder.tv_date2 = (TextView) convertView.findViewById(R.id.tv_date2);
			holder.ll_icon2_layout = (LinearLayout) convertView.findViewById(R.id.ll_icon2_layout);
			holder.btn_agree = (Button) convertView.findViewById(R.id.btn_agree);
			holder.tv_already = (TextView) convertView.findViewById(R.id.tv_already);
			holder.add_wait = (TextView) convertView.findViewById(R.id.tv_wait);
			convertView.setTag(holder);
		} else
		{
			holder = (NoticeMsgHolder) convertView.getTag();
		}

		// The image is reloaded on every bind so a recycled row does not keep the previous
		// notice's picture.
		ImageLoader.getInstance().displayImage(notice.getImageUrl(), holder.riv_icon2, AppContext.getInst().getImageOptionRound());

		holder.tv_title2.setText(notice.getUserName());
		holder.emjtv_content2.setText(notice.getNoticeContent());
		holder.tv_date2.setText(DateUtil.getShowByTime(notice.getNoticeTime()));

		// State "2" shows only the waiting label, "0" only the agree button and "1" only the
		// already label. Comparing from the literal side means a null state matches no branch
		// instead of throwing.
		if ("2".equals(notice.getNoticeState()))
		{
			holder.add_wait.setVisibility(View.VISIBLE);
			holder.btn_agree.setVisibility(View.GONE);
			holder.tv_already.setVisibility(View.GONE);
		} else if ("0".equals(notice.getNoticeState()))
		{
			holder.tv_already.setVisibility(View.GONE);
			holder.add_wait.setVisibility(View.GONE);
			holder.btn_agree.setVisibility(View.VISIBLE);
			holder.btn_agree.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					// The request is sent and the state stored for this user before the bean
					// changes to "1", so notifyDataSetChanged rebinds the row in its "1" form.
					BusinessManager.getInst().sendAgreeAdd(notice.getToUserId());
					MyDatabase2.getInst().updateNoticeState(notice.getToUserId());
					notice.setNoticeState("1");
					notifyDataSetChanged();
				}
			});
		}
		else if ("1".equals(notice.getNoticeState()))
		{
			holder.tv_already.setVisibility(View.VISIBLE);
			holder.btn_agree.setVisibility(View.GONE);
			holder.add_wait.setVisibility(View.GONE);
		}

		return convertView;
	}

	@Override
	public void onClick(View v)
	{

	}
}
