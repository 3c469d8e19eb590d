/*
 * Binds a group chat's ChatMessage list to ListView rows, choosing a text, image, voice or system
 * layout by message type and by direction. getView reuses a recycled row only when the ViewHolder
 * in its tag was built for the same type and direction; otherwise fetView inflates a new layout
 * and caches its child views in a fresh holder. A row's send time is hidden when it comes less
 * than 60 seconds after the previous message. Tapping a voice row marks the message read, plays
 * cached bytes or starts a DownVoiceTask, then calls notifyDataSetChanged so that the visible rows
 * are bound again.
 */
package com.valtevel.adapter;

import android.content.Context;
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
 * 县群聊天适配器
 */
public class ChatGroupMsgViewListAdapter extends BaseAdapter {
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
	 * The list is held by reference, not copied, so changes the caller makes to it appear once
	 * notifyDataSetChanged runs.
	 */
	public ChatGroupMsgViewListAdapter(Context context,
			List<ChatMessage> list,User mUser) {
		this.context = context;
		this.list = list;
		mInflater = LayoutInflater.from(context);
		this.mUser=mUser;
	}

	/**
	 * Only swaps the reference; rows keep their old content until notifyDataSetChanged is called.
	 */
	public void setArrayList(List<ChatMessage> list) {
		this.list =list ;
	}

	public void setOnItemClickListener(final OnItemClickListener l) {
		onItemClickListener = l;
	}

