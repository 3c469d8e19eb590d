/*
 * Shows one text or audio humor story passed in the launching Intent, with praise and reply
 * counts, an optional play button, and a paged comment list filled from EventBus replies to
 * BusinessManager requests. onCreate binds the views, requests the first comment page, and wires
 * the audio, praise, collect, share and pull-up handlers. The CommentChangeEvent handler appends
 * pages to pList, which the CommentAdapter shares. checkLastItem lets a pull send a request only
 * after a reply or a NetWorkLastEvent. Local praise and collect state changes only through
 * HumorStoryUpdateEvent.
 */
package com.valtevel.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valtevel.R;
import com.valtevel.adapter.CommentAdapter;
import com.valtevel.bean.CommentBean;
import com.valtevel.bean.HumorStoryBean;
import com.valtevel.bean.WXShareBean;
import com.valtevel.bean.event.CommentChangeEvent;
import com.valtevel.bean.event.HumorStoryUpdateEvent;
import com.valtevel.bean.event.NetWorkLastEvent;
import com.valtevel.service.BusinessManager;
import com.valtevel.utils.STContext;
import com.valtevel.widgets.MyListView;
import com.valtevel.widgets.PopupWindowsListener;
import com.valtevel.widgets.PopupWindowsShare;
import com.valtevel.widgets.SendToWX;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.progress.AudioCircleProgress;

import java.util.ArrayList;

public class HumorStoryDetailsActivity extends InputBaseFragmentActivity {
	/**
	 * Read from the "tuserId" extra (0 when absent) and passed to sendPraise and sendCollect.
	 */
	private int tuserId = 0;
	/**
	 * Paging gate: the pull listener clears it after sending, and the comment and NetWorkLastEvent
	 * handlers set it again.
	 */
	public boolean checkLastItem = true;
	private TextView userPraise, userReply, content, voice_time; // 点赞、评论、内容、时间
	private AudioCircleProgress userVoiceBtn, user_voice_btn;
	ImageView iv_praise, iv_collect;
	private LinearLayout ll_user_praise, ll_user_reply, ll_user_collect,
			ll_user_share;

	public void onEventMainThread(NetWorkLastEvent event) {
		this.checkLastItem = true;
	}

	/**
	 * Reopens paging on every reply. An empty page only ends the refresh. Otherwise the optional
	 * pp5Flag reset clears pList once, and a type 2 reply raises the reply label by one, e.g. "7"
	 * becomes "8", and scrolls to the bottom after layout. The page is then appended and shown.
	 */
	public void onEventMainThread(CommentChangeEvent event) {
		this.checkLastItem = true;
		if (event.commentList.size() == 0) {
			scro.onRefreshComplete();
		} else {
			if (STContext.getInst().pp5Flag) {
				pList.clear();
				STContext.getInst().pp5Flag = false;
			}
			scro.onRefreshComplete();
			if (event.type == 2) { // 评论
				userReply.setText((Integer.parseInt(userReply.getText().toString()) + 1)
						+ "");
				scro.post(new Runnable() {
					@Override
					public void run() {
						scro.getRefreshableView().fullScroll(
								ScrollView.FOCUS_DOWN);
					}
				});
			}
			pList.addAll(event.commentList);
			updateAdapter();
			onRefresh();
		}
	}

	@Override
	public void onRefresh() {
		// Also ends the pull animation, then hands the whole pList to the adapter.
		scro.onRefreshComplete();
		pAdapter.refreshAdapter(pList);
	}

	MyListView listView;
	CommentAdapter pAdapter;
	/**
	 * The adapter holds this same list. The last element supplies the paging cursor.
	 */
	ArrayList<CommentBean> pList = new ArrayList<CommentBean>();
	private HumorStoryBean story = null;

