/*
 * Shows one humor comic's detail screen: its image, praise and reply counts, date and a paged
 * comment list, plus praise, collect, share and comment actions. onCreate reads the comic bean
 * from the intent, wires the controls and requests the first ten comments. Each action goes out
 * through BusinessManager, and the bean's state changes only when EventBus delivers a result event
 * on the main thread. CommentChangeEvent appends a comment page, or replaces the list when the
 * shared pp5Flag is set, and ComicViewEvent adjusts praise and collect state and counts.
 * Registration in onCreate is paired with unregistering in onDestroy, and checkLastItem lets only
 * one next-page request out at a time.
 */
package com.valtevel.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valtevel.R;
import com.valtevel.adapter.CommentAdapter;
import com.valtevel.bean.CommentBean;
import com.valtevel.bean.HumorComicSubBean;
import com.valtevel.bean.WXShareBean;
import com.valtevel.bean.event.ComicViewEvent;
import com.valtevel.bean.event.CommentChangeEvent;
import com.valtevel.bean.event.HumorComicCollectEvent;
import com.valtevel.service.BusinessManager;
import com.valtevel.utils.AppContext;
import com.valtevel.utils.STBusiness;
import com.valtevel.utils.STContext;
import com.valtevel.widgets.PopupWindowsListener;
import com.valtevel.widgets.PopupWindowsShare;
import com.valtevel.widgets.SendToWX;
import com.bellaza.common.BitmapUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 页面名称 :    幽默漫画详情页
 * 页面功能描述：
 */
public class HumorComicDetailsActivity extends InputBaseFragmentActivity {

	PullToRefreshScrollView scro;
	TextView userPraise;//点赞数目
	TextView userReply;//回复数目
	TextView title;//标题
	TextView date;//发表日期
	ImageView contentImg;
	ListView listView;
	LinearLayout ll_user_praise;//点赞按钮
	LinearLayout ll_user_collect;//收藏按钮
	LinearLayout ll_user_reply;//回复按钮
	LinearLayout ll_user_share;//分享按钮
	ImageView iv_praise;//点赞图标
	ImageView iv_collect;//收藏图标
	/**
	 * 评论列表适配器
	 */
	CommentAdapter pAdapter;
	/**
	 * 是否允许加载下一页评论
	 */
	public boolean checkLastItem=true;
	/**
	 * 评论列表
	 */
	ArrayList<CommentBean> commentList = new ArrayList<CommentBean>();
	
	/**
	 * Starts as the shared context's comic bean, but onCreate replaces it with the bean passed in
	 * the intent, so every handler below reads the intent's object.
	 */
	HumorComicSubBean comic = STContext.getInst().comicSubBean;
	
	/**
	 * 点击动画
	 */
	Animation mAnimation = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The subscription is made before the first comment request so that the reply event can
		// reach this activity. The request uses the intent's supportId with page size 10 and
		// cursor 0, which asks for the first page.
		super.onCreate(savedInstanceState);
		//注册订阅
		EventBus.getDefault().register(this);
		//发送获取评论请求
		BusinessManager.getInst().sendCommentList(getIntent().getIntExtra("supportId", 0), 10, 0);
		//加载页面
		setContentView(R.layout.activity_comic_picture_details);

		// The cast expects the extra to hold a HumorComicSubBean, and all the texts and click
		// handlers below read from it.
		comic = (HumorComicSubBean) getIntent().getSerializableExtra("HumorComicSubBean");
		///////////////////////////////////////////// 通栏 /////////////////////////////////////////////////
		initActionBar(getWindow().getDecorView(), "漫画详情", R.drawable.default_btn_back_style, -1, -1);
		///////////////////////////////////////////// 输入框 /////////////////////////////////////////////////
		initInputArea();
		//初始化布局
		userPraise=(TextView) findViewById(R.id.user_praise);
		userReply=(TextView) findViewById(R.id.user_reply);
		title=(TextView) findViewById(R.id.title);
		date=(TextView) findViewById(R.id.date);
		contentImg=(ImageView) findViewById(R.id.content_img);
		ll_user_praise = (LinearLayout) findViewById(R.id.ll_user_praise);
		ll_user_collect = (LinearLayout) findViewById(R.id.ll_user_collect);
		ll_user_reply = (LinearLayout) findViewById(R.id.ll_user_reply);
		ll_user_share = (LinearLayout)findViewById(R.id.ll_user_share);
		iv_praise = (ImageView) findViewById(R.id.iv_praise);
		iv_collect = (ImageView) findViewById(R.id.iv_collect);

		
		//页面数据设置
		userPraise.setText(comic.getSupportPraise());
		userReply.setText(comic.getSupportComment());
		date.setText(comic.getUTime());
		// The praise and collect flags use 1 for set and 0 for not set, and only a 1 swaps in the
		// selected icon here.
		if (comic.getIsPraise()==1) {
			iv_praise.setImageResource(R.drawable.btn_praise_selected);
		}
		