	/**
	 * The list must be non-null from construction on, since every count and lookup goes straight
	 * to it.
	 */
	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	/**
	 * The id is just the position, so it shifts when messages are inserted above a row.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final ChatMessage entry = list.get(position);
		final Type type = entry.getType();
		final FromToType fromToType = entry.getFromToType();
		ViewHolder holder;
		// A recycled row whose holder was built for another type or direction lacks the child
		// views this message needs, so it is dropped and a new one is inflated. The message type
		// must be one that fetView builds, because the holder's tmpSendTime is used below without
		// a check.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = fetView(type, fromToType, holder, entry);
		} else {
			holder = (ViewHolder) convertView.getTag();
			if(holder.type != type || holder.fromToType != fromToType){
				holder = new ViewHolder();
				convertView = fetView(type, fromToType, holder, entry);
			}
		}
		// Every layout built by fetView sets tmpSendTime. A MESSAGE_FILE message gets the text row
		// and a MESSAGE_SYS message the system row.
		holder.tmpSendTime.setText(entry.getDate());
		if(position > 0){
			ChatMessage previous = list.get(position - 1);
			// Each message is compared only with the one right before it. A gap of 45 seconds
			// hides the time, and a gap of 60 or more shows it, so a run of messages 30 seconds
			// apart shows only the first row's time.
			long between = DateUtil.getSystemSeconds(previous.getDate(), entry.getDate());
			if(between < 60){
				holder.tmpSendTime.setVisibility(View.GONE);
			} else {
				holder.tmpSendTime.setVisibility(View.VISIBLE);
			}
		} else {
			// The first row has no predecessor and always shows its time.
			holder.tmpSendTime.setVisibility(View.VISIBLE);
		}
		// Used by the voice branch to tell CHAT_FROM rows from the rest.
		FromToType from = FromToType.CHAT_FROM;
		// System rows have no avatar.
		if(fromToType==FromToType.CHAT_TO && holder.tmpImageView != null){
			// Only CHAT_TO rows get the fixed icon resource; other rows keep the image their
			// layout inflates with.
			holder.tmpImageView.setImageResource(R.drawable.iv_icon_1);
			if(mUser!=null)
			holder.tmpImageView.setImageResource(R.drawable.iv_icon_1);
			
		}

		if (type == Type.MESSAGE_TEXT) {
			// A null text is shown as empty, and setting the text on every bind replaces whatever
			// a recycled row held.
			holder.tmpContent.setText(entry.getText() != null?entry.getText():"");
			// Returning false leaves the long click unconsumed, so it is not marked as handled
			// here.
			holder.tmpContent.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					boolean consumed = false;
					return consumed;
				}
			});
		}else if (type == Type.MESSAGE_FILE) {
			
		}else if (type == Type.MESSAGE_CAMERA) {
			// Binding needs the file layout to have been found; a layout without chat_file_layout
			// gets no image and no handlers.
			if(holder.tmpFileProc != null && entry != null){
				holder.tmpFileProc.setTag(entry.getId());
				// Loads the small image URL into the thumbnail with the rounded display options
				// that AppContext provides.
				ImageLoader.getInstance().displayImage(entry.getSmallImgUrl(), holder.tmpFileImage,
						AppContext.getInst().getImageOptionRound());
				if(holder.tmpFileImage != null){
					holder.tmpFileImage.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					});
					holder.tmpFileImage.setOnLongClickListener(new OnLongClickListener() {
						@Override
						public boolean onLongClick(View v) {
						    // Returning true consumes the long click, so no further long-click
						    // handling sees it.
						    return true;
						}
					});
				}
			}
		}else if(type == Type.MESSAGE_VIDEO){
			if(fromToType != from){//陌生人未读消息标记
				// fetView looks up the unread mark only for non-CHAT_FROM layouts, and this
				// repeats the lookup on each bind; CHAT_FROM rows keep a null mark, so the checks
				// below skip them.
				holder.voice_isread =  (TextView) convertView.findViewById(R.id.voice_isread);
				
			}
			// The unread mark is hidden once the message is read, and shown again for an unread
			// message on a recycled row.
			if(entry.isRead()&& holder.voice_isread!=null)//已读
			{
				holder.voice_isread.setVisibility(View.GONE);
			} else if(holder.voice_isread!=null)
			{
				holder.voice_isread.setVisibility(View.VISIBLE);
			}
			// The bubble grows 10 pixels per second of voice over a base of 100: a 5-second clip
			// gets at least 150 pixels, and a 20-second clip gets 300.
			holder.chat_content_layout.setMinimumWidth(entry.getVoiceTime()*10+100);
			holder.fileVoice.setText(entry.getVoiceUrl());
			// The length shows with a trailing double quote, so 12 becomes 12".
			holder.voiceTime.setText(entry.getVoiceTime()+"\"");
			holder.chat_content_layout.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					// The read and played flags are set before playback, so the
					// notifyDataSetChanged at the end binds this row again with its unread mark
					// hidden.
					entry.setRead(true);
					entry.setIsPaly("1");
					AudioPlayWrapper audioPlayWrapper = AudioPlayWrapper.getInst();
					// hitCache returns the voice bytes for this URL or null; on null, a
					// DownVoiceTask is started with the URL and "1" instead of playing now.
					byte[] tmpBytes = STBusiness.getInst().hitCache(entry.getVoiceUrl());
					if(tmpBytes == null){
						DownVoiceTask downVoiceTask = new DownVoiceTask();
						downVoiceTask.execute(entry.getVoiceUrl(), "1");
					} else {
						// The whole cached buffer is played, and the listener's callbacks do
						// nothing.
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
					
					// Runs on both paths, including when only a download was started.
					notifyDataSetChanged();
				}

			});
		} else if (type == Type.MESSAGE_SYS) {
			holder.tv_chat_sys.setText(entry.getText());
		}
		return convertView;
	}
	
	/**
	 * Sets up a two-pass decode: the first decodeFile reads only the bounds, and the sample size
	 * is the height divided by 150, truncated. A 600-pixel-high image gives 4 and a 449-pixel one
	 * gives 2. A height under 150, or a failed bounds read, gives 0 or less, which becomes 1.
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
		// Turned back off so that a decode with the returned options yields pixels, not just
		// bounds.
		bitmapOptions.inJustDecodeBounds = false;
		return bitmapOptions;
	}
	
	/**
	 * Same steps for a drawable resource, aiming at a height of 50: a 200-pixel-high resource
	 * gives 4, and anything under 50 gives 1.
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
	 * Inflates the row for a type and direction, and fills the holder; a file message takes the
	 * text row. For any other type it returns null and the holder is left empty.
	 */
	public View fetView(Type type, FromToType fromToType, ViewHolder holder, ChatMessage entry){
		// Stays null when the type matches no branch, and the holder then keeps no views.
		View convertView = null;
		if (type == Type.MESSAGE_TEXT || type == Type.MESSAGE_FILE) {	
			if(fromToType == FromToType.CHAT_FROM){
				// With a null parent, the root's layout_ attributes are ignored at inflation.
				convertView = mInflater.inflate(R.layout.chat_text_from, null);
			} else {
				convertView = mInflater.inflate(R.layout.chat_text_to, null);
			}
			holder.tmpSendTime = (TextView) convertView.findViewById(R.id.chat_sendtime);
			holder.tmpImageView =  (ImageView) convertView.findViewById(R.id.chat_usericon);
			holder.tmpContent = (TextView) convertView.findViewById(R.id.chat_content);
			// Type and direction are stored so that getView can tell whether this row may be
			// reused for a later message.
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
				// Only the CHAT_TO voice layout looks up the unread mark here.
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
			// One layout serves both directions, but the holder still records the direction, so a
			// system row is reused only for a system message with the same direction.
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
	 * Hides donghua_f and shows donghua; updateImg2 does the reverse. Callers pass both views,
	 * because the holder caches only donghua_f.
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
	 * Caches one row's child views together with the type and direction they were built for. Views
	 * that the row's layout lacks stay null, which is why binding checks some of them; the audio
	 * callbacks are empty.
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
