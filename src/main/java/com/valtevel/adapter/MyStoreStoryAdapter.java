/*
 * Feeds a list view of saved joke entries. A row shows one of two things: when the entry's store
 * type is 1, a summary line with the saved-joke count from STContext; otherwise the joke text, an
 * audio player when there is audio, and praise, comment, share and collect controls. The adapter
 * keeps its own copy of the caller's list, and fetView builds each row once and tags it with a
 * ViewHolder that getView reuses. Playback progress is kept on the beans through setfCurProcess,
 * and lastPosition records the last row whose play button was tapped so that row's progress can be
 * cleared when another row is tapped. Praise and collect taps change the bean in place, and later
 * binds draw the icons from it.
 */
package com.valtevel.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtevel.R;
import com.valtevel.activity.HumorStoryDetailsActivity;
import com.valtevel.bean.HumorStoryBean;
import com.valtevel.bean.WXShareBean;
import com.valtevel.service.BusinessManager;
import com.valtevel.utils.AppContext;
import com.valtevel.utils.STBusiness;
import com.valtevel.utils.STContext;
import com.valtevel.widgets.PopupWindowsListener;
import com.valtevel.widgets.PopupWindowsShare;
import com.valtevel.widgets.SendToWX;

import in.srain.cube.views.progress.AudioCircleProgress;
import in.srain.cube.views.progress.OnPlayListener;

import java.util.ArrayList;

/**
 * 收藏的笑话段子
 */
public class MyStoreStoryAdapter extends BaseAdapter {

	Context context;
	CharSequence title;
	private ArrayList<HumorStoryBean> list = new ArrayList<HumorStoryBean>(); // 段子的内容，包括音频地址、内容、顶、踩等。
	private LayoutInflater mInflater;// 动态加载view
	/**
	 * Index of the last row whose play button was tapped; -1 means none since creation or the last
	 * refresh.
	 */
	private int lastPosition = -1;
	/**
	 * Passed unchanged to sendPraise and sendCollect on every tap.
	 */
	private int flag;

