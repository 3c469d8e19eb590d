/*
 * Shows a personal list of dialect posts, each row with its text, time, praise and reply counts,
 * plus an audio control when the post has a length. The adapter fills its own list from the given
 * one, and refreshAdapter replaces the contents. Playback progress is kept on the beans. The play
 * listener writes it into the bean at the played position, and each bind restores it into the
 * control through checkCartoom. lastPosition records the last played row so its progress can be
 * cleared when a row is tapped.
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
import com.valtevel.bean.DialectBean;
import com.valtevel.utils.DateUtil;
import com.valtevel.widgets.RoundImageView;
import com.rockerhieu.emojicon.EmojiconTextView;

import in.srain.cube.views.progress.AudioCircleProgress;
import in.srain.cube.views.progress.OnPlayListener;

import java.util.ArrayList;
import java.util.List;

public class PersonalAdapter extends BaseAdapter {
	Context context;
	LayoutInflater inflater;
	/**
	 * Index of the last row whose audio was started, or -1 for none.
	 */
	private int lastPosition = -1;
	
	/** 方言列表 */
	private ArrayList<DialectBean> dialectList = new ArrayList<DialectBean>();

	/**
	 * Copies the caller's items into this adapter's own list, so later changes to the caller's
	 * list do not change the rows.
	 */
	public PersonalAdapter(Context context, ArrayList<DialectBean> list) {
		this.context = context;
		dialectList.clear();
		dialectList.addAll(list);
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Replaces the rows with a copy of tempList. lastPosition goes back to -1 because the old
	 * index may now point at a different post.
	 */
	public void refreshAdapter(ArrayList<DialectBean> tempList) {
		dialectList.clear();
		dialectList.addAll(tempList);
		
		lastPosition = -1;
		notifyDataSetChanged();
	}

	/**
	 * Returns the internal list itself, not a copy; edits to it show after the next
	 * notifyDataSetChanged.
	 */
	public List<DialectBean> getDialectList() {
		return dialectList;
	}

	/**
	 * Puts the caller's list in place as is, without copying or calling notifyDataSetChanged.
	 */
	public void setDialectList(ArrayList<DialectBean> dialectList) {
		this.dialectList = dialectList;
	}

	@Override
	public int getCount() {
		return dialectList.size();
	}

	@Override
	public Object getItem(int position) {
		return dialectList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final DialectBean  dialect = this.dialectList.get(position);
		CommentHolder pHolder = null;
		// A new row is inflated and its views looked up once; a recycled row brings its holder in
		// the tag.
		if (convertView == null) {
			pHolder = new CommentHolder();
			convertView = inflater.inflate(R.layout.listitem_dialect_personal, null);
			pHolder.message = (EmojiconTextView) convertView.findViewById(R.id.message);
			pHolder.voiceTime = (TextView) convertView.findViewById(R.id.voice_time);
			pHolder.user_voice_btn = (AudioCircleProgress) convertView.findViewById(R.id.user_voice_btn);
			
			pHolder.userPraise = (TextView) convertView.findViewById(R.id.user_praise);
			pHolder.userReply = (TextView) convertView.findViewById(R.id.user_reply);
			pHolder.message_time = (TextView) convertView.findViewById(R.id.message_time);
			
			pHolder.ll_user_praise = (LinearLayout) convertView.findViewById(R.id.ll_user_praise);
			pHolder.ll_user_collect = (LinearLayout) convertView.findViewById(R.id.ll_user_collect);
			pHolder.ll_user_reply = (LinearLayout) convertView.findViewById(R.id.ll_user_reply);
			pHolder.ll_user_share = (LinearLayout) convertView.findViewById(R.id.ll_user_share);
			
			pHolder.iv_praise = (ImageView) convertView.findViewById(R.id.iv_praise);
			pHolder.iv_collect = (ImageView) convertView.findViewById(R.id.iv_collect);
		} else {
			pHolder = (CommentHolder) convertView.getTag();
		}
		// A null or "0" length means no audio. Any other value must parse as an int, because the
		// click handler passes Integer.parseInt of it to the control.
		if (dialect.getDialectAudioLength() != null && !"0".equals(dialect.getDialectAudioLength())) {
			// Restores the progress saved on the bean, so a row scrolled back into view shows how
			// far its playback got.
			pHolder.user_voice_btn.checkCartoom(position,dialect.getfCurProcess());
			// Final copies let the click handler reach this bind's control and position.
			final AudioCircleProgress acp = pHolder.user_voice_btn;
			final int currentPosition = position;
			pHolder.user_voice_btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Reset the progress of the previously played item
					if(lastPosition>=0 && dialectList.size()>lastPosition){
						dialectList.get(lastPosition).setfCurProcess(0);
					}
					// Example: tapping row 3 after row 1 zeroes row 1's saved progress. Tapping
					// row 3 again zeroes row 3's own progress, so acp.click receives 0 as the
					// start progress.
					lastPosition=currentPosition;
					// The control gets the audio URL, an empty string, the parsed length, the row
					// position and the saved progress, and reports back through the listener.
					acp.click(dialect.getDialectAudioUrl(), "", Integer.parseInt(dialect.getDialectAudioLength()), currentPosition,dialect.getfCurProcess(),new OnPlayListener() {
						
						@Override
						public void onStop(int position) {							
							// Each callback checks the size first, so a position past the end of a
							// refreshed, shorter list is ignored. Start and stop both zero the
							// saved progress; onPlay stores the reported value.
							if(dialectList.size() > position){
								dialectList.get(position).setfCurProcess(0);
							}
						}
						
						@Override
						public void onStart(int position) {				
							if(dialectList.size() > position){
								dialectList.get(position).setfCurProcess(0);
							}
						}
						
						@Override
						public void onPlay(int position, float process) {
							if(dialectList.size() > position){
								dialectList.get(position).setfCurProcess(process);
							}
						}
					});
					
				}
			});
			// A length of "12" shows as 12 followed by a double quote and two spaces.
			pHolder.voiceTime.setText(dialect.getDialectAudioLength() + "\"  ");
		} else {
			// Rows without a usable length show "<1\"", with no progress and no play handler left
			// from the row's previous item.
			pHolder.voiceTime.setText("<1\"  ");
			pHolder.user_voice_btn.checkCartoom(position, 0f);
			pHolder.user_voice_btn.setOnClickListener(null);
		}
		pHolder.message.setText(dialect.getDialectContent());
		pHolder.message_time.setText(DateUtil.getShowByTime(dialect.getUTime()));
		pHolder.userPraise.setText(dialect.getSupportPraise());
		pHolder.userReply.setText(dialect.getSupportComment());

		// Set on every bind, which attaches a new row's holder before the row is returned.
		convertView.setTag(pHolder);
		return convertView;
	}

	/**
	 * Caches one row's views so a recycled row skips findViewById.
	 */
	class CommentHolder {
		EmojiconTextView message;
		TextView voiceTime;
		AudioCircleProgress user_voice_btn;
		RoundImageView userIcon;
		TextView userPraise;
		TextView userReply;
		
		LinearLayout ll_user_praise;
		LinearLayout ll_user_collect;
		LinearLayout ll_user_reply;
		LinearLayout ll_user_share;
		
		ImageView iv_praise;
		ImageView iv_collect;
		TextView message_time;
	}

	

}
