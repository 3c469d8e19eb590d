/*
 * Binds a list of message-box entries to list rows and reuses row views through a holder kept in
 * each view's tag. getView picks the row icon from the entry type: either a fixed drawable, or an
 * image loaded from the entry's URL. It then fills in the title, content and formatted time, and
 * sets up an unread-count badge attached to the icon layout. setList swaps the backing list
 * without notifying the adapter, so callers need notifyDataSetChanged for the list view to redraw.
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
import com.valtevel.bean.MessageboxBean;
import com.valtevel.utils.AppContext;
import com.valtevel.utils.DateUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.readystatesoftware.viewbadger.BadgeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天室消息列表的ADAPTER
 * 
 */
public class ChatRoomMsgAdapter extends BaseAdapter {
	Context ctx = null;
	LayoutInflater mInflater = null;
	/**
	 * Held by reference, not copied, so changes the caller makes to this list show up in getCount
	 * and getView.
	 */
	List<MessageboxBean> messageHistoryList;
	int num = 1;

	public ChatRoomMsgAdapter(Context context,
                              List<MessageboxBean> messageList) {
		ctx = context;
		mInflater = LayoutInflater.from(this.ctx);
		messageHistoryList = messageList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageboxBean msgbox = messageHistoryList.get(position);
		ChatRoomMsgHolder holder;
		// A null convertView means no recycled row is available, so the layout is inflated once
		// and its child views are cached in a holder; recycled rows get that holder back from the
		// tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listview_chatroommsg, null);
			holder = new ChatRoomMsgHolder();
			holder.riv_icon = (ImageView) convertView
					.findViewById(R.id.riv_icon);
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			holder.emjtv_content = (TextView) convertView
					.findViewById(R.id.emjtv_content);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);

			holder.ll_icon_layout = (LinearLayout) convertView
					.findViewById(R.id.ll_icon_layout);
			// The badge is created once per inflated row and attached to the icon layout, so later
			// bindings only change its text and visibility.
			holder.badge = new BadgeView(ctx, holder.ll_icon_layout);
			convertView.setTag(holder);
		} else {
			holder = (ChatRoomMsgHolder) convertView.getTag();
		}

		// The type must be non-null because equals is called on it; a type matching none of the
		// five codes leaves the icon as it was.
		if (msgbox.getType().equals("HYTZ")) {
			// 根据type：
			// HYTZ 代表 会议通知
			// XXTZ 代表系统消息
			// QTZ 代表圈子通知
			// C 代表 聊天室消息
			// Q 代表 圈子消息
			holder.riv_icon.setImageResource(R.drawable.iv_chat_notify);
		} else if (msgbox.getType().equals("XXTZ")) {
			holder.riv_icon.setImageResource(R.drawable.iv_chat_tips);
		} else if (msgbox.getType().equals("QTZ")) {
			holder.riv_icon.setImageResource(R.drawable.iv_chat_notify);
		} else if (msgbox.getType().equals("C")) {
			// Only a non-empty URL triggers a load, and the image is drawn with the shared round
			// display options from AppContext.
			if (msgbox.getImgUrl() != null && !msgbox.getImgUrl().equals("")) {
				ImageLoader.getInstance().displayImage(msgbox.getImgUrl(),
						holder.riv_icon,
						AppContext.getInst().getImageOptionRound());
			}
		} else if (msgbox.getType().equals("Q")) {
			if (msgbox.getImgUrl() != null && !msgbox.getImgUrl().equals("")) {
				ImageLoader.getInstance().displayImage(msgbox.getImgUrl(),
						holder.riv_icon,
						AppContext.getInst().getImageOptionRound());
			}
		}
		holder.tv_title.setText(msgbox.getName());
		holder.emjtv_content.setText(msgbox.getContent());
		// Appending "" turns the time into the string that DateUtil.getShowByTime takes.
		holder.tv_date.setText(DateUtil.getShowByTime(msgbox.getTime() + ""));
		holder.badge.setText(msgbox.getCount() + "");

		// A count of zero or below hides the badge, 1 to 98 shows the number itself, and 99 or
		// more shows "99+"; for example 150 displays "99+" and 7 displays "7".
		int recordnumber = msgbox.getCount();
		if (recordnumber <= 0) {
			holder.badge.hide();
		} else {
			if (recordnumber >= 99) {
				holder.badge.setText("99+");
			}
			if (recordnumber > 0 && recordnumber < 99) {
				holder.badge.setText(recordnumber + "");
			}
			holder.badge.setBadgeMargin(0);
			holder.badge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
			holder.badge.setTextSize(10);
			holder.badge.show();
		}

		return convertView;
	}

	/**
	 * Replaces the reference only; no notifyDataSetChanged call is made here.
	 */
	public void setList(ArrayList<MessageboxBean> list) {
		this.messageHistoryList = list;
	}

	@Override
	public int getCount() {
		return this.messageHistoryList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.messageHistoryList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id.
		return position;
	}
}
