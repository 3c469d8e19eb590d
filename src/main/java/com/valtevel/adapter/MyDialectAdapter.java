/*
 * Lists the user's own dialect posts: each row has text, a time, counts and a circular audio
 * player, and an entry whose type is 1 shows as a summary row. Rows are recycled through a holder
 * kept in the view tag. Playback progress is stored on each DialectBean rather than in the row, so
 * a recycled view can be given the progress of whichever item it now shows. The OnPlayListener
 * callbacks write progress back into the list, and lastPosition records the item that last
 * started. refreshAdapter replaces the list and forgets that position.
 */
package com.valtevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtevel.R;
import com.valtevel.bean.DialectBean;
import com.valtevel.utils.DateUtil;
import com.valtevel.utils.STContext;
import com.rockerhieu.emojicon.EmojiconTextView;

import in.srain.cube.views.progress.AudioCircleProgress;
import in.srain.cube.views.progress.OnPlayListener;

import java.util.ArrayList;
import java.util.List;

public class MyDialectAdapter extends BaseAdapter {
	private ArrayList<DialectBean> dialectList = new ArrayList<DialectBean>();
	Context context;
	LayoutInflater inflater;
	//需要播放的项
	private int lastPosition = -1;
	private int mRightWidth = 0;
	private onRightItemClickListener mListener = null;
	public MyDialectAdapter(Context context,List<DialectBean> dialectList){
		super();
		this.context = context;
		this.dialectList.clear();
		this.dialectList.addAll(dialectList);
		this.inflater=LayoutInflater.from(context);
	}

	/**
	 * lastPosition is reset to -1 because indexes into the old list no longer point at the same
	 * entries.
	 */
	public void refreshAdapter(ArrayList<DialectBean> dialectList){
		this.dialectList.clear();
		this.dialectList.addAll(dialectList);
		lastPosition = -1;
		notifyDataSetChanged();
	}

	public int getCount() {
		return dialectList.size();
	}

