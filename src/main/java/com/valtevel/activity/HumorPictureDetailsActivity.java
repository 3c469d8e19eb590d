/*
 * Shows one humor picture passed in the launching Intent, with its title, date, praise and reply
 * counts, the image, and a paged comment list filled from EventBus replies to BusinessManager
 * requests. onCreate binds the views, asks for the first comment page, and wires the praise,
 * collect, share and pull-up handlers. The CommentChangeEvent handler appends each returned page
 * to commentList, which the CommentAdapter shares. checkLastItem lets a pull send a request only
 * after the previous one was answered or a NetWorkLastEvent came in. Local praise and collect
 * state changes only when a HumorPictureUpdateEvent for the same supportId arrives.
 */
package com.valtevel.activity;

import android.content.Context;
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
import com.valtevel.bean.HumorPictureBean;
import com.valtevel.bean.WXShareBean;
import com.valtevel.bean.event.CommentChangeEvent;
import com.valtevel.bean.event.HumorPictureUpdateEvent;
import com.valtevel.bean.event.NetWorkLastEvent;
import com.valtevel.service.BusinessManager;
import com.valtevel.utils.AppContext;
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

public class HumorPictureDetailsActivity extends InputBaseFragmentActivity {
	PullToRefreshScrollView scro;
	/**
	 * Read from the "tuserId" extra (0 when absent) and passed to sendPraise and sendCollect.
	 */
	private int tuserId = 0;
	/**
	 * Paging gate: while true, the next pull-up may send a comment request. The pull listener
	 * clears it, and the comment and NetWorkLastEvent handlers set it again.
	 */
	public boolean checkLastItem = true;
	TextView userPraise, userReply, title, date;
	ImageView contentImg, iv_praise, iv_collect;
	LinearLayout ll_user_praise, ll_user_reply, ll_user_collect,
			ll_user_share;

	public void onEventMainThread(NetWorkLastEvent event) {
		this.checkLastItem = true;
	}

