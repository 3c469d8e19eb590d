/*
 * Shows one dialect post, passed in the launching intent as a serializable extra, with its author,
 * audio clip, counters and a paged comment list under it. onCreate asks for the first ten comments
 * by the intent's supportId, fills the header views from the bean, and wires praise, collect,
 * share and pull-up loading. Results come back through EventBus on the main thread:
 * CommentChangeEvent adds comments and refreshes the adapter, DialectUpdateEvent adjusts the
 * bean's praise and collect state, and NetWorkLastEvent reopens paging. The checkLastItem flag is
 * shared by the pull listener and these handlers, so a new page is requested only after the last
 * one has answered.
 */
package com.valtevel.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valtevel.R;
import com.valtevel.adapter.CommentAdapter;
import com.valtevel.bean.CommentBean;
import com.valtevel.bean.DialectBean;
import com.valtevel.bean.WXShareBean;
import com.valtevel.bean.event.CommentChangeEvent;
import com.valtevel.bean.event.DialectUpdateEvent;
import com.valtevel.bean.event.NetWorkLastEvent;
import com.valtevel.service.BusinessManager;
import com.valtevel.utils.AppContext;
import com.valtevel.utils.DateUtil;
import com.valtevel.utils.STBusiness;
import com.valtevel.utils.STContext;
import com.valtevel.widgets.MyListView;
import com.valtevel.widgets.PopupWindowsListener;
import com.valtevel.widgets.PopupWindowsShare;
import com.valtevel.widgets.SendToWX;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.progress.AudioCircleProgress;

import java.util.ArrayList;

/**
 * 说说详情
 */
public class DialectDetailsActivity extends InputBaseFragmentActivity {
	private IWXAPI api;
	private CheckBox isTimelineCb;

	MyListView listView;
	private ImageView iv_user_image;
	private AudioCircleProgress userVoiceBtn;
	private TextView tv_username;
	private TextView tv_useraddress;
	private TextView tv_userage;
	private TextView userMessage, user_message;
	private TextView userPraise;//支持的个数
	private TextView userReply;//评论的个数
	private TextView voiceTime;
	private TextView tv_dialect_audiodesc;
	private ImageView sex;
	// 时间，点赞，收藏，回复，分享
	private TextView messageTime;
	private LinearLayout ll_user_praise, ll_user_collect, ll_user_reply, ll_user_share;
	private ImageView iv_praise, iv_collect;
	
	/**
	 * Gate for comment paging: the pull listener sends a request only while this is true and then
	 * clears it. Every CommentChangeEvent or NetWorkLastEvent sets it back, so an empty or failed
	 * load still lets the next pull through.
	 */
	public boolean checkLastItem = true;
	/**
	 * Comments loaded so far, in arrival order. The adapter is built on this same list, and the
	 * last element's commentId is the cursor for the next page.
	 */
	ArrayList<CommentBean> commentList = new ArrayList<CommentBean>();
	CommentAdapter pAdapter;
	
	PullToRefreshScrollView scro;
	private DialectBean dialect = null;
	Animation mAnimation = null;

	/**
	 * Only reopens paging; the pull spinner is not stopped here.
	 */
	public void onEventMainThread(NetWorkLastEvent netWorkLast) {
		checkLastItem = true;
	}
	
	/**
	 * An empty batch only stops the spinner and leaves the list alone. For a non-empty batch, a
	 * set pp5Flag in STContext clears the list first and is then reset, so that batch replaces the
	 * comments instead of adding to them.
	 */
	public void onEventMainThread(CommentChangeEvent commentChange) {
		checkLastItem = true;
		if(commentChange.commentList.size()==0){
			scro.onRefreshComplete();
		}else {
			if(STContext.getInst().pp5Flag){
				commentList.clear();
				STContext.getInst().pp5Flag = false;
			}
			scro.onRefreshComplete();
			commentList.addAll(commentChange.commentList);
			if(commentChange.type == 2){
				// The reply counter lives only as label text, so it is parsed back and raised by
				// one, e.g. "7" becomes "8"; the label must hold a plain integer.
				userReply.setText(String.valueOf(Integer.parseInt(userReply.getText().toString())+1));
				// Posting the scroll delays it until the new rows are laid out, so fullScroll
				// reaches the real bottom.
				scro.post(new Runnable() {
					public void run() {
						scro.getRefreshableView().fullScroll(ScrollView.FOCUS_DOWN);
					}
				});
			}
			// Resets the input area and hides the keyboard before the adapter is refreshed.
			updateCommentsAdapter();
			onRefresh();
		}
	}
	
