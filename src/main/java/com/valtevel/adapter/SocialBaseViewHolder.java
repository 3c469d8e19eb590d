/*
 * Groups four package-visible text views for the praise, reply, collect and share counts of a row.
 */
package com.valtevel.adapter;

import android.widget.TextView;

public class SocialBaseViewHolder
{
	TextView userPraise;
	TextView userReply;
	TextView userCollect;
	TextView userShare;
}
