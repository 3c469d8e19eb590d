/*
 * Adapts a chat's ChatMessage list into ListView rows, with separate layouts for text, images,
 * voice and system notices and for each message direction. getView keeps a recycled row only if
 * the ViewHolder in its tag matches the message's type and direction; otherwise fetView inflates
 * the right layout and caches its child views in a new holder. Send times are hidden for messages
 * less than 60 seconds after their predecessor. Tapping an image opens LookImgActivity with its
 * URL. Tapping a voice row marks it read, plays cached audio or starts a download, and rebinds the
 * visible rows.
 */
package com.valtevel.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtevel.R;
import com.valtevel.activity.LookImgActivity;
import com.valtevel.bean.ChatMessage;
import com.valtevel.bean.ChatMessage.FromToType;
import com.valtevel.bean.ChatMessage.Type;
import com.valtevel.bean.User;
import com.valtevel.task.DownVoiceTask;
import com.valtevel.utils.AppContext;
import com.valtevel.utils.DateUtil;
import com.valtevel.utils.STBusiness;
import com.nostra13.universalimageloader.core.ImageLoader;

import in.srain.cube.audio.AudioPlayWrapper;
import in.srain.cube.audio.OnAudioPlayListener;

import java.util.List;

/**
 * Every row this adapter returns carries a ViewHolder tag from fetView; getView relies on that tag
 * to decide reuse.
 */
public class ChatMsgViewListAdapter extends BaseAdapter {
	private Context context;
	private List<ChatMessage> list;
	private LayoutInflater mInflater;
	private OnItemClickListener onItemClickListener;
	private TextView leftTextView;
	private TextView rightTextView;
	private View voiceView;
	public int s;
	private User mUser;
	private boolean voiceViewBoo = true;

	public int getS() {
		return s;
	}

	public void setS(int s) {
		this.s = s;
	}

	/**
	 * Keeps the caller's list itself rather than a copy, so edits made outside show after
	 * notifyDataSetChanged.
	 */
	public ChatMsgViewListAdapter(Context context,
			List<ChatMessage> list,User mUser) {
		this.context = context;
		this.list = list;
		mInflater = LayoutInflater.from(context);
		this.mUser=mUser;
	}

	/**
	 * Replaces the list reference without notifying, so the caller must refresh the list for rows
	 * to change.
	 */
	public void setArrayList(List<ChatMessage> list) {
		this.list =list ;
	}

	public void setOnItemClickListener(final OnItemClickListener l) {
		onItemClickListener = l;
	}

