/*
 * Caches the child views of one chat message row, plus the count badge attached to its icon
 * layout, so ChatRoomMsgAdapter can rebind recycled rows without repeated lookups.
 */
package com.valtevel.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.readystatesoftware.viewbadger.BadgeView;

/**
 * 聊天室消息通知的HOLDER
 */
class ChatRoomMsgHolder {
	public ImageView riv_icon = null;
	public TextView tv_title = null;
	public TextView emjtv_content = null;
	public TextView tv_date = null;
	public BadgeView badge = null;
	public LinearLayout ll_icon_layout = null;

}
