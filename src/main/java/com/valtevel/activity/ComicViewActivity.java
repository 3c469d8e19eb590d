/*
 * Shows one comic page image from the shared list STContext.humerComicSubList at position
 * STContext.comicCount, with praise, collect, reply and share controls beneath it. lastView raises
 * comicCount toward older entries and fetches another page from BusinessManager when it runs out,
 * while nextView lowers it toward index 0. Fields are read from STContext when the activity object
 * is built, so the list, comicCount and comicSubBean must be set before it starts. EventBus events
 * carry server results back and update the counts and icons of the shown entry.
 */
package com.valtevel.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.valtevel.R;
import com.valtevel.bean.HumorComicSubBean;
import com.valtevel.bean.WXShareBean;
import com.valtevel.bean.event.ComicViewEvent;
import com.valtevel.bean.event.CommentChangeEvent;
import com.valtevel.bean.event.HumorComicCollectEvent;
import com.valtevel.bean.event.HumorComicViewUpdateEvent;
import com.valtevel.service.BusinessManager;
import com.valtevel.utils.AppContext;
import com.valtevel.utils.ProcessDialog;
import com.valtevel.utils.STBusiness;
import com.valtevel.utils.STContext;
import com.valtevel.widgets.PopupWindowsListener;
import com.valtevel.widgets.PopupWindowsShare;
import com.valtevel.widgets.SendToWX;
import com.bellaza.common.BitmapUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ComicViewActivity extends TitleBaseFragmentActivity implements
		View.OnClickListener {

	@InjectView(R.id.iv_comic_view)
	ImageView iv_comic_view;
	private ImageButton ib_comic_left;
	private ImageButton ib_comic_right;
	/**
	 * Starts as the list object STContext holds; HumorComicViewUpdateEvent replaces it with a
	 * fetched page, and from then on it no longer refers to the STContext list.
	 */
	private List<HumorComicSubBean> comicList = STContext.getInst().humerComicSubList;
	int comicSubId;
	private boolean isShow = false;
	/**
	 * Copy of comicCount that lastView and nextView refresh; showButton and the end-of-list
	 * handler read it.
	 */
	private int index = STContext.getInst().comicCount;
	/**
	 * The entry on screen; lastView and nextView reassign it together with STContext.comicSubBean.
	 */
	HumorComicSubBean comic = STContext.getInst().comicSubBean;
	TextView userPraise;
	TextView userReply;
	TextView date;
	TextView title;
	LinearLayout ll_user_praise;
	LinearLayout ll_user_collect;
	LinearLayout ll_user_reply;
	LinearLayout ll_user_share;
	LinearLayout ll_pcrs;
	ImageView iv_praise;
	ImageView iv_collect;
	Animation mAnimation = null;

	/**
	 * Type 0 means no older pages exist: the left button is hidden and the entry shown, the last
	 * one before the end, is marked as the oldest. Any other type swaps in the longer list and
	 * retries lastView.
	 */
	public void onEventMainThread(final HumorComicViewUpdateEvent event) {
		// lastView's fetch branch opened this dialog; when lastView raises this event itself for
		// an end row, no dialog is open.
		ProcessDialog.getInst().closeRoundProcessDialog();
		if (event.type == 0) {
			AppContext.getInst().showToastfust("到头了");
			ib_comic_left.setVisibility(View.GONE);
			// showButton hides the left button whenever the shown entry has this id.
			STContext.getInst().firstComicSubId = comicList.get(index).getComicSubId();
		} else {
			comicList = event.comicSubList;
			// comicSubId takes the new list's last id before lastView runs against the new list.
			comicSubId = comicList.get(comicList.size() - 1)
					.getComicSubId();
			lastView();
		}
	}

	public void onEventMainThread(final CommentChangeEvent event) {
		// Each entry with the event's supportId has its comment count, stored as numeric text,
		// raised by one, and each match also raises the count on screen.
		for (HumorComicSubBean humorComicSubBean : comicList) {
			if (humorComicSubBean.getSupportId() == event.supportId) {
				humorComicSubBean.setSupportComment((Integer.parseInt(humorComicSubBean.getSupportComment()) + 1)+ "");
				userReply.setText((Integer.parseInt(userReply.getText().toString()) + 1) + "");
			}
		}
		onRefresh();
	}
	
	public void onEventMainThread(final HumorComicCollectEvent event) {
		// The handler does not check which entry the event concerns: the shown entry is marked
		// uncollected and its count drops, for example from "5" to "4".
		comic.setIsCollect(0);
		comic.setSupportCollect((Integer.parseInt(comic.getSupportCollect()) - 1)+ "");
		iv_collect.setImageResource(R.drawable.btn_collect);		
		
	}
	
	public void onEventMainThread(final ComicViewEvent event) {
		// Ignored unless it concerns the shown entry. isCollect -1 is handled as a praise, for
		// example raising "12" to "13" and showing it; 0 marks the entry collected and 1
		// uncollected, each adjusting the count by one.
		if (comic.getSupportId() == event.supportId) {
			if (event.isCollect == -1) {
				comic.setIsPraise(1);
				comic.setSupportPraise((Integer.parseInt(comic.getSupportPraise()) + 1)+ "");
				iv_praise.setImageResource(R.drawable.btn_praise_selected);
				userPraise.setText(comic.getSupportPraise());			
			} else if (event.isCollect == 0) {
				comic.setIsCollect(1);
				iv_collect.setImageResource(R.drawable.btn_collect_selected);
				comic.setSupportCollect((Integer.parseInt(comic.getSupportCollect()) + 1)+ "");
			} else if (event.isCollect == 1) {
				comic.setIsCollect(0);
				comic.setSupportCollect((Integer.parseInt(comic.getSupportCollect()) - 1)+ "");
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Loads the image again each time the activity becomes visible.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		showImageView();
	}

	/**
	 * Uses STContext.comicCount directly, so the counter must already point at the new entry; once
	 * the bitmap arrives the view is resized to it.
	 */
	private void showImageView() {
		ImageLoader.getInstance().displayImage(
				comicList.get(STContext.getInst().comicCount)
						.getComicSubUrl(), iv_comic_view,
				AppContext.getInst().getImageOption(),
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						BitmapUtil.resizeImageView(iv_comic_view, loadedImage);
					}
				}

		);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comic_view);
		ButterKnife.inject(this);
		EventBus.getDefault().register(this);
		String title = comicList.get(STContext.getInst().comicCount)
				.getComicSubName();
		initActionBar(getWindow().getDecorView(), title,
				R.drawable.default_btn_back_style, -1, -1);
		iv_comic_view = (ImageView) findViewById(R.id.iv_comic_view);
		ib_comic_left = (ImageButton) findViewById(R.id.ib_comic_left);
		ib_comic_right = (ImageButton) findViewById(R.id.ib_comic_right);
		ib_comic_left.setOnClickListener(this);
		ib_comic_right.setOnClickListener(this);
		iv_comic_view.setOnClickListener(this);
		userPraise = (TextView) findViewById(R.id.user_praise);
		userReply = (TextView) findViewById(R.id.user_reply);
		ll_user_praise = (LinearLayout) findViewById(R.id.ll_user_praise);
		ll_user_collect = (LinearLayout) findViewById(R.id.ll_user_collect);
		ll_user_reply = (LinearLayout) findViewById(R.id.ll_user_reply);
		ll_user_share = (LinearLayout) findViewById(R.id.ll_user_share);
		ll_pcrs = (LinearLayout) findViewById(R.id.ll_pcrs);
		iv_praise = (ImageView) findViewById(R.id.iv_praise);
		iv_collect = (ImageView) findViewById(R.id.iv_collect);
		// Fills counts and listeners for the starting entry; isShow starts false, so the control
		// bar and both arrow buttons begin hidden until the image is tapped.
		dianzan(comic);
		showButton(isShow);
	}

	/**
	 * Copies the bean's counts and its praise and collect states into the views, then binds all
	 * four click listeners to that bean again, so after paging they act on the new entry. It runs
	 * on every page change and loads the animation each time.
	 */
	public void dianzan(final HumorComicSubBean _comic) {
		userPraise.setText(_comic.getSupportPraise());
		userReply.setText(_comic.getSupportComment());
		if (_comic.getIsPraise() == 1) {
			iv_praise.setImageResource(R.drawable.btn_praise_selected);
		} else {
			iv_praise.setImageResource(R.drawable.btn_praise);
		}
		if (_comic.getIsCollect() == 1) {
			iv_collect.setImageResource(R.drawable.btn_collect_selected);
		} else {
			iv_collect.setImageResource(R.drawable.btn_collect);
		}
		mAnimation = AnimationUtils.loadAnimation(ComicViewActivity.this, R.anim.dianzan_anim);
		ll_user_praise.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ImageView image = (ImageView) v.findViewById(R.id.iv_praise);
				// Only an unpraised entry sends a request, with its current praise state of 0; the
				// bean itself changes only when ComicViewEvent arrives.
				if (_comic.getIsPraise() == 0) {
					v.findViewById(R.id.iv_praise).startAnimation(mAnimation);
					image.setImageResource(R.drawable.btn_praise_selected);
					int tuserId = STBusiness.getInst().getHumorComicTuserId(_comic.getComicId());
					BusinessManager.getInst().sendPraise(_comic.getSupportId(), STContext.getInst().userId, _comic.getIsPraise(), tuserId, 6);
				} else if (_comic.getIsPraise() == 1) {
					image.setImageResource(R.drawable.btn_praise_selected);
				}
			}
		});
		ll_user_collect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ImageView image = (ImageView) v.findViewById(R.id.iv_collect);
				// The icon flips at once, but isCollect is sent as it was before the tap, and only
				// the event handlers update the bean.
				if (_comic.getIsCollect() == 0) {
					v.findViewById(R.id.iv_collect).startAnimation(mAnimation);
					image.setImageResource(R.drawable.btn_collect_selected);
				} else if (_comic.getIsCollect() == 1) {
					v.findViewById(R.id.iv_collect).startAnimation(mAnimation);
					image.setImageResource(R.drawable.btn_collect);
				}
				int tuserId = STBusiness.getInst().getHumorComicTuserId(_comic.getComicId());
				BusinessManager.getInst().sendCollect(_comic.getSupportId(), _comic.getIsCollect(), tuserId, 6);
			}
		});
		ll_user_reply.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Started from the application context rather than the activity, which Android
				// permits only with FLAG_ACTIVITY_NEW_TASK.
				Intent intent = new Intent(AppContext.getInst(),
						HumorComicDetailsActivity.class);
				intent.putExtra("supportId", _comic.getSupportId());
				intent.putExtra("HumorComicSubBean", _comic);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				AppContext.getInst().startActivity(intent);
			}
		});
		ll_user_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reads the field comic, not _comic; both name the shown entry as long as dianzan
				// was last called with it.
				STContext.getInst().supportId = comic.getSupportId();
				new PopupWindowsShare(ComicViewActivity.this, v, new PopupWindowsListener() {

					@Override
					public void onPopupClick(int num) {

						WXShareBean wx = new WXShareBean();
						wx.dataUrl = _comic.getComicSubUrl();
						wx.title = _comic.getComicName();
						wx.message = _comic.getComicSubName();
						// 0: 会话, 1: 朋友圈
						if (num == 1) {
							wx.scene = 0;
						} else if (num == 2) {
							wx.scene = 1;
						}
						wx.type = 4;
						wx.id = _comic.getComicSubId();
						SendToWX.getInst().send(wx, 3, ComicViewActivity.this);
					}
				});
			}
		});
		// Applies button visibility again for the new entry with the current bar state.
		showButton(isShow);
	}

	/**
	 * Higher indexes hold older entries. The right button appears only when index is above 0, so a
	 * newer entry exists, and at index 0 it is hidden. The left button is hidden when the shown
	 * entry is the one recorded as oldest. With isShow false all three controls are hidden.
	 */
	public void showButton(boolean isShow) {
		if (isShow) {
			ll_pcrs.setVisibility(View.VISIBLE);
			YoYo.with(Techniques.FadeIn)
			.duration(500)
			.playOn(ll_pcrs);
			if (index > 0) {
				ib_comic_right.setVisibility(View.VISIBLE);
				YoYo.with(Techniques.FadeIn)
				.duration(500)
				.playOn(ib_comic_right);
			} else {
				ib_comic_right.setVisibility(View.GONE);
			}
			if (comicList.get(index).getComicSubId() == STContext.getInst().firstComicSubId) {
				ib_comic_left.setVisibility(View.GONE);
			} else {
				ib_comic_left.setVisibility(View.VISIBLE);
			}
		} else {
			ll_pcrs.setVisibility(View.GONE);
			ib_comic_left.setVisibility(View.GONE);
			ib_comic_right.setVisibility(View.GONE);
		}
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_comic_view:
			// Tapping the image toggles the control bar and arrows.
			isShow = !isShow;
			showButton(isShow);
			break;
		case R.id.ib_comic_left:
			lastView();
			break;
		case R.id.ib_comic_right:
			nextView();
			break;
		}
	}

	/**
	 * Moves to an older entry by raising comicCount. At the end of the loaded list it asks the
	 * server for the next page after the last comicSubId, and HumorComicViewUpdateEvent calls this
	 * method again. Before the end row that BusinessManager adds after the oldest entry it stops
	 * as it does when the server has no more.
	 */
	public void lastView() {
		// Checking the size first keeps get(comicCount + 1) in range; the event raised here takes
		// the type 0 path of the update handler.
		if (STContext.getInst().comicCount + 1 < comicList.size()
				&& comicList.get(STContext.getInst().comicCount + 1).getType() == 1) {
			onEventMainThread(new HumorComicViewUpdateEvent(comicList, 0));
			return;
		}
		// Steps forward only when neither the counter nor the shown entry's id is at the list's
		// last entry; for a 10-entry list with comicCount 9, the else branch fetches more.
		if (STContext.getInst().comicCount != comicList.size() - 1
				&& comic.getComicSubId() != comicList
						.get(comicList.size() - 1).getComicSubId()) {
			// The counter and index move first because setTitle, showImageView and showButton
			// below all read the new position.
			STContext.getInst().comicCount++;
			index = STContext.getInst().comicCount;
			String title = comicList.get(STContext.getInst().comicCount)
					.getComicSubName();
			setTitle(title);
			YoYo.with(Techniques.FadeIn)
			.duration(500)
			.playOn(iv_comic_view);
			showImageView();
			setTitle(comicList.get(STContext.getInst().comicCount)
					.getComicSubName());
			showButton(isShow);
			// comic and STContext.comicSubBean are switched before dianzan, so the share listener
			// and the event handlers see the new entry.
			STContext.getInst().comicSubBean = comicList
					.get(STContext.getInst().comicCount);
			comic = comicList.get(STContext.getInst().comicCount);
			dianzan(STContext.getInst().comicSubBean);
		} else {
			ProcessDialog.getInst().showRoundProcessDialog(this, R.layout.loading_process_anim);
			comicSubId = comicList.get(comicList.size() - 1)
					.getComicSubId();
			// Asks for the entries after the last loaded comicSubId, using the comic id of the
			// first entry; the reply arrives as HumorComicViewUpdateEvent.
			BusinessManager.getInst().sendComicList(comicList.get(0)
					.getComicId(), 1, 4, 0, 10, comicSubId);
		}
	}

	public void nextView() {
		// The left button is made visible before the check, even at index 0 where nothing else
		// changes.
		ib_comic_left.setVisibility(View.VISIBLE);
		// Lower indexes are newer and index 0 is the newest, so no step is taken there.
		if (STContext.getInst().comicCount != 0) {
			STContext.getInst().comicCount--;
			index = STContext.getInst().comicCount;
			String title = comicList.get(STContext.getInst().comicCount)
					.getComicSubName();
			setTitle(title);
			YoYo.with(Techniques.FadeIn)
			.duration(500)
			.playOn(iv_comic_view);
			showImageView();
			setTitle(comicList.get(STContext.getInst().comicCount)
					.getComicSubName());
			showButton(isShow);
			STContext.getInst().comicSubBean = comicList
					.get(STContext.getInst().comicCount);
			comic = comicList.get(STContext.getInst().comicCount);
			dianzan(STContext.getInst().comicSubBean);
		}
	}

}
