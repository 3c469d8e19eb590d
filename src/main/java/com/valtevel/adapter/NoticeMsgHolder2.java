/*
 * Holds the views of one notification row, with three group status labels beside the avatar,
 * title, content, date and agree button. Every field starts null until the inflating code sets it.
 */
package com.valtevel.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 通知条目布局
 * 
 */
class NoticeMsgHolder2 {
	public ImageView riv_icon2 = null;// 头像
	public TextView tv_title2 = null;
	public TextView emjtv_content2 = null;
	public TextView tv_date2 = null;
	public TextView add_wait = null;
	public TextView tv_already = null;
	public TextView tv_group_wait =	null;
	public TextView tv_group_already = null;
	public TextView tv_group_false = null;
	public LinearLayout ll_icon2_layout = null;
	public Button btn_agree = null;

}