	/**
	 * isCollect -1 marks the story praised and adds one praise; 0 marks it collected and adds one;
	 * 1 unmarks it and subtracts one, e.g. "2" becomes "1". Counts are strings parsed on each
	 * change. The praise label is redrawn for every event, including events for other stories.
	 */
	public void onEventMainThread(HumorStoryUpdateEvent event) {
		if (story.getSupportId() == event.supportId) {
			if (event.isCollect == -1) {
				story.setIsPraise(1);
				story.setSupportPraise((Integer.parseInt(story
						.getSupportPraise()) + 1) + "");
			} else if (event.isCollect == 0) {
				story.setIsCollect(1);
				story.setSupportCollect((Integer.parseInt(story
						.getSupportCollect()) + 1) + "");
			} else if (event.isCollect == 1) {
				story.setIsCollect(0);
				story.setSupportCollect((Integer.parseInt(story
						.getSupportCollect()) - 1) + "");
			}
		}
		userPraise.setText(story.getSupportPraise());
	}

	PullToRefreshScrollView scro;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers before the first request so that the reply posted to the bus reaches this
		// subscriber. The first page is 10 comments from cursor 0, using the "supportId" extra.
		EventBus.getDefault().register(this);
		BusinessManager.getInst().sendCommentList(
				getIntent().getIntExtra("supportId", 0), 10, 0);
		setContentView(R.layout.activity_humor_story_details);
		initActionBar(getWindow().getDecorView(), "段子",
				R.drawable.default_btn_back_style, -1, -1);
		initInputArea();
		this.tuserId = this.getIntent().getIntExtra("tuserId", 0);
		// story must be present under "HumorStoryBean"; every handler dereferences it.
		story = (HumorStoryBean) this.getIntent().getSerializableExtra(
				"HumorStoryBean");
		content = (TextView) findViewById(R.id.content);
		content.setText(story.getStoryContent());
		userPraise = (TextView) findViewById(R.id.user_praise);
		userReply = (TextView) findViewById(R.id.user_reply);
		voice_time = (TextView) findViewById(R.id.voice_time);// 显示时间
		content = (TextView) findViewById(R.id.content);
		userVoiceBtn = (AudioCircleProgress) findViewById(R.id.user_voice_btn);
		ll_user_reply = (LinearLayout) findViewById(R.id.ll_user_reply);
		ll_user_praise = (LinearLayout) findViewById(R.id.ll_user_praise);
		ll_user_collect = (LinearLayout) findViewById(R.id.ll_user_collect);
		ll_user_share = (LinearLayout) findViewById(R.id.ll_user_share);
		iv_collect = (ImageView) findViewById(R.id.iv_collect);
		iv_praise = (ImageView) findViewById(R.id.iv_praise);

