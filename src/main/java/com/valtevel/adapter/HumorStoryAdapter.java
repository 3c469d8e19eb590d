/*
 * Feeds a list of joke stories into rows that show the story text, praise and comment counts, an
 * optional audio player, and praise, collect, share and reply buttons. getView reuses rows through
 * a holder built by fetView. Each time a row is bound, getView sets new click handlers, because
 * recycling changes which story the row shows. Playback progress lives in each bean: the player's
 * callbacks write it back by index, and checkCartoom reads it when a row is bound. lastPosition
 * marks the row whose audio was tapped, so refreshAdapter can keep that bean across a reload. A
 * bean of type 1 turns its row into a footer with the total story count.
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

public class HumorStoryAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * The adapter's own list, filled by the constructor and by refreshAdapter. Later changes to
	 * the caller's list don't show until refreshAdapter is called.
	 */
	private ArrayList<HumorStoryBean> list = new ArrayList<HumorStoryBean>();
	Context context;
	/**
	 * Position whose audio button was last tapped, or -1 when nothing is playing. onStop sets it
	 * back to -1.
	 */
	private int lastPosition = -1;
    /**
     * Passed unchanged to sendPraise and sendCollect.
     */
    private int flag;
	CharSequence title;
	public HumorStoryAdapter(Context context, ArrayList<HumorStoryBean> storyList, int flag, CharSequence title) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		list.clear();
		list.addAll(storyList);
		this.flag = flag;
		this.title = title;
	}

	/**
	 * Carries playback state across a reload. If the tapped row still exists, the new bean with
	 * the same story id is swapped for the old bean itself, so the old progress and object stay in
	 * place. Only the first match is swapped. An empty storyList just empties the adapter.
	 */
	public void refreshAdapter(ArrayList<HumorStoryBean> storyList) {
		if (lastPosition > -1 && list.size() > lastPosition) {
			HumorStoryBean bean = list.get(lastPosition);
			for (int i = 0; i < storyList.size(); i++) {
				HumorStoryBean beanNew = storyList.get(i);
				if (bean.getStoryId() == beanNew.getStoryId()) {
					beanNew.setfCurProcess(bean.getfCurProcess());
					storyList.set(i, bean);
					break;
				}
			}
		}
		list.clear();
		list.addAll(storyList);
		notifyDataSetChanged();
	}

	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they shift when the list is reloaded.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder viewHolder;
		final HumorStoryBean story = list.get(position);

		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = fetView(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Type 1 marks a footer row. Both layouts live in one inflated item and visibility picks
		// one, so each branch sets both, since a recycled view may carry either state.
		if(story.getType() == 1){
			viewHolder.ll_no_more_data.setVisibility(View.VISIBLE);
			viewHolder.ll_humorstory.setVisibility(View.GONE);
			viewHolder.tv_story_count.setText("共"+STContext.getInst().story_count+"条段子");
		} else {
			viewHolder.ll_no_more_data.setVisibility(View.GONE);
			viewHolder.ll_humorstory.setVisibility(View.VISIBLE);
			// An audio length of 0 means the story has no audio, so the play button and duration
			// are hidden.
			if (story.getStoryAudioLength()==0){
				viewHolder.userVoiceBtn.setVisibility(View.GONE);
				viewHolder.voice_time.setVisibility(View.GONE);
			}else {
				viewHolder.userVoiceBtn.setVisibility(View.VISIBLE);
				viewHolder.voice_time.setVisibility(View.VISIBLE);
			}
			final int currentPosition = position;
			final AudioCircleProgress userVoiceBtn = viewHolder.userVoiceBtn;
			// Restores the button's drawn state from the progress saved in the bean, since this
			// view may last have shown another story.
			viewHolder.userVoiceBtn.checkCartoom(currentPosition, story.getfCurProcess());
			viewHolder.userVoiceBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Set before playback starts so refreshAdapter can find the bean that is
					// playing.
					lastPosition = currentPosition;
					userVoiceBtn.click(story.getStoryAudioUrl(), "", story.getStoryAudioLength(), currentPosition,story.getfCurProcess(), new OnPlayListener() {

						@Override
						public void onStart(int index) {
							// The index may be past the end if the list was reloaded shorter while
							// audio played, so each callback checks the size first.
							if (list.size() > index) {
								list.get(index).setfCurProcess(0f);
							}
						}

						@Override
						public void onStop(int index) {
							// Playback ended, so no row needs keeping on the next refresh.
							lastPosition = -1;
							if (list.size() > index) {
								list.get(index).setfCurProcess(0f);
							}
						}

						@Override
						public void onPlay(int index, float process) {
							if (list.size() > index) {
								list.get(index).setfCurProcess(process);
							}

						}
					});
				}
			});
			// Shows the length followed by a double quote and two spaces: a length of 12 shows as
			// 12" and two spaces.
			viewHolder.voice_time.setText(story.getStoryAudioLength()+"\""+"  ");
			viewHolder.content.setText(story.getStoryContent());// 段子内容
			viewHolder.userPraise.setText(story.getSupportPraise());
			viewHolder.userReply.setText(story.getSupportComment());
			// Reset to the plain icons first. The isPraise and isCollect checks below pick the
			// final icons.
			viewHolder.iv_praise.setImageResource(R.drawable.btn_praise);
			viewHolder.iv_collect.setImageResource(R.drawable.btn_collect);

			// 分享
			viewHolder.ll_user_share.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The story's support id is saved in the shared context before the popup
					// opens.
					STContext.getInst().supportId = story.getSupportId();
					new PopupWindowsShare(context, v, new PopupWindowsListener() {

						@Override
						public void onPopupClick(int num) {
							WXShareBean wx = new WXShareBean();
							wx.dataUrl = story.getStoryAudioUrl();
							wx.title = "一个段子";
							wx.message = "一个段子";
							/** 发送对象scene */
							if (num == 1) {
								wx.scene = 0;
							} else if (num == 2) {
								wx.scene = 1;
							}

							wx.id = story.getStoryId();

							// The type is 2 either way. Only the mode passed to send differs: 2
							// for text-only stories and 1 for stories with audio.
							if (story.getStoryAudioLength() == 0) {
								wx.type = 2;
								SendToWX.getInst().send(wx, 2, context);
							} else {
								wx.type = 2;
								SendToWX.getInst().send(wx, 1, context);
							}

						}
					});
				}
			});

			/** 点击回复按钮 */
			viewHolder.ll_user_reply.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Started from the application context, which is not an activity, so
					// FLAG_ACTIVITY_NEW_TASK is set below for startActivity to accept it.
					Intent intent = new Intent(AppContext.getInst(), HumorStoryDetailsActivity.class);
					int tuserId = STBusiness.getInst().getHumorStoryTuserId(list, story.getStoryId());
					intent.putExtra("supportId",story.getSupportId());
					intent.putExtra("tuserId", tuserId);
					intent.putExtra("HumorStoryBean", story);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					AppContext.getInst().startActivity(intent);

				}
			});

			// 判断是否点了赞
			if (story.getIsPraise() == 1) {
				viewHolder.iv_praise.setImageResource(R.drawable.btn_praise_selected);
			} else {
				viewHolder.iv_praise.setImageResource(R.drawable.btn_praise);
			}

			// 点赞
			viewHolder.ll_user_praise.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The icon is looked up inside the tapped layout rather than through the
					// holder.
					ImageView image = (ImageView) v.findViewById(R.id.iv_praise);
					// Only an unpraised story sends a praise, and its flag turns to 1 with it.
					// Tapping an already praised one does nothing.
					if (story.getIsPraise() == 0) {
						View view = v.findViewById(R.id.iv_praise);
						view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.dianzan_anim));
						image.setImageResource(R.drawable.btn_praise_selected);
						int tUserId = STBusiness.getInst().getHumorStoryTuserId(list, story.getStoryId());
						// The praise flag sent here is still 0, because it is set to 1 only after
						// the call.
						BusinessManager.getInst().sendPraise(story.getSupportId(), STContext.getInst().userId, story.getIsPraise(), tUserId, flag);
						story.setIsPraise(1);
					} else if (story.getIsPraise() == 1) {
					}
				}
			});

			// 判断是否点了收藏
			if (story.getIsCollect() == 1) {
				viewHolder.iv_collect.setImageResource(R.drawable.btn_collect_selected);
			} else {
				viewHolder.iv_collect.setImageResource(R.drawable.btn_collect);
			}

			viewHolder.ll_user_collect.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ImageView image = (ImageView) v.findViewById(R.id.iv_collect);
					// The icon flips locally and the request carries the state from before the
					// tap; then the bean's flag flips too, so a second tap takes it back.
					if (story.getIsCollect() == 0) {
						View view = v.findViewById(R.id.iv_collect);
						view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.dianzan_anim));
						image.setImageResource(R.drawable.btn_collect_selected);
					} else if (story.getIsCollect() == 1) {
						View view = v.findViewById(R.id.iv_collect);
						view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.dianzan_anim));
						image.setImageResource(R.drawable.btn_collect);
					}
					int tUserId = STBusiness.getInst().getHumorStoryTuserId(list, story.getStoryId());
					BusinessManager.getInst().sendCollect(story.getSupportId(), story.getIsCollect(), tUserId, flag);
					story.setIsCollect(story.getIsCollect() == 0 ? 1 : 0);
				}
			});
		}
		return convertView;
	}

	public View fetView(ViewHolder viewHolder) {
		// Inflated without a parent. The holder is stored as the view's tag so getView can fetch
		// it when the view is recycled.
		View view = mInflater.inflate(R.layout.listitem_humerstory, null);

		viewHolder.userPraise = (TextView) view.findViewById(R.id.user_praise);
		viewHolder.userReply = (TextView) view.findViewById(R.id.user_reply);
		viewHolder.voice_time = (TextView) view.findViewById(R.id.voice_time); 
		viewHolder.content = (TextView) view.findViewById(R.id.content);
		viewHolder.userVoiceBtn = (AudioCircleProgress) view.findViewById(R.id.user_voice_btn);
		viewHolder.ll_user_reply = (LinearLayout) view.findViewById(R.id.ll_user_reply);
		viewHolder.ll_user_praise = (LinearLayout) view.findViewById(R.id.ll_user_praise);
		viewHolder.ll_user_collect = (LinearLayout) view.findViewById(R.id.ll_user_collect);
		viewHolder.ll_user_share = (LinearLayout) view.findViewById(R.id.ll_user_share);
		viewHolder.ll_no_more_data = (LinearLayout) view.findViewById(R.id.ll_no_more_data);
		viewHolder.ll_humorstory = (LinearLayout) view.findViewById(R.id.ll_humorstory);
		viewHolder.tv_story_count = (TextView) view.findViewById(R.id.tv_story_count);
		viewHolder.iv_collect = (ImageView) view.findViewById(R.id.iv_collect);
		viewHolder.iv_praise = (ImageView) view.findViewById(R.id.iv_praise);
		view.setTag(viewHolder);
		return view;
	}

	/**
	 * Caches a row's child views so findViewById runs once per inflated row.
	 */
	class ViewHolder extends SocialBaseViewHolder {
		TextView content;
		ImageView iv_collect;
		ImageView iv_praise;
		LinearLayout ll_humorstory;
		LinearLayout ll_no_more_data;
		LinearLayout ll_user_collect;
		LinearLayout ll_user_praise;
		LinearLayout ll_user_reply;
		LinearLayout ll_user_share;
		TextView tv_story_count;
		TextView userPraise;
		TextView userReply;
		AudioCircleProgress userVoiceBtn;
		TextView voice_time;
	}
}
