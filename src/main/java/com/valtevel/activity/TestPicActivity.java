/*
 * Lists in a grid every image the media store reports on external storage, sends the one tapped as
 * a chat picture, then closes. The query fills imageList once in onCreate. The anonymous adapter
 * draws each entry through ImageLoader. onItemClick resizes, encodes and sends the chosen file to
 * the user or group named in the intent.
 */
package com.valtevel.activity;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valtevel.R;
import com.valtevel.bean.ChatGroupBean;
import com.valtevel.service.BusinessManager;
import com.valtevel.utils.STBusiness;
import com.valtevel.utils.STContext;

import in.srain.cube.pic.Bimp;
import in.srain.cube.pic.ImageItem;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册选图：列出手机里的图片，点一张就发给聊天中的好友（userId）或群（groupId）
 */
public class TestPicActivity extends TitleBaseFragmentActivity implements AdapterView.OnItemClickListener {
	private List<ImageItem> imageList = new ArrayList<ImageItem>();
	private String userId;
	private String groupId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_grid);
		initActionBar(getWindow().getDecorView(), "相册", R.drawable.default_btn_back_style, -1, -1);
		// Either extra may be absent; onItemClick falls back to userId when groupId matches no
		// group it knows.
		userId = getIntent().getStringExtra("userId");
		groupId = getIntent().getStringExtra("groupId");
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA }, null, null, null);
		// A null cursor leaves the list empty and the grid blank.
		while (cursor != null && cursor.moveToNext()) {
			ImageItem item = new ImageItem();
			item.imageId = cursor.getString(0);
			item.imagePath = cursor.getString(1);
			// The full file doubles as the thumbnail; no separate thumbnail is looked up.
			item.thumbnailPath = item.imagePath;
			imageList.add(item);
		}
		if (cursor != null) {
			cursor.close();
		}
		GridView gridView = (GridView) findViewById(R.id.gv_pic);
		gridView.setAdapter(new BaseAdapter() {
			public int getCount() {
				return imageList.size();
			}

			public Object getItem(int position) {
				return imageList.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView iv = convertView == null ? new ImageView(TestPicActivity.this) : (ImageView) convertView;
				// Cells are 200 by 200 pixels, with the picture center-cropped to fill them.
				iv.setLayoutParams(new GridView.LayoutParams(200, 200));
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				ImageLoader.getInstance().displayImage("file://" + imageList.get(position).thumbnailPath, iv);
				return iv;
			}
		});
		gridView.setOnItemClickListener(this);
	}

	/**
	 * 与拍照发送相同：目标放在chatMessage里，图片前面拼上key发出，回来的PI2按key找到目标
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			Bitmap bm = Bimp.revitionImageSize(imageList.get(position).imagePath);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// PNG is lossless, so compress ignores the quality value 100.
			bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
			// The target starts as the userId string. Any group in STContext.groupList whose id
			// equals groupId replaces it, and a null groupId never matches.
			Object target = userId;
			for (ChatGroupBean group : STContext.getInst().groupList) {
				if (group.getGroupId().equals(groupId)) {
					target = group;
				}
			}
			STContext.getInst().keyCount ++;
			STContext.getInst().chatMessage.put(STContext.getInst().getKeyCount() + "", target);
			BusinessManager.getInst().sendChatPicByte(STBusiness.getInst().getVoiceByte(baos.toByteArray(), STContext.getInst().getKeyCount()));
		} catch (IOException e) {
			// An IOException is printed and nothing is sent; the screen closes either way.
			e.printStackTrace();
		}
		finish();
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
