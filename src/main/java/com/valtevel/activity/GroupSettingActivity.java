/*
 * Shows and edits one chat group's settings. The group arrives in the "group" extra, and comparing
 * its owner id with the signed-in user id decides whether the picture, name, region, tag and
 * dissolve controls respond. The member grid is rebuilt from STContext.groupUserList each time an
 * EventBus event arrives, after onCreate asks BusinessManager for the list. A new picture goes
 * through the camera or the gallery into one cropped temp file, which is shown at once and sent as
 * bytes keyed through STContext.chatMessage. The region and tag screens write back through the
 * static text views.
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
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtevel.R;
import com.valtevel.adapter.ApplicationAdapter;
import com.valtevel.bean.ChatGroupBean;
import com.valtevel.bean.GroupUser;
import com.valtevel.bean.TagBean;
import com.valtevel.bean.event.GroupNameUpdateEvent;
import com.valtevel.bean.event.GroupUpdateFalgEvent;
import com.valtevel.bean.event.GroupUserUpdateListEvent;
import com.valtevel.service.BusinessManager;
import com.valtevel.utils.AppContext;
import com.valtevel.utils.STBusiness;
import com.valtevel.utils.STContext;
import com.valtevel.widgets.MyGridView;
import com.valtevel.widgets.PopupWindows;
import com.valtevel.widgets.PopupWindowsListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 群设置页面: members, name, picture, tags and region of the group passed in the "group" extra.
 * Only the owner may edit the group or dissolve it; any member may add friends or quit.
 */
