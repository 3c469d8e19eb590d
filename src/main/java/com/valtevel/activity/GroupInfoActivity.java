/*
 * Shows a group that the user can ask to join. The group comes from the intent extra "chatGroupVo"
 * and is also stored in STContext.groupInfo. The page shows the group's name, region, joined tag
 * names and round icon. Tapping the join area sends an add-group request through BusinessManager
 * and closes the page. If the group id already appears in STContext.groupMsgList, it shows a toast
 * instead.
 */
package com.valtevel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtevel.R;
import com.valtevel.bean.ChatGroupBean;
import com.valtevel.bean.GroupNoticeMsgBean;
import com.valtevel.bean.TagBean;
import com.valtevel.service.BusinessManager;
import com.valtevel.utils.AppContext;
import com.valtevel.utils.STContext;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;

/**
 * 群组信息活动
 * 
 */
public class GroupInfoActivity extends TitleBaseFragmentActivity implements
		View.OnClickListener, Serializable {
	public ImageView group_img2;
	public TextView tv_group_name2, tv_group_region2, tv_group_tag2;
	public String tagStr = "";
	public LinearLayout ll_addgroup;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_info);
		initActionBar(getWindow().getDecorView(), "群组信息", R.drawable.default_btn_back_style, -1,-1);
		group_img2 = (ImageView) findViewById(R.id.group_img2);
		tv_group_name2 = (TextView) findViewById(R.id.tv_group_name2);
		tv_group_region2 = (TextView) findViewById(R.id.tv_group_region2);
		tv_group_tag2 = (TextView) findViewById(R.id.tv_group_tag2);
		ll_addgroup = (LinearLayout) findViewById(R.id.ll_addgroup);

		// Requires a ChatGroupBean under "chatGroupVo"; without one, the lines below throw a
		// NullPointerException.
		final ChatGroupBean chatGroupVo = (ChatGroupBean) getIntent().getSerializableExtra("chatGroupVo");
		STContext.getInst().groupInfo.put("groupInfo", chatGroupVo);
		tv_group_name2.setText(chatGroupVo.getGroupName());
		tv_group_region2.setText(chatGroupVo.getRegionName());
	    if(chatGroupVo.getTagList() !=null){
		    // Each tag name is followed by two spaces, so tags A and B give "A  B  ".
		    for(TagBean tag:chatGroupVo.getTagList()){
		       tagStr += tag.getTagName()+"  " ;
		    }
		    tv_group_tag2.setText(tagStr);
	    }else{
	    	// A null tag list shows the "not filled in" placeholder; an empty list shows an empty
	    	// label.
	    	tv_group_tag2.setText("未填写");
	    }
		  ImageLoader.getInstance().displayImage(chatGroupVo.getGroupIconUrl(),
		  group_img2,AppContext.getInst().getImageOptionRound());
		ll_addgroup.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) {
				boolean has=false;
				// Checks whether the notice list already holds a request for this group, so that
				// the same request is not sent twice.
				for(GroupNoticeMsgBean notice:STContext.getInst().groupMsgList){
					if(notice.getGroupId().equals(chatGroupVo.getGroupId())){
						has=true;
						break;
					}
				}
				if(has ==false){
				BusinessManager.getInst().sendAddGroup(chatGroupVo.getGroupId());
				finish();
				}else{
					AppContext.getInst().showToast("加群请求已存在消息列表中");
				}
			}
		});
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
