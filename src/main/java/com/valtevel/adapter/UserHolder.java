/*
 * Caches one notice row's image, title, content, date, icon layout and agree button views;
 * UserAdapter keeps it in the row's tag.
 */
package com.valtevel.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class UserHolder
{
	public ImageView riv_icon2 = null;
	public TextView tv_title2 = null;
	public TextView emjtv_content2 = null;
	public TextView tv_date2 = null;

	public LinearLayout ll_icon2_layout = null;
	public Button btn_agree = null;

}
