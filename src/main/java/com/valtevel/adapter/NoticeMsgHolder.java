/*
 * Holds the views of one notification row, with separate layouts for received and sent notices, so
 * they are looked up once per row. Every field starts null and is set by the code that inflates
 * the row.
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
class NoticeMsgHolder {
	public ImageView riv_icon2 = null;// 头像
	public TextView tv_title2 = null;//用户名称
	public TextView emjtv_content2 = null;//通知消息内容
	public TextView tv_date2 = null;//时间
	public TextView tv_already = null;
	public LinearLayout ll_icon2_layout = null;
	public Button btn_agree = null;//同意按钮
	public LinearLayout ll_receive_notice =	null;//收到的通知
	public LinearLayout ll_send_notice = null;//发出的通知
	public TextView add_wait = null;
	public TextView add_already = null;
	

}