	/**
	 * Hands the current commentList to the adapter; called after each non-empty batch.
	 */
	@Override
	public void onRefresh() {
		pAdapter.refreshAdapter(commentList);
	}

	/**
	 * Applies a result only when its supportId matches this post. isCollect -1 marks praised and
	 * adds one to the praise count, 0 marks collected and adds one, and 1 clears collected and
	 * subtracts one. Counts are kept as strings, e.g. a collect count of "12" with isCollect 1
	 * becomes "11". Only the praise label is rewritten, and that happens whether or not the ids
	 * match.
	 */
	public void onEventMainThread(DialectUpdateEvent event) {
		// 更新点赞和收藏按钮的状态
		if(dialect.getSupportId() == event.supportId){
			if (event.isCollect == -1) {
				dialect.setIsPraise(1);
				dialect.setSupportPraise(String.valueOf(Integer.parseInt(dialect.getSupportPraise()) + 1));
			} else if (event.isCollect == 0) {
				dialect.setIsCollect(1);
				dialect.setSupportCollect(String.valueOf(Integer.parseInt(dialect.getSupportCollect()) + 1));
			} else if(event.isCollect == 1){
				dialect.setIsCollect(0);
				dialect.setSupportCollect(String.valueOf(Integer.parseInt(dialect.getSupportCollect()) - 1));
			}
		}
			userPraise.setText(dialect.getSupportPraise());
	}

