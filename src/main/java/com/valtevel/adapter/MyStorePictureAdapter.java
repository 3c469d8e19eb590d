/*
 * Feeds a list view of saved picture entries. A row shows one of two things: when the entry's
 * store type is 1, a summary line with the saved-picture count from STContext; otherwise the
 * picture loaded by ImageLoader with praise, comment, share and collect controls. The constructor
 * and refreshAdapter copy the caller's list into the adapter's own list, and getView reads rows
 * from that copy through a ViewHolder that fetView stores as the row view's tag. Click listeners
 * are bound again on every getView call and close over that row's bean, so praise and collect taps
 * change the bean in place and the next bind draws icons from it.
 */
package com.valtevel.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtevel.R;
import com.valtevel.activity.HumorPictureDetailsActivity;
import com.valtevel.bean.HumorPictureBean;
import com.valtevel.bean.WXShareBean;
import com.valtevel.service.BusinessManager;
import com.valtevel.utils.AppContext;
import com.valtevel.utils.STBusiness;
import com.valtevel.utils.STContext;
import com.valtevel.widgets.PopupWindowsListener;
import com.valtevel.widgets.PopupWindowsShare;
import com.valtevel.widgets.SendToWX;
import com.bellaza.common.BitmapUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class MyStorePictureAdapter extends BaseAdapter {
	Context context;
	CharSequence title;
	/**
	 * The adapter's own list: rows are read from it, and the whole list is searched when a tap
	 * needs the tuserId.
	 */
	private ArrayList<HumorPictureBean> humorPicList = new ArrayList<HumorPictureBean>();
	private LayoutInflater mInflater;
	/**
	 * Passed unchanged to sendPraise and sendCollect on every tap.
	 */
	private int flag;

	/**
	 * Only the references are copied, so adding to or removing from the caller's list later has no
	 * effect on the rows until refreshAdapter is called. The bean objects themselves are shared.
	 */
	public MyStorePictureAdapter(Context context,
			ArrayList<HumorPictureBean> list, int flag,
			CharSequence title) {
		super();
		this.context = context;
		mInflater = LayoutInflater.from(context);
		humorPicList.clear();
		humorPicList.addAll(list);
		this.flag = flag;
		this.title = title;
	}

	/**
	 * 刷新适配器 
	 */
	public void refreshAdapter(ArrayList<HumorPictureBean> list) {
		humorPicList.clear();
		humorPicList.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.humorPicList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.humorPicList.get(position);
	}

	/**
	 * The position is the id, so ids follow list order and change after a refresh.
	 */
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final HumorPictureBean picture = humorPicList.get(position);
		ViewHolder viewHolder;
		// A new row is built by fetView, which sets the tag; the else branch relies on that tag,
		// so convertView must be a row this adapter inflated.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = fetView(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Store type 1 marks the summary row: the count block is shown, the picture block is
		// hidden, and no listeners are bound for that row.
		if (picture.getStore_type() == 1) {
			viewHolder.ll_no_more_data.setVisibility(View.VISIBLE);
			viewHolder.ll_fill_width.setVisibility(View.GONE);
			viewHolder.tv_picture_count.setText("共收藏"
					+ STContext.getInst().store_pic_count + "个趣图");
		} else {
			viewHolder.ll_no_more_data.setVisibility(View.GONE);
			viewHolder.ll_fill_width.setVisibility(View.VISIBLE);

			// The anonymous listener needs a final reference to this row's holder so it can resize
			// the image view once the bitmap arrives.
			final ViewHolder holder = viewHolder;
			ImageLoader.getInstance().displayImage(picture.getPicImageUrl(),
					viewHolder.pictureView, AppContext.getInst()
							.getImageOption(), new SimpleImageLoadingListener() {
						public void onLoadingComplete(
								String imageUri, View view, Bitmap loadedImage) {
							//调整宽高尺寸
							BitmapUtil.resizeImageView(holder.pictureView, loadedImage);
						}
					});

			viewHolder.userPraise.setText(picture.getSupportPraise());
			viewHolder.userReply.setText(picture.getSupportComment());

			//初始化赞和收藏btn背景图
			viewHolder.iv_praise.setImageResource(R.drawable.btn_praise);
			viewHolder.iv_collect.setImageResource(R.drawable.btn_collect);
			viewHolder.ll_user_reply
					.setOnClickListener(new View.OnClickListener() {
						public void onClick(View view) {
							Intent intent = new Intent(AppContext.getInst(),
									HumorPictureDetailsActivity.class);

							// The tuserId is looked up by picture id across the whole list rather
							// than read from the bean, then passed with the support id and the
							// bean itself as extras.
							int tuserId = STBusiness.getInst()
									.getHumorPictureTuserId(
											MyStorePictureAdapter.this.humorPicList,
											picture.getPicId());
							intent.putExtra("supportId",
									picture.getSupportId());
							intent.putExtra("tuserId", tuserId);
							intent.putExtra("HumerPictureBean", picture);
							// The activity is started from the application context rather than an
							// Activity, and Android requires FLAG_ACTIVITY_NEW_TASK in that case.
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); //设置启动模式
							AppContext.getInst().startActivity(intent);
						}
					});

			if (picture.getIsPraise() == 1) {
				// 已经赞过变状态
				viewHolder.iv_praise
						.setImageResource(R.drawable.btn_praise_selected);
			} else {
				viewHolder.iv_praise.setImageResource(R.drawable.btn_praise);
			}
			//分享
			viewHolder.ll_user_share.setOnClickListener(new android.view.View.OnClickListener() {
						public void onClick(View v) {
							// Each share tap overwrites the shared STContext.supportId with this
							// row's support id before the popup opens.
							STContext.getInst().supportId = picture.getSupportId();
							new PopupWindowsShare(context, v, new PopupWindowsListener() {
								public void onPopupClick(int num) {
									WXShareBean share = new WXShareBean();
									share.dataUrl = picture.getPicImageUrl();
									share.title = picture.getPicName();
									share.message = picture.getPicName();
									// Popup choice 1 maps to scene 0 and choice 2 to scene 1; any
									// other choice leaves scene as WXShareBean constructs it.
									if (num == 1) {
										share.scene = 0;
									} else if (num == 2) {
										share.scene = 1;
									}
									share.type = 1;
									share.id = picture.getPicId();
									SendToWX.getInst().send(share, 3, context);
								}
							});
						}
					});

			viewHolder.ll_user_praise
					.setOnClickListener(new android.view.View.OnClickListener() {
						public void onClick(View v) {
							// v is the praise layout that was tapped, so this finds the same icon
							// the holder holds as iv_praise.
							ImageView image = (ImageView) v.findViewById(R.id.iv_praise);
							// The animation and selected icon are shown right away, before the
							// server call, and do not wait for its result.
							if (picture.getIsPraise() == 0) {
								v.findViewById(R.id.iv_praise).startAnimation(AnimationUtils.loadAnimation(context, R.anim.dianzan_anim));
								image.setImageResource(R.drawable.btn_praise_selected);
								int tuserId = STBusiness.getInst().getHumorPictureTuserId(humorPicList, picture.getPicId());
								// The praise flag sent is the value before the click, 0 here; then
								// the bean turns to 1, so a second tap sends nothing.
								BusinessManager.getInst().sendPraise(
										picture.getSupportId(),
										STContext.getInst().userId,
										picture.getIsPraise(),
										tuserId, flag);
								picture.setIsPraise(1);
							} else if (picture.getIsPraise() == 1) {
								// 已经赞过变状态,不能再赞了
								image.setImageResource(R.drawable.btn_praise_selected);
							}
						}
					});
			if (picture.getIsCollect() == 1) {
				// 已经收藏过变状态
				viewHolder.iv_collect.setImageResource(R.drawable.btn_collect_selected);
			} else {
				viewHolder.iv_collect.setImageResource(R.drawable.btn_collect);
			}
			viewHolder.ll_user_collect.setOnClickListener(new android.view.View.OnClickListener() {
						public void onClick(View v) {
							ImageView image = (ImageView) v.findViewById(R.id.iv_collect);
							// Both states animate: 0 shows the selected icon and 1 shows the plain
							// one. Any other value changes no icon, yet still gets sent and then
							// becomes 0 through the flip below.
							if (picture.getIsCollect() == 0) {
								v.findViewById(R.id.iv_collect).startAnimation(AnimationUtils.loadAnimation(context, R.anim.dianzan_anim));
								image.setImageResource(R.drawable.btn_collect_selected);
								
							} else if (picture.getIsCollect() == 1) {
								v.findViewById(R.id.iv_collect).startAnimation(AnimationUtils.loadAnimation(context, R.anim.dianzan_anim));
								image.setImageResource(R.drawable.btn_collect);
							}
							// Looked up again on every tap by picture id across the whole list.
							int tuserId = STBusiness.getInst().getHumorPictureTuserId(humorPicList, picture.getPicId());
							// The collect state sent is the value before the click; then the
							// bean flips, so a second tap toggles back.
							BusinessManager.getInst().sendCollect(picture.getSupportId(),
									picture.getIsCollect(),
									tuserId, flag);
							picture.setIsCollect(picture.getIsCollect() == 0 ? 1 : 0);
						}
					});

		}
		return convertView;
	}
	/**
	 * 缓存view
	 */
	class ViewHolder extends SocialBaseViewHolder {
		ImageView pictureView;//趣图图片
		TextView userPraise, userReply;//赞,评论数
		LinearLayout ll_user_praise,ll_user_collect, ll_user_reply,ll_user_share; // 赞,收藏,评论,分享按钮
		/**
		 * getView switches between these two by store type: ll_no_more_data for the summary row,
		 * ll_fill_width for a picture row.
		 */
		LinearLayout ll_no_more_data,ll_fill_width;
		ImageView iv_collect,iv_praise;
		TextView tv_picture_count;
	}

	/**
	 * 加载view
	 */	
	public View fetView(ViewHolder viewHolder) {
		// Inflates with a null parent, then looks up every child the bind step needs, so getView
		// never has to call findViewById on a reused row.
		View view = mInflater.inflate(R.layout.listitem_humorpicture, null);
		viewHolder.userPraise = (TextView) view.findViewById(R.id.user_praise); // 赞数
		viewHolder.userReply = (TextView) view.findViewById(R.id.user_reply);// 评论数
		viewHolder.pictureView = (ImageView) view.findViewById(R.id.content_img);//图片

		viewHolder.ll_user_praise = (LinearLayout) view.findViewById(R.id.ll_user_praise); 
		viewHolder.ll_user_collect = (LinearLayout) view.findViewById(R.id.ll_user_collect);
		viewHolder.ll_user_reply = (LinearLayout) view.findViewById(R.id.ll_user_reply);
		viewHolder.ll_user_share = (LinearLayout) view.findViewById(R.id.ll_user_share);

		viewHolder.iv_praise = (ImageView) view.findViewById(R.id.iv_praise);
		viewHolder.iv_collect = (ImageView) view.findViewById(R.id.iv_collect);

		viewHolder.ll_no_more_data = (LinearLayout) view.findViewById(R.id.ll_no_more_data);
		viewHolder.ll_fill_width = (LinearLayout) view.findViewById(R.id.ll_fill_width);
		viewHolder.tv_picture_count = (TextView) view.findViewById(R.id.tv_picture_count);
		// getView reads this tag back when the list view passes the row in as convertView.
		view.setTag(viewHolder);
		return view;
	}




}
