/*
 * Shows a friend's profile taken entirely from string extras of the launching Intent, with no
 * lookup of its own. The fields are name, region, age, sex, code, mobile, email and signature,
 * plus an avatar URL loaded through Universal Image Loader. The send-message row opens
 * ChatActivity for the same userId and userName and then finishes this screen, so leaving the chat
 * does not return to the profile.
 */
package com.valtevel.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtevel.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class FriendInfoActivity extends TitleBaseFragmentActivity implements
		OnClickListener {

	private ImageLoader imageLoader = null;
	private DisplayImageOptions options;

	private LinearLayout ll_friendinfo_image;
	private LinearLayout ll_friendinfo_name;
	private LinearLayout ll_btn_sendmsg;
	private LinearLayout ll_friendinfo_sex;
	private LinearLayout ll_friendinfo_age;
	private LinearLayout ll_friendinfo_email;
	private LinearLayout ll_friendinfo_mobile;
	private LinearLayout ll_friendinfo_sign;
	private LinearLayout ll_friendinfo_region_id;

	private TextView tv_friendinfo_name;
	private TextView tv_friendinfo_age;
	private TextView tv_friendinfo_code;
	private TextView tv_friendinfo_sex;
	private TextView tv_friendinfo_email;
	private TextView tv_friendinfo_mobile;
	private TextView tv_friendinfo_sign;
	private TextView tv_friendinfo_region_id;

	private ImageView friendinfo_icon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_info);
		// 初始化定义View
		initActionBar(getWindow().getDecorView(), "好友详细",
				R.drawable.default_btn_back_style, -1, -1);

		// Shows the default picture while loading, for an empty URI and on failure, and caches in
		// memory and on disk. It decodes to RGB_565, which uses 2 bytes per pixel instead of 4 but
		// has no alpha. The 1000 px corner radius rounds any avatar smaller than 2000 px per side
		// into a circle or ellipse.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.iv_pic_default)
				.showImageForEmptyUri(R.drawable.iv_pic_default)
				.showImageOnFail(R.drawable.iv_pic_default)
				.imageScaleType(ImageScaleType.EXACTLY)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(1000))
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		tv_friendinfo_sign = (TextView) findViewById(R.id.tv_friendinfo_sign);
		tv_friendinfo_code = (TextView) findViewById(R.id.tv_friendinfo_code);
		tv_friendinfo_sex = (TextView) findViewById(R.id.tv_friendinfo_sex);
		tv_friendinfo_name = (TextView) findViewById(R.id.tv_friendinfo_name);
		tv_friendinfo_age = (TextView) findViewById(R.id.tv_friendinfo_age);
		tv_friendinfo_email = (TextView) findViewById(R.id.tv_friendinfo_email);
		tv_friendinfo_mobile = (TextView) findViewById(R.id.tv_friendinfo_mobile);
		tv_friendinfo_region_id = (TextView) findViewById(R.id.tv_friendinfo_region_id);

		friendinfo_icon = (ImageView) findViewById(R.id.friendinfo_icon);
		ll_friendinfo_mobile = (LinearLayout) findViewById(R.id.ll_friendinfo_mobile);
		ll_friendinfo_sign = (LinearLayout) findViewById(R.id.ll_friendinfo_sign);
		ll_friendinfo_name = (LinearLayout) findViewById(R.id.ll_friendinfo_name);
		ll_friendinfo_sex = (LinearLayout) findViewById(R.id.ll_friendinfo_sex);
		ll_friendinfo_age = (LinearLayout) findViewById(R.id.ll_friendinfo_age);
		ll_friendinfo_email = (LinearLayout) findViewById(R.id.ll_friendinfo_email);
		ll_friendinfo_region_id = (LinearLayout) findViewById(R.id.ll_friendinfo_region_id);
		ll_friendinfo_image = (LinearLayout) findViewById(R.id.ll_friendinfo_image);
		ll_btn_sendmsg = (LinearLayout) findViewById(R.id.ll_sendmsg);

		// Missing extras come back as null, and TextView.setText(null) shows empty text, so absent
		// fields simply appear blank.
		tv_friendinfo_name.setText(getIntent().getStringExtra("userName"));
		tv_friendinfo_region_id.setText(getIntent().getStringExtra(
				"userRegionName"));
		tv_friendinfo_age.setText(getIntent().getStringExtra("userAge"));
		ll_btn_sendmsg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(FriendInfoActivity.this, ChatActivity.class);
				// The userId and userName are read again from this screen's own Intent at click
				// time.
				intent.putExtra("userId", getIntent().getStringExtra("userId"));
				intent.putExtra("userName",
						getIntent().getStringExtra("userName"));
				startActivity(intent);
				// Finishing here removes the profile from the back stack once the chat starts.
				finish();
			}
		});
		// Only the exact string "1" selects the male label; any other value, including a missing
		// extra, shows the female label.
		if ("1".equals(getIntent().getStringExtra("userSex"))) {
			tv_friendinfo_sex.setText("男");
		} else {
			tv_friendinfo_sex.setText("女");
		}
		tv_friendinfo_code.setText(getIntent().getStringExtra("userCode"));
		tv_friendinfo_mobile.setText(getIntent().getStringExtra("userMobile"));
		tv_friendinfo_email.setText(getIntent().getStringExtra("userEmail"));
		tv_friendinfo_sign.setText(getIntent().getStringExtra("userSign"));
		// Uses the shared ImageLoader singleton with the options built above. A null or empty
		// userImageUrl shows the default picture.
		ImageLoader.getInstance().displayImage(
				getIntent().getStringExtra("userImageUrl"), friendinfo_icon,
				options);
	}

	@Override
	public void onClick(View v) {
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

}