	/**
	 * The first comment page is requested before the content view exists, with the intent's
	 * supportId (0 if absent), page size 10 and cursor 0; later pages use the bean's supportId and
	 * the last loaded commentId.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		// 获取评论列表
		BusinessManager.getInst().sendCommentList(getIntent().getIntExtra("supportId", 0), 10,0);
		// Every later view setup reads this bean, so the intent must carry it.
		dialect = (DialectBean) this.getIntent().getSerializableExtra("dialect");
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		setContentView(R.layout.activity_dialect_details);
		initActionBar(getWindow().getDecorView(), "详情", R.drawable.default_btn_back_style, -1, -1);
		initInputArea();

		iv_user_image = (ImageView) findViewById(R.id.iv_user_image);
		userVoiceBtn = (AudioCircleProgress) findViewById(R.id.user_voice_btn);
		tv_username = (TextView) findViewById(R.id.tv_username);
		tv_useraddress = (TextView) findViewById(R.id.tv_useraddress);
		tv_userage = (TextView) findViewById(R.id.tv_userage);
		userMessage = (TextView) findViewById(R.id.user_message);
		userPraise = (TextView) findViewById(R.id.user_praise);
		userReply = (TextView) findViewById(R.id.user_reply);
		voiceTime = (TextView) findViewById(R.id.voice_time);
		tv_dialect_audiodesc = (TextView) findViewById(R.id.tv_dialect_audiodesc);
		
		sex = (ImageView) findViewById(R.id.iv_sex);
		messageTime = (TextView) findViewById(R.id.user_message_time);
		ll_user_praise = (LinearLayout) findViewById(R.id.ll_user_praise);
		ll_user_collect = (LinearLayout) findViewById(R.id.ll_user_collect);
		ll_user_reply = (LinearLayout) findViewById(R.id.ll_user_reply);
		ll_user_share = (LinearLayout) findViewById(R.id.ll_user_share);
		iv_praise = (ImageView) findViewById(R.id.iv_praise);
		iv_collect = (ImageView) findViewById(R.id.iv_collect);

		// The description appears only when it is non-null and non-empty. It is rendered from HTML
		// and scrolls inside its own box.
		if (dialect.getDialectAudioDesc() != null && !"".equals(dialect.getDialectAudioDesc())) {
			tv_dialect_audiodesc.setVisibility(View.VISIBLE);
			tv_dialect_audiodesc.setMovementMethod(ScrollingMovementMethod.getInstance());  
			tv_dialect_audiodesc.setVerticalScrollBarEnabled(true);

			tv_dialect_audiodesc.setMovementMethod(ScrollingMovementMethod.getInstance());  
			tv_dialect_audiodesc.setSelected(true);
			// 让描述文本自己处理滑动，不被外层滚动视图拦截
			tv_dialect_audiodesc.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					// Telling the parent not to intercept lets the outer scroll view leave the
					// drag alone. Returning false still passes the event on to the TextView's
					// scrolling movement method.
					v.getParent().requestDisallowInterceptTouchEvent(true);
					return false;
				}
			});
			tv_dialect_audiodesc.setText(Html.fromHtml(dialect.getDialectAudioDesc()));
		} else {
			tv_dialect_audiodesc.setVisibility(View.GONE);
		}
		mAnimation = AnimationUtils.loadAnimation(this,R.anim.dianzan_anim);
		// 设置值
		if("0".equals(dialect.getDialectAudioLength())){
			voiceTime.setText("<1\"  ");
		}else{
			voiceTime.setText(dialect.getDialectAudioLength() + "\"  ");
		}
		final AudioCircleProgress acp = userVoiceBtn;
		userVoiceBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The length string is parsed to an int here on each click, so it must be numeric.
				acp.click(dialect.getDialectAudioUrl(), "", Integer.parseInt(dialect.getDialectAudioLength()), 0, 0.0F, null);
			}
		});
		ImageLoader.getInstance().displayImage(dialect.getUserImageUrl(),iv_user_image, AppContext.getInst().getImageOptionRound());
		// Name truncation depends on the width held in STContext. Below 500, names over 4
		// characters keep 3 plus "..", e.g. "ABCDE" shows "ABC.."; otherwise names over 6
		// characters keep 5.
		if (STContext.getInst().width < 500) {
			if (dialect.getUserName().length() > 4) {
				tv_username.setText(dialect.getUserName().substring(0, 3) + "..");
			} else {
				tv_username.setText(dialect.getUserName());
			}
		}else{
			if (dialect.getUserName().length() > 6) {
				tv_username.setText(dialect.getUserName().substring(0, 5) + "..");
			} else {
				tv_username.setText(dialect.getUserName());
			}
		}
		// Region names longer than 3 characters keep the first 3 plus "..".
		if (dialect.getRegionName().length() > 3) {
			tv_useraddress.setText(dialect.getRegionName().substring(0, 3) + "..");
		} else {
			tv_useraddress.setText(dialect.getRegionName());
		}
		tv_userage.setText(dialect.getUserAge() + "");
		userMessage.setText(dialect.getDialectContent());
		userPraise.setText(dialect.getSupportPraise());
		userReply.setText(dialect.getSupportComment());
		messageTime.setText(DateUtil.getShowByTime(dialect.getUTime()));
		// Sex 1 gets the male icon; any other value gets the female one.
		if (dialect.getUserSex() == 1) {
			sex.setImageResource(R.drawable.iv_sex_male);
		} else {
			sex.setImageResource(R.drawable.iv_sex_female);
		}

		// Only the selected states are set here; unselected praise and collect keep the layout's
		// default icons.
		if (dialect.getIsPraise() == 1) {
			iv_praise.setImageResource(R.drawable.btn_praise_selected);
		}
		if (dialect.getIsCollect() == 1) {
			iv_collect.setImageResource(R.drawable.btn_collect_selected);
		}

		// 赞
		ll_user_praise.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Praise only goes one way: it is sent only while isPraise is 0. The icon changes
				// at once, but the bean's flag and count are left to the DialectUpdateEvent
				// handler.
				if (dialect.getIsPraise() == 0) {
					iv_praise.startAnimation(mAnimation);
					iv_praise.setImageResource(R.drawable.btn_praise_selected);
					BusinessManager.getInst().sendPraise(dialect.getSupportId(),
							STContext.getInst().userId, dialect.getIsPraise(), dialect.getUserId(), 4);
				}
			}
		});

		// 分享
		ll_user_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sharing runs only when a share URL template is set. "#type#" becomes "3" and
				// "#id#" becomes the dialect id, e.g. an id of 42 fills in 42.
				if(STContext.getInst().shareUrl!=null&&!"".equals(STContext.getInst().shareUrl)){
					String url = STContext.getInst().shareUrl.replace("#type#", "3");
					url = url.replace("#id#", dialect.getDialectId()+"");
					STBusiness.getInst().ShareText(url, DialectDetailsActivity.this, getTitle());
					STContext.getInst().supportId  = dialect.getSupportId();
				}
			}
		});
		
		ll_user_collect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The icon flips at once in either direction. The request carries the current
				// isCollect, 0 to add or 1 to remove, and the bean is left for the
				// DialectUpdateEvent handler to update.
				if (dialect.getIsCollect() == 0) {
					iv_collect.startAnimation(mAnimation);
					iv_collect.setImageResource(R.drawable.btn_collect_selected);

				} else {
					if (dialect.getIsCollect() == 1) {
						iv_collect.startAnimation(mAnimation);
						iv_collect.setImageResource(R.drawable.btn_collect);
					}
				}
				int tuserId = STBusiness.getInst().getDialectTuserId(dialect.getUserId());
				// 收藏
				BusinessManager.getInst().sendCollect(dialect.getSupportId(), 
						dialect.getIsCollect(), tuserId, 4);
			}
		});
		
		// Popup index 1 picks scene 0 (chat) and index 2 picks scene 1 (timeline); any other index
		// leaves scene at the bean's default.
		ll_user_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new PopupWindowsShare(
						DialectDetailsActivity.this, v, new PopupWindowsListener() {

							@Override
							public void onPopupClick(int index) {
								WXShareBean wx = new WXShareBean();
								wx.dataUrl = dialect.getDialectAudioUrl();
								wx.title = dialect.getSubjectName();
								wx.message = dialect.getSubjectName() + " 非常任性,快来听一下吧！！";
								if (index == 1) {
									// 微信会话
									wx.scene = 0;
								} else if (index == 2) {
									// 朋友圈
									wx.scene = 1;
								}
								wx.type = 3;
								wx.id = dialect.getDialectId();
								// The post's supportId is recorded in shared STContext before
								// sending, as the text-share path also does.
								STContext.getInst().supportId =dialect.getSupportId();
								SendToWX.getInst().send(wx, 1, DialectDetailsActivity.this);
							}
						});
				
			}
		});

		scro = (PullToRefreshScrollView) findViewById(R.id.scro);
		// Only pulling up from the bottom loads more, so the labels are set only on the end
		// loading layout (false, true).
		scro.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		scro.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_load));
		scro.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.loading));
		scro.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.release_to_load));
		scro.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// With no comments yet, the cursor is 0, the same as the first request.
				int commentId = 0;
				if(commentList.size()!=0){
					commentId = commentList.get(commentList.size()-1).getCommentId();
				}
				if(checkLastItem)
				{
					BusinessManager.getInst().sendCommentList(dialect.getSupportId(), 10, commentId);
					checkLastItem = false;
				}
			}
		});
		listView = (MyListView) findViewById(R.id.particulars_listView);
		// The adapter shares commentList, so the list changes in the event handler show up through
		// refreshAdapter.
		pAdapter = new CommentAdapter(this, commentList); 
		listView.setAdapter(pAdapter);
	}

	@Override
	protected void onDestroy() {
		// Unregistering first stops the event handlers from touching views once the activity is
		// going away.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	@Override
	public void onLeftButtonClick() {
		finish();
	}

	@Override
	public void onRight1ButtonClick() {
	}

	@Override
	public void onRight2ButtonClick() {
	}
	
	/**
	 * peekDecorView returns null before a decor view exists, and in that case hiding the keyboard
	 * is skipped.
	 */
	public void updateCommentsAdapter() {
		updateEdit();
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * The user id is held as a string in STContext and parsed here, so it must be numeric.
	 */
	@Override
	public void send(String text){
		BusinessManager.getInst().sendComment(
				dialect.getSupportId(), 
				Integer.parseInt(STContext.getInst().user.getUserId()),  
				"", 
				"", 
				text);
	}
}