		if (comic.getIsCollect()==1) {
			iv_collect.setImageResource(R.drawable.btn_collect_selected);
		}
		//加载点击动画
		mAnimation = AnimationUtils.loadAnimation(this, R.anim.dianzan_anim);
		//点赞
		ll_user_praise.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ImageView image=(ImageView) v.findViewById(R.id.iv_praise);
				// Praise can only be added. With isPraise 0 the icon animates, turns selected and
				// the request carries the current flag 0; with 1 the selected icon is just kept.
				// The bean's flag and count change later, in the ComicViewEvent handler.
				if (comic.getIsPraise()==0) {
					v.findViewById(R.id.iv_praise).startAnimation(mAnimation);
					image.setImageResource(R.drawable.btn_praise_selected);
					//发送点赞请求
					int tuserId = STBusiness.getInst().getHumorComicTuserId(comic.getComicId());
					BusinessManager.getInst().sendPraise(comic.getSupportId(), STContext.getInst().userId, comic.getIsPraise(),tuserId,10);
				}else if(comic.getIsPraise()==1)
				{
					image.setImageResource(R.drawable.btn_praise_selected);
				}
			}
		});
		
		//收藏
		ll_user_collect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ImageView image=(ImageView) v.findViewById(R.id.iv_collect); 	
				if (comic.getIsCollect()==0) {
					v.findViewById(R.id.iv_collect).startAnimation(mAnimation);
					image.setImageResource(R.drawable.btn_collect_selected);
				}else if(comic.getIsCollect()==1)
				{
					v.findViewById(R.id.iv_collect).startAnimation(mAnimation);
					image.setImageResource(R.drawable.btn_collect);
				}
				// Collect toggles the icon at once, but the request sends the flag as it was
				// before the click (0 to collect, 1 to uncollect). The bean's flag only flips when
				// the ComicViewEvent comes back, so a second tap before then sends the same value
				// again.
				int tuserId = STBusiness.getInst().getHumorComicTuserId(comic.getComicId());
				BusinessManager.getInst().sendCollect(comic.getSupportId(),comic.getIsCollect(),tuserId,10);
			}
		});
		
		//分享
		ll_user_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				STContext.getInst().supportId = comic.getSupportId();
			    new PopupWindowsShare(HumorComicDetailsActivity.this, v, new PopupWindowsListener() {							
							@Override
							public void onPopupClick(int num) {
								// Each popup choice builds a share bean from the comic's image URL
								// and names. num 1 gives scene 0 and num 2 gives scene 1; any
								// other num leaves scene at the bean's default. Type 4 and the sub
								// id go with every share.
								WXShareBean wx = new WXShareBean();
								wx.dataUrl = comic.getComicSubUrl();
								wx.title = comic.getComicName();
								wx.message = comic.getComicSubName();
    					    	if(num == 1) {//分享微信好友
 						   			wx.scene = 0;
						   		}else if(num == 2) {//微信朋友圈
						   			wx.scene = 1;
						   		}
    					    	wx.type = 4;
    					    	wx.id = comic.getComicSubId();
    							SendToWX.getInst().send(wx, 3, HumorComicDetailsActivity.this);
							}
						});
			}
		});
		//上拉刷新
		scro=(PullToRefreshScrollView) findViewById(R.id.scro);
		// Only pulling past the end is enabled, so the listener loads older comment pages instead
		// of reloading.
		scro.setMode(PullToRefreshBase.Mode.PULL_FROM_END);		
		scro.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_load));
		scro.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.loading));
		scro.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.release_to_load));
		scro.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// The cursor is the commentId of the last loaded comment, or 0 when none is
				// loaded. With comments 31 down to 22 loaded, 22 is sent as the cursor.
				// checkLastItem then blocks repeat requests until the CommentChangeEvent handler
				// sets it back to true.
				int commentId = 0;
				if (commentList.size()!=0)
				{
					commentId=commentList.get(commentList.size()-1).getCommentId();
				}
				if(checkLastItem){
					BusinessManager.getInst().sendCommentList(comic.getSupportId(), 10, commentId);
					checkLastItem=false;
				}
			}

		});
		listView=(ListView) findViewById(R.id.particulars_listView);
		// The adapter is built over commentList itself, so the handlers edit that list and then
		// pass it to refreshAdapter.
		pAdapter=new CommentAdapter(this, commentList);
		listView.setAdapter(pAdapter);
	}
	@Override
	protected void onStart() {
		super.onStart();
		// The image is requested on every onStart, so it loads again each time the activity comes
		// back to the foreground.
		showImageView();
	}
	
	/**
	 * 获取图片，设置图片
	 */
	private void showImageView(){
		ImageLoader.getInstance().displayImage(comic.getComicSubUrl(), contentImg, AppContext.getInst().getImageOption(), new SimpleImageLoadingListener() {
		    @Override
		    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
		    	BitmapUtil.resizeImageView(contentImg, bitmap);
		    	}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		//取消订阅
		EventBus.getDefault().unregister(this);

	}

	/**
	 * 监听消息刷新页面
	 * @param event
	 */
	public void onEventMainThread(CommentChangeEvent event) {
		//发表评论时要回复数要增加
		scro.onRefreshComplete();
		// Type 2 marks a posted comment. The reply count text is parsed and incremented, so "5"
		// becomes "6". The scroll to the bottom is posted so that it runs after this handler has
		// added the new rows.
		if (event.type==2) {
			userReply.setText(Integer.parseInt(userReply.getText().toString()) + 1 + "");
			
			scro.post(new Runnable() {
				
				@Override
				public void run() {
					scro.getRefreshableView().fullScroll(ScrollView.FOCUS_DOWN);
					
				}
			});
		}
		// Every event re-enables paging. An empty page only closes the refresh indicator.
		// Otherwise a set pp5Flag in the shared context means the list is replaced rather than
		// appended, and the flag is cleared so that later pages append.
		checkLastItem = true;
		if (event.commentList.size()==0) {
			scro.onRefreshComplete();
		}else {
			if (STContext.getInst().pp5Flag) {
				commentList.clear();
				STContext.getInst().pp5Flag = false;
			}
			commentList.addAll(event.commentList);
			// updateAdapter clears the input box and hides the keyboard, and onRefresh then pushes
			// commentList into the adapter.
			updateAdapter();
			onRefresh();
		}
		
	}

	@Override
	public void onRefresh() {
		pAdapter.refreshAdapter(commentList);
	}

	/**
	 * 订阅ComicViewEvent事件
	 * @param event
	 */
	public void onEventMainThread(ComicViewEvent event) {
		// Only events for this comic's supportId change the bean. isCollect -1 means a praise, 0 a
		// collect and 1 an uncollect. The counts are strings that are parsed and rewritten, so a
		// praise count of "7" becomes "8". An uncollect also posts HumorComicCollectEvent for
		// other subscribers.
		if (comic.getSupportId() == event.supportId) {
			//点赞
			if(event.isCollect==-1){
				comic.setIsPraise(1);
				comic.setSupportPraise(Integer.parseInt((comic.getSupportPraise()))+1+"");
			}	
			//收藏
			else if(event.isCollect==0){
				comic.setIsCollect(1);
				comic.setSupportCollect(Integer.parseInt((comic.getSupportCollect()))+1+"");
			}
			//取消收藏
			else if (event.isCollect==1) {
				comic.setIsCollect(0);
				comic.setSupportCollect(Integer.parseInt((comic.getSupportCollect()))-1+"");
				EventBus.getDefault().post(new HumorComicCollectEvent());
			
			}

		}
		// Only the praise count text is redrawn; the collect icon was already switched by the
		// click handler.
		userPraise.setText(comic.getSupportPraise());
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
	 * Posts the typed text as a comment on this comic by the current user, with the two empty
	 * strings passed unchanged.
	 */
	@Override
	public void send(String text) {
		// 发送评论
		BusinessManager.getInst().sendComment(comic.getSupportId(), 
				STContext.getInst().userId, 
				"",
				"", text);
	}
	/**
	 * 刷新输入框并隐藏软键盘
	 */
	public void updateAdapter(){
		updateEdit();
		// peekDecorView returns null while the window has no decor view yet, and in that case
		// hiding the keyboard is skipped.
		View view = getWindow().peekDecorView();
		if (null != view) {
		     InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		     inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