		// 语音或者文字
		if (story.getStoryAudioLength() == 0) {
			voice_time.setVisibility(View.GONE);
			userVoiceBtn.setVisibility(View.GONE);

		} else {
			// A 12-second story shows 12 followed by a double-quote mark and two spaces. The
			// button is copied into a final local so the anonymous listener can capture it.
			voice_time
					.setText(String.valueOf(story.getStoryAudioLength()) + '"'
							+ "  ");
			final AudioCircleProgress acp = userVoiceBtn;
			userVoiceBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					acp.click(story.getStoryAudioUrl(), "",
							story.getStoryAudioLength(), 0, 0, null);

				}
			});

		}

		content.setText(story.getStoryContent());
		userPraise.setText(story.getSupportPraise());
		userReply.setText(story.getSupportComment());

		scro = (PullToRefreshScrollView) findViewById(R.id.scro);
		// Pulls only from the bottom edge to load the next page.
		scro.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		scro.getLoadingLayoutProxy(false, true).setPullLabel(
				getString(R.string.pull_to_load));
		scro.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				getString(R.string.loading));
		scro.getLoadingLayoutProxy(false, true).setReleaseLabel(
				getString(R.string.release_to_load));
		scro.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// The cursor is the last comment's id, or 0 when empty. For example, a list ending
				// at id 31 calls sendCommentList(supportId, 10, 31). The gate then stays closed
				// until a reply or a NetWorkLastEvent arrives.
				int commentId = 0;
				if (pList.size() != 0) {
					commentId = pList.get(pList.size() - 1).getCommentId();
				}
				if (checkLastItem) {
					BusinessManager.getInst().sendCommentList(
							story.getSupportId(), 10, commentId);
					checkLastItem = false;
				}
			}
		});
		listView = (MyListView) findViewById(R.id.particulars_listView);
		pAdapter = new CommentAdapter(HumorStoryDetailsActivity.this, pList);
		listView.setAdapter(pAdapter);
		// 点赞的事件
		mAnimation = AnimationUtils.loadAnimation(this, R.anim.dianzan_anim);
		// Icons start unselected and switch only for flag value 1.
		if (story.getIsPraise() == 1) {
			iv_praise.setImageResource(R.drawable.btn_praise_selected);
		}
		if (story.getIsCollect() == 1) {
			iv_collect.setImageResource(R.drawable.btn_collect_selected);
		}
		ll_user_praise.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ImageView image = (ImageView) v.findViewById(R.id.iv_praise);
				// Only an unpraised story sends a request, with flag 0. isPraise is set later by
				// the update event handler.
				if (story.getIsPraise() == 0) {// 尚未点赞
					v.findViewById(R.id.iv_praise).startAnimation(mAnimation);
					image.setImageResource(R.drawable.btn_praise_selected);
					BusinessManager.getInst().sendPraise(story.getSupportId(),
							STContext.getInst().userId, story.getIsPraise(),
							tuserId, 8);
				} else if (story.getIsPraise() == 1) {
				}
			}
		});
		ll_user_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stores the supportId in STContext before the popup opens.
				STContext.getInst().supportId = story.getSupportId();
				new PopupWindowsShare(HumorStoryDetailsActivity.this, v,
						new PopupWindowsListener() {
							@Override
							public void onPopupClick(int num) {
								WXShareBean wx = new WXShareBean();
								// dataUrl takes the audio URL even for text stories. Choices other
								// than 1 or 2 leave scene at WXShareBean's default.
								wx.dataUrl = story.getStoryAudioUrl();
								wx.title = "一个段子";
								wx.message = "一个段子";
								// 0: chat session, 1: timeline
								if (num == 1) {
									wx.scene = 0;
								} else if (num == 2) {
									wx.scene = 1;
								}
								wx.id = story.getStoryId();
								// 语音或文字
								if (story.getStoryAudioLength() == 0) {
									wx.type = 2;
									SendToWX.getInst().send(wx, 2,
											HumorStoryDetailsActivity.this);
								} else {
									wx.type = 2;
									SendToWX.getInst().send(wx, 1,
											HumorStoryDetailsActivity.this);
								}
							}
						});
			}
		});
		// 收藏的事件
		ll_user_collect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ImageView image = (ImageView) v.findViewById(R.id.iv_collect);
				if (story.getIsCollect() == 0) {
					v.findViewById(R.id.iv_collect).startAnimation(mAnimation);
					image.setImageResource(R.drawable.btn_collect_selected);
				} else if (story.getIsCollect() == 1) {
					v.findViewById(R.id.iv_collect).startAnimation(mAnimation);
					image.setImageResource(R.drawable.btn_collect);

				}
				// The icon flips at once, but the request carries the unchanged flag. The model
				// flips when the matching update event arrives.
				BusinessManager.getInst().sendCollect(story.getSupportId(),
						story.getIsCollect(), tuserId,
						8);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops bus events from reaching this finished activity.
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onLeftButtonClick() {
		finish();
	}

	Animation mAnimation = null;

	@Override
	public void onRight1ButtonClick() {

	}

	@Override
	public void onRight2ButtonClick() {
	}

	@Override
	public void send(String text) {
		// Unlike the picture screen, the user id is parsed from the user object's string id.
		BusinessManager.getInst().sendComment(
				story.getSupportId(),
				Integer.parseInt(STContext.getInst().user.getUserId()), "",
				"", text);
	}

	public void updateAdapter() {
		// Calls the inherited updateEdit, then hides the soft keyboard when the decor view exists.
		// peekDecorView returns null before the decor is created.
		updateEdit();
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
