/*
 * Drives a screen for creating a group. The user picks an avatar (camera or gallery, cropped to a
 * 192x192 square in one temporary file), a region through CitySelectActivity, tags through
 * LabelSelectActivity, and types a name. The region and tag screens report back through the static
 * methods addCityName and addLabelList, which write into the static TextViews, so onCreate must
 * have run first. On submit the three fields are checked and a QG5Bean is built. With a new
 * avatar, the bean is parked in STContext.chatMessage and the image bytes are sent; otherwise
 * sendGroupCreate is called directly. The screen then finishes.
 */
package com.valtevel.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valtevel.R;
import com.valtevel.bean.TagBean;
import com.valtevel.bean.protocol.QG5Bean;
import com.valtevel.service.BusinessManager;
import com.valtevel.utils.AppContext;
import com.valtevel.utils.STBusiness;
import com.valtevel.utils.STContext;
import com.valtevel.widgets.PopupWindows;
import com.valtevel.widgets.PopupWindowsListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 创建群组页面
 */
public class CreateGroupActivity extends TitleBaseFragmentActivity implements
		View.OnClickListener, Serializable {
	private static final String TAG = "MainActivity";
	public LinearLayout ll_creategroup = null; 
	public LinearLayout ll_group_region = null; 
	public LinearLayout ll_group_tag = null; 
	public ImageView group_img = null; 
	public EditText et_group_name; 
	private String groupKey;//群密钥
	/**
	 * Static so that the static callbacks can reach them; they stay null until onCreate assigns
	 * them.
	 */
	public static TextView tv_group_region; 
	public static TextView tv_group_tag; 
	/**
	 * tagConnectId holds the comma-joined ids of the selected tags and becomes the QG5Bean tag id
	 * on submit.
	 */
	private static String cityName,tagConnectId;
	private static ArrayList<TagBean> labelSelectedList;
	
	// 拍照时候返回的标识
	private static final int TAKE_BIG_PICTURE = 1;
	// 拍照返回Bitmap的标识
	private static final int TAKE_SMALL_PICTURE = 2;
	// Crop剪裁返回的标识
	private static final int CROP_BIG_PICTURE = 3;
	// 返回Bitmap的标识
	private static final int CROP_SMALL_PICTURE = 4;
	private static final int CHOOSE_BIG_PICTURE = 5;
	private static final int CHOOSE_SMALL_PICTURE = 6;
	// 临时图片地址
	private Uri imageUri;
	private static final String IMAGE_FILE_LOCATION = "temp.jpg";
	/**
	 * Set to "1" once a crop or gallery result has been written to imageUri; on submit it picks
	 * the upload-picture path over direct creation, and it is reset to "0" afterwards.
	 */
	private String flag = "0";

	/**
	* The onCreate method for the Activity lifecycle
	* @param savedInstanceState
	*/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_creategroup);
		initActionBar(getWindow().getDecorView(), "创建群组",
				R.drawable.default_btn_back_style, -1, -1);
		// Camera capture, gallery crop and camera crop all write to this one external-storage
		// file, so each pick overwrites the previous picture.
		imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_LOCATION));
		et_group_name = (EditText) findViewById(R.id.et_group_name);
		group_img = (ImageView) findViewById(R.id.group_img);
		tv_group_region = (TextView) findViewById(R.id.tv_group_region);
		tv_group_tag = (TextView) findViewById(R.id.tv_group_tag);
		ll_creategroup = (LinearLayout) findViewById(R.id.ll_creategroup);
		ll_group_region = (LinearLayout) findViewById(R.id.ll_group_region);
		ll_group_tag = (LinearLayout) findViewById(R.id.ll_group_tag);
		ll_creategroup.setOnClickListener(this);
		ll_group_region.setOnClickListener(this);
		ll_group_tag.setOnClickListener(this);
		group_img.setOnClickListener(this);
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
	 * 监听事件
	 */
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.group_img:
			// Option index 0 opens the camera and 1 opens the gallery picker.
			new PopupWindows(this, v, new String[] {"拍照", "从相机中选取" }, new PopupWindowsListener() {
				@Override
				public void onPopupClick(final int num) {
					switch(num){
						case 0://拍照
							Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							// The full-size photo goes to imageUri; its TAKE_BIG_PICTURE result
							// then starts a separate crop.
							intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
							startActivityForResult(intent, TAKE_BIG_PICTURE);
						 break;
						case 1://从相机中选取
							 Intent intentFromGallery = new Intent(Intent.ACTION_GET_CONTENT, null);
						        //设置文件类型
						        intentFromGallery.setType("image/*");
						        // The picker is asked to crop itself to a 192x192 square and write
						        // into imageUri, so the CHOOSE_BIG_PICTURE result needs no extra
						        // crop step.
						        intentFromGallery.putExtra("crop", "true"); // 在开启的Activity中设置显示的为裁剪框
						        // aspectX , aspectY :宽高的比例
						        intentFromGallery.putExtra("aspectX", 1);
						        intentFromGallery.putExtra("aspectY", 1);
						        // outputX , outputY : 裁剪的宽高
						        intentFromGallery.putExtra("outputX", 192);
						        intentFromGallery.putExtra("outputY", 192);
						        intentFromGallery.putExtra("scale", true);
						        intentFromGallery.putExtra("return-data", false);
						        intentFromGallery.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
						        intentFromGallery.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
						        intentFromGallery.putExtra("noFaceDetection", false);
						        startActivityForResult(intentFromGallery, CHOOSE_BIG_PICTURE);
						 break;
					 default:
					 break;
					}
				}
			});
			break;
		case R.id.ll_group_region:
			intent = new Intent();
			intent.setClass(this, CitySelectActivity.class);
			// Region type 2 is stored both in the shared STContext and as an extra for the region
			// screen.
			STContext.getInst().regionType = 2;
			intent.putExtra("regionType", 2);
			startActivity(intent);
			break;
		case R.id.ll_group_tag:
			intent = new Intent();
			intent.setClass(this, LabelSelectActivity.class);
			intent.putExtra("type", "group");
			intent.putExtra("tagName", "点击选择标签");
			startActivity(intent);
			break;
		case R.id.ll_creategroup:
			//判断是否选择了地区
			if(tv_group_region.getText() == null || "".equals(tv_group_region.getText())){
				AppContext.getInst().showToast("请选择地区");
				tv_group_region.setFocusable(true);
				return;
			}
			//判断组名字是否为空
			if(et_group_name.getText().toString() == null || "".equals(et_group_name.getText().toString())){
				AppContext.getInst().showToast("群组名称未填写");
				et_group_name.setFocusable(true);
				return;
			}
			//判断标签是否为空
			if(tv_group_tag.getText() == null || "".equals(tv_group_tag.getText())){
				AppContext.getInst().showToast("标签未选择");
				tv_group_tag.setFocusable(true);
				return;
			}
			//判断是否有地区
			if(STContext.getInst().regionOne != null && !"".equals(STContext.getInst().regionOne.getRegionId())){
				QG5Bean qg5 = new QG5Bean();
				qg5.setGroupLevelId("0");
				qg5.setGroupName(et_group_name.getText().toString());
				// Comes from the last addLabelList call; it stays null if no non-empty tag list
				// was delivered.
				qg5.setTagId(tagConnectId);
				qg5.setOwnerUserId(STContext.getInst().userId + "");
				qg5.setRegionId(STContext.getInst().regionOne.getRegionId());
				//判断是否修改了头像
				if ("1".equals(flag)) {
					File file = new File(imageUri.getPath());
					try {
						//定义临时图片名
						STContext.getInst().keyCount++;
						STContext.getInst().chatMessage.put(STContext.getInst().getKeyCount() + "", qg5);
						// 发送图片
						BusinessManager.getInst().sendChatPicByte(
								STBusiness.getInst().getVoiceByte(STBusiness.getInst().getByte(file), STContext.getInst().getKeyCount()));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else{
					// Without a new avatar the bean's fields are passed straight through, with an
					// empty string as the last argument.
					BusinessManager.getInst().sendGroupCreate(
							qg5.getGroupName(), qg5.getTagId(), 
							qg5.getRegionId(), qg5.getOwnerUserId(), 
							qg5.getGroupLevelId(), "");
				}
				flag = "0";
			}else{
				Toast.makeText(this, "没有选择地区", 300).show();
			}
			// Reached on every path past the three field checks, including the no-region toast, so
			// the screen always closes here.
			finish();
			break;
		}
	}

	/**
	* The onActivityResult method for the Activity lifecycle
	* @param requestCode
	* @param resultCode
	* @param data
	*/
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 点击取消按钮
		if (Activity.RESULT_CANCELED == resultCode) {
			// Any result code other than cancel or OK falls through both checks and is ignored.
			return;
		}
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
			case TAKE_BIG_PICTURE:
				Log.d(TAG, "TAKE_BIG_PICTURE: data = " + data);
				// The photo is cropped in place: the crop reads from and writes to the same
				// imageUri, and its result comes back as CROP_BIG_PICTURE.
				cropImageUri(imageUri, 192, 192, CROP_BIG_PICTURE);
				break;
			case CROP_BIG_PICTURE:
				Log.d(TAG, "CROP_BIG_PICTURE: data = " + data);
				try {
					if (imageUri != null) {
						flag = "1";
						// the same file each time: the caches would still hold the picture picked before
						MemoryCacheUtils.removeFromCache(imageUri.toString(), ImageLoader.getInstance().getMemoryCache());
						DiskCacheUtils.removeFromCache(imageUri.toString(), ImageLoader.getInstance().getDiskCache());
						ImageLoader.getInstance().displayImage(imageUri.toString(), group_img,
								AppContext.getInst().getImageOptionRound());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				case CHOOSE_BIG_PICTURE:
					Log.d(TAG, "CHOOSE_BIG_PICTURE: data = " + data);
					try {
						if (imageUri != null) {
							flag = "1";
							// Gallery results are already cropped, so they get the same cache
							// clearing and display as a finished crop.
							MemoryCacheUtils.removeFromCache(imageUri.toString(), ImageLoader.getInstance().getMemoryCache());
							DiskCacheUtils.removeFromCache(imageUri.toString(), ImageLoader.getInstance().getDiskCache());
							ImageLoader.getInstance().displayImage(imageUri.toString(), group_img,
									AppContext.getInst().getImageOptionRound());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
			}
		}
	}

	/**
	 * 裁剪相片信息
	 * 
	 * @param uri
	 *            图片地址
	 * @param outputX
	 *            当图片的x
	 * @param outputY
	 *            当图片的y
	 * @param requestCode
	 *            请求编码
	 */
	private void cropImageUri(Uri uri, int outputX, int outputY, int requestCode) {
		// The system crop action is given the same uri as both input and EXTRA_OUTPUT, with
		// return-data off, so the result arrives only as the file.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		// This differs from the gallery request, which sets noFaceDetection to false.
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, requestCode);
	}
	
	/**
	* 设置选中的地区并显示地区名
	* @param cityname
	*/
	public static void addCityName(String cityname){
		CreateGroupActivity.cityName = cityname;
		// The caller may not be on the UI thread, so the text update is posted to the main looper.
		final Handler handler = new Handler(Looper.getMainLooper());
		 handler.post(new Runnable() {
		     @Override
		     public void run() {
		    	 // The label shows regionOne's name from STContext; the cityname argument is only
		    	 // stored in cityName.
		    	 tv_group_region.setText(STContext.getInst().regionOne.getRegionName());
		     }
		 });
	}

	/**
	* 设置选中的标签并显示标签名
	* @param list
	*/
	public static void addLabelList(ArrayList<TagBean> list) {
		// The list must not be null, since size() is called on it right away. An empty list leaves
		// the label text and tagConnectId unchanged.
		CreateGroupActivity.labelSelectedList = list;
		if (labelSelectedList.size() > 0) {
			String tagName = "";
			String tagId = "";
				for (TagBean label : list) {
					// Each name and id is followed by a comma. For tags "A" (id 3) and "B" (id 7)
					// this builds "A,B," and "3,7,".
					tagName += label.getTagName() + ",";
					tagId += label.getTagId() + ",";
				}
			// Drops the trailing comma, giving "A,B" for display and "3,7" as tagConnectId; the
			// size check above guarantees there is at least one character to drop.
			tagName = tagName.substring(0, tagName.length() -1);
			tagConnectId = tagId.substring(0, tagId.length() -1);
			tv_group_tag.setText(tagName);
		}
	}
}