	/**
	 * A null list would fail here and in every lookup, so one must be supplied before the adapter
	 * is attached.
	 */
	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	/**
	 * Position doubles as the id, so a row's id changes whenever earlier messages are added or
	 * removed.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final ChatMessage entry = list.get(position);
		final Type type = entry.getType();
		final FromToType fromToType = entry.getFromToType();
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = fetView(type, fromToType, holder, entry);
		} else {
			// The tag is reused only when its recorded type and direction match; otherwise the old
			// row lacks the needed child views and is replaced. Only types that fetView handles
			// may appear, since tmpSendTime is used next without a null check.
			holder = (ViewHolder) convertView.getTag();
			if(holder.type != type || holder.fromToType != fromToType){
				holder = new ViewHolder();
				convertView = fetView(type, fromToType, holder, entry);
			}
		}
		// tmpSendTime is set for every type that fetView builds, including system rows. A
		// MESSAGE_FILE message gets the text row.
		holder.tmpSendTime.setText(entry.getDate());
		if(position > 0){
			ChatMessage previous = list.get(position - 1);
			// The gap is measured against the immediately preceding message only. A 59-second gap
			// hides the time and a 60-second gap shows it, so steady 30-second replies show a time
			// only on the first row of the run.
			long between = DateUtil.getSystemSeconds(previous.getDate(), entry.getDate());
			if(between < 60){
				holder.tmpSendTime.setVisibility(View.GONE);
			} else {
				holder.tmpSendTime.setVisibility(View.VISIBLE);
			}
		} else {
			// Row 0 has nothing to compare with, so its time always shows.
			holder.tmpSendTime.setVisibility(View.VISIBLE);
		}
		// The voice branch compares against this to tell CHAT_FROM rows from all others.
		FromToType from = FromToType.CHAT_FROM;
		// System rows have no avatar.
		if(fromToType==FromToType.CHAT_TO && holder.tmpImageView != null){
			// CHAT_TO rows always get the fixed icon resource; other directions keep the icon
			// their layout was inflated with.
			holder.tmpImageView.setImageResource(R.drawable.iv_icon_1);
			if(mUser!=null)
			holder.tmpImageView.setImageResource(R.drawable.iv_icon_1);
			
		}

		if (type == Type.MESSAGE_TEXT) {
			// Null text becomes an empty string, and the text is set on every bind so a recycled
			// row drops its old text.
			holder.tmpContent.setText(entry.getText() != null?entry.getText():"");
			// The listener returns false, so the long click is left unconsumed.
			holder.tmpContent.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					boolean consumed = false;
					return consumed;
				}
			});
		}else if (type == Type.MESSAGE_FILE) {
			
		}else if (type == Type.MESSAGE_CAMERA) {
			// Nothing is bound when the layout had no chat_file_layout.
			if(holder.tmpFileProc != null && entry != null){
				holder.tmpFileProc.setTag(entry.getId());
				// Uses the app's plain image options from AppContext, not rounded ones.
				ImageLoader.getInstance().displayImage(entry.getSmallImgUrl(), holder.tmpFileImage,
						AppContext.getInst().getImageOption());
				if(holder.tmpFileImage != null){
					holder.tmpFileImage.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Opens the image viewer, passing the same small image URL under the
							// extra key "url".
							Intent it=new Intent(context, LookImgActivity.class);
							it.putExtra("url", entry.getSmallImgUrl());
							context.startActivity(it);	
						}
					});
					holder.tmpFileImage.setOnLongClickListener(new OnLongClickListener() {
						@Override
						public boolean onLongClick(View v) {
						    // Consuming the long click keeps it from reaching any other long-click
						    // handling.
						    return true;
						}
					});
				}
			}
		}else if(type == Type.MESSAGE_VIDEO){
			if(fromToType != from){//陌生人未读消息标记
				// The unread mark is looked up for every non-CHAT_FROM voice row on each bind; for
				// CHAT_FROM rows it stays null and the visibility checks below skip it.
				holder.voice_isread =  (TextView) convertView.findViewById(R.id.voice_isread);
				
			}
			// A read message hides its unread mark, and an unread one shows it again on a
			// recycled row.
			if(entry.isRead()&& holder.voice_isread!=null)//已读
			{
				holder.voice_isread.setVisibility(View.GONE);
			} else if(holder.voice_isread!=null)
			{
				holder.voice_isread.setVisibility(View.VISIBLE);
			}
			// Minimum width is 100 pixels plus 10 per second: 3 seconds gives 130, and 30 seconds
			// gives 400.
			holder.chat_content_layout.setMinimumWidth(entry.getVoiceTime()*10+100);
			holder.fileVoice.setText(entry.getVoiceUrl());
			// Shows the length followed by a double quote, e.g. 8 becomes 8".
			holder.voiceTime.setText(entry.getVoiceTime()+"\"");
			holder.chat_content_layout.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					// Flags are set first, so the rebind triggered at the end draws the row as
					// read.
					entry.setRead(true);
					entry.setIsPaly("1");
					AudioPlayWrapper audioPlayWrapper = AudioPlayWrapper.getInst();
					// A null cache hit starts a DownVoiceTask with the URL and "1" rather than
					// playing; otherwise the cached bytes play at once.
					byte[] tmpBytes = STBusiness.getInst().hitCache(entry.getVoiceUrl());
					if(tmpBytes == null){
						DownVoiceTask downVoiceTask = new DownVoiceTask();
						downVoiceTask.execute(entry.getVoiceUrl(), "1");
					} else {
						// Plays the full buffer with a listener whose callbacks are empty.
						audioPlayWrapper.start(tmpBytes, tmpBytes.length, new OnAudioPlayListener() {
							
							@Override
							public void onStop() {
								
							}
							
							@Override
							public void onPlay() {
								
							}
							
							@Override
							public void onDecibelsChange(double decibels, int current) {
								
							}
						});
					}
					
					// Called whether playback started or only a download was queued, so the read
					// state is redrawn either way.
					notifyDataSetChanged();
				}

			});
		} else if (type == Type.MESSAGE_SYS) {
			holder.tv_chat_sys.setText(entry.getText());
		}
		return convertView;
	}
	
	/**
	 * Reads only the bounds first, then picks a sample size of the height over 150, truncated. For
	 * example, 900 pixels gives 6 and 299 gives 1. A height below 150, or a failed bounds decode,
	 * yields 0 or less, which is raised to 1.
	 */
	private BitmapFactory.Options getBitmapOption(String imgUrl){
		BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
		bitmapOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imgUrl, bitmapOptions);
		int sampleSize = (int) (bitmapOptions.outHeight / (float) 150); 
		if(sampleSize <= 0){
			sampleSize = 1;
		}
		bitmapOptions.inPurgeable = true;
		bitmapOptions.inSampleSize = sampleSize;
		// Reset so that decoding with these options produces a bitmap instead of only its size.
		bitmapOptions.inJustDecodeBounds = false;
		return bitmapOptions;
	}
	
	/**
	 * Same calculation for a drawable resource with a target of 50: a 150-pixel resource gives 3,
	 * and one under 50 gives 1.
	 */
	private BitmapFactory.Options getBitmapOption(int resId){
		BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
		bitmapOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(context.getResources(), resId, bitmapOptions);
		int sampleSize = (int) (bitmapOptions.outHeight / (float) 50); 
		if(sampleSize <= 0){
			sampleSize = 1;
		}
		bitmapOptions.inPurgeable = true;
		bitmapOptions.inSampleSize = sampleSize;
		bitmapOptions.inJustDecodeBounds = false;
		return bitmapOptions;
	}

	/**
	 * Inflates and fills the holder for a supported type; a file message takes the text row. For
	 * any other type it returns null.
	 */
	public View fetView(Type type, FromToType fromToType, ViewHolder holder, ChatMessage entry){
		// Returned as null if the type matches none of the branches.
		View convertView = null;
		if (type == Type.MESSAGE_TEXT || type == Type.MESSAGE_FILE) {	
			if(fromToType == FromToType.CHAT_FROM){
				// Inflating with a null parent means the root's layout_ attributes are not
				// applied.
				convertView = mInflater.inflate(R.layout.chat_text_from, null);
			} else {
				convertView = mInflater.inflate(R.layout.chat_text_to, null);
			}
			holder.tmpSendTime = (TextView) convertView.findViewById(R.id.chat_sendtime);
			holder.tmpImageView =  (ImageView) convertView.findViewById(R.id.chat_usericon);
			holder.tmpContent = (TextView) convertView.findViewById(R.id.chat_content);
			// Recording type and direction lets getView decide later whether this row can be
			// reused.
			holder.type = type;
			holder.fromToType = fromToType;
			convertView.setTag(holder);
		} else if (type == Type.MESSAGE_CAMERA) {
			if(fromToType == FromToType.CHAT_FROM){
				convertView = mInflater.inflate(R.layout.chat_camera_from, null);
			} else {
				convertView = mInflater.inflate(R.layout.chat_camera_to, null);
			}
			holder.tmpImageView =  (ImageView) convertView.findViewById(R.id.chat_usericon);
			holder.tmpSendTime = (TextView) convertView.findViewById(R.id.chat_sendtime);
			holder.tmpFileImage = (ImageView) convertView.findViewById(R.id.chat_camera_iv);
			holder.tmpFileProc = (LinearLayout) convertView.findViewById(R.id.chat_file_layout);
			holder.type = type;
			holder.fromToType = fromToType;
			convertView.setTag(holder);
		} else if (type == Type.MESSAGE_VIDEO) {
			if(fromToType == FromToType.CHAT_FROM){
				convertView = mInflater.inflate(R.layout.chat_voice_from, null);
			} else {
				convertView = mInflater.inflate(R.layout.chat_voice_to, null);
				// The unread mark is looked up only for the non-CHAT_FROM voice layout.
				holder.voice_isread =  (TextView) convertView.findViewById(R.id.voice_isread);
			}
			holder.tmpSendTime = (TextView) convertView.findViewById(R.id.chat_sendtime);
			holder.tmpImageView =  (ImageView) convertView.findViewById(R.id.chat_usericon);
			holder.fileVoice = (TextView) convertView.findViewById(R.id.chat_content_voice);
			holder.voiceTime = (TextView) convertView.findViewById(R.id.voice_time);
			holder.donghua_f =  (ImageView) convertView.findViewById(R.id.donghua_f);
			holder.chat_content_layout =  (LinearLayout) convertView.findViewById(R.id.chat_content_layout);
			
			holder.type = type;
			holder.fromToType = fromToType;
			convertView.setTag(holder);
		} else if (type == Type.MESSAGE_SYS) {
			// A single layout covers both directions, yet the recorded direction still limits
			// reuse to system messages with the same direction.
			convertView = mInflater.inflate(R.layout.item_chat_sys, null);
			holder.tv_chat_sys = (TextView) convertView.findViewById(R.id.tv_chat_sys);
			holder.tmpSendTime = (TextView) convertView.findViewById(R.id.chat_sendtime);
			holder.type = type;
			holder.fromToType = fromToType;
			convertView.setTag(holder);
		}
		return convertView;
	}

	public interface OnItemClickListener {
		public void onClick(int index, View v);
	}
	
	/**
	 * Hides donghua_f and shows donghua, and updateImg2 swaps them back; the caller supplies both
	 * views since the holder only caches donghua_f.
	 */
	public void updateImg(ImageView donghua_f,ImageView donghua){
		donghua_f.setVisibility(View.GONE);
		donghua.setVisibility(View.VISIBLE);
	}
	public void updateImg2(ImageView donghua_f,ImageView donghua){
		donghua_f.setVisibility(View.VISIBLE);
		donghua.setVisibility(View.GONE);
	}
	/**
	 * Holds one row's child views plus the type and direction they were inflated for. Views
	 * missing from that layout remain null, hence the null checks during binding; the audio
	 * callbacks do nothing.
	 */
	class ViewHolder implements OnAudioPlayListener{
		public TextView tmpSendTime;
		public ImageView tmpImageView;
		public TextView tmpContent;
		public TextView tv_chat_sys;
		public ImageView tmpFileImage;
		public TextView tmpFileTip;
		public LinearLayout tmpFileProc;		
		public Type type;
		public FromToType fromToType;
		public TextView voiceTime;
		public TextView fileVoice;
		public ImageView donghua;
		public ImageView donghua_f;//图片
		public AnimationDrawable animationDrawable;
		public LinearLayout chat_content_layout;
		public TextView voice_isread;
		@Override
		public void onStop() {
		}
		@Override
		public void onPlay() {
		}
		@Override
		public void onDecibelsChange(double decibels, int current) {
		}
	}
}
