/*
 * Lists humorous pictures with praise, collect, comment and share actions or, for an item of type
 * 1, a footer row giving the total picture count. The list is copied into the adapter, and getView
 * binds one layout that holds both forms and sets fresh listeners on each bind, each keeping the
 * row's picture bean. The praise and collect handlers update that bean's flags after sending their
 * request, so the icons stay right when the row is redrawn. flag is passed along with both
 * requests.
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

public class HumorPictureAdapter extends BaseAdapter {
	
	Context context;
	private LayoutInflater mInflater;
	private ArrayList<HumorPictureBean> humorPicList = new ArrayList<HumorPictureBean>();
	/**
	 * Passed unchanged to sendPraise and sendCollect.
	 */
	private int flag;
	CharSequence title;
	public HumorPictureAdapter(Context context, ArrayList<HumorPictureBean> list, int flag, CharSequence title) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		humorPicList.clear();
		humorPicList.addAll(list);
		this.flag = flag;
		this.title = title;
	}

	public void refreshAdapter(ArrayList<HumorPictureBean> list) {
		humorPicList.clear();
		humorPicList.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return humorPicList.size();
	}

	@Override
	public Object getItem(int position) {
		return humorPicList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Final so each listener set below acts on this picture.
		final HumorPictureBean picture = humorPicList.get(position);
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = fetView(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Type 1 is the footer, and it reads picture_count from STContext at bind time.
		if(1 == picture.getType()) {
			viewHolder.ll_no_more_data.setVisibility(View.VISIBLE);
			viewHolder.ll_fill_width.setVisibility(View.GONE);
			viewHolder.tv_picture_count.setText("共" + STContext.getInst().picture_count + "条趣图");
		} else {
			viewHolder.ll_no_more_data.setVisibility(View.GONE);
			viewHolder.ll_fill_width.setVisibility(View.VISIBLE);
			// A final copy of the holder so the load listener can resize the same image view once
			// the bitmap arrives.
			final ViewHolder holder = viewHolder;
			ImageLoader.getInstance().displayImage(picture.getPicImageUrl(),
					holder.pictureView, AppContext.getInst().getImageOption(), new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap loadedImage) {
								// Runs only when the load completes, fitting the image view to the
								// loaded bitmap.
								BitmapUtil.resizeImageView(holder.pictureView, loadedImage);
						}
					});
			viewHolder.userPraise.setText(picture.getSupportPraise());
			viewHolder.userReply.setText(picture.getSupportComment());
			
			viewHolder.iv_praise.setImageResource(R.drawable.btn_praise);
			viewHolder.iv_collect.setImageResource(R.drawable.btn_collect);
			
			// Set again on every bind, replacing the listener a recycled row held.
			viewHolder.ll_user_reply.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(AppContext.getInst(), HumorPictureDetailsActivity.class);
					// The target user id is looked up from the whole list by picture id, then sent
					// with the support id and the bean itself to the details screen.
					int tuserId = STBusiness.getInst().getHumorPictureTuserId(humorPicList, picture.getPicId());
					intent.putExtra("supportId", picture.getSupportId());
					intent.putExtra("tuserId", tuserId);
					intent.putExtra("HumerPictureBean", picture);
					// Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
					// context that is not an Activity, and this start goes through AppContext.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					AppContext.getInst().startActivity(intent);
				}
			});
			if(picture.getIsPraise()==1){
				viewHolder.iv_praise.setImageResource(R.drawable.btn_praise_selected);
			}else{
				viewHolder.iv_praise.setImageResource(R.drawable.btn_praise);
			}
			
			
			viewHolder.ll_user_share.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Stores this picture's support id in STContext before the share popup opens.
					STContext.getInst().supportId = picture.getSupportId();
					new PopupWindowsShare(context, v, new PopupWindowsListener() {
						@Override
						public void onPopupClick(int num) {
							WXShareBean wx = new WXShareBean();
							wx.dataUrl = picture.getPicImageUrl();
							wx.title = picture.getPicName();
							wx.message  = picture.getPicName();
							// Popup choice 1 gives scene 0 and choice 2 gives scene 1; any other
							// choice leaves scene as a new WXShareBean holds it.
							if(num == 1)
								wx.scene = 0;
							else if(num == 2)
								wx.scene = 1;
							wx.type = 1;
							wx.id = picture.getPicId();
							SendToWX.getInst().send(wx, 3, context);
						}
					});
				}
			});
			
			viewHolder.ll_user_praise.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The icon is found inside the tapped layout rather than through the holder,
					// so the tap changes the icon of the row that was tapped.
					ImageView image = (ImageView)v.findViewById(R.id.iv_praise);
					// Praise works only once: the request is sent only while isPraise is 0, and
					// the item's flag turns to 1 with it, so a second tap before a refresh sends
					// nothing.
					if(picture.getIsPraise()==0){			
						v.findViewById(R.id.iv_praise).startAnimation(AnimationUtils.loadAnimation(context, R.anim.dianzan_anim));
						image.setImageResource(R.drawable.btn_praise_selected);
						
						int tuserId = STBusiness.getInst().getHumorPictureTuserId(humorPicList, picture.getPicId());
						// getIsPraise is still 0 here, so the request carries 0, and the local
						// flag becomes 1 only after sending.
						BusinessManager.getInst().sendPraise(picture.getSupportId(), STContext.getInst().userId, picture.getIsPraise(), tuserId, flag);
						picture.setIsPraise(1);
					}else if(picture.getIsPraise()==1){
						image.setImageResource(R.drawable.btn_praise_selected);
					}
				}
			});
			
			// Only a value of 1 shows the selected icon, and any other value shows the plain one.
			if(picture.getIsCollect()==1){
				viewHolder.iv_collect.setImageResource(R.drawable.btn_collect_selected);
			}else{
				viewHolder.iv_collect.setImageResource(R.drawable.btn_collect);
			}
			viewHolder.ll_user_collect.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ImageView image = (ImageView)v.findViewById(R.id.iv_collect);
					
					// Tapping collect flips the icon; the current isCollect is sent as it stands,
					// then the local item flips too, so a second tap takes the collect back.
					if(picture.getIsCollect()==0){
						v.findViewById(R.id.iv_collect).startAnimation(AnimationUtils.loadAnimation(context, R.anim.dianzan_anim));
						image.setImageResource(R.drawable.btn_collect_selected);
					}else if(picture.getIsCollect()==1){
						v.findViewById(R.id.iv_collect).startAnimation(AnimationUtils.loadAnimation(context, R.anim.dianzan_anim));
						image.setImageResource(R.drawable.btn_collect);
					}
					int tuserId = STBusiness.getInst().getHumorPictureTuserId(humorPicList, picture.getPicId());
					// For example, with isCollect 1 the icon turns plain, 1 is sent and the bean
					// becomes 0; a next tap sends 0 and sets it back to 1.
					BusinessManager.getInst().sendCollect(picture.getSupportId(), picture.getIsCollect(), tuserId, flag);
					picture.setIsCollect(picture.getIsCollect()==0 ? 1 : 0);
				}
			});
		}
		
		return convertView;
	}

	public View fetView(ViewHolder viewHolder) {
		// One layout holds both the footer and the picture views, so all of them are found here,
		// once per new row.
		View view = mInflater.inflate(R.layout.listitem_humorpicture, null);
		viewHolder.userPraise = (TextView) view.findViewById(R.id.user_praise);		
		viewHolder.userReply = (TextView) view.findViewById(R.id.user_reply);
		viewHolder.pictureView = (ImageView) view.findViewById(R.id.content_img);
		
		viewHolder.ll_user_praise = (LinearLayout)view.findViewById(R.id.ll_user_praise);
		viewHolder.ll_user_collect = (LinearLayout)view.findViewById(R.id.ll_user_collect);
		viewHolder.ll_user_reply = (LinearLayout)view.findViewById(R.id.ll_user_reply);
		viewHolder.ll_user_share = (LinearLayout)view.findViewById(R.id.ll_user_share);
		
		
		viewHolder.iv_praise = (ImageView)view.findViewById(R.id.iv_praise);
		viewHolder.iv_collect = (ImageView)view.findViewById(R.id.iv_collect);
		
		viewHolder.ll_no_more_data = (LinearLayout)view.findViewById(R.id.ll_no_more_data);
		viewHolder.ll_fill_width = (LinearLayout)view.findViewById(R.id.ll_fill_width);
		viewHolder.tv_picture_count = (TextView)view.findViewById(R.id.tv_picture_count);
		
		view.setTag(viewHolder);

		return view;
	}

	class ViewHolder extends SocialBaseViewHolder{
		TextView userPraise;
		TextView userReply;
		ImageView pictureView;
		TextView tv_picture_count;
		LinearLayout ll_no_more_data;
		LinearLayout ll_fill_width;
		LinearLayout ll_user_praise;
		LinearLayout ll_user_collect;
		LinearLayout ll_user_reply;
		LinearLayout ll_user_share;
		
		
		ImageView iv_praise;
		ImageView iv_collect;
	}

	
}