	/**
	 * Ends the pull animation first. For type 2 it raises the reply label by one, e.g. "4" becomes
	 * "5", and posts the scroll so it runs after the pending layout.
	 */
	public void onEventMainThread(CommentChangeEvent event) {
		scro.onRefreshComplete();
		if (event.type == 2) {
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
		this.checkLastItem = true;
		// An empty page only ends the refresh. Otherwise, when STContext's pp5Flag is set, the
		// list is emptied before the new items are appended, and the flag is reset so only that
		// one page replaces the list.
		if (event.commentList.size() == 0) {
			scro.onRefreshComplete();
		} else {
			if (STContext.getInst().pp5Flag) {
				commentList.clear();
				STContext.getInst().pp5Flag = false;
			}
			commentList.addAll(event.commentList);
			updateAdapter();
			onRefresh();
		}

	}

	@Override
	public void onRefresh() {
		// Pushes the whole commentList to the adapter. It runs after every appended page.
		pAdapter.refreshAdapter(commentList);
	}

	ListView listView;
	CommentAdapter pAdapter;
	/**
	 * The adapter holds this same list. Items keep arrival order, so the last element supplies the
	 * paging cursor.
	 */
	ArrayList<CommentBean> commentList = new ArrayList<CommentBean>();
	HumorPictureBean picture = null;

	/**
	 * Applies a confirmed action on this picture. isCollect -1 marks it praised and adds one
	 * praise; 0 marks it collected and adds one collect; 1 unmarks it and subtracts one, e.g.
	 * collect "3" becomes "2". Counts are stored as strings and parsed on each change. Only the
	 * praise label is redrawn.
	 */
	public void onEventMainThread(HumorPictureUpdateEvent event) {
		if (picture.getSupportId() == event.supportId) {
			if (event.isCollect == -1) {
				picture.setIsPraise(1);
				picture.setSupportPraise((Integer.parseInt(picture
						.getSupportPraise()) + 1) + "");
			} else if (event.isCollect == 0) {
				picture.setIsCollect(1);
				picture.setSupportCollect((Integer.parseInt(picture
						.getSupportCollect()) + 1) + "");
			} else if (event.isCollect == 1) {
				picture.setIsCollect(0);
				picture.setSupportCollect((Integer.parseInt(picture
						.getSupportCollect()) - 1) + "");
			}
			userPraise.setText(picture.getSupportPraise());
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, after onCreate has set picture. When the bitmap arrives, contentImg
		// is resized to it.
		ImageLoader.getInstance().displayImage(picture.getPicImageUrl(),
				contentImg, AppContext.getInst().getImageOption(),
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						BitmapUtil.resizeImageView(contentImg, loadedImage);
					}
				});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration comes before the first request so that the comment reply posted to the bus
		// finds this subscriber. The first page asks for 10 comments from cursor 0, using the
		// "supportId" extra.
		EventBus.getDefault().register(this);
		BusinessManager.getInst().sendCommentList(
				getIntent().getIntExtra("supportId", 0), 10, 0);

		setContentView(R.layout.activity_humor_picture_details);
		this.tuserId = this.getIntent().getIntExtra("tuserId", 0);
		// The handlers and onStart dereference picture, so this extra has to be present under the
		// "HumerPictureBean" key.
		picture = (HumorPictureBean) this.getIntent().getSerializableExtra(
				"HumerPictureBean");
		initActionBar(getWindow().getDecorView(), "趣图详情",
				R.drawable.default_btn_back_style, -1, -1);
		initInputArea();
		userPraise = (TextView) findViewById(R.id.user_praise);
		userReply = (TextView) findViewById(R.id.user_reply);
		title = (TextView) findViewById(R.id.title);
		date = (TextView) findViewById(R.id.date);
		contentImg = (ImageView) findViewById(R.id.content_img);
		ll_user_praise = (LinearLayout) findViewById(R.id.ll_user_praise);
		ll_user_collect = (LinearLayout) findViewById(R.id.ll_user_collect);
		ll_user_reply = (LinearLayout) findViewById(R.id.ll_user_reply);
		ll_user_share = (LinearLayout) findViewById(R.id.ll_user_share);
		iv_praise = (ImageView) findViewById(R.id.iv_praise);
		iv_collect = (ImageView) findViewById(R.id.iv_collect);
		title.setText(picture.getPicName());
		userPraise.setText(picture.getSupportPraise());
		userReply.setText(picture.getSupportComment());
		date.setText(picture.getUTime());
		// Both icons start unselected and are switched only when the flag is 1.
		if (picture.getIsPraise() == 1) {
			iv_praise.setImageResource(R.drawable.btn_praise_selected);
		}
		if (picture.getIsCollect() == 1) {
			iv_collect.setImageResource(R.drawable.btn_collect_selected);
		}
		mAnimation = AnimationUtils.loadAnimation(this, R.anim.dianzan_anim);
		ll_user_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stores the supportId in STContext before the share popup opens.
				STContext.getInst().supportId = picture.getSupportId();
				new PopupWindowsShare(HumorPictureDetailsActivity.this, v,
						new PopupWindowsListener() {
							@Override
							public void onPopupClick(int num) {
								WXShareBean wx = new WXShareBean();
								wx.dataUrl = picture.getPicImageUrl();
								wx.title = picture.getPicName();
								wx.message = picture.getPicName();
								// 0: chat session, 1: timeline
								if (num == 1) {
									wx.scene = 0;
								} else if (num == 2) {
									wx.scene = 1;
								}

								wx.type = 1;
								wx.id = picture.getPicId();
								SendToWX.getInst().send(wx, 3,
										HumorPictureDetailsActivity.this);
							}
						});
			}
		});
		ll_user_praise.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ImageView image = (ImageView) v.findViewById(R.id.iv_praise);
				// Only an unpraised picture sends a request, and it passes its current flag 0.
				// isPraise itself is left unchanged here; the update event handler sets it.
				if (picture.getIsPraise() == 0) {
					v.findViewById(R.id.iv_praise).startAnimation(mAnimation);
					image.setImageResource(R.drawable.btn_praise_selected);
					BusinessManager.getInst().sendPraise(picture.getSupportId(),
							STContext.getInst().userId, picture.getIsPraise(),
							tuserId, 9);
				} else if (picture.getIsPraise() == 1) {
					image.setImageResource(R.drawable.btn_praise_selected);

				}
			}
		});
		ll_user_collect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ImageView image = (ImageView) v
						.findViewById(R.id.iv_collect);
				// The icon flips at once. sendCollect still receives the unchanged flag, 0 to
				// collect and 1 to remove, and the model flips when the matching update event
				// arrives.
				if (picture.getIsCollect() == 0) {
					v.findViewById(R.id.iv_collect).startAnimation(mAnimation);
					image.setImageResource(R.drawable.btn_collect_selected);

				} else if (picture.getIsCollect() == 1) {
					v.findViewById(R.id.iv_collect).startAnimation(mAnimation);
					image.setImageResource(R.drawable.btn_collect);

				}
				BusinessManager.getInst().sendCollect(picture.getSupportId(),
						picture.getIsCollect(), tuserId,
						9);
			}
		});
		scro = (PullToRefreshScrollView) findViewById(R.id.scro);
		// Pulls only from the bottom edge, which loads the next comment page.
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
				// The cursor is the last loaded comment's id, or 0 when nothing is loaded. For
				// example, ten comments ending at id 57 call sendCommentList(supportId, 10, 57).
				// After the request, later pulls are ignored until the gate reopens.
				int commentId = 0;
				if (commentList.size() != 0) {
					commentId = commentList.get(commentList.size() - 1)
							.getCommentId();
				}
				if (checkLastItem) {
					BusinessManager.getInst().sendCommentList(
							picture.getSupportId(), 10, commentId);
					checkLastItem = false;
				}
			}
		});
		listView = (ListView) findViewById(R.id.particulars_listView);
		pAdapter = new CommentAdapter(this, commentList);
		listView.setAdapter(pAdapter);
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
		// Posts the text with STContext's userId and two empty strings. The reply counter and the
		// list update when the resulting type 2 CommentChangeEvent arrives.
		BusinessManager.getInst().sendComment(picture.getSupportId(),
				STContext.getInst().userId, "", "", text);
	}

	public void updateAdapter() {
		// Calls the inherited updateEdit, then hides the soft keyboard. peekDecorView returns null
		// before the window's decor exists, hence the check.
		updateEdit();
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