	/**
	 * Copies only the references, so later additions or removals in storyList are not seen until
	 * refreshAdapter; the beans themselves are shared.
	 */
	public MyStoreStoryAdapter(Context context, ArrayList<HumorStoryBean> storyList, int flag, CharSequence title) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		list.clear();
		list.addAll(storyList);
		this.flag = flag;
		this.title = title;
	}

	/**
	 * 刷新段子数据
	 */
	public void refreshAdapter(ArrayList<HumorStoryBean> storyList) {
		list.clear();
		list.addAll(storyList);
		// The old index refers to the old list, so it is cleared to stop a later tap from
		// resetting progress on an unrelated row.
		lastPosition = -1;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		return this.list.get(position);
	}

	/**
	 * The position is the id, so ids shift whenever the list is refreshed.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final HumorStoryBean story = this.list.get(position);
		ViewHolder viewHolder;
		// A new row comes from fetView, which sets the tag that the else branch casts back;
		// convertView must be a row this adapter inflated.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = fetView(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Store type 1 is the summary row: it shows the collected-joke count and binds no
		// listeners.
		if (story.getStore_type() == 1) {
			viewHolder.ll_no_more_data.setVisibility(View.VISIBLE);
			viewHolder.ll_humorstory.setVisibility(View.GONE);
			viewHolder.tv_story_count.setText("共收藏"
					+ STContext.getInst().store_story_count + "个段子");
		} else {
			viewHolder.ll_no_more_data.setVisibility(View.GONE);
			viewHolder.ll_humorstory.setVisibility(View.VISIBLE);

		// An audio length of 0 means a text-only joke, so the play button and the length label are
		// hidden.
		if (story.getStoryAudioLength() == 0) {
			viewHolder.userVoiceBtn.setVisibility(View.GONE);
			viewHolder.voice_time.setVisibility(View.GONE);
		} else {
			// 复用的view可能被隐藏过
			viewHolder.userVoiceBtn.setVisibility(View.VISIBLE);
			viewHolder.voice_time.setVisibility(View.VISIBLE);
		}
		// 音频文件
		final AudioCircleProgress acp = viewHolder.userVoiceBtn;

			// On every bind, the progress widget receives this row's position and the progress
			// saved on its bean.
			acp.checkCartoom(position, story.getfCurProcess());
			viewHolder.userVoiceBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clears progress on the previously tapped row before tapping this one.
					// Example: lastPosition is 2 and row 5 is tapped, so list item 2 is set to 0
					// and lastPosition becomes 5. The bounds check covers -1 and a list that has
					// shrunk.
					if (lastPosition >= 0 && list.size() > lastPosition) {
						list.get(lastPosition).setfCurProcess(0);
					}
					lastPosition = position;
					acp.click(story.getStoryAudioUrl(), "", story.getStoryAudioLength(),
							position, story.getfCurProcess(),
							new OnPlayListener() {
								@Override
								public void onStart(int localPosition) {
									if (list.size() > localPosition) {
										list.get(localPosition).setfCurProcess(0);
									}
								}
								@Override
								public void onStop(int localPosition) {
									if (list.size() > localPosition) {
										list.get(localPosition).setfCurProcess(0);
									}
								}
								@Override
								public void onPlay(int localPosition, float progress) {
									if (list.size() > localPosition) {
										list.get(localPosition).setfCurProcess(progress);
									}
								}
							});
				}
			});

			// The length is shown in seconds, followed by a double-quote mark and two spaces; a
			// length of 12 reads 12" and then the spaces.
			viewHolder.voice_time.setText(String.valueOf(story.getStoryAudioLength()) + "\"" + "  ");// 秒
			viewHolder.content.setText(story.getStoryContent());
			viewHolder.userPraise.setText(story.getSupportPraise());
			viewHolder.userReply.setText(story.getSupportComment());

			//初始化赞和收藏btn背景图
			viewHolder.iv_praise.setImageResource(R.drawable.btn_praise);
			viewHolder.iv_collect.setImageResource(R.drawable.btn_collect);

			// 分享的功能
			viewHolder.ll_user_share.setOnClickListener(new android.view.View.OnClickListener() {
				public void onClick(View v) {
					// Each share tap overwrites the shared STContext.supportId with this story's
					// support id.
					STContext.getInst().supportId = story.getSupportId();
					new PopupWindowsShare(context, v, new PopupWindowsListener() {
						// 这里实现分享的功能
						public void onPopupClick(int num) {
							WXShareBean share = new WXShareBean();
							// The audio URL is sent as dataUrl even for a text-only joke, and the
							// title and message are a fixed phrase rather than the joke text.
							share.dataUrl = story.getStoryAudioUrl();
							share.title = "一个段子";
							share.message = "一个段子";
							// Popup choice 1 maps to scene 0 and choice 2 to scene 1; any other
							// choice leaves scene as WXShareBean constructs it.
							if (num == 1) {
								share.scene = 0;
							} else if (num == 2) {
								share.scene = 1;
							}
							share.id = story.getStoryId();
							// A zero audio length sends the share as type 2 with send mode 2;
							// otherwise it goes as type 3 with send mode 1.
							if (story.getStoryAudioLength() == 0) {
								//分享纯文本
								share.type = 2;
								SendToWX.getInst().send(share, 2, context);
							} else {
								//分享音频
								share.type = 3;
								SendToWX.getInst().send(share, 1, context);
							}
						}
					});
				}
			});
			// 点击评论
			viewHolder.ll_user_reply.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					Intent intent = new Intent(AppContext.getInst(), HumorStoryDetailsActivity.class);
					// The tuserId is looked up by story id across the whole list, then sent with
					// the support id and the bean itself as extras. FLAG_ACTIVITY_NEW_TASK is
					// required because the start uses the application context.
					int tuserId = STBusiness.getInst().getHumorStoryTuserId(list, story.getStoryId());
					intent.putExtra("supportId", story.getSupportId());
					intent.putExtra("tuserId", tuserId);
					intent.putExtra("HumorStoryBean", story);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); //设置启动模式
					AppContext.getInst().startActivity(intent);
				}
			});

			if (story.getIsPraise() == 1) {
				// 已经赞过变状态
				viewHolder.iv_praise
						.setImageResource(R.drawable.btn_praise_selected);
			} else {
				viewHolder.iv_praise.setImageResource(R.drawable.btn_praise);
			}
			//赞
			viewHolder.ll_user_praise.setOnClickListener(new android.view.View.OnClickListener() {
				public void onClick(View v) {
					ImageView image = (ImageView) v.findViewById(R.id.iv_praise);
					// Praise only goes from 0 to selected; the value before the click is what gets
					// sent, then the story turns to 1 so a second tap sends nothing.
					if (story.getIsPraise() == 0) {
						v.findViewById(R.id.iv_praise).startAnimation(
								AnimationUtils.loadAnimation(context,
										R.anim.dianzan_anim));
						image.setImageResource(R.drawable.btn_praise_selected);//已赞
						int tUserId = STBusiness.getInst().getHumorStoryTuserId(list, story.getStoryId());
						BusinessManager.getInst().sendPraise(story.getSupportId(), STContext.getInst().userId, story.getIsPraise(), tUserId, flag);
						story.setIsPraise(1);
					} else if (story.getIsPraise() == 1) {
						// 已经赞过,不能再赞了
					}
				}
			});


			if (story.getIsCollect() == 1) {
				// 已经收藏过变状态
				viewHolder.iv_collect.setImageResource(R.drawable.btn_collect_selected);
			} else {
				viewHolder.iv_collect.setImageResource(R.drawable.btn_collect);
			}
			//收藏
			viewHolder.ll_user_collect.setOnClickListener(new android.view.View.OnClickListener() {
				public void onClick(View v) {
					ImageView image = (ImageView) v.findViewById(R.id.iv_collect);
					// Collect toggles the icon both ways and always sends the state from before
					// the click; then the story flips too, so a second tap toggles back.
					if (story.getIsCollect() == 0) {
						v.findViewById(R.id.iv_collect).startAnimation(AnimationUtils.loadAnimation(context, R.anim.dianzan_anim));
						image.setImageResource(R.drawable.btn_collect_selected);//已收藏
						
					} else if (story.getIsCollect() == 1) {
						v.findViewById(R.id.iv_collect).startAnimation(AnimationUtils.loadAnimation(context, R.anim.dianzan_anim));
						image.setImageResource(R.drawable.btn_collect);//未收藏
					}
					// Looked up again on every tap by story id across the whole list.
					int tUserId = STBusiness.getInst().getHumorStoryTuserId(list, story.getStoryId());
					BusinessManager.getInst().sendCollect(story.getSupportId(), story.getIsCollect(), tUserId, flag);
					story.setIsCollect(story.getIsCollect() == 0 ? 1 : 0);
				}
			});


		}

		return convertView;
	}

	/**
	 * 缓存view
	 */
	
	class ViewHolder extends SocialBaseViewHolder {
		TextView content;//段子内容
		AudioCircleProgress userVoiceBtn; // 播放语音的按钮
		TextView voice_time;//音频长度
		TextView userPraise, userReply;//赞,评论数

		LinearLayout ll_user_praise, ll_user_collect, ll_user_reply,
				ll_user_share; // 赞,收藏,评论,分享按钮
		/**
		 * getView shows ll_no_more_data for the summary row and ll_humorstory for a joke row,
		 * never both.
		 */
		LinearLayout ll_no_more_data,ll_humorstory;
		ImageView iv_collect,iv_praise;
		TextView tv_story_count;
	}



	/**
	 * 加载view
	 */
	public View fetView(ViewHolder viewHolder) {
		// Inflates the row once and caches every child the bind step touches, including the audio
		// progress widget.
		View view = mInflater.inflate(R.layout.listitem_humerstory, null);
		viewHolder.userPraise = (TextView) view.findViewById(R.id.user_praise); // 赞数
		viewHolder.userReply = (TextView) view.findViewById(R.id.user_reply);// 评论数
		viewHolder.voice_time = (TextView) view.findViewById(R.id.voice_time);
		viewHolder.content = (TextView) view.findViewById(R.id.content);

		viewHolder.userVoiceBtn = (AudioCircleProgress) view
				.findViewById(R.id.user_voice_btn);
		viewHolder.ll_user_reply = (LinearLayout) view
				.findViewById(R.id.ll_user_reply);
		viewHolder.ll_user_praise = (LinearLayout) view
				.findViewById(R.id.ll_user_praise);
		viewHolder.ll_user_collect = (LinearLayout) view
				.findViewById(R.id.ll_user_collect);
		viewHolder.ll_user_share = (LinearLayout) view
				.findViewById(R.id.ll_user_share);
		viewHolder.ll_no_more_data = (LinearLayout) view
				.findViewById(R.id.ll_no_more_data);
		viewHolder.ll_humorstory = (LinearLayout) view
				.findViewById(R.id.ll_humorstory);
		viewHolder.tv_story_count = (TextView) view
				.findViewById(R.id.tv_story_count);

		viewHolder.iv_collect = (ImageView) view.findViewById(R.id.iv_collect);
		viewHolder.iv_praise = (ImageView) view.findViewById(R.id.iv_praise);


		// getView depends on this tag to get the holder back from a recycled convertView.
		view.setTag(viewHolder);
		return view;
	}

}