public class GroupSettingActivity extends TitleBaseFragmentActivity implements
		View.OnClickListener {
	/**
	 * Request codes that onActivityResult switches on: the camera shot, the crop of that shot, and
	 * the gallery pick with crop. The values only need to differ from each other.
	 */
	private static final int TAKE_BIG_PICTURE = 1;
	private static final int CROP_BIG_PICTURE = 3;
	private static final int CHOOSE_BIG_PICTURE = 5;
	/**
	 * Points at temp.jpg in the external storage root. The camera, the crop and the gallery pick
	 * all write to this one file, so each new picture overwrites the one before.
	 */
	private Uri imageUri;
	private ChatGroupBean group;
	private boolean isOwner;
	private ImageView group_img;
	private EditText et_group_name;
	private ApplicationAdapter adapter;
	/** Members from STContext.groupUserList followed by the "#ADD#" (and, for the owner, "#DELETE#") tiles. */
	private List<GroupUser> userList = new ArrayList<GroupUser>();
	/** Static so LabelSelectActivity and CitySelectActivity can reach them through addLabelList/addCityName. */
	public static TextView tv_group_region;
	public static TextView tv_group_tag;
	/**
	 * Comma-joined tag ids set by addLabelList and passed to LabelSelectActivity as "tagId".
	 * Because it is static, every instance of this screen shares it.
	 */
	private static String tagConnectId = "";

	/**
	 * Fired when a member list arrives; redraws the grid in mode 0.
	 */
	public void onEventMainThread(GroupUserUpdateListEvent event) {
		refreshUserList(0);
	}

	/** Posted by ApplicationAdapter after it asks to remove a member: the add/delete tiles come back. */
	public void onEventMainThread(GroupUpdateFalgEvent event) {
		refreshUserList(event.isDel);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onCreate, so the bus stops delivering events to a
		// finished screen.
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering happens before the member list request at the end of onCreate, so the event
		// for the reply can reach this screen.
		EventBus.getDefault().register(this);
		setContentView(R.layout.activity_group_setting);
		initActionBar(getWindow().getDecorView(), "群设置", R.drawable.default_btn_back_style, -1, -1);
		imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg"));
		group = (ChatGroupBean) getIntent().getSerializableExtra("group");
		// The owner id is a string, so the user id is turned into one with + "" before the
		// comparison. A match makes this user the owner.
		isOwner = group.getOwnerUserId().equals(STContext.getInst().userId + "");
		group_img = (ImageView) findViewById(R.id.group_img);
		et_group_name = (EditText) findViewById(R.id.et_group_name);
		tv_group_region = (TextView) findViewById(R.id.tv_group_region);
		tv_group_tag = (TextView) findViewById(R.id.tv_group_tag);
		Button btn_group_rename = (Button) findViewById(R.id.btn_group_rename);
		Button btn_dissolve_group = (Button) findViewById(R.id.btn_dissolve_group);

		et_group_name.setText(group.getGroupName());
		tv_group_region.setText(group.getRegionName());
		// Tags are shown as LabelSelectActivity reads them back: names joined by two spaces, ids by commas.
		addLabelList(group.getTagList() != null ? group.getTagList() : new ArrayList<TagBean>());
		ImageLoader.getInstance().displayImage(group.getGroupIconUrl(), group_img,
				AppContext.getInst().getImageOptionRound());

		// Non-owners get no listeners on the picture, region and tag rows, so tapping them does
		// nothing, and their name field is disabled.
		if (isOwner) {
			group_img.setOnClickListener(this);
			btn_group_rename.setOnClickListener(this);
			btn_dissolve_group.setOnClickListener(this);
			findViewById(R.id.ll_group_region).setOnClickListener(this);
			findViewById(R.id.ll_group_tag).setOnClickListener(this);
		} else {
			et_group_name.setEnabled(false);
			btn_group_rename.setVisibility(View.GONE);
			btn_dissolve_group.setVisibility(View.GONE);
		}
		// Adding members and quitting are wired for owners and non-owners alike.
		findViewById(R.id.btn_add_member).setOnClickListener(this);
		findViewById(R.id.btn_quit_group).setOnClickListener(this);

		// The adapter must exist before refreshUserList runs, because that method writes
		// adapter.isdel.
		adapter = new ApplicationAdapter(this, userList, group);
		adapter.setOnItemClickListener(new ApplicationAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(String flag) {
				// Only the add tile is handled here; any other flag reaches this listener with no
				// effect.
				if ("#ADD#".equals(flag)) {
					addMember();
				}
			}
		});
		((MyGridView) findViewById(R.id.gv_group_user)).setAdapter(adapter);
		// Shows the cached member list with its tiles right away, before the server answers the
		// request below.
		refreshUserList(0);
		BusinessManager.getInst().sendGroupUserList(group.getGroupId());
	}

	/** Rebuilds the grid from the last member list the server sent, with the given delete mode. */
	private void refreshUserList(int isdel) {
		// Clearing first keeps the tiles from piling up. For the owner with 3 cached members, the
		// list becomes the 3 members, then #ADD#, then #DELETE#: 5 entries.
		userList.clear();
		userList.addAll(STContext.getInst().groupUserList);
		userList.add(tile("#ADD#"));
		if (isOwner) {
			userList.add(tile("#DELETE#"));
		}
		// The mode is stored on the adapter before notifyDataSetChanged, so the redrawn grid uses
		// the mode the caller passed.
		adapter.isdel = isdel;
		adapter.notifyDataSetChanged();
	}

	/**
	 * Builds a placeholder entry that carries only a groupType marker; every other field stays
	 * null.
	 */
	private static GroupUser tile(String groupType) {
		GroupUser tile = new GroupUser();
		tile.setGroupType(groupType);
		return tile;
	}

	private void addMember() {
		Intent intent = new Intent(this, SelectContactActivity.class);
		intent.putExtra("group", group);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.group_img:
			new PopupWindows(this, v, new String[] {"拍照", "从相机中选取" }, new PopupWindowsListener() {
				@Override
				public void onPopupClick(int num) {
					// Camera option: the full photo goes into imageUri and comes back as
					// TAKE_BIG_PICTURE, to be cropped next.
					if (num == 0) {//拍照
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
						startActivityForResult(intent, TAKE_BIG_PICTURE);
					} else {//从相机中选取
						// Gallery option: the picker crops right away into imageUri, so its result
						// skips the separate crop step.
						Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
						intent.setType("image/*");
						putCropExtras(intent);
						startActivityForResult(intent, CHOOSE_BIG_PICTURE);
					}
				}
			});
			break;
		case R.id.btn_group_rename:
			String name = et_group_name.getText().toString().trim();
			// A name that is blank or only spaces shows a toast and sends nothing.
			if ("".equals(name)) {
				AppContext.getInst().showToast("群组名称未填写");
				return;
			}
			BusinessManager.getInst().sendGroupRename(group.getGroupId(), name);
			// The name update event is posted as soon as the request is sent, without waiting for
			// the server's answer.
			EventBus.getDefault().post(new GroupNameUpdateEvent());
			break;
		case R.id.ll_group_region:
			intent = new Intent(this, CitySelectActivity.class);
			// CitySelectActivity reports back through addCityName.
			STContext.getInst().regionType = 3;
			intent.putExtra("regionType", 3);
			startActivity(intent);
			break;
		case R.id.ll_group_tag:
			intent = new Intent(this, LabelSelectActivity.class);
			intent.putExtra("type", "updategroup");
			// The current tag names and ids go along, so the label screen can start from the
			// present selection.
			intent.putExtra("tagName", tv_group_tag.getText().toString());
			intent.putExtra("tagId", tagConnectId);
			startActivity(intent);
			break;
		case R.id.btn_add_member:
			addMember();
			break;
		case R.id.btn_quit_group:
			// Quit and dissolve both close the screen as soon as the request is sent.
			BusinessManager.getInst().sendQuitGroup(group.getGroupId());
			finish();
			break;
		case R.id.btn_dissolve_group:
			BusinessManager.getInst().sendDissolutionGroup(group.getGroupId(), group.getGroupName());
			finish();
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled camera, crop or picker returns a result other than OK and leaves the current
		// picture as it is.
		if (Activity.RESULT_OK != resultCode) {
			return;
		}
		switch (requestCode) {
		case TAKE_BIG_PICTURE:
			// Hands the shot in imageUri to the crop activity with the same settings as the
			// gallery pick. Its result comes back as CROP_BIG_PICTURE.
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(imageUri, "image/*");
			putCropExtras(intent);
			startActivityForResult(intent, CROP_BIG_PICTURE);
			break;
		case CROP_BIG_PICTURE:
		// Both paths end with the cropped JPEG in imageUri, so they share one branch.
		case CHOOSE_BIG_PICTURE:
			// the same file each time: the caches would still hold the picture picked before
			MemoryCacheUtils.removeFromCache(imageUri.toString(), ImageLoader.getInstance().getMemoryCache());
			DiskCacheUtils.removeFromCache(imageUri.toString(), ImageLoader.getInstance().getDiskCache());
			ImageLoader.getInstance().displayImage(imageUri.toString(), group_img,
					AppContext.getInst().getImageOptionRound());
			// onRecvPI2 hands a GroupUser key object's ownerUserId to sendGroupSetImg as the group
			// id, so the group id goes there.
			GroupUser groupImg = new GroupUser();
			groupImg.setOwnerUserId(group.getGroupId());
			try {
				// The counter is raised first. Its new value is both the chatMessage key for the
				// GroupUser and the key given to getVoiceByte along with the file bytes, which
				// ties the upload to this group.
				STContext.getInst().keyCount++;
				STContext.getInst().chatMessage.put(STContext.getInst().getKeyCount() + "", groupImg);
				BusinessManager.getInst().sendChatPicByte(STBusiness.getInst().getVoiceByte(
						STBusiness.getInst().getByte(new File(imageUri.getPath())), STContext.getInst().getKeyCount()));
			} catch (Exception e) {
				// A failure while reading or sending the file is only printed; the new picture
				// stays on screen.
				e.printStackTrace();
			}
			break;
		}
	}

	/** The square 192x192 JPEG crop written to imageUri, for the gallery pick and the camera crop. */
	private void putCropExtras(Intent intent) {
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 192);
		intent.putExtra("outputY", 192);
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		// With return-data false the result carries no bitmap, so onActivityResult reads the
		// picture from imageUri and never looks at data.
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
	}

	@Override
	public void onLeftButtonClick() {
		finish();
	}

	@Override
	public void onRight1ButtonClick() {}
	@Override
	public void onRight2ButtonClick() {}

	/** 设置选中的地区并显示地区名 (shown only; no request saves a group's region). */
	public static void addCityName(final String cityname) {
		// Posts to the main looper, so the caller may run on any thread; the text changes only
		// once the posted runnable runs.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				tv_group_region.setText(cityname);
			}
		});
	}

	/** 设置选中的标签并显示标签名 (shown only; no request saves a group's tags). */
	public static void addLabelList(ArrayList<TagBean> list) {
		// Example: tags A (id 1) and B (id 2) build "A  B  " and "1,2,". Cutting the last two
		// characters and the last comma gives "A  B" and "1,2".
		if (list.size() > 0) {
			String tagName = "";
			String tagId = "";
			for (TagBean label : list) {
				tagName += label.getTagName() + "  ";
				tagId += label.getTagId() + ",";
			}
			tagConnectId = tagId.substring(0, tagId.length() - 1);
			tv_group_tag.setText(tagName.substring(0, tagName.length() - 2));
		} else {
			// An empty list clears the ids and shows the 点击选择标签 prompt instead.
			tagConnectId = "";
			tv_group_tag.setText("点击选择标签");
		}
	}
}