	public Object getItem(int position) {
		return dialectList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		final DialectBean dialectBean=dialectList.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_my_dialect, parent, false);
			holder = new ViewHolder();
			holder.item_left = (RelativeLayout) convertView.findViewById(R.id.item_left);
			holder.message = (EmojiconTextView) convertView.findViewById(R.id.message);
			holder.voiceTime = (TextView) convertView.findViewById(R.id.voice_time);
			holder.user_voice_btn = (AudioCircleProgress) convertView.findViewById(R.id.user_voice_btn);
			holder.message_time = (TextView) convertView.findViewById(R.id.message_time);
			holder.tv_collect = (TextView) convertView.findViewById(R.id.tv_collect);
			holder.tv_share = (TextView) convertView.findViewById(R.id.tv_share);
			holder.user_praise = (TextView) convertView.findViewById(R.id.user_praise);
			holder.user_reply = (TextView) convertView.findViewById(R.id.user_reply);
			holder.tv_no_dialect = (TextView) convertView.findViewById(R.id.tv_no_dialect);
			holder.line = (LinearLayout) convertView.findViewById(R.id.line);
			holder.ll_no_more_data = (LinearLayout) convertView.findViewById(R.id.ll_no_more_data);
			holder.tv_pralist_count = (TextView) convertView.findViewById(R.id.tv_pralist_count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}			
		// A type of 1 marks the summary row: it hides the entry layout and the divider and shows
		// the total count held in STContext. Any other value binds a normal entry, and each branch
		// sets all three visibilities so a recycled row keeps nothing from the other branch.
		if(dialectBean.getMyDialectType()==1){
			holder.ll_no_more_data.setVisibility(View.VISIBLE);
			holder.item_left.setVisibility(View.GONE);
			holder.tv_pralist_count.setText("共发布"+STContext.getInst().my_dialect_count+"条方言");
			holder.line.setVisibility(View.GONE);
		}else{
			holder.ll_no_more_data.setVisibility(View.GONE);
			holder.item_left.setVisibility(View.VISIBLE);
			holder.line.setVisibility(View.VISIBLE);
			// A null or "0" length shows "<1" and gets no play handler, since the click handler
			// parses the length as an integer; a recycled row drops its previous handler and
			// progress.
			if(dialectBean.getDialectAudioLength()!=null&&!"0".equals(dialectBean.getDialectAudioLength())){
				// Passes the button this row's position and the progress stored on the bean.
				holder.user_voice_btn.checkCartoom(position,dialectBean.getfCurProcess());
				final  AudioCircleProgress acp = holder.user_voice_btn;
				final  int itemPosition = position;
				holder.user_voice_btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Before a new play starts, the progress stored on the item played before
						// is zeroed, but only while that index is still inside the list.
						if (lastPosition > 0  && (dialectList.size() > lastPosition))
						{
							dialectList.get(lastPosition).setfCurProcess(0f);
						}
						lastPosition = itemPosition;
						// Starts playback with the audio URL, the length parsed as an integer, the
						// row position and the saved progress. Each callback gets a position back
						// and updates that bean after a size check, since refreshAdapter may have
						// shrunk the list in the meantime.
						acp.click(dialectBean.getDialectAudioUrl(), "", Integer.parseInt(dialectBean.getDialectAudioLength()),itemPosition, dialectBean.getfCurProcess(), new OnPlayListener() {

							@Override
							public void onStart(int clickPosition) {
								// onStart and onStop both zero the stored progress; onPlay stores
								// the current value so it survives scrolling and view reuse.
								if (dialectList.size() > clickPosition)
									dialectList.get(clickPosition).setfCurProcess(0f);
							}

							@Override
							public void onStop(int clickPosition) {
								if (dialectList.size() > clickPosition)
									dialectList.get(clickPosition).setfCurProcess(0f);
							}

							@Override
							public void onPlay(int clickPosition,float process) {
								if (dialectList.size() > clickPosition)
									dialectList.get(clickPosition).setfCurProcess(process);
							}} );
					}
				});	
				// For example, a length of "12" displays as 12 followed by a double-quote mark and
				// two spaces.
				holder.voiceTime.setText(dialectBean.getDialectAudioLength() + "\"  ");
			}else{
				holder.voiceTime.setText("<1\"  ");
				holder.user_voice_btn.checkCartoom(position, 0f);
				holder.user_voice_btn.setOnClickListener(null);
			}
			holder.message.setText(dialectBean.getDialectContent());
			holder.message_time.setText(DateUtil.getShowByTime(dialectBean.getUTime()));
			holder.tv_collect.setText(dialectBean.getSupportCollect());
			holder.tv_share.setText(dialectBean.getSupportShare());
			holder.user_praise.setText(dialectBean.getSupportPraise());
			holder.user_reply.setText(dialectBean.getSupportComment());

			// The item layout is given new match-parent params on every bind, so the entry fills
			// the whole row.
			LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			holder.item_left.setLayoutParams(leftParams);
			LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(mRightWidth, LinearLayout.LayoutParams.MATCH_PARENT);
			convertView.setTag(holder);
		}
		return convertView;
	}

	public void setOnRightItemClickListener(onRightItemClickListener listener){
		mListener = listener;
	}
	/**
	 * Holds the row's child views so that findViewById runs only when a row is first inflated.
	 */
	static class ViewHolder{
		RelativeLayout item_left;
		EmojiconTextView message;
		TextView voiceTime,message_time,tv_collect,tv_share,user_praise,user_reply,tv_no_dialect,tv_pralist_count;
		AudioCircleProgress user_voice_btn;
		LinearLayout line,ll_no_more_data;
	}

	/**
	 * Callback that receives the clicked view and its row position.
	 */
	public interface onRightItemClickListener {
		void onRightItemClick(View v,int position);
	}

}
